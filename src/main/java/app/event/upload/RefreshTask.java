package app.event.upload;

/**
 * Runnable that asks the job's manager to write its queued events to their cache files.
 */
class RefreshTask implements Runnable {
    final EventUploadJob job;

    RefreshTask(EventUploadJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        job.manager.flushEvents();
    }
}
