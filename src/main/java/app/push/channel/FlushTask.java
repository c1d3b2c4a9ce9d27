/*
 * Runnable for a job queue: it flushes the queue when jobs are waiting, and otherwise cancels and
 * clears the queue's scheduled future.
 */
package app.push.channel;

class FlushTask implements Runnable {
    final PushMessageDispatcher.DispatchState.JobQueue owner;

    FlushTask(PushMessageDispatcher.DispatchState.JobQueue jobQueue) {
        this.owner = jobQueue;
    }

    @Override
    public void run() {
        if (this.owner.jobs.size() != 0) {
            this.owner.flush();
        } else if (this.owner.future != null) {
            // Passing false lets a run already in progress finish without interruption.
            this.owner.future.cancel(false);
            this.owner.future = null;
        }

    }
}
