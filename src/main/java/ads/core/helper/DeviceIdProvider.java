package ads.core.helper;

import android.provider.Settings;

/**
 * The device's Android id, where no advertising id is had.
 */
public final class DeviceIdProvider {

    public static String getDeviceId() {
        return Settings.Secure.getString(SdkContext.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
