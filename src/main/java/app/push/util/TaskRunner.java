/*
 * Does the database work for one DbTask. It gets the task's database, runs onExecute inside a
 * transaction and commits only if onExecute returns normally, then closes the helper and calls
 * finishWith.
 */
package app.push.util;

import app.push.common.log.core.Logger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class TaskRunner implements Runnable {

    final Context context;
    final DatabaseManager.DbTask task;

    TaskRunner(DatabaseManager.DbTask dbTask, Context context) {
        this.task = dbTask;
        this.context = context;
    }

    @Override
    public void run() {
        SQLiteDatabase sQLiteDatabase = null;
        // Records whether beginTransaction ran, so that endTransaction is called only on a
        // transaction that was started.
        boolean transactionBegun = false;
        try {
            sQLiteDatabase = this.task.getKey2();
            if (sQLiteDatabase != null && sQLiteDatabase.isOpen()) {
                sQLiteDatabase.beginTransaction();
                transactionBegun = true;
                this.task.onExecute(context, sQLiteDatabase);
                sQLiteDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown; because setTransactionSuccessful was not
            // reached, endTransaction below rolls the work back.
            Logger.logException(e);
        } finally {
            try {
                if (sQLiteDatabase != null && transactionBegun) {
                    sQLiteDatabase.endTransaction();
                }
                // The helper is closed after every task, so the next task opens the database
                // again.
                SQLiteOpenHelper helper = this.task.helper;
                if (helper != null) {
                    helper.close();
                }
            } catch (Exception e2) {
                Logger.logException(e2);
            }
            // Runs on success and on failure alike, so chained tasks and onFinally follow every
            // transaction attempt.
            this.task.finishWith(this.context);
        }
    }
}
