/*
 * Wraps a notification cancel as a JobManager job: the constructor stores the helper, id and key,
 * and run later calls cancelNotification once per run.
 */
package app.mipush.config;

import app.push.util.JobManager;

/**
 * Job item that cancels notification notifyId when run, keyed by taskName.
 */
class PendingCommand extends JobManager.JobItem {
    final String taskName;
    final int notifyId;
    final NotificationManagerHelper target;

    PendingCommand(String taskName, NotificationManagerHelper nm, int id) {
        this.taskName = taskName;
        this.notifyId = id;
        this.target = nm;
    }

    /**
     * The key is the task name, not the notification id.
     */
    @Override
    public String getKey() {
        return this.taskName;
    }

    @Override
    public void run() {
        this.target.cancelNotification(notifyId);
    }
}
