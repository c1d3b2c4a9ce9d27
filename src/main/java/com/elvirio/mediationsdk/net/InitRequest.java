package com.elvirio.mediationsdk.net;

import android.app.Activity;
import android.text.TextUtils;

import ads.core.helper.ActivityTracker;
import ads.core.helper.AesGcmCipher;
import ads.core.helper.DeviceInfo;
import ads.core.helper.JsonUtil;
import ads.core.helper.SdkContext;

import com.lanberen.luckygame.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The init request: its URL on the init server, and its body, the device data as gzipped,
 * AES-GCM sealed JSON. The server's base URL is the app's setting R.string.elvirio_base_url, or
 * the system property "elvirio.base_url" where a run points it elsewhere.
 */
public final class InitRequest {

    public static String baseUrl() {
        return System.getProperty("elvirio.base_url",
                SdkContext.getContext().getString(R.string.elvirio_base_url));
    }

    public static String buildUrl(String appKey) {
        String base = baseUrl();
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        return base + "/init?plat=1&sdkv=6.6.3.1&k=" + appKey;
    }

    public static byte[] buildBody(ActivityTracker tracker) throws Exception {
        JSONObject json = new JSONObject(DeviceInfo.get().toString());
        AdConfigStore store = AdConfigStore.getInstance();
        JsonUtil.put(json, "afid", store.get("afid"));
        Activity activity = tracker.getTopActivity();
        JsonUtil.put(json, "orientation",
                activity == null ? 0 : activity.getResources().getConfiguration().orientation);
        byte[] plain = json.toString().getBytes(StandardCharsets.UTF_8);
        return AesGcmCipher.encrypt(GzipCodec.compress(plain));
    }
}
