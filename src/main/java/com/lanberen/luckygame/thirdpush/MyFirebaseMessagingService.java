/*
 * Handles Firebase Cloud Messaging callbacks and reacts to each part of a message on its own. A
 * data payload enqueues a one-time MyWorker job, and a notification payload is posted as a system
 * notification whose tap opens AppActivity. The two checks are independent, so a message carrying
 * both payloads triggers both actions. A refreshed registration token is not stored here but is
 * passed to AppActivity through its static setter.
 */
package com.lanberen.luckygame.thirdpush;

import app.util.json.JsonParser;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanberen.luckygame.MyWorker;
import com.lanberen.luckygame.R;

import org.cocos2dx.javascript.AppActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Builds a request with no constraints or input data and enqueues it; WorkManager decides when
     * MyWorker actually runs.
     */
    private void scheduleWorkerTask() {
        //调度任务
        OneTimeWorkRequest uploadWorkRequest =
                new OneTimeWorkRequest.Builder(MyWorker.class)
                        .build();
        WorkManager
                .getInstance(this)
                .beginWith(uploadWorkRequest)
                .enqueue();
    }

    /**
     * The title and body are copied straight from the message's notification payload.
     */
    private void showNotification(RemoteMessage.Notification notification) {
        Intent intent = new Intent(this, AppActivity.class);
        // With CLEAR_TOP, if AppActivity is already in the task, the activities above it are
        // finished before it is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT, so this pending intent can be fired only once;
        // Android 12 and later require it to be immutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // The same id is used by the builder and by the channel created below, so the notification
        // lands in that channel.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0 /* ID of notification */,
                    notificationBuilder.build());
    }

    /**
     * Only AppActivity receives the token; this service keeps no copy.
     */
    private void forwardToken(String token) {
        AppActivity.setGoogleMsgTokne(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            // Only the presence of data matters here: the payload is logged but not passed to the
            // worker.
            scheduleWorkerTask();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // The whole Notification object is serialised with JsonParser, for the debug log only.
            Log.d("MyFirebaseMsgService", "Message Notification: " + new JsonParser().toJson(remoteMessage.getNotification(), RemoteMessage.Notification.class));
            showNotification(remoteMessage.getNotification());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token");
        super.onNewToken(token);
        forwardToken(token);
    }
}
