package ad.mediation.sdk.helper;

import android.util.Log;

/**
 * The SDK's log for the app developer, under the "ElviRio" tag.
 */
public final class SdkLogger {
    private static final SdkLogger INSTANCE = new SdkLogger();

    public static SdkLogger getInstance() {
        return INSTANCE;
    }

    public void debug(String message) {
        Log.d("ElviRio", message);
    }

    public void error(String message) {
        Log.e("ElviRio", message);
    }
}
