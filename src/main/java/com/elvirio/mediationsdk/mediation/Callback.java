package com.elvirio.mediationsdk.mediation;

import android.view.View;

/**
 * What a network adapter tells about one ad unit: its init, load and show, and what the user
 * does with it. Each receiver takes the events it needs.
 */
public abstract class Callback {

    public void onInitSuccess() {
    }

    public void onInitFailed(AdapterError error) {
    }

    public void onLoadSuccess(View view) {
    }

    public void onLoadFailed(AdapterError error) {
    }

    public void onShowSuccess() {
    }

    public void onShowFailed(AdapterError error) {
    }

    public void onVideoStarted() {
    }

    public void onVideoEnded() {
    }

    public void onRewarded() {
    }

    public void onClicked() {
    }

    public void onClosed() {
    }
}
