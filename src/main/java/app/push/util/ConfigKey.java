package app.push.util;

/**
 * Keys of the online config values (OcConfigStore) that the push code reads.
 */
public enum ConfigKey {
    AggregatePushSwitch(1),
    SyncInfoFrequency(3),
    DataCollectionSwitch(4),
    OcVersionCheckFrequency(5),
    ServiceBootMode(6),
    NotificationBelongToAppSwitch(7),
    AppIsInstalledList(8),
    EventUploadSwitch(11),
    PerfUploadSwitch(12),
    EventUploadFrequency(13),
    PerfUploadFrequency(14);

    private final int key;

    ConfigKey(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
