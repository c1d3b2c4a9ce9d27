/*
 * Holds a placement id with either a format-based or an explicit ad size, and builds the bid token
 * string. getBidToken gathers the SDK version, app, session, user, device identifier, network,
 * time zone, tablet, brand, orientation and battery values into a JSON object. It encrypts the
 * object's UTF-8 bytes with ActivityUtil.encrypt and returns them as single-line Base64. The
 * instance setters return this so calls can be chained, and the getters read back the width and
 * height they set.
 */
package com.elvirio.mediationsdk.net;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import ads.core.helper.DevLog;
import ads.core.helper.DeviceIdProvider;
import ads.core.helper.DeviceInfo;
import ads.core.helper.JsonUtil;
import ads.core.helper.SdkContext;

public final class PlacementInfo {
    private String id;
    private int width;
    private int height;
    private int type;

    public PlacementInfo(String placementId) {
        this.id = placementId;
    }

    /**
     * The device id comes first from the stored "AdvertisingId" value, then from
     * AdvertisingIdHelper, and only if both are empty from DeviceIdProvider. "dtype" records which
     * source was used: 2 for an advertising id, 4 for the provider id, and 0 with an empty "did"
     * when neither gives one.
     */
    public static String getBidToken() {
        JSONObject jsonObject = new JSONObject();
        Application application = SdkContext.getApplication();
        JsonUtil.put(jsonObject, "", "6.6.3.1");
        JsonUtil.put(jsonObject, "", ActivityUtil.getPackageName());
        JsonUtil.put(jsonObject, "", ActivityUtil.getAppName());
        JsonUtil.put(jsonObject, "", IapConfig.getIapNumber());
        JsonUtil.put(jsonObject, "session", ActivityUtil.getSessionId());
        JsonUtil.put(jsonObject, "uid", ActivityUtil.getUid());
        String did = AdConfigStore.getInstance().getValue("AdvertisingId", String.class);
        String deviceId = "";
        int dType = 0;
        if (TextUtils.isEmpty(did)) {
            did = null;
            // Any exception from the lookup is swallowed and leaves did null. The emptiness check
            // below treats null the same as no id.
            try {
                AdvertisingIdHelper.AdvertisingIdInfo advertisingIdInfo = AdvertisingIdHelper.getAdvertisingIdInfo(application);
                if (advertisingIdInfo != null) {
                    did = advertisingIdInfo.getId();
                } else {
                    did = "";
                }
            } catch (Exception ignored) {
            }
        }
        if (!TextUtils.isEmpty(did)) {
            deviceId = did;
            dType = 2;
        } else if (!TextUtils.isEmpty(DeviceIdProvider.getDeviceId())) {
            deviceId = DeviceIdProvider.getDeviceId();
            dType = 4;
        }
        JsonUtil.put(jsonObject, "did", deviceId);
        JsonUtil.put(jsonObject, "dtype", dType);
        JsonUtil.put(jsonObject, "afid", DeviceInfo.getAfid(application));
        JsonUtil.put(jsonObject, "", NetworkUtils.getNetworkType(application));
        // getOffset returns milliseconds, so dividing by 60000 gives minutes. For example, an
        // offset of 19800000 ms (UTC+5:30) becomes 330.
        JsonUtil.put(jsonObject, "", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
        JsonUtil.put(jsonObject, "", ActivityUtil.isTablet() ? 1 : 0);
        JsonUtil.put(jsonObject, "brand", Build.BRAND);
        JsonUtil.put(jsonObject, "", ActivityUtil.getOrientation());
        Map<String, Integer> batteryInfo = ActivityUtil.getBatteryInfo(application);
        // Each battery entry is copied under its own key. If no entry was named "battery", or the
        // map is null or empty, "battery" is set to 0 so the field is always present.
        if (batteryInfo != null && !batteryInfo.isEmpty()) {
            for (Map.Entry<String, Integer> entry : batteryInfo.entrySet()) {
                if (entry != null) {
                    JsonUtil.put(jsonObject, entry.getKey(), entry.getValue());
                }
            }
            if (!jsonObject.has("battery")) {
                JsonUtil.put(jsonObject, "battery", 0);
            }
        } else {
            JsonUtil.put(jsonObject, "battery", 0);
        }
        DevLog.logDebug("BidToken : " + jsonObject.toString());
        // NO_WRAP keeps the Base64 token on one line with no line breaks.
        return Base64.encodeToString(ActivityUtil.encrypt(jsonObject.toString().getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
    }

    /**
     * Format 1 sets 1200 by 627 and format 4 sets 768 by 1024. Any other format stores the type
     * but leaves the previous width and height unchanged.
     */
    public final PlacementInfo setFormat(int format) {
        this.type = format;
        if (format == 1) {
            this.width = 1200;
            this.height = 627;
        } else if (format == 4) {
            this.width = 768;
            this.height = 1024;
        }
        return this;
    }

    public final PlacementInfo setSize(int width, int height) {
        // An explicit size resets the type to 0, whatever format was set before.
        this.type = 0;
        this.width = width;
        this.height = height;
        return this;
    }

    public final int getWidth() {
        return width;
    }

    public final String getId() {
        return id;
    }

    public final int getHeight() {
        return height;
    }

    @Override
    public final String toString() {
        // The type value is appended directly after the height with no label between them.
        return "PlacementInfo{" +
                "mId='" + id + '\'' +
                ", mWidth=" + width +
                ", mHeight=" + height +
                "" +
                type +
                '}';
    }
}
