package ads.core.helper;

import android.app.Application;
import android.content.Context;

/**
 * The application context that the SDK keeps from its init.
 */
public final class SdkContext {
    private static Application application;

    public static void init(Context context) {
        application = (Application) context.getApplicationContext();
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }
}
