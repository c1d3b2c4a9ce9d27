/*
 * Job keyed "100889" that, when perf reports are pending, queues a ReportJobTask on the manager's
 * executor to flush them.
 */
package app.event.upload;

import app.push.util.JobManager;

class ReportJob extends JobManager.JobItem {
    final ReportManager manager;

    ReportJob(ReportManager manager) {
        this.manager = manager;
    }

    @Override
    public String getKey() {
        return "100889";
    }

    @Override
    public void run() {
        if (manager.getPerfCount() > 0) {
            manager.executor.execute(new ReportJobTask(this));
        }
    }
}
