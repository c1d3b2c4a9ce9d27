/*
 * Delivers push intents to a push service through one shared, lazily created client. sendIntent
 * either starts the service directly or, outside the sandbox on Android O and later, hands the
 * intent to sendOrQueue. sendOrQueue binds on first use, queues messages while a bind is pending,
 * and sends straight through a Messenger once one is set. Because sendOrQueue is synchronized, the
 * messenger, binding flag and queue change under one lock.
 */
package app.mipush.config;

import app.push.util.BuildFlags;
import app.push.util.DeviceUtils;
import app.push.util.StringUtils;
import app.push.common.log.core.Logger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class PushServiceClient {
    private static PushServiceClient instance = null;

    private static String tagPrefix = StringUtils.randomString(5) + "-";
    private static long messageSeq = 0L;
    private Context appContext;

    Messenger serviceMessenger;

    private Messenger replyMessenger = null;

    private boolean useMiuiService = false;

    /**
     * Holds at most 50 messages while binding; the oldest is dropped first.
     */
    List<Message> pendingMessages = new ArrayList<Message>();

    boolean binding = false;

    private PushServiceClient(Context context) {
        this.appContext = context.getApplicationContext();
        if (this.isMiuiPushServiceAvailable()) {
            Logger.info("use miui push service");
            this.useMiuiService = true;
        }
    }

    /**
     * Message.obtain takes a pooled instance; the intent travels as obj.
     */
    private Message buildMessage(Intent intent) {
        Message message = Message.obtain();
        message.what = 17;
        message.obj = intent;
        return message;
    }

    /**
     * True only outside test builds when the package reports versionCode 104 or higher, so 103
     * gives false.
     */
    private boolean isMiuiPushServiceAvailable() {
        if (BuildFlags.isTest) {
            return false;
        } else {
            PackageManager packageManager = this.appContext.getPackageManager();
            try {
                // A missing package throws and counts as unavailable, like a versionCode below 104.
                PackageInfo packageInfo = packageManager.getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
                if (packageInfo == null) {
                    return false;
                }
                return packageInfo.versionCode >= 104;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Three cases: queue while a bind is pending, start a bind when no messenger exists, otherwise
     * send at once.
     */
    private synchronized void sendOrQueue(Intent intent) {
        if (this.binding) {
            Message message = this.buildMessage(intent);
            if (this.pendingMessages.size() >= 50) {
                this.pendingMessages.remove(0);
            }
            this.pendingMessages.add(message);
        } else if (this.serviceMessenger == null) {
            // bind new service
            this.binding = this.appContext.bindService(intent, new MessengerConnection(this), Context.BIND_AUTO_CREATE);
            // Older queued messages are discarded, so only this intent waits for the new
            // connection.
            this.pendingMessages.clear();
            Message message = this.buildMessage(intent);
            this.pendingMessages.add(message);
        } else {
            Message message = this.buildMessage(intent);
            try {
                // send by messenger
                this.serviceMessenger.send(message);
            } catch (RemoteException e) {
                // The failed message is not requeued; clearing both fields makes the next call
                // bind afresh.
                this.serviceMessenger = null;
                this.binding = false;
            }

        }
    }

    /**
     * The first caller's context fixes the application context for all later callers.
     */
    public static synchronized PushServiceClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushServiceClient(context);
        }
        return instance;
    }

    public boolean sendIntent(Intent intent) {
        try {
            // outside the sandbox on Android O+, deliver through a bound Messenger
            if (!DeviceUtils.isSandboxed() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.sendOrQueue(intent);
            } else {
                this.appContext.startService(intent);
            }
            // Returns false only when an exception was thrown and logged; true means handed off,
            // not delivered.
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }
}
