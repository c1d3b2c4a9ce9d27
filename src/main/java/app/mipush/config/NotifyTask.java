/*
 * Job that posts a notification through NotificationHelper.postNotification when run, carrying the
 * notify id, tag, context, package name and Notification it needs.
 */
package app.mipush.config;

import app.push.util.JobManager;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;

class NotifyTask extends JobManager.JobItem {
    final Context context;
    final Notification notification;
    final int notifyId;
    final String packageName;
    final String tag;

    NotifyTask(int notifyId, String tag, Context context, String packageName, Notification notification) {
        this.notifyId = notifyId;
        this.tag = tag;
        this.context = context;
        this.packageName = packageName;
        this.notification = notification;
    }

    @Override
    public String getKey() {
        // The key comes only from notifyId and tag, so jobs for the same id and tag share a key,
        // whatever their package or content.
        return NotificationHelper.buildKey(this.notifyId, this.tag);
    }

    @Override
    @TargetApi(19)
    public void run() {
        NotificationHelper.postNotification(this.context, this.packageName, this.notifyId, this.tag, this.notification);
    }
}
