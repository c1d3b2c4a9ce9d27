/*
 * Keeps named records with timestamps as long values in the "crash_sla" preferences. Loading turns
 * each long entry into a record, and removal deletes the named keys in one edit. The preferences
 * are opened through the context of the CrashReportManager instance, so it must exist first.
 */
package anr.watchdog.wire;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The local "sla" records (name and time) kept in the preferences "crash_sla".
 */
public final class PushJobService {

    public static final class Holder {
        /**
         * Created when Holder is first used.
         */
        private static final PushJobService instance = new PushJobService();

        public static PushJobService getInstance() {
            return instance;
        }
    }

    public static final class CrashRecord {
        public long timestamp;
        public String name;
    }

    private static SharedPreferences prefs() {
        // Uses the context held by the CrashReportManager instance.
        return CommonUtils.getSharedPreferences("crash_sla", CrashReportManager.getInstance().context);
    }

    public static List<CrashRecord> loadAll() {
        List<CrashRecord> records = new ArrayList<CrashRecord>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // Entries whose value is not a long are left out.
            if (entry.getValue() instanceof Long) {
                CrashRecord record = new CrashRecord();
                record.name = entry.getKey();
                record.timestamp = (Long) entry.getValue();
                records.add(record);
            }
        }
        return records;
    }

    public static void deleteExpired(List<CrashRecord> records) {
        SharedPreferences.Editor editor = prefs().edit();
        for (CrashRecord record : records) {
            editor.remove(record.name);
        }
        // One apply writes all removals together, in the background.
        editor.apply();
    }

    public final void remove(List<CrashRecord> records) {
        // Removes the same keys as deleteExpired.
        deleteExpired(records);
    }
}
