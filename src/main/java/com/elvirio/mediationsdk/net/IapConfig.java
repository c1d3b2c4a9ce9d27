/*
 * Reads the "c_iap_number" setting from AdConfigStore as a float, and returns 0 when the value is
 * empty or cannot be read or parsed.
 */
package com.elvirio.mediationsdk.net;

import android.text.TextUtils;

import ads.core.helper.DevLog;

public final class IapConfig {

    public static float getIapNumber() {
        try {
            String value = AdConfigStore.getInstance().getValue("c_iap_number", String.class);
            return TextUtils.isEmpty(value) ? 0 : Float.valueOf(value);
        } catch (Exception e) {
            DevLog.logErrorWithThrowable("getIap error :", e);
            return 0;
        }
    }

}
