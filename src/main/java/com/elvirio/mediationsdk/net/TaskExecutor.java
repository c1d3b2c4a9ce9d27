/*
 * Shared static pool with 30 core threads. execute() runs a task once, and scheduleRepeating()
 * runs it again and again with a fixed delay.
 */
package com.elvirio.mediationsdk.net;

import ads.core.helper.DevLog;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class TaskExecutor {

    private static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(30);

    static {
        executor.setKeepAliveTime(60, TimeUnit.SECONDS);
        // Rejected tasks are only logged and dropped, so callers get no exception.
        executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                DevLog.logDebug("execute rejected");
            }
        });
    }

    /**
     * The delay is measured from the end of one run to the start of the next. If a run throws,
     * later runs are suppressed.
     */
    public static ScheduledFuture<?> scheduleRepeating(Runnable r, long initialDelay, long delay, TimeUnit unit) {
        return executor.scheduleWithFixedDelay(r, initialDelay, delay, unit);
    }

    public static void execute(Runnable r) {
        executor.execute(r);
    }
}
