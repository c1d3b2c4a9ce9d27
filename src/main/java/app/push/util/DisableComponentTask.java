/*
 * Disables one app component through PackageManager as a Runnable, with the context and component
 * fixed at construction. The setting is changed only when the component is not already disabled,
 * and DONT_KILL_APP keeps the app process running during the change. Any failure, down to a
 * Throwable, is logged and swallowed, so the code that runs the task never sees it.
 */
package app.push.util;

import app.push.common.log.core.Logger;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

class DisableComponentTask implements Runnable {
    final Context context;
    final ComponentName componentName;

    DisableComponentTask(Context context, ComponentName componentName) {
        this.context = context;
        this.componentName = componentName;
    }

    @Override
    public void run() {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                packageManager.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Throwable t) {
            Logger.log("close static register of network status receiver failed:" + t);
        }
    }
}
