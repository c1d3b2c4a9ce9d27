/*
 * Stores records in SQLite behind a singleton, using two tables. In "t_lr", each row maps to a
 * CrashRecord with type, user, version, time and blob. In "t_pf", each row holds an integer id, a
 * process-name string, a time and a blob. Every method that opens the database is synchronized on
 * the instance and gets the writable database from one shared helper; most catch and log any
 * Throwable and return a null, false, zero or -1 fallback. When closeAfterUse is set, the methods
 * other than queryCursor close the database after use, and rows that fail to parse while loading
 * are deleted in the same call. Writes through save run inline or on a DbTask thread.
 */
package anr.watchdog.wire;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TraceDatabase {

    /**
     * Null until createInstance runs; getInstance returns this field as is, so callers before
     * creation get null.
     */
    private static TraceDatabase instance = null;
    /**
     * Public, unsynchronized switch: when true, each database method except queryCursor closes the
     * database in its finally block, so the helper must reopen it on the next call.
     */
    public static boolean closeAfterUse = false;
    /**
     * Static even though the constructor sets it; createInstance runs the constructor at most
     * once, so one helper serves every call.
     */
    private static DatabaseHelper dbHelper;

    private TraceDatabase(Context context, List<ModuleBase> modules) {
        dbHelper = new DatabaseHelper(context, modules);
    }

    /**
     * Returns the open cursor, or null if the database could not be opened or the query threw. The
     * caller owns the cursor and must close it, and the database is not closed here whatever
     * closeAfterUse holds.
     */
    private synchronized Cursor queryCursor(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, Cacheable listener) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null)
                return null;
            cursor = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns the number of deleted rows, or 0 when the database is unavailable or delete throws.
     */
    private synchronized int deleteRows(String table, String whereClause, String[] whereArgs, Cacheable listener) {
        int rows = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null)
                rows = db.delete(table, whereClause, whereArgs);
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        } finally {
            // The database is closed only with closeAfterUse set; otherwise the helper keeps it
            // open for later calls.
            if (closeAfterUse && db != null) {
                db.close();
            }
        }
        return rows;
    }

    public static synchronized TraceDatabase getInstance() {
        return instance;
    }

    /**
     * Only the first call's context and modules reach the helper; later calls return the existing
     * instance and ignore their arguments.
     */
    public static synchronized TraceDatabase createInstance(Context context, List<ModuleBase> modules) {
        if (instance == null)
            instance = new TraceDatabase(context, modules);
        return instance;
    }

    /**
     * Maps the "t_lr" row at the cursor's current position, reading "_pc" as userId and "_th" as
     * appVersion. Any exception while reading a column yields null, which loadRecordsByType treats
     * as a row to purge.
     */
    private static CrashRecord readRecord(final Cursor cursor) {
        try {
            if (cursor != null) {
                CrashRecord record = new CrashRecord();
                record.id = cursor.getLong(cursor.getColumnIndex("_id"));
                record.type = cursor.getInt(cursor.getColumnIndex("_tp"));
                record.userId = cursor.getString(cursor.getColumnIndex("_pc"));
                record.appVersion = cursor.getString(cursor.getColumnIndex("_th"));
                record.time = cursor.getLong(cursor.getColumnIndex("_tm"));
                record.data = cursor.getBlob(cursor.getColumnIndex("_dt"));
                return record;
            }
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a "t_pf" row: type goes into the row id, key into the process name, and the current
     * time into the time field.
     */
    private boolean saveRecord(int type, String key, byte[] content, Cacheable listener) {
        boolean result = false;
        try {
            CrashRecord record = new CrashRecord();
            // Through toPendingValues, a type of 0 or less leaves "_id" unset so the database
            // picks the id, while a positive type is written as the id itself.
            record.id = type;
            record.processName = key;
            record.time = System.currentTimeMillis();
            record.data = content;
            // insertPending returns false and writes nothing when key is null or empty.
            result = insertPending(record);
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes the "t_pf" rows whose _id equals expect. With a null or empty expectProcess, every
     * row with that id is deleted; otherwise only rows whose "_tp" equals it. Returns true only if
     * at least one row was deleted.
     */
    private synchronized boolean deleteRecord(int expect, String expectProcess, Cacheable listener) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null)
                return false;
            boolean noProcess = CommonUtils.isEmpty(expectProcess);
            String whereClause = noProcess
                    ? "_id = " + expect
                    : "_id = " + expect + " and _tp = ?";
            // the process name is bound as an argument rather than spliced into the SQL
            String[] whereArgs = noProcess ? null : new String[]{expectProcess};
            int count = db.delete("t_pf", whereClause, whereArgs);
            DebugLog.debug("[Database] deleted %s data %d", "t_pf", count);
            result = count > 0;
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        } finally {
            if (closeAfterUse && db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Maps a "t_pf" row, where "_tp" holds the process name rather than a type. Returns null if a
     * column read throws.
     */
    private static CrashRecord readPendingRecord(Cursor cursor) {
        try {
            if (cursor != null) {
                CrashRecord record = new CrashRecord();
                record.id = cursor.getLong(cursor.getColumnIndex("_id"));
                record.time = cursor.getLong(cursor.getColumnIndex("_tm"));
                record.processName = cursor.getString(cursor.getColumnIndex("_tp"));
                record.data = cursor.getBlob(cursor.getColumnIndex("_dt"));
                return record;
            }
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        }
        return null;
    }

    /**
     * Builds "t_lr" values. "_id" is put only when positive, so a new record gets a
     * database-assigned id, and "_dt" is omitted for a null blob.
     */
    private static ContentValues toValues(CrashRecord data) {
        try {
            if (data == null)
                return null;
            ContentValues values = new ContentValues();
            if (data.id > 0L)
                values.put("_id", data.id);
            values.put("_tp", data.type);
            values.put("_pc", data.userId);
            values.put("_th", data.appVersion);
            values.put("_tm", data.time);
            if (data.data != null)
                values.put("_dt", data.data);
            return values;
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        }
        return null;
    }

    /**
     * On success, record.id is overwritten with the row id from replace. A negative id means the
     * write failed.
     */
    private synchronized boolean insertPending(CrashRecord record) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null)
                return false;
            // Returns false when the record is null or its processName is null or empty.
            ContentValues values = toPendingValues(record);
            if (values == null)
                return false;
            // replace inserts, or replaces an existing row that conflicts with the table's
            // constraints; "_id" is passed as the null-column hack in case values are empty.
            long rowId = db.replace("t_pf", "_id", values);
            if (rowId < 0L) {
                return false;
            }
            DebugLog.debug("[Database] insert %s success.", "t_pf");
            // The caller's record is updated in place; on any false return its id keeps its
            // previous value.
            record.id = rowId;
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
            return false;
        } finally {
            if (closeAfterUse && db != null) {
                db.close();
            }
        }
        return true;
    }

    /**
     * Loads every "t_pf" row whose _id equals expect. Returns the parsed records, or null if the
     * database, the query or the loop failed.
     */
    private synchronized List<CrashRecord> loadPendingRecords(int expect) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null)
                return null;
            String whereClause = "_id = " + expect;
            cursor = db.query("t_pf", null, whereClause, null, null, null, null);
            if (cursor == null)
                return null;
            StringBuilder builder = new StringBuilder();
            List<String> illegalArgs = new ArrayList<>();
            List<CrashRecord> records = new ArrayList<>();
            while (cursor.moveToNext()) {
                CrashRecord record = readPendingRecord(cursor);
                if (record != null)
                    records.add(record);
                else {
                    try {
                        String processName = cursor.getString(cursor.getColumnIndex("_tp"));
                        if (processName != null) {
                            builder.append(" or _tp = ?");
                            illegalArgs.add(processName);
                        }
                    } catch (Throwable ignore) {
                        DebugLog.warnMessage("[Database] unknown id.");
                    }
                }
            }
            if (builder.length() > 0) {
                // substring(4) strips the leading " or ". Example: two bad names and expect 7 give
                // "(_tp = ? or _tp = ?) and _id = 7", with the names bound in order.
                String illegalWhere = "(" + builder.substring(4) + ") and _id = " + expect;
                int count = db.delete("t_pf", illegalWhere, illegalArgs.toArray(new String[0]));
                DebugLog.warnMessage("[Database] deleted %s illegal data %d.", "t_pf", count);
            }
            return records;
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        } finally {
            // The cursor is closed on every exit path, including the normal return of the record
            // list.
            if (cursor != null)
                cursor.close();
            if (closeAfterUse && db != null)
                db.close();
        }
        return null;
    }

    /**
     * A non-empty processName is required because it fills "_tp"; without one, null is returned
     * and the write is refused.
     */
    private static ContentValues toPendingValues(CrashRecord record) {
        if (record == null || CommonUtils.isEmpty(record.processName))
            return null;
        try {
            ContentValues values = new ContentValues();
            if (record.id > 0L)
                values.put("_id", record.id);
            values.put("_tp", record.processName);
            values.put("_tm", record.time);
            if (record.data != null)
                values.put("_dt", record.data);
            return values;
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        }
        return null;
    }

    /**
     * Both overloads return the deleted row count, or 0 on any failure. Without whereArgs, the
     * clause must hold literal values, and a null clause deletes every row of the table.
     */
    public final int deleteWhere(String tableName, String whereClause) {
        return deleteRows(tableName, whereClause, null, null);
    }

    public final int deleteWhere(String tableName, String whereClause, String[] whereArgs) {
        return deleteRows(tableName, whereClause, whereArgs, null);
    }

    /**
     * Returns the new row id, or -1 when the database or values are null, when replace fails or
     * when it throws.
     */
    public final synchronized long replaceRow(String table, ContentValues values, Cacheable listener) {
        long rowId = -1L;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || values == null)
                return rowId;
            rowId = db.replace(table, "_id", values);
            if (rowId < 0L) {
                DebugLog.warnMessage("[Database] replace %s error.", table);
            } else {
                DebugLog.debug("[Database] insert %s success.", table);
            }
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        } finally {
            if (closeAfterUse && db != null)
                db.close();
        }
        return rowId;
    }

    /**
     * No selection arguments are passed, so whereClause must be a complete condition, and null
     * returns every row. The caller closes the returned cursor, which is null on failure.
     */
    public final Cursor query(String table, String[] columns, String whereClause) {
        return queryOrdered(table, columns, whereClause, null, null);
    }

    public final Cursor queryOrdered(String table, String[] columns, String whereClause, String orderBy, String limit) {
        return queryCursor(false, table, columns, whereClause, null, null, null, orderBy, limit, null);
    }

    /**
     * Maps process name to blob for the "t_pf" rows with _id expect, skipping null blobs. If two
     * rows share a name, the later one in cursor order wins. Returns null when loading failed and
     * an empty map when nothing matched.
     */
    public final Map<String, byte[]> loadBlobMap(int expect, Cacheable listener) {
        Map<String, byte[]> map = null;
        try {
            List<CrashRecord> records = loadPendingRecords(expect);
            if (records != null) {
                map = new HashMap<String, byte[]>();
                for (CrashRecord record : records) {
                    byte[] blob = record.data;
                    if (blob != null)
                        map.put(record.processName, blob);
                }
            }
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        }
        return map;
    }

    /**
     * A negative type selects every "t_lr" row; otherwise only rows whose "_tp" equals it.
     * Unparseable rows are deleted by row id in the same call. getWritableDatabase runs outside
     * the try, so an exception there reaches the caller.
     */
    public final synchronized List<CrashRecord> loadRecordsByType(int type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null)
            return null;
        Cursor cursor = null;
        try {
            String whereClause = type >= 0 ? "_tp = " + type : null;
            cursor = db.query("t_lr", null, whereClause, null, null, null, null);
            if (cursor == null)
                return null;
            StringBuilder builder = new StringBuilder();
            List<CrashRecord> records = new ArrayList<>();
            while (cursor.moveToNext()) {
                CrashRecord record = readRecord(cursor);
                if (record != null)
                    records.add(record);
                else {
                    try {
                        // Only the row id is read for a bad row, so the purge below matches on _id
                        // alone.
                        long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                        builder.append(" or _id = ").append(rowId);
                    } catch (Throwable ignore) {
                        DebugLog.warnMessage("[Database] unknown id.");
                    }
                }
            }
            String illegalWhere = builder.toString();
            if (illegalWhere.length() > 0) {
                // Strips the leading " or "; for example, bad rows 4 and 9 give "_id = 4 or _id =
                // 9".
                illegalWhere = illegalWhere.substring(4);
                int count = db.delete("t_lr", illegalWhere, null);
                DebugLog.warnMessage("[Database] deleted %s illegal data %d", "t_lr", count);
            }
            return records;
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (closeAfterUse)
                db.close();
        }
        return null;
    }

    /**
     * Deletes each record's row by its row id in one statement.
     */
    public final synchronized void deleteRecords(List<CrashRecord> records) {
        // Returning here for a null or empty list keeps an empty where clause from reaching
        // delete, which would remove every row.
        if (records == null || records.size() == 0)
            return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null)
            return;
        StringBuilder builder = new StringBuilder();
        for (CrashRecord record : records) {
            // Example: ids 3 and 5 build " or _id = 3 or _id = 5", which is trimmed below to "_id
            // = 3 or _id = 5".
            builder.append(" or _id = ").append(record.id);
        }
        String where = builder.toString();
        if (where.length() > 0)
            where = where.substring(4);
        builder.setLength(0);
        try {
            int count = db.delete("t_lr", where, null);
            DebugLog.debug("[Database] deleted %s data %d", "t_lr", count);
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        } finally {
            if (closeAfterUse)
                db.close();
        }
    }

    /**
     * With sync false, the write goes to a DbTask passed to StrategyFactory's execute, and true is
     * returned whatever that task's outcome. With sync true, saveRecord's result is returned.
     */
    public final boolean save(int type, String key, byte[] content, boolean sync) {
        if (!sync) {
            DbTask task = new DbTask();
            task.setData(type, key, content);
            StrategyFactory.getInstance().execute(task);
            return true;
        } else
            return saveRecord(type, key, content, null);
    }

    /**
     * A negative type passes a null where clause, which deletes every "t_lr" row.
     */
    public final synchronized void deleteByType(int type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null)
            return;
        try {
            String whereClause = type >= 0 ? "_tp = " + type : null;
            int count = db.delete("t_lr", whereClause, null);
            DebugLog.debug("[Database] deleted %s data %d", "t_lr", count);
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
        } finally {
            if (closeAfterUse)
                db.close();
        }
    }

    /**
     * On success, record.id takes the row id assigned by replace.
     */
    public final synchronized boolean insertRecord(CrashRecord record) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null)
                return false;
            // toValues returns null only for a null record or if building the values threw.
            ContentValues values = toValues(record);
            if (values == null)
                return false;
            long rowId = db.replace("t_lr", "_id", values);
            if (rowId < 0L) {
                return false;
            }
            DebugLog.debug("[Database] insert %s success.", "t_lr");
            record.id = rowId;
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
            return false;
        } finally {
            if (closeAfterUse && db != null) {
                db.close();
            }
        }
        return true;
    }

    /**
     * Inner Thread that runs one database operation on this TraceDatabase, chosen by taskType.
     * taskType starts at 4, the saveRecord branch. setData fills only the fields that branch and
     * branches 5 and 6 read.
     */
    final class DbTask extends Thread {

        private int taskType = 4;
        private Cacheable listener = null;
        private boolean distinct;
        private String table;
        private String[] columns;
        private String selection;
        private String[] selectionArgs;
        private String groupBy;
        private String having;
        private String orderBy;
        private String limit;
        private ContentValues values;
        private int recordId;
        private String recordType;
        private byte[] blob;
        private String whereClause;
        private String[] whereArgs;

        public DbTask() {
        }

        /**
         * id is the "t_pf" row id (the type passed to save) and type is the process-name key,
         * matching saveRecord's argument order.
         */
        public final void setData(int id, String type, byte[] blob) {
            recordId = id;
            recordType = type;
            this.blob = blob;
        }

        @Override
        public final void run() {
            switch (taskType) {
                case 1:
                    replaceRow(table, values, listener);
                    break;
                case 2:
                    deleteRows(table, whereClause, whereArgs, listener);
                    break;
                case 3:
                    // The query's rows are discarded; any returned cursor is closed at once.
                    Cursor cursor = queryCursor(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, listener);
                    if (cursor != null)
                        cursor.close();
                    break;
                case 4:
                    saveRecord(recordId, recordType, blob, listener);
                    break;
                case 5:
                    loadBlobMap(recordId, listener);
                    break;
                case 6:
                    deleteRecord(recordId, recordType, listener);
                    break;
            }
        }

    }


}
