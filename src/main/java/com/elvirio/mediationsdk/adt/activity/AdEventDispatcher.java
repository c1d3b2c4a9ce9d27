package com.elvirio.mediationsdk.adt.activity;

import ads.core.helper.MainThreadExecutor;

import android.view.View;

import com.elvirio.mediationsdk.adt.interstitial.InterstitialAdListener;
import com.elvirio.mediationsdk.adt.core.error.AdError;
import com.elvirio.mediationsdk.adt.video.RewardedVideoListener;
import com.elvirio.mediationsdk.adt.banner.BannerAdListener;
import com.elvirio.mediationsdk.adt.interactive.InteractiveAdListener;
import com.elvirio.mediationsdk.adt.nativead.NativeAd;
import com.elvirio.mediationsdk.adt.nativead.NativeAdListener;

/**
 * Forwards ad events on the main thread to the first registered listener that handles them.
 */
public final class AdEventDispatcher {
    /**
     * Each dispatch method checks these fields in its own fixed order and notifies only the first
     * non-null one. Registering several kinds therefore splits events between them. For example,
     * with banner and rewarded both set, load failures go to the banner listener but clicks go to
     * the rewarded one.
     */
    private BannerAdListener bannerListener;
    private NativeAdListener nativeListener;
    private InteractiveAdListener interactiveListener;
    private RewardedVideoListener rewardedVideoListener;
    private InterstitialAdListener interstitialListener;

    private static boolean isSet(Object o) {
        return o != null;
    }

