/*
 * Updates the current process's crash-count entry for type 1004, merging it with the list already
 * on file. It finds or creates the process's entry in the store's in-memory cache and copies the
 * new count onto the matching file entry. It then drops file entries from other SDK or app
 * versions or with no crashes, appends its entry if none matched, and writes the list back.
 */
package anr.watchdog.wire;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [saves the crash record of the current process]
 */
final class SaveRecordTask implements Runnable
{
    final  CrashRecordStore store;
    final int type;
    final int count;

    SaveRecordTask(CrashRecordStore crashRecordStore, int count)
    {
        this.store = crashRecordStore;
        // The type is fixed, so only the store's file for 1004 is read and written.
        this.type = 1004;
        this.count = count;
    }

    @Override
    public final void run()
    {
        try
        {
            // Without a process name there is no key for the entry, so nothing is written.
            if (TextUtils.isEmpty(store.processName))
            {
                return;
            }
            List<CrashEntry> records = store.readRecords(type);
            if (records == null)
            {
                records = new ArrayList<CrashEntry>();
            }
            // The cache keeps one entry per type and process for the store's lifetime, so its
            // startTime and first timestamp stay fixed across saves.
            if (store.records.get(type) == null)
            {
                Map<String, CrashEntry> tempRecords = new HashMap<String, CrashEntry>();
                store.records.put(type, tempRecords);
            }
            CrashEntry tempEntry = store.records.get(type).get(store.processName);
            if (tempEntry == null)
            {
                tempEntry = new CrashEntry();
                tempEntry.type = type;
                // startTime is the store's class-load time, so it marks this process run; the file
                // entry with the same startTime and appId belongs to this run.
                tempEntry.startTime = CrashRecordStore.startTime;
                tempEntry.appId = store.processName;
                tempEntry.appVersion = CrashReportInfo.peekInstance().appVersion;
                tempEntry.sdkVersion = CrashReportInfo.peekInstance().sdkVersion;
                tempEntry.time = System.currentTimeMillis();
                tempEntry.count = count;
                store.records.get(type).put(store.processName, tempEntry);
            }
            else
            {
                tempEntry.count = count;
            }
            List<CrashEntry> willremoved = new ArrayList<CrashEntry>();
            boolean found = false;
            for (CrashEntry crashEntry : records)
            {
                // A match needs the same startTime and a case-insensitive appId match.
                boolean foundTheEntry = crashEntry.startTime == tempEntry.startTime && (crashEntry.appId != null && crashEntry.appId.equalsIgnoreCase(tempEntry.appId));
                if (foundTheEntry)
                {
                    found = true;
                    crashEntry.count = tempEntry.count;
                }
                // drop entries of other versions or without crashes
                boolean needRemove = !(((crashEntry.sdkVersion == null) || (crashEntry.sdkVersion.equalsIgnoreCase(tempEntry.sdkVersion))) && ((crashEntry.appVersion == null) || (crashEntry.appVersion.equalsIgnoreCase(tempEntry.appVersion))) && (crashEntry.count > 0));
                // An entry with a null sdkVersion or appVersion is kept as matching, but a count
                // of zero removes it, including the matched entry when the new count is 0.
                if (needRemove)
                {
                    willremoved.add(crashEntry);
                }
            }
            records.removeAll(willremoved);
            if (!found)
            {
                // The appended entry is not filtered, so a new entry with count 0 is still
                // written.
                records.add(tempEntry);
            }
            store.writeRecords(type, records);
        }
        catch (Exception e)
        {
            DebugLog.errorMessage("saveCrashRecord failed");
        }
    }
}
