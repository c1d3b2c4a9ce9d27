/*
 * Callbacks for native ad events, each taking a string as the first argument; AdEventDispatcher
 * invokes them on the main thread.
 */
package com.elvirio.mediationsdk.adt.nativead;

import com.elvirio.mediationsdk.adt.core.error.AdError;

public interface NativeAdListener {
    void onNativeAdClicked(String str);

    void onNativeAdFailed(String str, AdError adError);

    void onNativeAdReady(String str, NativeAd nativeAd);

    void onNativeAdShowFailed(String str, AdError adError);
}
