/*
 * Runnable that runs a PerfUploadTask as is; run does not touch the stored manager.
 */
package app.event.upload;

import app.push.util.PerfUploadTask;

class WrappedTask implements Runnable {

    final ReportManager manager;
    final PerfUploadTask task;

    WrappedTask(ReportManager manager, PerfUploadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
