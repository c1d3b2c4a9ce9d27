package com.elvirio.mediationsdk.net;

import com.elvirio.mediationsdk.utils.model.AdInstance;

/**
 * An instance of a rewarded video placement.
 */
public class RewardedVideoAdInstance extends AdInstance {
}
