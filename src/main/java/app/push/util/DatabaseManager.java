/*
 * Queues SQLite work and runs it on one background thread. A task either runs at once through
 * executeNow, or joins pendingTasks through addTask, which schedules a FlushTask with JobManager.
 * The flush runs a single task directly, or groups several by path into BatchDbTask instances so
 * each group shares one transaction. When a DbTask runs, it hands a TaskRunner to FileLoader; the
 * runner does the transaction, then finishWith passes control to any task chained with setNext. A
 * task must be attached to a helper and context before it runs.
 */
package app.push.util;

import app.mipush.config.OcConfigStore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DatabaseManager {
    private static volatile DatabaseManager instance = null;
    /**
     * Helpers keyed by task path; getDbHelper only reads from this map.
     */
    private final HashMap<String, BaseDatabaseHelper> dbHelpers = new HashMap();


    /**
     * Tasks waiting for the next flush. Access is guarded by locking the list itself, and it is
     * package-visible so FlushTask can drain it.
     */
    final ArrayList<DbTask> pendingTasks = new ArrayList<DbTask>();
    /**
     * One core thread and an unbounded queue, so submitted tasks run one at a time in submission
     * order; the 15-second keep-alive does not stop the core thread.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 15, TimeUnit
            .SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * executeNow, addTask and executeBatch throw IllegalStateException while this is null.
     */
    private BaseMessage dbHelperFactory;

    private Context context;

    private DatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached helper for the path, or throws NullPointerException when none is cached.
     */
    private BaseDatabaseHelper getDbHelper(String str) {
        BaseDatabaseHelper baseSQLiteOpenHelper = dbHelpers.get(str);
        if (baseSQLiteOpenHelper == null) {
            synchronized (dbHelpers) {
                if (baseSQLiteOpenHelper == null) {
                    // dbHelperFactory is never assigned, so a missing helper cannot be created
                    throw new NullPointerException();
                }
            }
        }
        return baseSQLiteOpenHelper;
    }

    /**
     * Double-checked lazy singleton; the volatile field lets other threads see the fully built
     * instance. The context from the first call is kept, and contexts passed later are ignored.
     */
    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * Requests one FlushTask run from JobManager, timed by the StatDataProcessFrequency config
     * value, which is 5 when absent.
     */
    private void scheduleFlush() {
        JobManager.getInstance(context).scheduleOnce(new FlushTask(this),
                OcConfigStore.getInstance(context).getInt(ConfigKey.StatDataProcessFrequency.getKey(), 5));
    }

    /**
     * Skips the pending list: the task is attached and handed straight to the executor. A null
     * task is ignored, and after shutdown the task is dropped.
     */
    public void executeNow(DbTask task) {
        if (task == null) {
            return;
        }

        if (dbHelperFactory == null) {
            throw new IllegalStateException("should exec init method first!");
        }

        String dbPath = task.getKey();
        BaseDatabaseHelper helper = getDbHelper(dbPath);
        if (!executor.isShutdown()) {
            task.attach(helper, context);
            execute(task);
        }
    }

    /**
     * The schema key is also what attach uses as a task's table name.
     */
    public String getDbPath(String str) {
        return getDbHelper(str).getSchemaKey();
    }

    /**
     * Defers the task, so several tasks added before the flush runs can share one transaction per
     * path.
     */
    public void addTask(DbTask task) {
        if (task == null) {
            return;
        }

        if (dbHelperFactory == null) {
            throw new IllegalStateException("should exec init method first!");
        }

        String dbPath = task.getKey();
        BaseDatabaseHelper helper = getDbHelper(dbPath);
        if (!executor.isShutdown()) {
            task.attach(helper, context);
            // Adding and scheduling under the lock that FlushTask holds while draining makes an
            // add during a flush wait, so the task is not cleared before it has been run.
            synchronized (pendingTasks) {
                pendingTasks.add(task);
                scheduleFlush();
            }
        }
    }

    /**
     * Once the executor is shut down the runnable is dropped instead of being passed to execute,
     * which would reject it.
     */
    public void execute(Runnable runnable) {
        if (!executor.isShutdown()) {
            executor.execute(runnable);
        }
    }

    /**
     * Groups tasks by path and submits one BatchDbTask per path. For example, tasks on paths A, B,
     * A become two batches: A with the first and third tasks, B with the second. Order within a
     * path is kept, but the order across paths follows HashMap iteration.
     */
    public void executeBatch(ArrayList<DbTask> list) {
        if (dbHelperFactory == null) {
            throw new IllegalStateException("should exec setDbHelperFactory method first!");
        }

        final HashMap<String, ArrayList<DbTask>> map = new HashMap<String, ArrayList<DbTask>>();
        if (!executor.isShutdown()) {
            for (DbTask task : list) {
                // Tasks from addTask are already attached; this attaches the ones that are not.
                if (task.isInvalid()) {
                    task.attach(getDbHelper(task.getKey()), context);
                }
                ArrayList<DbTask> dbTaskList = map.get(task.getKey());
                if (dbTaskList == null) {
                    dbTaskList = new ArrayList();
                    map.put(task.getKey(), dbTaskList);
                }
                dbTaskList.add(task);
            }
            for (String str : map.keySet()) {
                ArrayList<DbTask> dbTaskList = map.get(str);
                if (dbTaskList != null && dbTaskList.size() > 0) {
                    BatchDbTask batchDbTask = new BatchDbTask(str, dbTaskList);
                    // The batch borrows the helper of its first task; every task in the group has
                    // the same path and so the same cached helper.
                    batchDbTask.attach(dbTaskList.get(0).helper, context);
                    executor.execute(batchDbTask);
                }
            }
        }
    }

    /**
     * Base unit of work: a path key, the attached helper, the table name, a weak context reference
     * and an optional next task that is started after this one finishes.
     */
    public static abstract class DbTask implements Runnable {
        private String path;
        private DbTask next;
        /**
         * Held weakly so a queued task does not keep a context alive; run does nothing once the
         * context has been cleared.
         */
        private WeakReference<Context> contextRef;
        private Random random = new Random();
        private int retryCount = 0;

        protected String tableName;
        protected BaseDatabaseHelper helper = null;

        public DbTask(String path) {
            this.path = path;
        }

        /**
         * True until attach has set the helper, table name and context.
         */
        public boolean isInvalid() {
            return helper == null || TextUtils.isEmpty(tableName) || contextRef == null;
        }

        /**
         * Writers use the writable database; QueryTask overrides this to read.
         */
        public SQLiteDatabase getKey2() {
            return helper.getWritableDatabase();
        }

        public Object getExtra() {
            return null;
        }

        public String getKey() {
            return path;
        }

        /**
         * Called by TaskRunner after the transaction has ended, whether or not it succeeded: hands
         * getExtra to the chained task, then runs onFinally.
         */
        void finishWith(Context context) {
            if (next != null) {
                next.onDone(context, getExtra());
            }
            onFinally(context);
        }

        /**
         * By default a chained task queues itself through addTask, so it runs in a later flush
         * rather than inside the current transaction.
         */
        public void onDone(Context context, Object obj) {
            DatabaseManager.getInstance(context).addTask(this);
        }

        public abstract void onExecute(Context context, SQLiteDatabase sQLiteDatabase);

        public void onFinally(Context context) {
        }

        /**
         * The table name comes from the helper's schema key, so every task on one helper works on
         * that helper's table.
         */
        void attach(BaseDatabaseHelper helper, Context context) {
            this.helper = helper;
            tableName = helper.getSchemaKey();
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public final void run() {
            // An unattached task returns without running.
            if (contextRef == null) {
                return;
            }

            Context context = contextRef.get();
            // In these cases neither onExecute nor finishWith runs, so a chained task is not
            // started either.
            if (context == null || context.getFilesDir() == null || helper == null || TextUtils
                    .isEmpty(path)) {
                return;
            }

            // The file given to FileLoader sits in the same directory as the database path and is
            // named by a short MD5 of its absolute path; the TaskRunner passed along does the
            // database work.
            File file = new File(path);
            File file2 = new File(file.getParentFile(), Md5Utils.md5Short(file
                    .getAbsolutePath()));
            FileLoader.loadAsync(context, file2, new TaskRunner(this, context));
        }

        /**
         * Only one successor is kept; a later call replaces it.
         */
        public void setNext(DbTask dbTask) {
            this.next = dbTask;
        }
    }


    /**
     * Runs one SELECT on the attached table and passes the non-null rows returned by readRow to
     * onResult.
     */
    public static abstract class QueryTask<T> extends DbTask {
        private List<String> columns;
        private String selection;
        private String[] selectionArgs;
        private String groupBy;
        private String having;
        private String orderBy;
        private int limit;
        private List<T> results = new ArrayList<T>();

        /**
         * Arguments follow the SQLiteDatabase.query order: path, columns, selection, selection
         * args, group by, having, order by, limit.
         */
        public QueryTask(String str, List<String> list, String str2, String[] strArr, String str3, String str4, String str5, int i) {
            super(str);
            this.columns = list;
            this.selection = str2;
            this.selectionArgs = strArr;
            this.groupBy = str3;
            this.having = str4;
            this.orderBy = str5;
            this.limit = i;
        }

        @Override
        public SQLiteDatabase getKey2() {
            return helper.getReadableDatabase();
        }

        @Override
        public void onExecute(Context context, SQLiteDatabase sQLiteDatabase) {
            // Cleared first so that a task run again does not carry rows from its earlier run.
            results.clear();

            Cursor cursor = null;
            String[] strArr = null;
            // A null or empty column list stays null, which selects every column.
            if (columns != null && columns.size() > 0) {
                strArr = new String[columns.size()];
                columns.toArray(strArr);
            }

            // A positive limit becomes its string, so 20 passes "20"; a limit of 0 or less passes
            // null, meaning no limit.
            cursor = sQLiteDatabase.query(tableName, strArr, selection, selectionArgs, groupBy, having, orderBy, limit > 0 ? String.valueOf(limit) :
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        T t = readRow(context, cursor);
                        if (t != null) {
                            results.add(t);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            // The list handed over is this task's own field and is cleared on the next run, so
            // onResult should copy it if it keeps it.
            onResult(context, results);
        }

        public abstract T readRow(Context context, Cursor cursor);

        public abstract void onResult(Context context, List<T> list);
    }


    /**
     * Inserts one row of the given values into the attached table.
     */
    public static class InsertTask extends DbTask {
        private ContentValues values;

        public InsertTask(String str, ContentValues contentValues) {
            super(str);
            this.values = contentValues;
        }

        @Override
        public void onExecute(Context context, SQLiteDatabase sQLiteDatabase) {
            sQLiteDatabase.insert(tableName, null, values);
        }
    }

    /**
     * Deletes the matching rows from the attached table; a null where clause deletes every row.
     */
    public static class DeleteTask extends DbTask {
        private String whereClause;
        protected String[] whereArgs;

        public DeleteTask(String str, String str2, String[] strArr) {
            super(str);
            this.whereClause = str2;
            this.whereArgs = strArr;
        }

        @Override
        public void onExecute(Context context, SQLiteDatabase sQLiteDatabase) {
            sQLiteDatabase.delete(tableName, whereClause, whereArgs);
        }
    }


    /**
     * Runs several tasks for one path inside a single transaction.
     */
    public static class BatchDbTask extends DbTask {
        private ArrayList<DbTask> tasks = new ArrayList<DbTask>();

        public BatchDbTask(String str, ArrayList<DbTask> list) {
            super(str);
            // Tasks are copied into the batch's own list, so clearing the source list afterward,
            // as FlushTask does, leaves the batch intact.
            tasks.addAll(list);
        }

        @Override
        public final void finishWith(Context context) {
            super.finishWith(context);
            for (DbTask task : tasks) {
                if (task != null) {
                    task.finishWith(context);
                }
            }
        }

        @Override
        public void onExecute(Context context, SQLiteDatabase sQLiteDatabase) {
            // Members run in list order on the same database. An exception from one reaches
            // TaskRunner, which skips the rest, and the whole batch is rolled back.
            for (DbTask task : tasks) {
                if (task != null) {
                    task.onExecute(context, sQLiteDatabase);
                }
            }
        }
    }
}
