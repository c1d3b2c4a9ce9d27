/*
 * A thin wrapper around a PushMessageDispatcher created from the constructor's string argument.
 * Each method forwards directly to that dispatcher: placement, event callback, native listener and
 * load. The Context argument is not kept, and the loader adds no state or checks of its own.
 */
package com.elvirio.mediationsdk.adt.nativead;

import ads.sdk.core.event.EventCallback;

import android.content.Context;

import com.elvirio.mediationsdk.net.PushMessageDispatcher;

public final class NativeAdLoader {
    private PushMessageDispatcher adapter;

    public NativeAdLoader(Context context, String str) {
        this.adapter = new PushMessageDispatcher(str);
    }

    public final void load() {
        this.adapter.load();
    }

    public final void setPlacement(String str) {
        this.adapter.setPlacement(str);
    }

    public final void setEventListener(EventCallback eventCallback) {
        this.adapter.setEventCallback(eventCallback);
    }

    public final void setNativeListener(NativeAdListener nativeAdListener) {
        this.adapter.setNativeAdListener(nativeAdListener);
    }
}
