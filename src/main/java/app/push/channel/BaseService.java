package app.push.channel;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * A service that stops itself once its work is done: after each start it checks every second
 * whether work is still pending.
 */
public abstract class BaseService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable stopWhenIdle = new Runnable() {
        @Override
        public void run() {
            if (hasPendingWork()) {
                handler.postDelayed(this, 1000);
            } else {
                stopSelf();
            }
        }
    };

    protected abstract boolean hasPendingWork();

    @Override
    public void onStart(Intent intent, int startId) {
        handler.removeCallbacks(stopWhenIdle);
        handler.postDelayed(stopWhenIdle, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return START_NOT_STICKY;
    }
}
