package app.push.util;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {

    /**
     * Single worker with an unbounded queue, so anything submitted runs one at a time in order.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 15, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static void init(Context context) {

    }

    /** Runs the task on the single background worker, after the tasks before it. */
    public static void submit(Runnable task) {
        executor.execute(task);
    }
}
