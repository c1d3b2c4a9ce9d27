/*
 * Shows a banner ad inside a caller-supplied FrameLayout by rendering the ad's first resource URL
 * in a WebView. The base class drives loading, and drawBanner posts DrawBannerTask to the UI
 * thread. That task builds or reuses the WebView, sizes it from getSize, loads cached HTML or the
 * live URL, and calls onLoadFinished to hand the container to the listener. An AdWebInterface
 * built with this object is registered on the WebView under the name "sdk". The loading flag marks
 * reloads started by refreshAd, so errors from those reloads are not passed to the listener.
 * destroy cancels any pending refresh and tears down the WebView on the UI thread.
 */
package com.elvirio.mediationsdk.net;

import android.content.Context;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elvirio.mediationsdk.adt.utils.error.AdError;
import com.elvirio.mediationsdk.adt.utils.error.ErrorBuilder;
import com.elvirio.mediationsdk.adt.banner.BannerAdListener;
import com.elvirio.mediationsdk.mediation.CustomBannerEvent;

import ads.core.helper.ActivityTracker;
import ads.core.helper.DevLog;
import ads.core.helper.MainThreadExecutor;
import ads.core.helper.SdkInitChecker;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告代码实现类
 */

public final class BannerImp extends com.elvirio.mediationsdk.adt.core.BaseAdImp implements
        View.OnAttachStateChangeListener, AdJsBridge {

    /**
     * js的桥
     */
    AdWebInterface jsBridge;

    /**
     * Both are created lazily in DrawBannerTask, reused across redraws, and cleared in destroy.
     */
    BannerWebViewClient webViewClient;
    AdWebView webView;

    private com.elvirio.mediationsdk.adt.banner.BannerAdSize bannerSize;
    /**
     * True only while a reload started by RefreshTask is in flight. It is set before loadAd and
     * cleared by drawBanner, by onLoadError, or when scheduling or loading throws.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * A single reusable Runnable, so that destroy can cancel it with removeCallbacks.
     */
    private RefreshTask refreshTask;

    FrameLayout container;
    /**
     * Main-thread handler for refresh scheduling; it is null after destroy, which turns refreshAd
     * into a no-op.
     */
    private MainThreadExecutor.MainHandler handler;

    public BannerImp(String pId, FrameLayout container) {
        super(pId);
        this.container = container;
        handler = new MainThreadExecutor.MainHandler(Looper.getMainLooper());
    }

    @Override
    protected final int getAdType() {
        return 0;
    }

    /**
     * Resolves the size to request and draw. A null size falls back to BANNER, and SMART becomes
     * LEADERBOARD on a large screen and BANNER otherwise. Any other size is used as set. The
     * result is {width, height} in dp, which DrawBannerTask converts to pixels.
     */
    final int[] getSize(Context context) {
        com.elvirio.mediationsdk.adt.banner.BannerAdSize size = bannerSize != null ? (bannerSize == com.elvirio.mediationsdk.adt.banner.BannerAdSize.SMART ? (CustomBannerEvent.isLargeScreen(context) ? com.elvirio.mediationsdk.adt.banner.BannerAdSize.LEADERBOARD : com.elvirio.mediationsdk.adt.banner.BannerAdSize.BANNER) : bannerSize) : com.elvirio.mediationsdk.adt.banner.BannerAdSize.BANNER;
        return new int[]{size.getWidth(), size.getHeight()};
    }

    @Override
    public final void destroy() {
        super.destroy();
        adData = null;
        // The pending refresh is removed before the handler is dropped, so no refresh runs and
        // refreshAd cannot schedule another load after destroy.
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            refreshTask = null;
            handler = null;
        }

        if (jsBridge != null) {
            jsBridge.release();
            jsBridge = null;
        }
        final BannerImp self = this;
        // View removal and WebView teardown must run on the UI thread. The JavaScript interface is
        // removed under the same "sdk" name it was added with.
        MainThreadExecutor.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                self.container.removeAllViews();
                if (self.webView != null) {
                    self.webView.removeJavascriptInterface("sdk");
                    self.webView.removeAllViews();
                    self.webView.setWebViewClient(null);
                    self.webView.stopLoading();
                    self.webView.clearHistory();
                    self.webView.freeMemory();
                    self.webView.destroy();
                    self.webViewClient = null;
                    self.webView = null;
                }
            }
        });
    }

    @Override
    protected final void onLoadFinished() {
        super.onLoadFinished();
        // The listener receives the container, not the WebView, as the view holding the ad.
        listenerWrapper.onAdReady(placementId, container);
    }

    @Override
    protected final PlacementInfo buildRequest() {
        // The request carries the resolved dp size, so a SMART banner asks for LEADERBOARD or
        // BANNER depending on the screen.
        int[] size = getSize(context);
        return new PlacementInfo(placementId).setSize(size[0], size[1]);
    }

    @Override
    protected final boolean isLoading() {
        return loading.get();
    }

    @Override
    protected final void onLoadError(AdError error) {
        super.onLoadError(error);
        // If loading was true, the error came from a refresh: the flag is reset and the listener
        // is not told. If it was false, as on a first load, callbackLoadError forwards the error.
        if (!loading.compareAndSet(true, false)) {
            callbackLoadError(error);
        }
    }

    @Override
    protected final void drawBanner() {
        super.drawBanner();
        // Clearing the flag here ends a refresh cycle, so refreshAd can schedule the next one.
        loading.set(false);
        MainThreadExecutor.runOnUiThread(new DrawBannerTask(this));
    }

    public final void setAdListener(BannerAdListener bannerAdListener) {
        listenerWrapper.setListener(bannerAdListener);
    }

    public final void setBannerSize(com.elvirio.mediationsdk.adt.banner.BannerAdSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    @Override
    public final void addEvent(String event) {
        trackEvent(event);
    }

    @Override
    public final void close() {

    }

    @Override
    public final void click() {
        // Reports the click, lets AdClickHandler act on the ad data, then notifies. wvClick below
        // performs only the first and last of these steps.
        UrlReporter.reportClick(context, placementId, adData);
        AdClickHandler.handleClick(context, placementId, adData);
        onAdClicked();
    }

    @Override
    public final void hideClose() {
    }

    @Override
    public final void loadUrl(final String url, long delay) {
        // Nothing happens until a WebView exists. The load runs after delay milliseconds, and any
        // failure is reported instead of thrown.
        if (webView != null) {
            final BannerImp self = this;
            webView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        self.webView.loadUrl(url);
                    } catch (Exception e) {
                        ErrorReporter.getInstance().report(e);
                    }
                }
            }, delay);
        }
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        try {
            // Fires on every attach of the container, so each re-attach counts as another show. A
            // failure is reported to onAdShowFailed as error code 307.
            onAdShown();
        } catch (Exception e) {
            DevLog.logErrorWithThrowable("adt-banner onViewAttachedToWindow ", e);
            ErrorReporter.getInstance().report(e);
            onAdShowFailed(ErrorBuilder.build(307));
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }

    @Override
    public final void openBrowser(String url) {
        // Opens the URL from the Activity that ActivityTracker currently reports.
        ActivityUtil.openBrowser(ActivityTracker.getInstance().getCurrentActivity(), url);
    }

    @Override
    public final void refreshAd(long delayMillis) {
        try {
            // Skipped while a refresh load is running or after destroy. Posting the same task
            // again while one is pending makes it run once more.
            if (!loading.get() && handler != null) {
                if (refreshTask == null) {
                    refreshTask = new RefreshTask();
                }
                handler.postDelayed(refreshTask, delayMillis);
            }
        } catch (Exception e) {
            loading.set(false);
            ErrorReporter.getInstance().report(e);
        }
    }

    @Override
    public final void showClose() {
    }

    @Override
    public final void resetPage(long delayMillis) {
        // Reloads the first resource URL, preferring cached HTML exactly as DrawBannerTask does.
        // The original URL is used as the base, so relative references in the page resolve against
        // it.
        if (webView != null) {
            final BannerImp self = this;
            webView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        String url = (String) self.adData.getResourceUrls().get(0);
                        if (AdvertisingIdHelper.isCached(self.context, url)) {
                            File file = AdvertisingIdHelper.getCacheFile(self.context, url, null);
                            FileInputStream fis = (file != null && file.exists()) ? new FileInputStream(file) : null;
                            String data = new String(MainThreadExecutor.readBytes(fis), "UTF-8");
                            self.webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", null);
                        } else {
                            self.webView.loadUrl(url);
                        }
                    } catch (Exception e) {
                        ErrorReporter.getInstance().report(e);
                    }
                }
            }, delayMillis);
        }
    }

    @Override
    public final void wvClick() {
        UrlReporter.reportClick(context, placementId, adData);
        onAdClicked();
    }

    /**
     * Builds the banner view. It touches views, so it must run on the UI thread, as drawBanner
     * arranges.
     */
    final class DrawBannerTask implements Runnable {

        private BannerImp banner;

        DrawBannerTask(BannerImp banner) {
            this.banner = banner;
        }

        @Override
        public final void run() {
            // With no ad data there is nothing to render, so the task reports error code 220.
            if (banner.adData == null) {
                banner.onLoadError(ErrorBuilder.build(220));
                return;
            }
            try {
                // A reused WebView must first be detached from its old parent, because a view can
                // have only one parent.
                if (banner.webView == null) {
                    banner.webView = new AdWebView(banner.context);
                } else {
                    // remove parent
                    ViewGroup vp = (ViewGroup) banner.webView.getParent();
                    vp.removeView(banner.webView);
                }

                // The container is taken out of whatever parent holds it, so the caller has to add
                // it to a layout again after onAdReady.
                if (banner.container.getParent() != null) {
                    ViewGroup parent = (ViewGroup) banner.container.getParent();
                    parent.removeView(banner.container);
                }

                FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                banner.container.setLayoutParams(clp);

                // set size
                int[] size = banner.getSize(banner.context);
                // Converts dp to pixels and truncates the result. For example, 320 dp at density
                // 2.0 gives 640 px, and at density 1.5 gives 480 px.
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size[0], banner.context.getResources().getDisplayMetrics());
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size[1], banner.context.getResources().getDisplayMetrics());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.gravity = Gravity.CENTER;
                banner.container.addView(banner.webView, layoutParams);

                // The bridge and the client are created once per BannerImp and reused on redraws,
                // so the bridge keeps the campaign id of the first ad drawn.
                if (banner.jsBridge == null) {
                    banner.jsBridge = new AdWebInterface(banner.placementId, banner.adData.getCampaignId(), banner);
                }
                banner.webView.addJavascriptInterface(banner.jsBridge, "sdk");

                if (banner.webViewClient == null) {
                    banner.webViewClient = new BannerWebViewClient(banner.context, banner.adData.getPkgName());
                }
                banner.webView.setWebViewClient(banner.webViewClient);
                String url = (String) banner.adData.getResourceUrls().get(0);
                // Cached HTML is read as UTF-8 and loaded with the resource URL as base; otherwise
                // the URL is loaded from the network.
                if (AdvertisingIdHelper.isCached(banner.context, url)) {
                    File file = AdvertisingIdHelper.getCacheFile(banner.context, url, null);
                    FileInputStream fis = (file != null && file.exists()) ? new FileInputStream(file) : null;
                    byte[] data = MainThreadExecutor.readBytes(fis);
                    String dataString = new String(data, "UTF-8");
                    banner.webView.loadDataWithBaseURL(url, dataString, "text/html", "UTF-8", null);
                } else {
                    banner.webView.loadUrl(url);
                }

                // Removing the listener before adding it keeps a single registration however many
                // times the banner is redrawn.
                banner.container.removeOnAttachStateChangeListener(banner);
                banner.container.addOnAttachStateChangeListener(banner);

                // Called only after the view is built and loading has started, so onAdReady never
                // precedes the content.
                banner.onLoadFinished();
            } catch (Exception e) {
                // Any failure while building or loading is reported through onLoadError as error
                // code 221.
                banner.onLoadError(ErrorBuilder.build(221));
                DevLog.logError("BannerImp drawBanner error : " + e.getMessage());
            }
        }

    }

    /**
     * Marks the reload as a refresh before calling loadAd, so isLoading and onLoadError see it; if
     * loadAd throws, the mark is cleared.
     */
    final class RefreshTask implements Runnable {

        private BannerImp bannerImp;

        private RefreshTask() {
            this.bannerImp = BannerImp.this;
        }

        @Override
        public final void run() {
            try {
                bannerImp.loading.set(true);
                bannerImp.loadAd();
            } catch (Exception e) {
                bannerImp.loading.set(false);
                ErrorReporter.getInstance().report(e);
            }
        }

    }


    final class BannerWebViewClient extends DeepLinkWebViewClient {

        // reset when a url was handled by the parent client, so the next load is processed normally
        private boolean redirected = false;

        BannerWebViewClient(Context context, String html) {
            super(context, html);
        }

        /**
         * Always returns true, so the WebView never follows a link on its own. When the parent
         * client declines the URL, deep links open with the application context, URL-like strings
         * load in this WebView, and anything else is dropped. When the parent handles the URL, the
         * current load is stopped.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (redirected) {
                redirected = false;
                return true;
            }
            if (!super.shouldOverrideUrlLoading(view, url)) {
                try {
                    if (DeepLinkUtil.isDeepLink(url)) {
                        DeepLinkUtil.openDeepLink(view.getContext().getApplicationContext(), url);
                    } else if (SdkInitChecker.isUrlLike(url)) {
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                    DevLog.logDebugWithThrowable("shouldOverrideUrlLoading error", e);
                    ErrorReporter.getInstance().report(e);
                }
            } else {
                redirected = false;
                view.stopLoading();
            }
            return true;
        }

    }

}
