/*
 * Adds script-callable video progress and reward methods to the ad bridge and restates addEvent
 * with its annotation.
 */
package com.elvirio.mediationsdk.net;

import android.webkit.JavascriptInterface;

public interface RewardedJsBridge extends AdJsBridge {
    @JavascriptInterface
    void videoProgress(int progress);

    @Override
    @JavascriptInterface
    void addEvent(String jsonStr);

    @JavascriptInterface
    void addRewarded();
}
