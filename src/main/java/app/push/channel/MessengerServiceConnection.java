/*
 * Binds to the push service and flushes messages that queued while binding was in progress. On
 * connect it wraps the binder in a Messenger, clears the binding flag and sends the queued
 * messages in order. On disconnect it drops the messenger.
 */
package app.push.channel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.push.common.log.core.Logger;

class MessengerServiceConnection implements ServiceConnection {
    final PushServiceClient owner;

    MessengerServiceConnection(PushServiceClient owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Holding the owner's lock keeps the flag change, the flush and the clear together as one
        // step.
        synchronized (owner) {
            owner.messenger = new Messenger(service);
            owner.isBinding = false;
            for (Message message : owner.queuedMessages) {
                // A failed send is logged and skipped, so the rest of the queue is still sent and
                // then discarded.
                try {
                    owner.messenger.send(message);
                } catch (RemoteException e) {
                    Logger.error(e);
                }
            }
            owner.queuedMessages.clear();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.messenger = null;
        owner.isBinding = false;
    }
}
