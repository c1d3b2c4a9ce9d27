/*
 * Holds a handler on the main looper, built with this instance, plus an async flag and a limit
 * that defaults to 0. Listener offers no-op start and stop hooks to override.
 */
package app.push.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHelper {
    private final boolean isAsync;
    private Handler handler = null;
    private volatile boolean running = false;
    private int limit = 0;

    public MainThreadHelper(boolean async) {
        this(async, 0);
    }

    public MainThreadHelper(boolean async, int limit) {
        this.handler = new MessageDispatcher(this,Looper.getMainLooper());
        this.isAsync = async;
        this.limit = limit;
    }

    public static abstract class Listener {
        public void onStart() {
        }

        public void onStop() {
        }
    }
}
