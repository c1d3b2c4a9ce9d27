package app.push.util;

import app.mipush.config.OcConfigStore;

import report.data.ReportConfig;

import android.content.Context;

/**
 * The report part's config, from the online config (OcConfigStore): event and perf uploads are
 * on, once a day, unless the online config says otherwise; the encryption key comes from the key
 * provider.
 */
public class ReportConfigs {

    /** Gives the key that encrypts the stored events. */
    public interface KeyProvider {
        String getKey(Context context);
    }

    private static KeyProvider keyProvider;

    public static void setKeyProvider(KeyProvider provider) {
        keyProvider = provider;
    }

    public static ReportConfig createConfig(Context context) {
        OcConfigStore store = OcConfigStore.getInstance(context);
        return ReportConfig.builder()
                .setEventEncrypted(true)
                .setAesKey(keyProvider != null ? keyProvider.getKey(context) : null)
                .setEventUploadSwitch(store.getBoolean(ConfigKey.EventUploadSwitch.getKey(), true))
                .setEventUploadFrequency(store.getInt(ConfigKey.EventUploadFrequency.getKey(), 24 * 60 * 60))
                .setPerfUploadSwitch(store.getBoolean(ConfigKey.PerfUploadSwitch.getKey(), true))
                .setPerfUploadFrequency(store.getInt(ConfigKey.PerfUploadFrequency.getKey(), 24 * 60 * 60))
                .build(context);
    }
}
