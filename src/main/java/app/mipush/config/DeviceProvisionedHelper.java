/*
 * Reads the device_provisioned setting and gives the URI to observe for it. The value comes from
 * Settings.Global on API 17 and later and from Settings.Secure before that. One lazily created
 * instance holds the application context and caches the result.
 */
package app.mipush.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class DeviceProvisionedHelper {
    private static DeviceProvisionedHelper instance;
    private Context context;
    private int provisioned = 0;

    private DeviceProvisionedHelper(Context context) {
        // Keeping the application context stops the long-lived singleton from holding the caller's
        // activity or service.
        this.context = context.getApplicationContext();
    }

    public static DeviceProvisionedHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceProvisionedHelper(context);
        }
        return instance;
    }

    @SuppressLint("NewApi")
    public int getProvisioned() {
        int i = this.provisioned;
        // Only a non-zero value is cached, so while the setting reads 0, each call queries again.
        if (i != 0) {
            return i;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                // If the lookup throws, the field keeps 0 and 0 is returned.
                this.provisioned = Settings.Global.getInt(this.context.getContentResolver(), "device_provisioned", 0);
            } catch (Exception unused) {
            }
            return this.provisioned;
        }
        return this.provisioned = Settings.Secure.getInt(this.context.getContentResolver(), "device_provisioned", 0);
    }

    @SuppressLint("NewApi")
    public Uri getProvisionedUri() {
        if (Build.VERSION.SDK_INT >= 17) {
            return Settings.Global.getUriFor("device_provisioned");
        }
        return Settings.Secure.getUriFor("device_provisioned");
    }
}
