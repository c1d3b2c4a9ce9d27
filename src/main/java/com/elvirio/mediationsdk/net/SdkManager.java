/*
 * Gives lazy access to one shared SdkManager, and notifyInit flushes reports when the
 * report-enabled setting is nonzero.
 */
package com.elvirio.mediationsdk.net;

public class SdkManager {
    private static volatile SdkManager instance;

    public static void notifyInit() {
        if (DeviceInfoMap.getInt(SdkConfig.KEY_REPORT_ENABLED) != 0) {
            ReportManager.instance.flush();
        }
    }

    public static SdkManager getInstance() {
        // The second null check inside the lock, together with the volatile field, stops two
        // threads from each creating an instance.
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }
}
