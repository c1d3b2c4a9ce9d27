/*
 * Runs background and delayed work on one shared executor with 12 core threads, built once when
 * the class loads; execute, schedule and cancel all go to it.
 */
package ads.core.helper;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler {
    private static final ScheduledThreadPoolExecutor executor;

    public static void cancel(Runnable runnable) {
        // Takes the task out of the queue only if it is still waiting; a task that is already
        // running is not interrupted.
        executor.remove(runnable);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static ScheduledFuture<?> schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        return executor.schedule(runnable, delay, timeUnit);
    }

    static {
        executor = new ScheduledThreadPoolExecutor(12);
        executor.setKeepAliveTime(60L, TimeUnit.SECONDS);
        executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override // java.util.concurrent.RejectedExecutionHandler
            public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                // A rejected task is dropped with only a debug log, so callers see no exception.
                DevLog.logDebug("execute rejected");
            }
        });
    }
}
