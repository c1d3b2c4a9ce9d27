package app.mipush.config;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Posts push notifications for a package through its NotificationManagerHelper, creating the
 * notification's channel when it doesn't exist yet.
 */
public class NotificationHelper {

    /** The job key of a notification: its id and tag. */
    static String buildKey(int notifyId, String tag) {
        return "notify_" + notifyId + "_" + tag;
    }

    public static void postNotification(Context context, String packageName, int notifyId, String tag,
                                        Notification notification) {
        NotificationManagerHelper helper = NotificationManagerHelper.getInstance(context, packageName);
        if (Build.VERSION.SDK_INT >= 26 && notification.getChannelId() != null
                && helper.getNotificationChannel(notification.getChannelId()) == null) {
            helper.createNotificationChannel(new NotificationChannel(notification.getChannelId(), "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        helper.postNotification(notifyId, notification);
    }
}
