/*
 * Static helpers that build report URLs and JSON bodies; build simply returns the URL held in the
 * config.
 */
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

    /** The SDK server's load report URL for the report type. */
    static String buildUrl(String baseUrl, int reportType) {
        // With report type 3 the result is the base followed by /lr?type=3; the base is used as
        // given, with no check for a trailing slash.
        return baseUrl + "/lr?type=" + reportType;
    }

    /**
     * Returns text for the caller to encode, whereas create below returns the UTF-8 bytes
     * directly.
     */
    static String buildQuery(int placementId, int code, int reason, int format, int adType, int mode) {
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "pid", placementId);
        JsonUtil.put(json, "code", code);
        JsonUtil.put(json, "reason", reason);
        JsonUtil.put(json, "format", format);
        JsonUtil.put(json, "adType", adType);
        JsonUtil.put(json, "mode", mode);
        return json.toString();
    }

    /**
     * The bytes are UTF-8 JSON, ready to wrap in a ReportBody.
     */
    static byte[] create(int type, String adType, String id) {
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "type", type);
        JsonUtil.put(json, "adType", adType);
        JsonUtil.put(json, "id", id);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
