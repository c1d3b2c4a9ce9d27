package app.push.channel;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread with a looper, for the push part's short jobs off the main thread.
 */
public class WorkerThread {

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("push-worker");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
