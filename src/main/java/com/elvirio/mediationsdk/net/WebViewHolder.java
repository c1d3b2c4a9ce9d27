/*
 * Holds one process-wide AdWebView through a holder-class singleton. Creation always goes through
 * InitTask posted with MainThreadExecutor. destroy tears the view down and sets destroyed, so the
 * next init or getWebView schedules a fresh view.
 */
package com.elvirio.mediationsdk.net;

import android.content.Context;

import ads.core.helper.MainThreadExecutor;
import ads.core.helper.SdkContext;

public final class WebViewHolder {

    AdWebView webView;

    /**
     * Set by destroy and cleared by InitTask; while true, the remaining webView reference is
     * treated as unusable.
     */
    boolean destroyed;

    private WebViewHolder() {
    }

    public static WebViewHolder getInstance() {
        return InstanceHolder.instance;
    }

    public final void init(Context ctx) {
        MainThreadExecutor.execute(new InitTask(this, ctx));
    }

    public final AdWebView getWebView() {
        if (webView != null && !destroyed) {
            return webView;
        } else {
            // Creation is scheduled and the field is returned as it stands right after execute
            // returns, which may be null or the destroyed view.
            MainThreadExecutor.execute(new InitTask(this, SdkContext.getApplication()));
            return webView;
        }
    }


    public final void destroy(String jsbInterfaceName) {

        // No-op when no view was ever created.
        if (webView == null) return;
        webView.stopLoading();

        webView.removeAllViews();
        webView.clearHistory();
        // detach bridge object
        webView.removeJavascriptInterface(jsbInterfaceName);
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.freeMemory();
        // The view stays referenced; only this flag marks it as torn down.
        destroyed = true;
    }

    /**
     * JVM class initialization creates the instance once, on the first getInstance call.
     */
    static final class InstanceHolder {
        private static WebViewHolder instance = new WebViewHolder();
    }
}
