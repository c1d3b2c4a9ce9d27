/*
 * Runnable that runs an EventUploadTask as is; the stored manager is kept but not used by run.
 */
package app.event.upload;

import app.push.util.EventUploadTask;

class WrappedRunnable implements Runnable {

    final ReportManager manager;
    final EventUploadTask task;

    WrappedRunnable(ReportManager manager, EventUploadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
