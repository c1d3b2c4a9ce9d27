/*
 * Persists lists of crash entries with Java serialization, one file per record type in the app's
 * private crashrecord directory, and uses them to decide whether crash handling may start. canInit
 * answers at once from a SharedPreferences flag keyed by type and process name, then queues a
 * background task that runs isFrequentCrash and stores the negated result for the next call.
 * SaveRecordTask updates the files through readRecords, the records cache and writeRecords. create
 * must be called before getInstance returns non-null, and a CrashReportInfo instance must already
 * exist when the store is built.
 */
package anr.watchdog.wire;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [stores crash records per type in files and tracks frequent crashes]
 */
public final class CrashRecordStore
{

    /**
     * [time when this class was loaded, in milliseconds]
     */
    public final static long startTime = System.currentTimeMillis();
    /**
     * Holds one boolean per type and process, keyed as type_processName; for type 1004 and process
     * main the key is 1004_main.
     */
    private SharedPreferences prefs;

    /**
     * [processName]
     */
    String processName;
    private Context context;

    /**
     * [cached records by type and appId]
     */
    Map<Integer , Map<String , CrashEntry>> records;

    /**
     * Built once by create; later create calls ignore their context.
     */
    private static CrashRecordStore instance = null;

    private CrashRecordStore(Context context)
    {
        this.context = context;
        this.records = new  HashMap <Integer , Map<String , CrashEntry>>();
        // peekInstance's result is dereferenced here, so CrashReportInfo must be set up before
        // create.
        this.processName = CrashReportInfo.peekInstance().processName;
        this.prefs = context.getSharedPreferences("crashrecord", 0);
    }

    /**
     * [singleton instance, null until create is called]
     */
    public synchronized static CrashRecordStore getInstance()
    {
        return instance;
    }

    public synchronized static CrashRecordStore create(Context context)
    {
        if (instance == null)
        {
            instance = new CrashRecordStore(context);
        }
        return instance;
    }

    /**
     * [write records to file]
     */
    final synchronized <T extends List<?>> void writeRecords(int type, T records)
    {
        // A null list writes nothing and leaves any existing file as it was.
        if (records == null)
        {
            return;
        }
        try
        {
            // The file is named by the type number, and each write replaces the whole file.
            File file = new File(this.context.getDir("crashrecord", 0), String.valueOf(type));
            ObjectOutputStream oos = null;

            try
            {
                oos = new ObjectOutputStream(new FileOutputStream(file));
                oos.writeObject(records);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                DebugLog.info("open record file error");
            }
            finally
            {
                if (oos != null)
                {
                    oos.close();
                }
            }
        }
        catch (Exception e2)
        {
            // Failures, including close errors, are only logged, so callers cannot tell that a
            // write failed.
            DebugLog.errorMessage("writeCrashRecord error");
        }
    }

    /**
     * [identify the crash is frequent]
     */
    private synchronized boolean isFrequentCrash(int type)
    {
        try
        {
            // A missing or unreadable file counts as not frequent.
            List<CrashEntry> records = this.readRecords(type);
            if (records == null)
            {
                return false;
            }
            long time = System.currentTimeMillis();
            List<CrashEntry> recordsTemp = new ArrayList<CrashEntry>();
            List<CrashEntry> removeRecords = new ArrayList<CrashEntry>();
            for (CrashEntry r : records)
            {
                // Entries from this process (name compared case-insensitively) with a positive
                // count are candidates; entries older than a day are marked for removal
                // separately, whatever their process.
                if (((r.appId != null) && (r.appId.equalsIgnoreCase(this.processName)) && (r.count > 0)))
                {
                    recordsTemp.add(r);
                }
                // 1000*60*60*24 is 86,400,000 ms, one day; an entry stamped 25 hours ago is past
                // it.
                if ((r.time + (1000 * 60 * 60 * 24)) < time)
                {
                    removeRecords.add(r);
                }
            }
            Collections.sort(recordsTemp);
            // Fewer than two candidates is not frequent; expired entries are pruned and the file
            // is rewritten.
            if (recordsTemp.size() < 2)
            {
                records.removeAll(removeRecords);
                writeRecords(type, records);
                return false;
            }
            if (recordsTemp.size() > 0)
            {
                // The last candidate in CrashEntry's natural order is checked; if it is over a day
                // old, the whole file is emptied, not just the expired entries.
                CrashEntry tempEntry = recordsTemp.get(recordsTemp.size() - 1);
                if ((tempEntry.time + (1000 * 60 * 60 * 24)) < time)
                {
                    records.clear();
                    writeRecords(type, records);
                    return false;
                }
            }
        }
        catch (Exception e2)
        {
            DebugLog.errorMessage("isFrequentCrash failed");
            return false;
        }
        // Reached with two or more candidates and the last one within the past day, so the crash
        // counts as frequent.
        return true;
    }

    /**
     * [read records from file]
     */
    @SuppressWarnings("unchecked")
    final synchronized <T extends List<?>> T readRecords(int type)
    {
        try
        {
            File file = new File(this.context.getDir("crashrecord", 0), String.valueOf(type));
            if (!file.exists())
            {
                // Returns null rather than an empty list; SaveRecordTask starts a new list and
                // isFrequentCrash answers false.
                return null;
            }
            ObjectInputStream ois = null;
            FileInputStream fis = null;
            try
            {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                // The cast is unchecked; the elements are whatever writeRecords serialized.
                List list = (List)ois.readObject();
                return (T) list;
            }
            catch (IOException e)
            {
                DebugLog.info("open record file error");
            }
            catch (ClassNotFoundException e2)
            {
                DebugLog.info("get object error");
            }
            finally
            {
                // Closing the object stream also closes the file stream, so the file stream is
                // closed on its own only when the wrapper was never built.
                if (ois != null)
                {
                    ois.close();
                }
                else if (fis != null)
                {
                    fis.close();
                }
            }
        }
        catch (Exception e3)
        {
            DebugLog.errorMessage("readCrashRecord error");
        }
        return null;
    }

    /**
     * [save a crash record with the given count in background]
     */
    public final void scheduleSave(int count)
    {
        // The task always uses type 1004 and runs on the executor from StrategyFactory.
        StrategyFactory.getInstance().execute(new SaveRecordTask(this, count));
    }

    /**
     * [returns the stored init flag and refreshes it in background]
     */
    public final synchronized boolean canInit(final int type)
    {
        // With nothing stored the answer is true, so the first check for a type and process allows
        // init.
        boolean canInit = true;
        try
        {
            canInit = this.prefs.getBoolean(type + "_" + this.processName, true);
            // The refresh runs in the background, so its result affects only later calls; this
            // call returns the value stored earlier.
            StrategyFactory.getInstance().execute(new Runnable()
            {
                @Override
                public final void run()
                {
                    boolean isFrequent = CrashRecordStore.this.isFrequentCrash(type);
                    // commit writes synchronously on the background thread; a frequent crash
                    // stores false.
                    CrashRecordStore.this.prefs.edit().putBoolean(type + "_" + CrashRecordStore.this.processName, !isFrequent).commit();
                }
            });
        }
        catch (Exception e)
        {
            DebugLog.errorMessage("canInit error");
        }
        return canInit;
    }
}
