package app.model;

import android.content.Context;

import com.elvirio.mediationsdk.utils.model.InitConfig;

/**
 * Keeps the init config for the placement lookups and the ad requests.
 */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private volatile InitConfig config;

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public void save(Context context, InitConfig config) {
        this.config = config;
    }

    public InitConfig get() {
        return config;
    }
}
