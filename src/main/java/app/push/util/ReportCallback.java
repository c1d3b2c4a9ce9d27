package app.push.util;

import app.event.store.PerfStore;

import android.content.Context;

import java.util.List;

/**
 * The perf-record cache of the report part: it uploads its records through the push part, as
 * the event cache (TopicSubscriptionReceiver) does.
 */
public class ReportCallback extends PerfStore {

    public ReportCallback(Context context) {
        super(context);
    }

    @Override
    public void upload(List<String> list) {
        CipherTables.uploadData(this.context, list);
    }
}
