package com.elvirio.mediationsdk.net;

/**
 * The keys of the app and device facts that DeviceInfoMap holds.
 */
public enum AppInfoKey {
    CHANNEL,
    USER_AGENT,
    PACKAGE_NAME,
    MODEL,
    MANUFACTURER,
    BRAND,
    SDK_VERSION,
    SDK_INT,
    NETWORK_TYPE,
    CONFIG_EXTRA,
    SESSION_ID,
    SCENE_ID,
    TIMEOUT,
    RETRY_COUNT,
    PLACEMENT_NAME,
    APP_NAME,
    PRIORITY,
    REPORT_TAG
}
