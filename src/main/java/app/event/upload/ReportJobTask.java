package app.event.upload;

/**
 * Executor task that writes the manager's pending perf reports to their files when run.
 */
class ReportJobTask implements Runnable {
    final ReportJob job;

    ReportJobTask(ReportJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        job.manager.flushPerfReports();
    }
}
