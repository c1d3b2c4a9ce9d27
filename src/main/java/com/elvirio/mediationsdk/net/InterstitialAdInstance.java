package com.elvirio.mediationsdk.net;

import com.elvirio.mediationsdk.utils.model.AdInstance;

/**
 * An instance of a interstitial placement.
 */
public class InterstitialAdInstance extends AdInstance {
}
