package app.mipush.config;

import app.push.util.JobManager;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;

/**
 * Deferred notification post; its key is built from the id and tag, so jobs for the same
 * notification share a key.
 */
class NotifyTask extends JobManager.JobItem {
    final Context context;
    final Notification notification;
    final int notifyId;
    final String packageName;
    final String tag;

    NotifyTask(int notifyId2, String tag2, Context context2, String packageName2, Notification notification2) {
        this.notifyId = notifyId2;
        this.tag = tag2;
        this.context = context2;
        this.packageName = packageName2;
        this.notification = notification2;
    }

    @Override
    public String getKey() {
        return NotificationHelper.buildKey(this.notifyId, this.tag);
    }

    @Override
    @TargetApi(19)
    public void run() {
        NotificationHelper.postNotification(this.context, this.packageName, this.notifyId, this.tag, this.notification);
    }
}
