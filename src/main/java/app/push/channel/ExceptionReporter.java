/*
 * Keeps one lazily built, process-wide holder whose setCallbackHolder rebuilds the
 * platform-to-callback map. It clears the map, then loads a client for each enabled platform,
 * skipping any the loader returns null for. Every method is synchronized, so readers never see the
 * holder and the map out of step.
 */
package app.push.channel;

import android.content.Context;

import java.util.HashMap;

/**
 * Holds the third-party push platforms that the app turned on and their managers, loaded by
 * name (PushClientLoader); a platform whose manager is not in the app has none.
 */
public class ExceptionReporter {

    private static volatile ExceptionReporter instance;

    private final Context context;

    private PushCallbackHolder holder = new PushCallbackHolder();

    private final HashMap<PushPlatform2, PushRegisterCallback> callbacks = new HashMap<>();

    private ExceptionReporter(Context context) {
        // The application context is kept, so the singleton does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    public static ExceptionReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (ExceptionReporter.class) {
                if (instance == null) {
                    instance = new ExceptionReporter(context);
                }
            }
        }
        return instance;
    }

    public synchronized void setCallbackHolder(PushCallbackHolder holder) {
        this.holder = holder;
        callbacks.clear();
        for (PushPlatform2 platform : PushPlatform2.values()) {
            if (holder.isEnabled(platform)) {
                PushRegisterCallback callback = PushClientLoader.loadClient(context, platform);
                if (callback != null) {
                    callbacks.put(platform, callback);
                }
            }
        }
    }

    public synchronized boolean isEnabled(PushPlatform2 platform) {
        return holder.isEnabled(platform);
    }

    public synchronized PushRegisterCallback getCallback(PushPlatform2 platform) {
        // Null when the platform is off, when its client failed to load, or when setCallbackHolder
        // has not run yet.
        return callbacks.get(platform);
    }
}
