/*
 * Handles registration and unregistration results. On a successful register it writes the returned
 * id and secret into the cached AppConfig for that package and persists it. Both paths then
 * forward the outcome to PushSwitch as a command.
 */
package app.push.channel;

import app.push.util.PushCommand;
import app.push.util.RegistrationResult;
import app.push.util.UnRegistrationResult;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushRegistrar {

    /**
     * Per-package app configs keyed by package name. register only updates packages already
     * present here.
     */
    private static Map<String, PushConfigStore.AppConfig> callbacks = new HashMap<String, PushConfigStore.AppConfig>();
    private static Map<String, Long> timestamps = new HashMap<String, Long>();
    private static PushCallback callback;

    public static void register(Context context, RegistrationResult message) {
        String packageName = message.getPackageName();
        // An error code of 0 means success. On failure no config is touched, but the command is
        // still sent.
        if (message.getErrorCode() == 0L) {
            PushConfigStore.AppConfig appConfig = callbacks.get(packageName);
            if (appConfig != null) {
                appConfig.setRegInfo(message.regId, message.regSecret);
                PushConfigStore.getInstance(context).saveHybridAppInfo(packageName, appConfig);
            }
        }
        // alias stays null when regId is empty, so the command then carries no id list.
        List<String> alias = null;
        if (!TextUtils.isEmpty(message.regId)) {
            alias = new ArrayList<String>();
            alias.add(message.regId);
        }
        PushSwitch.sendCommand(PushCommand.COMMAND_REGISTER.value, alias, message.errorCode, message.reason, null);
        if (callback != null) {
            throw null;
        }
    }

    public static void unregister(Context context, UnRegistrationResult message) {
        PushSwitch.sendCommand(PushCommand.COMMAND_UNREGISTER.value, null, message.errorCode, message.reason, null);
        message.getPackageName();
        if (callback != null) {
            throw null;
        }
    }

    public static class PushCallback {
    }

}
