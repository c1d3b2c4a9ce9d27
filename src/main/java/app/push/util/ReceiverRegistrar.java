package app.push.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers the push part's receivers at run time.
 */
public class ReceiverRegistrar {

    /** For system broadcasts, which reach an exported receiver only. */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Once the receiver runs registered at run time, its manifest copy is switched off, so that
     * a broadcast is handled once.
     */
    public static void disableManifestReceiver(Context context, Class<? extends BroadcastReceiver> receiverClass) {
        ExecutorHolder.submit(new DisableComponentTask(context, new ComponentName(context, receiverClass)));
    }
}
