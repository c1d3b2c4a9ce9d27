/*
 * Holds one shared ScheduledThreadPoolExecutor behind a singleton, so callers submit immediate,
 * delayed and fixed-delay tasks to the same pool. getInstance builds the instance once with
 * double-checked locking on the class. The volatile field lets other threads see a fully built
 * executor. Rejected tasks go to a handler that logs and then passes them to a DiscardPolicy.
 */
package com.elvirio.mediationsdk.net;

import java.util.Objects;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor2 {
    private ScheduledThreadPoolExecutor executor;
    private ThreadPoolExecutor.DiscardPolicy discardPolicy;
    private static volatile TaskExecutor2 instance;
    private static int phase = 0;
    private static int step = 1;

    private TaskExecutor2() {
        discardPolicy = new ThreadPoolExecutor.DiscardPolicy();
        // Five core threads serve every task; tasks beyond them wait in the executor's queue.
        executor = new ScheduledThreadPoolExecutor(5);
        executor.setKeepAliveTime(40, TimeUnit.SECONDS);
        executor.setMaximumPoolSize(30);
        // The handler runs only for tasks the executor refuses, which for a
        // ScheduledThreadPoolExecutor happens once it has been shut down.
        executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            private static final int INDEX_BASE = 1881697902;
            private static final int CHAR_BASE = 1189310383;
            private int rejectPhase;
            private int rejectStep = 1;
            private byte[] data = {};

            @Override
            public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                int i = rejectStep + 33;
                rejectPhase = i % 128;
                int i1 = i % 2;
                StringBuilder sb = new StringBuilder();
                byte[] bytes = data;
                int count = 1;
                if ((bytes == null ? 0 : 1) != 1) {
                    throw null;
                }
                int i3 = rejectPhase + 61;
                int i4 = i3 % 128;
                rejectStep = i4;
                // the first byte holds the length of the encoded text
                byte length = (byte) (i3 % 2 == 0 ? bytes[-1881697902 << INDEX_BASE] % 0 : (int) bytes[INDEX_BASE - 1881697902]);
                if (length > 0) {
                    i4 += 85;
                    rejectPhase = i4 % 128;
                    int index = ((i4 % 2 == 0 ? 80 : 33) != 33 ? -1881697902 + length - 2 + INDEX_BASE
                            : -1881697902 << length >> 2 >> INDEX_BASE) + 1;
                    // The first char is a fixed constant, and each later char is built on it.
                    char c = (char) (CHAR_BASE - 1189310314);
                    sb.append(c);
                    while (count < length) {
                        byte[] bytes1 = data;
                        Objects.requireNonNull(bytes1);
                        // Each char is the previous char plus the current byte minus 1, so the
                        // text is a running sum read from data while index moves backwards.
                        c += (byte) (bytes1[index] - 1);
                        sb.append(c);
                        count++;
                        index--;
                    }
                }
                sb.toString().intern();
                LogHelper.error();
                // DiscardPolicy drops the task without running it and without throwing to the
                // submitter.
                discardPolicy.rejectedExecution(runnable, threadPoolExecutor);
                int i5 = rejectPhase + 13;
                rejectStep = i5 % 128;
                int i6 = i5 % 2;
            }

        });
    }

    public static TaskExecutor2 getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor2.class) {
                // The second check stops two threads that both saw null outside the lock from
                // building two pools.
                if (instance == null) {
                    instance = new TaskExecutor2();
                }
            }
        }
        return instance;
    }

    /**
     * The task runs as soon as a pool thread is free, with no delay.
     */
    public final void execute(Runnable runnable) {
        int i = step + 25;
        phase = i % 128;
        int i2 = i % 2;
        executor.execute(runnable);
        int i3 = phase + 81;
        step = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * The task runs once after delay in timeUnit; the returned future can cancel it before it
     * starts.
     */
    public final ScheduledFuture<?> schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        int i = step + 57;
        phase = i % 128;
        return executor.schedule(runnable, delay, timeUnit);
    }

    /**
     * Each run starts delay after the previous run ends, so a slow run pushes later ones back, and
     * a run that throws stops the series; both parity branches make the same call.
     */
    public final ScheduledFuture<?> scheduleRepeating(Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit) {
        int i = phase + 123;
        step = i % 128;
        ScheduledFuture<?> scheduleWithFixedDelay = (i % 2 != 0 ? (char) 0 : 26) != 0 ? executor.scheduleWithFixedDelay(runnable, initialDelay, delay, timeUnit) : executor.scheduleWithFixedDelay(runnable, initialDelay, delay, timeUnit);
        int i2 = step + 125;
        phase = i2 % 128;
        try {
            int i3 = i2 % 2;
            return scheduleWithFixedDelay;
        } catch (Exception e2) {
            throw e2;
        }
    }
}
