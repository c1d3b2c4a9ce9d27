/*
 * Wraps an SQLite database at schema version 2 behind one process-wide instance, with two
 * synchronized entry points: execute for statements and query for reads. Each call opens the
 * database through getWritableDatabase, which records the handle in the database field. It then
 * runs the SQL and closes the database again in finally, so no connection stays open between
 * calls. onCreate and onUpgrade define no tables or migrations.
 */
package com.elvirio.mediationsdk.net;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ads.core.helper.DevLog;

import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {
    private static DataBaseHelper instance = null;
    protected SQLiteDatabase database;

    public DataBaseHelper(Context context, String dbName) {
        super(context, dbName, null, 2);
    }

    /**
     * Returns the first instance created; the context and dbName of any later call are ignored.
     */
    public static synchronized DataBaseHelper getInstance(Context context, String dbName) {
        if (instance == null) {
            instance = new DataBaseHelper(context, dbName);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        database = db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Both open overrides store the last opened handle in database, which close and
        // isDatabaseOpen rely on.
        database = super.getWritableDatabase();
        return database;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        database = super.getReadableDatabase();
        return database;
    }

    @Override
    public synchronized void close() {
        if (isDatabaseOpen()) {
            database.close();
        }
    }

    public final boolean isDatabaseOpen() {
        return (database != null) && database.isOpen();
    }

    /**
     * Returns false if the database could not be opened or the SQL threw. Errors are logged and
     * reported, not rethrown.
     */
    public final synchronized boolean execute(String sql) {
        getWritableDatabase();
        if (!isDatabaseOpen()) {
            return false;
        }
        boolean ret = false;
        try {
            database.execSQL(sql);
            ret = true;
        } catch (Exception e) {
            DevLog.logDebugWithThrowable("DataBaseHelper", e);
            ExceptionReporter.reportAsync(e);
        } finally {
            close();
        }
        return ret;
    }

    /**
     * Returns column names as the first array, then one array of string cells per row; for
     * example, 2 rows of 3 columns give a list of 3 arrays. An error partway through returns only
     * the rows read so far.
     */
    final synchronized ArrayList<String[]> query(String sql) {
        ArrayList<String[]> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            getWritableDatabase();
            if (!isDatabaseOpen()) return result;
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst())
                do {
                    int count = cursor.getColumnCount();
                    // The header is added once, on the first row, so a query with no rows returns
                    // an empty list with no header.
                    if (result.size() == 0) {
                        String[] names = new String[count];
                        int iName;
                        for (iName = 0; iName < count; ++iName) {
                            names[iName] = cursor.getColumnName(iName);
                        }
                        result.add(names);
                    }
                    String[] cells = new String[count];
                    for (int iCol = 0; iCol < count; ++iCol) {
                        cells[iCol] = cursor.getString(iCol);
                    }
                    result.add(cells);
                } while (cursor.moveToNext());
        } catch (Exception e) {
            DevLog.logDebugWithThrowable("DataBaseHelper", e);
            ExceptionReporter.reportAsync(e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            close();
        }
        return result;
    }

}
