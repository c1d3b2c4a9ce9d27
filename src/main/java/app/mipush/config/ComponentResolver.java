/*
 * Looks up which activity an intent would launch and checks whether a named component is an
 * installed activity, turning every failure into null or false instead of an exception.
 */
package app.mipush.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Activity 解析与校验
 */
public class ComponentResolver {

    /**
     * 查找 Intent 对应的目标 Activity
     */
    public static ComponentName resolveComponent(Context ctx, Intent intent) {
        // A null intent, no matching activity, or any exception from the package manager all end
        // at the null return below.
        try {
            if (intent != null) {
                ResolveInfo ri = ctx.getPackageManager().resolveActivity(intent, 65536);
                if (ri != null) {
                    return new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 验证组件名是否为可用的 Activity
     */
    public static boolean isActivityAvailable(Context ctx, ComponentName cn) {
        try {
            new Intent().setComponent(cn);
            // This lookup throws when the component is unknown, and the catch turns that into
            // false.
            ctx.getPackageManager().getActivityInfo(cn, PackageManager.GET_META_DATA);
            return true; // getActivityInfo 成功返回说明 Activity 存在且可用
        } catch (Exception e) {
            return false;
        }
    }
}
