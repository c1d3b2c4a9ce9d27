/*
 * Gates a push action notification behind two checks, that a PermissionChecker is registered and
 * that the app's notifications are enabled, and only then lets the checker decide.
 */
package app.mipush.config;

import app.push.common.log.core.Logger;
import app.push.util.AppContextHolder;
import app.push.util.DeviceUtils;
import app.push.util.PushActionNotification;

/**
 * 权限检查辅助类
 */
public class PermissionCheckHelper {

    private static PermissionChecker checker;
    private static PermissionResultListener callback;

    public interface PermissionResultListener {
    }

    public interface PermissionChecker {
        boolean check(PushActionNotification notification);
    }

    public static void setCallback(PermissionResultListener cb) {
        callback = cb;
    }

    /**
     * 应用有权限时，交由已设置的检查器处理；否则返回 false
     */
    public static boolean checkPermission(PushActionNotification notification) {
        // A missing checker or a missing notification returns false before the device's
        // notification setting is queried.
        if (checker == null || notification == null) {
            Logger.warn("rc params is null, not cpra");
            return false;
        }
        if (!DeviceUtils.areNotificationsEnabled(AppContextHolder.getContext())) {
            Logger.warn("rc app not permission to cpra");
            return false;
        }
        return checker.check(notification);
    }
}
