package com.elvirio.mediationsdk.net;

import ads.core.helper.JsonUtil;

import org.json.JSONObject;

/**
 * Reports a house ad's first impression (UrlReporter runs it once an ad, beside the ad's
 * impression trackers): the ad and its scene go to the SDK's events as the impression event (306)
 * that BaseAdLoader sends for a shown instance.
 */
final class AdReporter {
    static void report(NativeAd ad, String scene) {
        JSONObject data = new JSONObject();
        JsonUtil.put(data, "scene", scene);
        JsonUtil.put(data, "ad", ad.toJson());
        EventManager.getInstance().report(306, data);
    }
}
