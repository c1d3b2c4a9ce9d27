/*
 * Static helpers that read the app's and the device's facts: package and label, a per-process
 * session id, a device uid, the screen size class, orientation and battery state, plus a wrapper
 * around encryption. Every getter except isAlive and getBatteryInfo reads from SdkContext, so
 * SdkContext must already hold a context before they run.
 */
package com.elvirio.mediationsdk.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.BatteryManager;

import ads.core.helper.AesGcmCipher;
import ads.core.helper.DeviceInfo;
import ads.core.helper.SdkContext;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app's and device's facts for the bid token: package, name, session, screen, battery.
 */
public final class ActivityUtil {
    /**
     * Generated once when the class loads, so every call in the same process returns the same id,
     * and a new process gets a new one.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static boolean isAlive(Activity activity) {
        // An activity counts as alive only if it is neither finishing nor destroyed.
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    static String getPackageName() {
        return SdkContext.getContext().getPackageName();
    }

    static String getAppName() {
        ApplicationInfo info = SdkContext.getContext().getApplicationInfo();
        return String.valueOf(SdkContext.getContext().getPackageManager().getApplicationLabel(info));
    }

    static String getSessionId() {
        return SESSION_ID;
    }

    static String getUid() {
        return DeviceInfo.getAfid(SdkContext.getContext());
    }

    static boolean isTablet() {
        // Masking keeps only the size class, so large and extra large screens both count as
        // tablets.
        return (SdkContext.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    static int getOrientation() {
        return SdkContext.getContext().getResources().getConfiguration().orientation;
    }

    static Map<String, Integer> getBatteryInfo(Context context) {
        // With a null receiver this returns the last sticky battery broadcast without registering
        // anything; the result can be null, and then the map stays empty.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Map<String, Integer> info = new HashMap<>();
        if (battery != null) {
            // This is the raw level, not scaled against EXTRA_SCALE; charging is 1 for any plug
            // source and 0 when unplugged.
            info.put("battery", battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
            info.put("charging", battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0 ? 1 : 0);
        }
        return info;
    }

    static byte[] encrypt(byte[] data) {
        try {
            return AesGcmCipher.encrypt(data);
        } catch (Exception e) {
            // Any cipher failure becomes an unchecked exception, so callers need no try block, but
            // they get an exception rather than null.
            throw new IllegalStateException(e);
        }
    }
}
