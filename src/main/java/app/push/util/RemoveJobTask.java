/*
 * Frees a once-job's key in JobManager after its run, holding the manager's lock as scheduling
 * does.
 */
package app.push.util;

class RemoveJobTask extends JobManager.JobRunnable {
    final JobManager manager;

    RemoveJobTask(JobManager manager, JobManager.JobItem job) {
        super(job);
        this.manager = manager;
    }

    @Override
    void onFinish() {
        synchronized (manager.lock) {
            manager.jobs.remove(job.getKey());
        }
    }
}
