/*
 * Waits for the device to be provisioned: each content change reloads the owner's provisioned
 * value, and once it is nonzero the observer unregisters itself and, if the network is up, flushes
 * the owner's pending intent.
 */
package app.push.channel;

import android.database.ContentObserver;
import android.os.Handler;

import app.mipush.config.DeviceProvisionedHelper;
import app.push.util.NetworkUtils;

class SettingsObserver extends ContentObserver {
    final PushServiceClient owner;

    SettingsObserver(PushServiceClient owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        DeviceProvisionedHelper provisionedHelper = DeviceProvisionedHelper.getInstance(this.owner.context);
        this.owner.provisioned = provisionedHelper.getProvisioned();

        // A zero value leaves the observer registered so the next change checks again; if the
        // network is down when provisioning is seen, this observer never flushes later, since it
        // has already unregistered.
        if (this.owner.provisioned.intValue() != 0) {
            this.owner.context.getContentResolver().unregisterContentObserver(this);

            if (NetworkUtils.isNetworkAvailable(this.owner.context)) {
                this.owner.flushPendingIntent();
            }
        }
    }
}
