/*
 * Wraps the Google Play services advertising id lookup in a small holder for the id string.
 */
package com.elvirio.mediationsdk.net;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The device's advertising id, through Google Play services' AdvertisingIdClient.
 */
public final class AdvertisingIdHelper {

    /**
     * The lookup blocks and refuses to run on the main thread, so call it from a worker; any
     * failure propagates to the caller.
     */
    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) throws Exception {
        return new AdvertisingIdInfo(AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
    }

    public static final class AdvertisingIdInfo {
        private final String id;

        AdvertisingIdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
