/*
 * Keeps a WebView's ordinary web and file navigation in place and hands other schemes to an
 * installed app, or opens the store page of packageName when ActivityUtil.isAppInstalled reports
 * it missing. shouldOverrideUrlLoading filters the URL and calls openExternalUrl, which builds and
 * starts the intent; a false result or any exception falls back to the default WebView handling.
 * The context is held weakly so the client does not keep it alive.
 */
package com.elvirio.mediationsdk.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ads.core.helper.DevLog;
import ads.core.helper.SdkInitChecker;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;

public class DeepLinkWebViewClient extends WebViewClient {

    private String packageName;
    private WeakReference<Context> contextRef;

    public DeepLinkWebViewClient(Context context, String packageName) {
        this.contextRef = new WeakReference<>(context);
        this.packageName = packageName;
    }

    /**
     * Returns true once an activity was started; false only when no intent could be resolved, so
     * the caller lets the WebView handle the URL.
     */
    private boolean openExternalUrl(String url) throws URISyntaxException {
        if (ActivityUtil.isAppInstalled(packageName)) {
            // if app is installed, it will open app
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Intent intent;
                if (url.startsWith("android-app://")) {
                    intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                } else {
                    intent = AdvertisingIdHelper.resolveIntent(url);
                }
                if (intent == null) {
                    return false;
                } else {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector leaves resolution to the intent's action
                    // and data, so the URL cannot name a specific component, while BROWSABLE
                    // limits it to activities that accept links.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // NEW_TASK is required when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    contextRef.get().startActivity(intent);
                    return true;
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setData(Uri.parse(url));
                contextRef.get().startActivity(intent);
                return true;
            }
        } else {
            // if app is not installed, open its store page
            SdkInitChecker.copyToClipboard(url);
            String marketUrl = "market://details?id=" + packageName;
            AdvertisingIdHelper.openStoreUrl(contextRef.get(), marketUrl);
            return true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            if (AdvertisingIdHelper.isInternalUrl(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            if (url.startsWith("file")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // This prefix also matches https, so both stay inside the WebView.
            if (url.startsWith("http")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // The context is checked here because openExternalUrl calls contextRef.get() without a
            // null test; failures there, including startActivity finding no matching activity, end
            // in the catch below.
            if (contextRef == null || contextRef.get() == null || !openExternalUrl(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return true;
            }
        } catch (Exception e) {
            DevLog.logDebugWithThrowable("shouldOverrideUrlLoading error", e);
            ErrorReporter.getInstance().report(e);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
