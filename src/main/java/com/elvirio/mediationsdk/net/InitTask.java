/*
 * Runnable that creates the shared AdWebView in a WebViewHolder when it has none or the current
 * one was destroyed, then clears the destroyed flag. Any throwable during creation is logged and
 * passed to ErrorReporter instead of propagating, leaving the holder as it was.
 */
package com.elvirio.mediationsdk.net;

import android.content.Context;

import ads.core.helper.DevLog;

final class InitTask implements Runnable {

    private WebViewHolder holder;
    private Context context;

    InitTask(WebViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            if (holder.webView == null || holder.destroyed) {
                // Built on the application context, so the view does not keep an Activity alive.
                holder.webView = new AdWebView(context.getApplicationContext());
                holder.destroyed = false;
            }
        } catch (Throwable error) {
            DevLog.logDebugWithThrowable("ActWebView", error);
            ErrorReporter.getInstance().report(error);
        }
    }
}
