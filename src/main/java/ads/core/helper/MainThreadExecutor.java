package ads.core.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public final class MainThreadExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** A receiver of load results, kept per placement by MemoryCache. */
    public interface LoadListener {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    /** Runs at once when already on the main thread, else posts. */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
