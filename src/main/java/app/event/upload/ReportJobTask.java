package app.event.upload;

/**
 * Executor task that uploads the manager's pending perf reports when run.
 */
class ReportJobTask implements Runnable {
    final ReportJob job;

    ReportJobTask(ReportJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        job.manager.uploadPerfReports();
    }
}
