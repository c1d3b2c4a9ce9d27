/*
 * Declares three callbacks an ad reports as it starts, finishes and is dismissed.
 */
package com.elvirio.mediationsdk.net;

public interface AdLifecycleListener {

    void onStart();

    void onFinish();

    void onDismiss();

}
