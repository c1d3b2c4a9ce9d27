/*
 * Runnable posted by ConnectivityReceiver.onReceive that calls handleConnectivity with the
 * captured context on the worker handler's thread.
 */
package push.receiver;

import android.content.Context;

class ReceiveTask implements Runnable {
    final ConnectivityReceiver receiver;
    final Context context;

    ReceiveTask(ConnectivityReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        receiver.handleConnectivity(context);
    }
}
