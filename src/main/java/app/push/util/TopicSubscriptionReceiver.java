/*
 * Specializes the file-backed event cache so that upload passes each batch of string entries, with
 * the context, to CipherTables.uploadData.
 */
package app.push.util;

import app.event.store.FileEventCache;

import android.content.Context;

import java.util.List;

public class TopicSubscriptionReceiver extends FileEventCache
{
    public TopicSubscriptionReceiver(Context context)
    {
        super(context);
    }

    @Override
    public void upload(List<String> list)
    {
        CipherTables.uploadData(this.context, list);
    }
}