    /**
     * Banner and native listeners never receive load success; they have their own ready events.
     * Priority is rewarded, then interstitial, then interactive.
     */
    public final void dispatchAdLoadSuccess(String str) {
        Runnable runnable;
        if (isSet(this.rewardedVideoListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    // The field is read when the task runs on the main thread, not when it is
                    // queued, so a listener replaced in between receives the call.
                    rewardedVideoListener.onRewardedVideoAdLoadSuccess(str);
                }
            };
        } else if (isSet(this.interstitialListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interstitialListener.onInterstitialAdLoadSuccess(str);
                }
            };
        } else if (isSet(this.interactiveListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interactiveListener.onInteractiveAdLoadSuccess(str);
                }
            };
        } else {
            // No matching listener: nothing is queued and the event is dropped without notice.
            return;
        }
        MainThreadExecutor.runOnMainThread(runnable);
    }

    /**
     * Only the rewarded listener receives start, rewarded and end events; every other listener
     * kind is skipped even if set.
     */
    public final void dispatchRewardedVideoAdStarted(String str) {
        if (isSet(this.rewardedVideoListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    rewardedVideoListener.onRewardedVideoAdStarted(str);
                }
            });
        }
    }

    public final void setBannerListener(BannerAdListener bannerAdListener) {
        this.bannerListener = bannerAdListener;
    }

    public final void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        this.rewardedVideoListener = rewardedVideoListener;
    }

    /**
     * Same priority as dispatchAdLoadSuccess: rewarded, interstitial, interactive. Banner and
     * native listeners never receive these events.
     */
    public final void dispatchVideoAdEvent(String str, String str2) {
        Runnable runnable;
        if (isSet(this.rewardedVideoListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    rewardedVideoListener.onVideoAdEvent(str, str2);
                }
            };
        } else if (isSet(this.interstitialListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interstitialListener.onInterstitialAdEvent(str, str2);
                }
            };
        } else if (isSet(this.interactiveListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interactiveListener.onInteractiveAdEvent(str, str2);
                }
            };
        } else {
            return;
        }
        MainThreadExecutor.runOnMainThread(runnable);
    }

    /**
     * Only the native listener receives the built NativeAd; the object is passed on as given.
     */
    public final void dispatchNativeAdReady(String str, NativeAd nativeAd) {
        if (isSet(this.nativeListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    nativeListener.onNativeAdReady(str, nativeAd);
                }
            });
        }
    }

    /**
     * Banner is checked first here, ahead of rewarded, unlike the success path. All five listener
     * kinds can receive a load failure, in the order banner, rewarded, interstitial, native,
     * interactive.
     */
    public final void dispatchAdLoadFailed(String str, AdError adError) {
        Runnable runnable;
        if (isSet(this.bannerListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    bannerListener.onBannerAdFailed(str, adError);
                }
            };
        } else if (isSet(this.rewardedVideoListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    rewardedVideoListener.onRewardedVideoAdLoadFailed(str, adError);
                }
            };
        } else if (isSet(this.interstitialListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interstitialListener.onInterstitialAdLoadFailed(str, adError);
                }
            };
        } else if (isSet(this.nativeListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    nativeListener.onNativeAdFailed(str, adError);
                }
            };
        } else if (isSet(this.interactiveListener)) {
            // Interactive, the last choice, is queued inside its own branch and returns early; the
            // effect matches the shared call at the end.
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    interactiveListener.onInteractiveAdLoadFailed(str, adError);
                }
            });
            return;
        } else {
            return;
        }
        MainThreadExecutor.runOnMainThread(runnable);
    }

    /**
     * Only the banner listener receives the view, and it is handed over as given.
     */
    public final void dispatchBannerAdReady(final String str, final View view) {
        if (isSet(this.bannerListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    bannerListener.onBannerAdReady(str, view);
                }
            });
        }
    }

    public final void dispatchRewardedVideoAdRewarded(String str) {
        if (isSet(this.rewardedVideoListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    rewardedVideoListener.onRewardedVideoAdRewarded(str);
                }
            });
        }
    }

    public final void setInterstitialListener(InterstitialAdListener interstitialAdListener) {
        this.interstitialListener = interstitialAdListener;
    }

    public final void setNativeListener(NativeAdListener nativeAdListener) {
        this.nativeListener = nativeAdListener;
    }

    public final void setInteractiveListener(InteractiveAdListener interactiveAdListener) {
        this.interactiveListener = interactiveAdListener;
    }

    /**
     * Interactive listeners get no click callbacks. Order is rewarded, interstitial, banner, then
     * native.
     */
    public final void dispatchAdClicked(String str) {
        Runnable runnable;
        if (isSet(this.rewardedVideoListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    rewardedVideoListener.onRewardedVideoAdClicked(str);
                }
            };
        } else if (isSet(this.interstitialListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interstitialListener.onInterstitialAdClicked(str);
                }
            };
        } else if (isSet(this.bannerListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    bannerListener.onBannerAdClicked(str);
                }
            };
        } else if (isSet(this.nativeListener)) {
            // Native is queued inside its own branch and returns early, with the same effect as
            // the shared call below.
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    nativeListener.onNativeAdClicked(str);
                }
            });
            return;
        } else {
            return;
        }
        MainThreadExecutor.runOnMainThread(runnable);
    }

    /**
     * Banner and native listeners get no show callback. Order is rewarded, interstitial,
     * interactive.
     */
    public final void dispatchAdShowed(String str) {
        Runnable runnable;
        if (isSet(this.rewardedVideoListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    rewardedVideoListener.onRewardedVideoAdShowed(str);
                }
            };
        } else if (isSet(this.interstitialListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interstitialListener.onInterstitialAdShowed(str);
                }
            };
        } else if (isSet(this.interactiveListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    interactiveListener.onInteractiveAdShowed(str);
                }
            });
            return;
        } else {
            return;
        }
        MainThreadExecutor.runOnMainThread(runnable);
    }

    /**
     * Same priority as dispatchAdShowed; banner and native listeners get no close callback.
     */
    public final void dispatchAdClosed(String str) {
        Runnable runnable;
        if (isSet(this.rewardedVideoListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    rewardedVideoListener.onRewardedVideoAdClosed(str);
                }
            };
        } else if (isSet(this.interstitialListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interstitialListener.onInterstitialAdClosed(str);
                }
            };
        } else if (isSet(this.interactiveListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    interactiveListener.onInteractiveAdClosed(str);
                }
            });
            return;
        } else {
            return;
        }
        MainThreadExecutor.runOnMainThread(runnable);
    }

    /**
     * Priority matches dispatchAdLoadFailed: banner, rewarded, interstitial, native, interactive.
     */
    public final void dispatchAdShowFailed(String str, AdError adError) {
        Runnable runnable;
        if (isSet(this.bannerListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    bannerListener.onBannerAdShowFailed(str, adError);
                }
            };
        } else if (isSet(this.rewardedVideoListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(str, adError);
                }
            };
        } else if (isSet(this.interstitialListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interstitialListener.onInterstitialAdShowFailed(str, adError);
                }
            };
        } else if (isSet(this.nativeListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    nativeListener.onNativeAdShowFailed(str, adError);
                }
            };
        } else if (isSet(this.interactiveListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    interactiveListener.onInteractiveAdShowFailed(str, adError);
                }
            });
            return;
        } else {
            return;
        }
        MainThreadExecutor.runOnMainThread(runnable);
    }

    public final void dispatchRewardedVideoAdEnded(String str) {
        if (isSet(this.rewardedVideoListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    rewardedVideoListener.onRewardedVideoAdEnded(str);
                }
            });
        }
    }
}
