/*
 * Callbacks an ad web page can invoke from script once an implementation is registered on a
 * WebView; every method carries @JavascriptInterface, which Android requires for a method to be
 * reachable from the page.
 */
package com.elvirio.mediationsdk.net;

import android.webkit.JavascriptInterface;

/**
 * JavaScript interface exposed to ad web views.
 */
public interface AdJsBridge {
    @JavascriptInterface
    void loadUrl(String url, long delayMs);

    @JavascriptInterface
    void refreshAd(long delayMs);

    @JavascriptInterface
    void hideClose();

    @JavascriptInterface
    void showClose();

    @JavascriptInterface
    void close();

    @JavascriptInterface
    void wvClick();

    @JavascriptInterface
    void addEvent(String jsonStr);

    @JavascriptInterface
    void click();

    @JavascriptInterface
    void openBrowser(String url);

    @JavascriptInterface
    void resetPage(long timeout);
}
