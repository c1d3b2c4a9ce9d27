package com.elvirio.mediationsdk.net;

import android.content.Context;

/**
 * The device's advertising id, through Google Play services' AdvertisingIdClient where the app
 * has it; null where it has not.
 */
public final class AdvertisingIdHelper {

    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) throws Exception {
        Class<?> client;
        try {
            client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        } catch (ClassNotFoundException e) {
            return null;
        }
        Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
        return new AdvertisingIdInfo((String) info.getClass().getMethod("getId").invoke(info));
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
