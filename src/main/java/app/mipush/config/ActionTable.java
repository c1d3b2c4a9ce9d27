/*
 * Maps the single-bit flags 1, 2, 4, 8 and 16 to their NotificationUtils Triple entries, which are
 * filled in when the table is constructed.
 */
package app.mipush.config;

import android.util.SparseArray;

class ActionTable extends SparseArray<NotificationUtils.Triple<String, String, String>> {
    ActionTable(int capacity) {
        super(capacity);
        put(1, NotificationUtils.entryForFlag1);
        put(2, NotificationUtils.entryForFlag2);
        put(4, NotificationUtils.entryForFlag4);
        put(8, NotificationUtils.entryForFlag8);
        put(16, NotificationUtils.entryForFlag16);
    }
}
