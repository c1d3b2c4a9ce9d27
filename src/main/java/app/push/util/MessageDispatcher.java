/*
 * Runs listener callbacks on the Looper given at construction. A message whose what is 0 calls
 * onStart, 1 calls onStop, and any other value calls neither.
 */
package app.push.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageDispatcher extends Handler {
    final MainThreadHelper owner;

    MessageDispatcher(MainThreadHelper owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must hold a MainThreadHelper.Listener; any other object makes this cast throw.
        MainThreadHelper.Listener listener = (MainThreadHelper.Listener) msg.obj;
        switch (msg.what) {
            case 0:
                listener.onStart();
                break;
            case 1:
                listener.onStop();
                break;
        }
        super.handleMessage(msg);
    }
}
