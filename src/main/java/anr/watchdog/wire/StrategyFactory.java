/*
 * Gives the crash part one lazily created worker: a single daemon thread named CrashReportWorker,
 * so queued tasks never overlap and do not keep the process alive. create must run before
 * getInstance is used. execute runs a task once earlier due tasks finish, and postDelayed runs it
 * after the delay.
 */
package anr.watchdog.wire;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The crash part's worker: one background thread that runs tasks in the order they are due.
 */
public final class StrategyFactory {

    private static StrategyFactory instance;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "CrashReportWorker");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Synchronized, so concurrent callers get the same instance; later calls return it unchanged.
     */
    public static synchronized StrategyFactory create() {
        if (instance == null) {
            instance = new StrategyFactory();
        }
        return instance;
    }

    /**
     * Null until create has run.
     */
    public static synchronized StrategyFactory getInstance() {
        return instance;
    }

    public final void execute(Runnable task) {
        executor.execute(task);
    }

    public final void postDelayed(Runnable task, long delayMillis) {
        executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
