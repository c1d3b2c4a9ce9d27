/*
 * Permission-result listener that only holds its PushServiceClient and declares no methods itself.
 */
package app.push.channel;

import app.mipush.config.PermissionCheckHelper;

class MessengerCallbackAdapter implements PermissionCheckHelper.PermissionResultListener {
    final PushServiceClient owner;

    MessengerCallbackAdapter(PushServiceClient owner) {
        this.owner = owner;
    }
}
