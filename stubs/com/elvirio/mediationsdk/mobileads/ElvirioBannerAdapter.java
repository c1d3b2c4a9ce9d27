package com.elvirio.mediationsdk.mobileads;

/**
 * Stand-in for the "Elvirio" network's banner adapter (the class that the config names for
 * banner instances): the same stand-in as {@link ElvirioAdapter}.
 */
public class ElvirioBannerAdapter extends ElvirioAdapter {
}
