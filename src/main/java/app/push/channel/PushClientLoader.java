/*
 * Turns a push platform into its register callback by looking up a class name and static method
 * name in PushChannelRegistry and calling that method reflectively; a missing entry or a blank
 * name gives null.
 */
package app.push.channel;

import android.content.Context;
import android.text.TextUtils;

import app.push.util.ReflectUtils;

public class PushClientLoader {
    public static PushRegisterCallback loadClient(Context context, PushPlatform2 push) {
        return resolveClient(context, push);
    }

    private static PushRegisterCallback resolveClient(Context context, PushPlatform2 push) {
        PushChannelRegistry.PushManagerInfo manager = PushChannelRegistry.getManagerInfo(push);

        if (manager == null
                || TextUtils.isEmpty(manager.className)
                || TextUtils.isEmpty(manager.methodName)) {
            return null;
        }

        // The reflective call gets the context as its only argument; a non-null result of another
        // type fails this cast with ClassCastException.
        return (PushRegisterCallback) ReflectUtils.callStaticMethodByName(
                manager.className,
                manager.methodName,
                context
        );
    }
}
