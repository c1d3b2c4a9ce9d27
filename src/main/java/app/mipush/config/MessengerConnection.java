/*
 * Binding callback for a PushServiceClient, writing the client's fields directly. On connect it
 * stores a Messenger for the binder, clears the binding flag and sends every message the client
 * queued while unbound. On disconnect it drops the Messenger so that later sends see no
 * connection.
 */
package app.mipush.config;

import app.push.common.log.core.Logger;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Iterator;

class MessengerConnection implements ServiceConnection {
    final PushServiceClient channel;

    MessengerConnection(PushServiceClient channel) {
        this.channel = channel;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        // Holding the client's monitor while flushing keeps other code that locks the client out
        // until the queue is sent and cleared.
        synchronized (this.channel) {
            this.channel.serviceMessenger = new Messenger(binder);
            this.channel.binding = false;
            // Flush messages queued while the service was not yet bound
            Iterator<Message> it = this.channel.pendingMessages.iterator();
            while (it.hasNext()) {
                try {
                    this.channel.serviceMessenger.send(it.next());
                } catch (RemoteException e) {
                    Logger.logException(e);
                }
            }
            this.channel.pendingMessages.clear();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.channel.serviceMessenger = null;
        this.channel.binding = false;
    }
}
