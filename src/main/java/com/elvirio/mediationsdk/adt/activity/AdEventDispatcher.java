/*
 * Routes ad lifecycle events to one of five listener slots and delivers each call on the main
 * thread through MainThreadExecutor. Each dispatch method copies the fields it needs into final
 * locals. It walks them in a fixed priority order that differs per event, wraps the call for the
 * first non-null listener in a Runnable, and posts that one task. At most one listener hears any
 * event, and if none of the consulted slots is set the event is dropped without posting anything.
 * The setters simply overwrite a slot, so which listeners are set at dispatch time decides who is
 * notified.
 */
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
     * One slot per ad format, null meaning not registered; setting one slot never clears another,
     * so with several set, each method's priority order picks the receiver.
     */
    private BannerAdListener bannerListener;
    private NativeAdListener nativeListener;
    private InteractiveAdListener interactiveListener;
    private RewardedVideoListener rewardedVideoListener;
    private InterstitialAdListener interstitialListener;

    /**
     * Null test that drives every priority chain below; a slot holding any non-null listener
     * counts as registered.
     */
    private static boolean isSet(Object o) {
        return o != null;
    }

    /**
     * Priority is rewarded, then interstitial, then interactive; banner and native slots are not
     * consulted here. For example, with both rewarded and interstitial set, only
     * onRewardedVideoAdLoadSuccess fires.
     */
    public final void dispatchAdLoadSuccess(String str) {
        Runnable runnable;
        // The null test and the later call both use this same local, so the posted task never
        // calls through a null even if a setter clears the field before it runs.
        final RewardedVideoListener rewardedListener = this.rewardedVideoListener;
        final InterstitialAdListener interstitialAdListener = this.interstitialListener;
        final InteractiveAdListener interactiveAdListener = this.interactiveListener;
        if (isSet(rewardedListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    // The listener is captured when the task is queued, so the listener that was
                    // set at that time receives the call.
                    rewardedListener.onRewardedVideoAdLoadSuccess(str);
                }
            };
        } else if (isSet(interstitialAdListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interstitialAdListener.onInterstitialAdLoadSuccess(str);
                }
            };
        } else if (isSet(interactiveAdListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interactiveAdListener.onInteractiveAdLoadSuccess(str);
                }
            };
        } else {
            // No consulted slot is set, so the event is discarded and nothing is queued.
            return;
        }
        // Exactly one task is posted, whichever branch built it.
        MainThreadExecutor.runOnMainThread(runnable);
    }

    /**
     * Only the rewarded slot is consulted; with it unset the start event is discarded.
     */
    public final void dispatchRewardedVideoAdStarted(String str) {
        final RewardedVideoListener rewardedListener = this.rewardedVideoListener;
        if (isSet(rewardedListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    rewardedListener.onRewardedVideoAdStarted(str);
                }
            });
        }
    }

    /**
     * Passing null unregisters banner, which lets lower-priority slots receive the failure events
     * where banner comes first.
     */
    public final void setBannerListener(BannerAdListener bannerAdListener) {
        this.bannerListener = bannerAdListener;
    }

    public final void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        this.rewardedVideoListener = rewardedVideoListener;
    }

    /**
     * Both strings go to the listener unchanged, using the same rewarded, interstitial,
     * interactive order as load success.
     */
    public final void dispatchVideoAdEvent(String str, String str2) {
        final RewardedVideoListener rewardedListener = this.rewardedVideoListener;
        final InterstitialAdListener interstitialAdListener = this.interstitialListener;
        final InteractiveAdListener interactiveAdListener = this.interactiveListener;
        Runnable runnable;
        if (isSet(rewardedListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    rewardedListener.onVideoAdEvent(str, str2);
                }
            };
        } else if (isSet(interstitialAdListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interstitialAdListener.onInterstitialAdEvent(str, str2);
                }
            };
        } else if (isSet(interactiveAdListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interactiveAdListener.onInteractiveAdEvent(str, str2);
                }
            };
        } else {
            return;
        }
        MainThreadExecutor.runOnMainThread(runnable);
    }

    /**
     * Only the native slot is consulted; the NativeAd is handed over as given, so a null ad
     * reaches the listener as null.
     */
    public final void dispatchNativeAdReady(String str, NativeAd nativeAd) {
        final NativeAdListener nativeAdListener = this.nativeListener;
        if (isSet(nativeAdListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    nativeAdListener.onNativeAdReady(str, nativeAd);
                }
            });
        }
    }

    /**
     * Priority here is banner, rewarded, interstitial, native, interactive, unlike load success.
     * For example, with banner and rewarded both set, only onBannerAdFailed fires and the rewarded
     * listener hears nothing.
     */
    public final void dispatchAdLoadFailed(String str, AdError adError) {
        final RewardedVideoListener rewardedListener = this.rewardedVideoListener;
        final InterstitialAdListener interstitialAdListener = this.interstitialListener;
        final InteractiveAdListener interactiveAdListener = this.interactiveListener;
        final BannerAdListener bannerAdListener = this.bannerListener;
        final NativeAdListener nativeAdListener = this.nativeListener;
        Runnable runnable;
        if (isSet(bannerAdListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    bannerAdListener.onBannerAdFailed(str, adError);
                }
            };
        } else if (isSet(rewardedListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    rewardedListener.onRewardedVideoAdLoadFailed(str, adError);
                }
            };
        } else if (isSet(interstitialAdListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interstitialAdListener.onInterstitialAdLoadFailed(str, adError);
                }
            };
        } else if (isSet(nativeAdListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    nativeAdListener.onNativeAdFailed(str, adError);
                }
            };
        } else if (isSet(interactiveAdListener)) {
            // This branch posts its task directly and returns instead of using the shared post at
            // the end, with the same result of one queued call.
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    interactiveAdListener.onInteractiveAdLoadFailed(str, adError);
                }
            });
            return;
        } else {
            return;
        }
        MainThreadExecutor.runOnMainThread(runnable);
    }

    /**
     * The view is delivered on the main thread, where Android expects views to be touched; only
     * the banner slot is consulted.
     */
    public final void dispatchBannerAdReady(final String str, final View view) {
        final BannerAdListener bannerAdListener = this.bannerListener;
        if (isSet(bannerAdListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    bannerAdListener.onBannerAdReady(str, view);
                }
            });
        }
    }

    /**
     * Only the rewarded slot receives the reward callback.
     */
    public final void dispatchRewardedVideoAdRewarded(String str) {
        final RewardedVideoListener rewardedListener = this.rewardedVideoListener;
        if (isSet(rewardedListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    rewardedListener.onRewardedVideoAdRewarded(str);
                }
            });
        }
    }

    /**
     * Overwrites interstitial, which in most chains ranks just below rewarded.
     */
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
     * Priority is rewarded, interstitial, banner, native; the interactive slot is never consulted
     * for clicks.
     */
    public final void dispatchAdClicked(String str) {
        final RewardedVideoListener rewardedListener = this.rewardedVideoListener;
        final InterstitialAdListener interstitialAdListener = this.interstitialListener;
        final BannerAdListener bannerAdListener = this.bannerListener;
        final NativeAdListener nativeAdListener = this.nativeListener;
        Runnable runnable;
        if (isSet(rewardedListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    rewardedListener.onRewardedVideoAdClicked(str);
                }
            };
        } else if (isSet(interstitialAdListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interstitialAdListener.onInterstitialAdClicked(str);
                }
            };
        } else if (isSet(bannerAdListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    bannerAdListener.onBannerAdClicked(str);
                }
            };
        } else if (isSet(nativeAdListener)) {
            // Native is the last slot checked, so it posts directly and returns rather than
            // falling through to the shared post.
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    nativeAdListener.onNativeAdClicked(str);
                }
            });
            return;
        } else {
            return;
        }
        MainThreadExecutor.runOnMainThread(runnable);
    }

    /**
     * Priority is rewarded, interstitial, interactive; banner and native slots are not consulted
     * for this event.
     */
    public final void dispatchAdShowed(String str) {
        final RewardedVideoListener rewardedListener = this.rewardedVideoListener;
        final InterstitialAdListener interstitialAdListener = this.interstitialListener;
        final InteractiveAdListener interactiveAdListener = this.interactiveListener;
        Runnable runnable;
        if (isSet(rewardedListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    rewardedListener.onRewardedVideoAdShowed(str);
                }
            };
        } else if (isSet(interstitialAdListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interstitialAdListener.onInterstitialAdShowed(str);
                }
            };
        } else if (isSet(interactiveAdListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    interactiveAdListener.onInteractiveAdShowed(str);
                }
            });
            return;
        } else {
            return;
        }
        MainThreadExecutor.runOnMainThread(runnable);
    }

    /**
     * Same order and same set of slots as dispatchAdShowed, mapping to each type's closed
     * callback.
     */
    public final void dispatchAdClosed(String str) {
        final RewardedVideoListener rewardedListener = this.rewardedVideoListener;
        final InterstitialAdListener interstitialAdListener = this.interstitialListener;
        final InteractiveAdListener interactiveAdListener = this.interactiveListener;
        Runnable runnable;
        if (isSet(rewardedListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    rewardedListener.onRewardedVideoAdClosed(str);
                }
            };
        } else if (isSet(interstitialAdListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interstitialAdListener.onInterstitialAdClosed(str);
                }
            };
        } else if (isSet(interactiveAdListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    interactiveAdListener.onInteractiveAdClosed(str);
                }
            });
            return;
        } else {
            return;
        }
        MainThreadExecutor.runOnMainThread(runnable);
    }

    /**
     * Uses the same banner-first order as dispatchAdLoadFailed, so a set banner slot takes every
     * show failure.
     */
    public final void dispatchAdShowFailed(String str, AdError adError) {
        final RewardedVideoListener rewardedListener = this.rewardedVideoListener;
        final InterstitialAdListener interstitialAdListener = this.interstitialListener;
        final InteractiveAdListener interactiveAdListener = this.interactiveListener;
        final BannerAdListener bannerAdListener = this.bannerListener;
        final NativeAdListener nativeAdListener = this.nativeListener;
        Runnable runnable;
        if (isSet(bannerAdListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    bannerAdListener.onBannerAdShowFailed(str, adError);
                }
            };
        } else if (isSet(rewardedListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    rewardedListener.onRewardedVideoAdShowFailed(str, adError);
                }
            };
        } else if (isSet(interstitialAdListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    interstitialAdListener.onInterstitialAdShowFailed(str, adError);
                }
            };
        } else if (isSet(nativeAdListener)) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    nativeAdListener.onNativeAdShowFailed(str, adError);
                }
            };
        } else if (isSet(interactiveAdListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    interactiveAdListener.onInteractiveAdShowFailed(str, adError);
                }
            });
            return;
        } else {
            return;
        }
        MainThreadExecutor.runOnMainThread(runnable);
    }

    /**
     * Only the rewarded slot is consulted; with it unset the end event is discarded.
     */
    public final void dispatchRewardedVideoAdEnded(String str) {
        final RewardedVideoListener rewardedListener = this.rewardedVideoListener;
        if (isSet(rewardedListener)) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    rewardedListener.onRewardedVideoAdEnded(str);
                }
            });
        }
    }
}
