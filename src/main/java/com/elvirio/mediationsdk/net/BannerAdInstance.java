package com.elvirio.mediationsdk.net;

import com.elvirio.mediationsdk.utils.model.AdInstance;

/**
 * An instance of a interactive placement.
 */
public class BannerAdInstance extends AdInstance {
}
