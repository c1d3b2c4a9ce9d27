/*
 * Callback that PushStatManager.recordTag notifies when a tag is added or removed.
 */
package app.push.util;

import android.content.Context;

public interface StatListener {
    void onAdd(Context context, String key, String value);
    void onRemove(Context context, String key, String value);
}
