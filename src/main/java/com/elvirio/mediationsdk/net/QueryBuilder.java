package com.elvirio.mediationsdk.net;

import ads.core.helper.JsonUtil;

import com.elvirio.mediationsdk.utils.model.ParcelableConfig;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Builds the URL and body of the SDK's report posts.
 */
final class QueryBuilder {

    static String build(ParcelableConfig config) {
        return config.getUrl();
    }

    static byte[] create(int type, String adType, String id) {
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "type", type);
        JsonUtil.put(json, "adType", adType);
        JsonUtil.put(json, "id", id);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
