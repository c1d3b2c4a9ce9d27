/*
 * Full-screen activity that shows one ad in a WebView. onCreate reads a placement id and a
 * parcelled NativeAd from the launching intent, looks up the matching BaseAd in PlacementRegistry,
 * and loads the ad's first resource URL into a pooled WebView. Each failure path posts a
 * ShowFailRunnable (code 306 for missing data, 307 for a thrown error) and, while adShown is
 * false, a CloseRunnable, then finishes. The inner web client sends resource requests through
 * ResourceInterceptor and decides which navigations the WebView may follow.
 */
package com.elvirio.mediationsdk.adt.activity;

import ads.core.helper.DevLog;
import ads.core.helper.PushCallbacks;
import ads.core.helper.SdkInitChecker;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.elvirio.mediationsdk.adt.core.error.AdError;
import com.elvirio.mediationsdk.adt.core.error.AdErrors;
import com.elvirio.mediationsdk.net.AdWebView;
import com.elvirio.mediationsdk.net.AdvertisingIdHelper;
import com.elvirio.mediationsdk.net.DeepLinkWebViewClient;
import com.elvirio.mediationsdk.net.ErrorReporter;
import com.elvirio.mediationsdk.net.NativeAd;
import com.elvirio.mediationsdk.net.ResourceInterceptor;
import com.elvirio.mediationsdk.net.WebViewPool;

public class BaseAdActivity extends Activity {
    /**
     * Reset in onCreate and set by onAdShown; closeAd posts only while it is false.
     */
    private boolean adShown = false;
    protected RelativeLayout container;
    public AdWebView webView;
    protected NativeAd adData;
    /**
     * Null when the registry has no entry for the id, which is why every helper checks it first.
     */
    protected BaseAd placement;
    protected String placementId;


    protected final void releaseAd() {
        if (placement != null) {
            placement.release();
        }
    }

    /**
     * Defers the release through PushCallbacks instead of calling it directly, and posts nothing
     * when there is no placement.
     */
    protected final void releaseAdOnUi() {
        if (placement == null) {
            return;
        }
        PushCallbacks.post(new Runnable() {
            @Override
            public final void run() {
                releaseAd();
            }
        });
    }

    /**
     * The error is delivered later: ShowFailRunnable calls reportError when it runs.
     */
    protected final void notifyAdFailed(AdError error) {
        if (placement == null) {
            return;
        }
        PushCallbacks.post(new ShowFailRunnable(this, error));
    }

    protected final void reportError(AdError e) {
        if (placement != null) {
            placement.reportError(e);
        }
    }


    protected final void onAdShown() {
        this.adShown = true;
        if (placement != null) {
            placement.onShown();
        }
    }

    /**
     * Posts a CloseRunnable, which calls onAdShown; until that runs and sets adShown, each call
     * posts another one.
     */
    public final void closeAd() {
        if (placement != null && !adShown) {
            PushCallbacks.post(new CloseRunnable(this));
        }
    }


    /**
     * Needs container and adData set first, as onCreate does. A pooled WebView may still be
     * attached elsewhere, and addView throws if the child already has a parent, so it is detached
     * first.
     */
    protected void showAd(String url) {
        webView = WebViewPool.getInstance().getWebView();
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(webView, params);
        webView.setWebViewClient(new AdWebViewClient(this, adData.getPkgName()));
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            container = new RelativeLayout(this);
            setContentView(container);
            adShown = false;
            placementId = getIntent().getStringExtra("placementId");
            placement = PlacementRegistry.getPlacement(placementId);
            Bundle bundle = this.getIntent().getBundleExtra("bundle");
            if (bundle == null) {
                AdError error = AdErrors.create(306);
                if (placement != null) {
                    PushCallbacks.post(new ShowFailRunnable(this, error));
                }

                if (placement != null && !adShown) {
                    PushCallbacks.post(new CloseRunnable(this));
                }
                this.finish();
                return;
            }

            // Without this loader the Bundle cannot rebuild the NativeAd class when unparcelling;
            // the bundle is cleared once the ad has been read.
            bundle.setClassLoader(NativeAd.class.getClassLoader());
            this.adData = bundle.getParcelable("ad");
            bundle.clear();
            // The ad must carry at least one resource URL, and only the first one (index 0) is
            // shown.
            if (this.adData == null || this.adData.getResourceUrls() == null
                    || this.adData.getResourceUrls().isEmpty()) {
                AdError error = AdErrors.create(306);
                if (placement != null) {
                    PushCallbacks.post(new ShowFailRunnable(this, error));
                }

                if (placement != null && !adShown) {
                    PushCallbacks.post(new CloseRunnable(this));
                }
                this.finish();
                return;
            }

            String url = adData.getResourceUrls().get(0);
            if (TextUtils.isEmpty(url)) {
                AdError error = AdErrors.create(306);
                if (placement != null) {
                    PushCallbacks.post(new ShowFailRunnable(this, error));
                }

                if (placement != null && !adShown) {
                    PushCallbacks.post(new CloseRunnable(this));
                }

                this.finish();
                return;
            }
            showAd(url);
        } catch (Throwable e) {
            DevLog.logDebugWithThrowable("BaseActivity", e);
            ErrorReporter.getInstance().report(e);
            AdError error = AdErrors.create(307);

            if (placement != null) {
                PushCallbacks.post(new ShowFailRunnable(this, error));
            }

            if (placement != null && !adShown) {
                PushCallbacks.post(new CloseRunnable(this));
            }

            this.finish();
        }
    }


    @Override
    protected void onDestroy() {
        this.adData = null;
        super.onDestroy();
    }


    /**
     * Wraps the deep-link client, adding resource interception and tighter control over
     * navigation.
     */
    public class AdWebViewClient extends DeepLinkWebViewClient {
        // Set when the parent client handled a URL; the next load request is then swallowed
        private boolean ignoreNextUrl = false;

        public AdWebViewClient(Activity activity, String pkgName) {
            super(activity, pkgName);
        }

        /**
         * A response from ResourceInterceptor wins; on null the parent client's default handling
         * is used.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            DevLog.logDebugWithTag("shouldInterceptRequest error", url);
            WebResourceResponse response = ResourceInterceptor.intercept(view, url);
            if (response == null) {
                DevLog.logDebug("response null:" + url);
            }
            return response == null ? super.shouldInterceptRequest(view, url) : response;
        }

        /**
         * Always returns true, so the WebView never follows a navigation by itself. If the parent
         * handles a URL, loading stops and the next call is swallowed once: parent handles "a",
         * the next call "b" returns at once and resets the flag, and "c" goes through the full
         * checks again. Unhandled market URLs open the market, URL-like strings are loaded
         * explicitly, and anything else is dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (ignoreNextUrl) {
                ignoreNextUrl = false;
                return true;
            }

            boolean handle = super.shouldOverrideUrlLoading(view, url);
            if (!handle) {
                // Failures while opening the market or loading are logged and reported, not thrown
                // back into the WebView callback.
                try {
                    if (AdvertisingIdHelper.isMarketUrl(url)) {
                        AdvertisingIdHelper.openMarket(view.getContext().getApplicationContext(), url);
                    } else if (SdkInitChecker.isUrlLike(url)) {
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                    DevLog.logDebugWithThrowable("shouldOverrideUrlLoading error", e);
                    ErrorReporter.getInstance().report(e);
                }
            } else {
                ignoreNextUrl = true;
                view.stopLoading();
            }
            return true;
        }
    }
}
