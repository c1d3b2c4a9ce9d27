/*
 * Applies a numeric permission code to a notification channel of a target package, one bit at a
 * time, and can read the current state back as the same kind of mask. setupPermission parses the
 * code and uses needsCache to decide whether to remember it. It passes the code to grantAll and
 * stores it in a private SharedPreferences file keyed by channel id, so a later non-forced call
 * with the same code skips reapplying. The prefs file is the shared state, and reads and writes to
 * it are serialized on the class lock.
 */
package app.mipush.config;

import app.push.common.log.core.Logger;
import app.push.util.AppContextHolder;
import app.push.util.DeviceUtils;
import app.push.util.IntParser;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.List;

class ChannelPermissionStore {
    /**
     * Five single-bit flags, walked in this order by grantAll; each is also the key into both
     * tables below.
     */
    private static final int[] PERMISSION_BITS = {1, 2, 4, 8, 16};
    private static final SparseArray<NotificationUtils.Triple<String, String, String>> PERMISSION_NAMES = new ActionTable(5);
    /**
     * Lock mask per bit; grantAll skips a bit whose entry shares any set bit with the caller's
     * userLock.
     */
    private static final SparseArray<Integer> USER_LOCKS = new UserLockTable(5);

    ChannelPermissionStore() {
    }

    /**
     * Logs the value returned by NotificationUtils.grantPermission for one bit, so this helper
     * both performs and records the grant.
     */
    private static void logGrant(String targetPkg, String channelId, int bitIndex, boolean granted) {
        Logger.log("ChannelPermissions.grantPermission:" + targetPkg + ":" + channelId + ": <" + bitIndex + "=" + granted + "> :" + NotificationUtils.grantPermission(AppContextHolder.getContext(), targetPkg, channelId, PERMISSION_NAMES.get(bitIndex), granted));
    }

    // Builds a bit mask of the permissions currently granted to the channel
    static int getPermissionMask(String targetPkg, String channelId) {
        int mask = 0;
        // Each bit is queried separately; for example, if only bits 8 and 1 are enabled, the
        // result is 9.
        if (checkPermission(targetPkg, channelId, 8)) {
            mask = 8 | 0;
        }
        if (checkPermission(targetPkg, channelId, 16)) {
            mask |= 16;
        }
        if (checkPermission(targetPkg, channelId, 1)) {
            mask |= 1;
        }
        if (checkPermission(targetPkg, channelId, 2)) {
            mask |= 2;
        }
        return checkPermission(targetPkg, channelId, 4) ? mask | 4 : mask;
    }

    private static SharedPreferences getPrefs(Context context) {
        // Mode 0 is MODE_PRIVATE.
        return context.getSharedPreferences("ch_permission_cache_file", 0);
    }

    static void setupPermission(Context context, String targetPkg, String channelId, int level, String permissionCode, boolean force, int userLock) {
        // All three strings must be non-empty on a supported device; otherwise nothing changes,
        // and on supported devices the bad input is logged.
        if (DeviceUtils.isSupported() && !TextUtils.isEmpty(permissionCode) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(targetPkg)) {
            int grantedPerms = IntParser.parseInt(permissionCode, 0);
            boolean pref = needsCache(level, grantedPerms);
            // A forced call always applies the code, whatever is cached, and stores it only when
            // it qualifies; it never removes an existing entry.
            if (force) {
                grantAll(targetPkg, channelId, grantedPerms, userLock);
                if (pref) {
                    synchronized (ChannelPermissionStore.class) {
                        putCode(getPrefs(context), grantedPerms, channelId);
                    }
                }
                return;
            }
            // The class lock makes the read, compare and write of an entry atomic with respect to
            // the forced path.
            synchronized (ChannelPermissionStore.class) {
                SharedPreferences sp = getPrefs(context);
                // Acts only when the code qualifies or the channel already has an entry. A channel
                // dropping below the threshold is applied once more if its code changed, then
                // forgotten.
                if (pref || sp.contains(channelId)) {
                    updateIfChanged(sp, grantedPerms, targetPkg, channelId, userLock);
                    if (pref) {
                        putCode(sp, grantedPerms, channelId);
                    } else {
                        removeKey(sp, channelId);
                    }
                }
            }
        } else if (DeviceUtils.isSupported()) {
            Logger.log("ChannelPC: can`t setup permission with permissionCode:" + permissionCode + " channelId:" + channelId + " targetPkg:" + targetPkg);
        }
    }

    private static void putCode(SharedPreferences sp, int code, String key) {
        // commit writes synchronously before returning.
        sp.edit().putInt(key, code).commit();
    }

    private static void removeKey(SharedPreferences sp, String key) {
        removeKeys(sp, new SingleItemList(key));
    }

    private static void updateIfChanged(SharedPreferences sp, int newCode, String targetPkg, String channelId, int userLock) {
        // A missing entry reads as 0, so any non-zero code is applied the first time it is seen.
        if (sp.getInt(channelId, 0) != newCode) {
            grantAll(targetPkg, channelId, newCode, userLock);
        }
    }

    private static void removeKeys(SharedPreferences sp, List<String> keys) {
        SharedPreferences.Editor editor = sp.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * Grants each bit set in code and revokes each clear one, unless it is locked. For example,
     * with code 5 and userLock 0, bits 1 and 4 are granted and bits 2, 8 and 16 are revoked.
     */
    static void grantAll(String targetPkg, String channelId, int code, int userLock) {
        boolean granted;
        for (int entry : PERMISSION_BITS) {
            int bit = entry;
            // Permissions locked by the user are left untouched
            if ((USER_LOCKS.get(bit).intValue() & userLock) == 0) {
                if ((code & bit) > 0) {
                    granted = true;
                } else {
                    granted = false;
                }
                logGrant(targetPkg, channelId, bit, granted);
            } else {
                Logger.log("ChannelPermissions.grantPermission:" + targetPkg + ":" + channelId + ": <" + bit + "> :stoped by userLock");
            }
        }
    }

    private static boolean needsCache(int level, int grantedPerms) {
        // Level 4 or more always qualifies; below that, bit 4 alone does not, so level 3 with code
        // 4 gives false.
        return level >= 4 || (grantedPerms & 2) > 0 || (grantedPerms & 1) > 0 || (grantedPerms & 8) > 0 || (grantedPerms & 16) > 0;
    }

    private static boolean checkPermission(String targetPkg, String channelId, int bitmask) {
        // Only a result of exactly 1 counts as enabled.
        boolean enabled = NotificationUtils.checkPermission(AppContextHolder.getContext(), targetPkg, channelId, PERMISSION_NAMES.get(bitmask)) == 1;
        Logger.log("ChannelPermissions.checkPermission:" + targetPkg + ":" + channelId + ": <" + bitmask + "=" + enabled + ">");
        return enabled;
    }
}
