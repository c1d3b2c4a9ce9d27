package app.push.util;

import android.content.Context;

/**
 * Starts the push part's background job scheduler at init, before the first job is queued.
 */
public class ServiceStarter {

    private static volatile ServiceStarter instance;

    private final Context context;

    private ServiceStarter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ServiceStarter getInstance(Context context) {
        if (instance == null) {
            synchronized (ServiceStarter.class) {
                if (instance == null) {
                    instance = new ServiceStarter(context);
                }
            }
        }
        return instance;
    }

    public void start() {
        JobManager.getInstance(context);
    }
}
