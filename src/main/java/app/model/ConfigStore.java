/*
 * Holds the process-wide init config and posts a placement's ad request to the base URL that
 * config names. save must run before request. Until then, or while the base URL is empty, the
 * callback gets onRequestFailed with "not init" and nothing is sent.
 */
package app.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import ad.mediation.core.request.AdRequest;
import ads.core.helper.DeviceInfo;
import ads.core.helper.JsonUtil;

import com.elvirio.mediationsdk.net.HttpClient;
import com.elvirio.mediationsdk.net.ReportBody;
import com.elvirio.mediationsdk.net.RequestHeaders;
import com.elvirio.mediationsdk.utils.model.InitConfig;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Keeps the init config for the placement lookups, and sends the ad request ("cl") for a
 * placement to the SDK's server that the config names: JSON in, JSON out.
 */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    /**
     * Volatile, so a config saved on one thread is seen by requests on another; the context given
     * to save is not kept.
     */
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

    public void request(Activity activity, String placementId, int adType, AdRequest adRequest,
                        HttpClient.ResponseCallback callback) {
        if (config == null || TextUtils.isEmpty(config.getBaseUrl())) {
            callback.onRequestFailed("not init");
            return;
        }
        // The body holds pid (the placement id), type (the ad type), and afid and device from
        // DeviceInfo. It is sent as UTF-8 JSON to baseUrl + "/cl" with a 30 s connect timeout and
        // a 60 s read timeout, and the answer goes to the callback.
        JSONObject body = new JSONObject();
        JsonUtil.put(body, "pid", placementId);
        JsonUtil.put(body, "type", adType);
        JsonUtil.put(body, "afid", DeviceInfo.getAfid(activity));
        JsonUtil.put(body, "device", DeviceInfo.get());
        new HttpClient.HttpRequestBuilder()
                .method(HttpClient.HttpMethod.POST)
                .url(config.getBaseUrl() + "/cl")
                .headers(RequestHeaders.create())
                .body(new ReportBody(body.toString().getBytes(StandardCharsets.UTF_8), (byte) 0))
                .connectTimeout(30000)
                .readTimeout(60000)
                .build()
                .callback(callback)
                .perform(activity);
    }
}
