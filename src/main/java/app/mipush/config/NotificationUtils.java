package app.mipush.config;

import android.app.Notification;
import android.os.Build;

/**
 * Notification facts that the notification helpers read.
 */
public class NotificationUtils {

    /** The notification's channel id; null before API 26, where channels don't exist. */
    public static String getNotificationChannelId(Notification notification) {
        return Build.VERSION.SDK_INT >= 26 ? notification.getChannelId() : null;
    }
}
