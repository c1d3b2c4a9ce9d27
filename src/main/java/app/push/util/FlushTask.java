/*
 * Job scheduled by DatabaseManager.addTask that drains pendingTasks while holding its lock. A
 * single task runs through executeNow, several run through executeBatch, and then the list is
 * cleared.
 */
package app.push.util;

class FlushTask extends JobManager.JobItem {

    FlushTask(DatabaseManager dbManager) {
        super();
        this.dbManager = dbManager;

    }

    @Override
    public String getKey()
    {
        // Fixed key that identifies this job to JobManager.
        return "100957";
    }

    final DatabaseManager dbManager;

    @Override
    public void run() {

        synchronized (dbManager.pendingTasks) {
            if (dbManager.pendingTasks.size() > 0) {
                // executeBatch copies the tasks into its own batches, so the clear below does not
                // empty them.
                if (dbManager.pendingTasks.size() > 1) {
                    dbManager.executeBatch(dbManager.pendingTasks);
                } else {
                    DatabaseManager.DbTask f = dbManager.pendingTasks.get(0);
                    dbManager.executeNow(f);
                }

                dbManager.pendingTasks.clear();
                System.gc();
            }
        }
    }
}
