/*
 * Keeps local push state in step with the server. checkSyncInfo throttles sync requests using a
 * timestamp in the mipush_extra preferences. updateLocalInfo replaces accept time, aliases, topics
 * and accounts from a notification's extras, and requestSync posts a SyncRequestRunnable to the
 * JobManager. getHashPrefix and joinSortedItems build a short, order-independent fingerprint of a
 * string list.
 */
package app.push.channel;

import app.push.common.log.core.Logger;
import app.push.util.CollectionUtils;
import app.push.util.ConfigKey;
import app.push.util.JobManager;
import app.push.util.PushActionNotification;
import app.push.util.Md5Utils;
import app.mipush.config.OcConfigStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PushSyncHelper {
    public static void checkSyncInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mipush_extra", 0);
        // -1 means no sync time has been stored yet.
        long cachedSyncTime = preferences.getLong("last_sync_info", -1L);
        long now = System.currentTimeMillis() / 1000;
        // The interval is in seconds and comes from remote config; the default of 1209600 is 14
        // days.
        long intervalSeconds = OcConfigStore.getInstance(context).getInt(ConfigKey.SyncInfoFrequency.getKey(), 1209600);
        // On the very first call no sync is requested; the current time is only recorded, which
        // starts the interval.
        if (cachedSyncTime != -1) {
            // Still within the sync interval: keep the previous timestamp.
            if (Math.abs(now - cachedSyncTime) <= intervalSeconds) {
                return;
            }
            // Reached once the interval has passed, for example stored 1000 and now 1209601 with
            // the default interval, after which the timestamp is reset to now. Because of
            // Math.abs, a stored time far in the future also triggers a sync.
            requestSync(context, true);
        }
        preferences.edit().putLong("last_sync_info", now).commit();
    }

    public static void updateLocalInfo(Context context, PushActionNotification notification) {
        Logger.info("need to update local info with: " + notification.getExtra());
        String acceptTime = notification.getExtra().get("accept_time");
        // A missing key leaves that setting untouched. The old accept time is cleared before
        // parsing, so a value without exactly one "-" leaves no accept time saved.
        if (acceptTime != null) {
            PushManager.clearAcceptTime(context);
            String[] parts = acceptTime.split("-");
            if (parts.length == 2) {
                PushManager.saveAcceptTime(context, parts[0], parts[1]);
                PushConfigStore configStore = PushConfigStore.getInstance(context);
                // For example, "00:00-00:00" pauses push, while "08:00-22:00" saves that window
                // and unpauses.
                boolean paused = "00:00".equals(parts[0]) && "00:00".equals(parts[1]);
                configStore.setPaused(paused);
            }
        }

        String aliases = notification.getExtra().get("aliases");
        // As with topics and user accounts below, a present key replaces the whole list: an empty
        // string only clears it, and any other value re-marks each comma-separated entry.
        if (aliases != null) {
            PushManager.clearAliases(context);
            if (!"".equals(aliases)) {
                String[] parts = aliases.split(",");
                for (String alias : parts) {
                    PushManager.markAliasTime(context, alias);
                }
            }
        }

        String topics = notification.getExtra().get("topics");
        if (topics != null) {
            PushManager.clearTopics(context);
            if (!"".equals(topics)) {
                String[] parts = topics.split(",");
                for (String topic : parts) {
                    PushManager.markTopicTime(context, topic);
                }
            }
        }

        String userAccounts = notification.getExtra().get("user_accounts");
        if (userAccounts != null) {
            PushManager.clearAccounts(context);
            if (!"".equals(userAccounts)) {
                String[] parts = userAccounts.split(",");
                for (String account : parts) {
                    PushManager.markAccountTime(context, account);
                }
            }
        }
    }

    public static void requestSync(Context context, boolean nextTick) {
        JobManager.getInstance(context).post(new SyncRequestRunnable(context, nextTick));
    }

    /**
     * Returns the first four MD5 hex characters in lower case, or an empty string when the hash is
     * empty or four characters or shorter. Since the items are sorted first, the same items in any
     * order give the same prefix.
     */
    static String getHashPrefix(List<String> items) {
        String hash = Md5Utils.md5Hex(joinSortedItems(items));
        if (TextUtils.isEmpty(hash) || hash.length() <= 4) {
            return "";
        }
        return hash.substring(0, 4).toLowerCase();
    }

    static String joinSortedItems(List<String> items) {
        if (CollectionUtils.isEmpty(items)) {
            return "";
        }
        List<String> sorted = new ArrayList<>(items);
        // Sorts with Chinese-locale collation for a fixed order; for example, [b, a] joins to
        // "a,b".
        Collections.sort(sorted, Collator.getInstance(Locale.CHINA));
        String result = "";
        for (String item : sorted) {
            if (!TextUtils.isEmpty(result)) {
                result = result + ",";
            }
            result = result + item;
        }
        return result;
    }
}
