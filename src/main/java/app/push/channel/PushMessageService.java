/*
 * Receives push intents, runs them one at a time on a single worker thread, and routes each one by
 * its action. Wakeup and tiny-data intents go to their own handlers. When the receiver state is 1,
 * other intents are parsed into messages and delivered to registered callbacks, filtered by
 * category. In other states, a new intent is built and handed to the app's own MessageReceiver
 * through PushJobService queues. The listener and handler lists are static and shared by all
 * callers, and every read or write of them except hasNoListeners holds the list's monitor.
 */
package app.push.channel;

import app.push.util.ErrorReporter;
import app.push.util.PushCommand;
import app.push.util.ClientUploadDataItem;
import app.push.util.ThriftUtils;
import app.push.util.AppContextHolder;
import app.push.common.log.core.Logger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PushMessageService extends BaseService {
    /**
     * Handlers registered through addMessage. Duplicates are refused by contains, and the list
     * itself serves as its lock.
     */
    private static List<PushManager.ResultCallback> messages = new ArrayList<>();
    /**
     * Callbacks run while this list's monitor is held, so a slow callback delays registration and
     * every other notification.
     */
    private static List<PushManager.PushCallback> listeners = new ArrayList<>();
    /**
     * Core and max size are both 1 and the queue is unbounded, so intents are handled one at a
     * time in submission order. The 15-second keep-alive only affects threads above the core size,
     * and there are none.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
            15, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());

    /**
     * A message of any other type, or a command outside the matched set, is dropped without a log.
     */
    public static void dispatch(Context context, PushMessageService.Message2 message2) {
        if (message2 instanceof PushMessage) {
            PushMessageService.notifyMessageReceived(context, (PushMessage) message2);
            return;
        }
        if (message2 instanceof CommandMessage) {
            CommandMessage commandMessage = (CommandMessage) message2;
            String command = commandMessage.getCommand();
            // The reg id is the first param. When params are null or empty the reg id is null, and
            // no error is raised.
            if (PushCommand.COMMAND_REGISTER.value.equals(command)) {
                String regId = null;
                List<String> cmdArgList = commandMessage.getParams();
                if (cmdArgList != null && !cmdArgList.isEmpty()) {
                    regId = cmdArgList.get(0);
                }

                notifyRegister(commandMessage.getResultCode(), commandMessage.getReason(), regId);
            } else {
                // Alias and accept-time commands pass the whole param list through instead of
                // picking its first element.
                if (PushCommand.COMMAND_SET_ALIAS.value.equals(command) || PushCommand.COMMAND_UNSET_ALIAS.value.equals(command) || PushCommand.COMMAND_SET_ACCEPT_TIME.value.equals(command)) {
                    PushMessageService.notifyCommandResult(context, commandMessage.getCategory(), command, commandMessage.getResultCode(), commandMessage.getReason(), commandMessage.getParams());
                    return;
                }
                // The topic is the first param, or null when params are null or empty. For
                // example, params ["news"] gives topic "news".
                if (PushCommand.COMMAND_SUBSCRIBE_TOPIC.value.equals(command)) {
                    String topic = null;
                    List<String> params = commandMessage.getParams();
                    if (params != null && !params.isEmpty()) {
                        topic = params.get(0);
                    }
                    PushMessageService.notifySubscribeResult(context, commandMessage.getCategory(), commandMessage.getResultCode(), commandMessage.getReason(), topic);
                } else if (PushCommand.COMMAND_UNSUBSCRIBE_TOPIC.value.equals(command)) {
                    String topic = null;
                    List<String> params = commandMessage.getParams();
                    if (params != null && !params.isEmpty()) {
                        topic = params.get(0);
                    }
                    PushMessageService.notifyUnsubscribeResult(context, commandMessage.getCategory(), commandMessage.getResultCode(), commandMessage.getReason(), topic);
                }
            }
        }
    }

    protected static void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Calls every listener with no category filter, unlike the subscribe, unsubscribe, command and
     * message notifications.
     */
    public static void notifyRegister(long resultCode, String reason, String regId) {
        synchronized (listeners) {
            for (PushManager.PushCallback listener : listeners) {
                listener.onInitializeResult(resultCode, reason, regId);
            }
        }
    }

    /**
     * Starts this service explicitly by component. Any exception from startService is logged as a
     * warning and swallowed, so callers never see it.
     */
    public static void startPushService(Context context) {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(context, PushMessageService.class);
        intent.setComponent(cn);
        try {
            context.startService(intent);
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    /**
     * Builds the receiver from its class name through the no-arg constructor and queues it with
     * the intent: on the urgent queue for click-triggered calls, otherwise on the normal queue. A
     * PushJobService job is enqueued only after that.
     */
    private static void handleReceiver(Context context, Intent intent, ResolveInfo receivers, boolean isClickedActivityCall) {
        try {
            // If the class is not a MessageReceiver, the cast throws; that is caught below and
            // only logged.
            MessageReceiver receiver = (MessageReceiver) AppContextHolder.loadClass(context, receivers.activityInfo.name).newInstance();
            PushJobService.ReceiverRequest receiverJobRequest = new PushJobService.ReceiverRequest(intent, receiver);
            if (isClickedActivityCall) {
                PushJobService.enqueueUrgent(context.getApplicationContext(), receiverJobRequest);
            } else {
                PushJobService.enqueueNormal(context.getApplicationContext(), receiverJobRequest);
            }

            PushJobService.enqueue(context, new Intent(context.getApplicationContext(), PushJobService.class));
        } catch (Throwable th) {
            Logger.error(th);
        }
    }

    /**
     * The intent is queued on the executor before the service is started, so the work is already
     * pending when the service comes up.
     */
    public static void addJob(Context context, Intent intent) {
        Logger.debug("addjob PushMessageHandler " + intent);
        if (intent != null) {
            PushMessageService.submitIntent(context, intent);
            startPushService(context);
        }
    }

    /**
     * Marker for messages that dispatch routes. It adds nothing beyond Serializable.
     */
    interface Message2 extends Serializable {
    }

    protected static void dispatchCommand(Context context, CommandMessage commandMessage) {
        synchronized (messages) {
            for (PushManager.ResultCallback handler : messages) {
            }
        }
    }

    /**
     * Each listener whose category matches, or where both categories are empty, gets two callbacks
     * in order: first the unpacked fields, then the whole message.
     */
    public static void notifyMessageReceived(Context context, PushMessage message) {
        synchronized (listeners) {
            for (PushManager.PushCallback listener : listeners) {
                if (equalsOrBothEmpty(message.getCategory(), listener.getCategory())) {
                    listener.onMessageArrived(message.getContent(), message.getAlias(), message.getTopic(), message.isNotified());
                    listener.onReceiveMessage(message);
                }
            }
        }
    }

    protected static void notifySubscribeResult(Context context, String category, long resultCode, String reason, String topic) {
        synchronized (listeners) {
            for (PushManager.PushCallback listener : listeners) {
                // Only listeners whose category matches are called. A listener with no category
                // matches only a command with no category.
                if (equalsOrBothEmpty(category, listener.getCategory())) {
                    listener.onSubscribeResult(resultCode, reason, topic);
                }
            }
        }
    }

    /**
     * Uses the same category filter as the subscribe notification, and passes the command name and
     * raw params through unchanged.
     */
    protected static void notifyCommandResult(Context context, String category, String command, long resultCode, String reason, List<String> commandArgs) {
        synchronized (listeners) {
            for (PushManager.PushCallback listener : listeners) {
                if (equalsOrBothEmpty(category, listener.getCategory())) {
                    listener.onCommandResult(command, resultCode, reason, commandArgs);
                }
            }
        }
    }

    /**
     * Registration is idempotent: a handler already present by equals is not added again.
     */
    protected static void addMessage(PushManager.ResultCallback handler) {
        synchronized (messages) {
            if (!messages.contains(handler)) {
                messages.add(handler);
            }
        }
    }

    /**
     * Null and "" count as equal. (null, "") gives true, ("a", "a") true, ("a", null) false.
     */
    protected static boolean equalsOrBothEmpty(String str1, String str2) {
        return (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) ? true : TextUtils.equals(str1, str2);
    }

    /**
     * A listener added twice is still called only once per event.
     */
    protected static void addListener(PushManager.PushCallback listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    protected static void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }

    /**
     * The broadcast is limited to this package and to receivers holding the permission from
     * PushPermission. Errors are only logged, so nothing escapes the finally block that calls this
     * method.
     */
    private static void sendClickedActivityFinish(Context context) {
        try {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("action_clicked_activity_finish");
            context.sendBroadcast(intent, PushPermission.getPermission(context));
        } catch (Exception e) {
            Logger.warn("callback sync error" + e);
        }
    }

    protected static void notifyUnsubscribeResult(Context context, String category, long resultCode, String reason, String topic) {
        synchronized (listeners) {
            for (PushManager.PushCallback listener : listeners) {
                if (equalsOrBothEmpty(category, listener.getCategory())) {
                    listener.onUnsubscribeResult(resultCode, reason, topic);
                }
            }
        }
    }

    protected static void handleIntent(Context context, Intent intent) {
        boolean isClickedActivityCall = false;
        // The flag is read in its own try, so an extra that cannot be unparceled only loses the
        // flag and handling still goes on.
        try {
            isClickedActivityCall = intent.getBooleanExtra("is_clicked_activity_call", false);
        } catch (Throwable e) {
            Logger.warn("intent unparcel error:" + e);
        }

        try {
            // Actions are checked in order: wakeup, tiny data, then receiver state. A sync-log
            // intent that reaches the last test is ignored.
            if ("com.xiaomi.mipush.sdk.WAKEUP".equals(intent.getAction())) {
                WakeupHandler.handle(context, intent, null);
            } else if ("com.xiaomi.mipush.SEND_TINYDATA".equals(intent.getAction())) {
                ClientUploadDataItem pushPayload = new ClientUploadDataItem();
                // A deserialization failure lands in the outer catch and is reported with code
                // "10".
                ThriftUtils.deserialize(pushPayload, intent.getByteArrayExtra("mipush_payload"));
                Logger.debug("PushMessageHandler.onHandleIntent " + pushPayload.getId());
                PushMessageDispatcher.dispatch(context, pushPayload);
            } else if (1 == PushSwitch.getReceiverState(context)) {
                // A message that arrives before any listener registers is logged and discarded,
                // not kept for later.
                if (PushMessageService.hasNoListeners()) {
                    Logger.info("receive a message before application calling initialize");
                } else {
                    Message2 message2 = MessageParser.getInstance(context).parse(intent);
                    if (message2 != null) {
                        PushMessageService.dispatch(context, message2);
                    }
                }
            } else if (!"com.xiaomi.mipush.sdk.SYNC_LOG".equals(intent.getAction())) {
                // The extras are copied onto a new intent bound to this package, and the receiver
                // request carries that intent, not the original.
                Intent intent2Receiver = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
                intent2Receiver.setPackage(context.getPackageName());
                intent2Receiver.putExtras(intent);
                ResolveInfo resolveInfo = null;
                PackageManager packManager = context.getPackageManager();
                try {
                    // Takes the first receiver declared in this package whose class is a
                    // MessageReceiver. Receivers from other packages or of other types are
                    // skipped.
                    List<ResolveInfo> pkgAllReceivers = packManager.queryBroadcastReceivers(intent2Receiver, 32);
                    if (pkgAllReceivers != null) {
                        for (ResolveInfo receiverInfo : pkgAllReceivers) {
                            if (receiverInfo.activityInfo != null && receiverInfo.activityInfo.packageName.equals(context.getPackageName())) {
                                // A class that cannot be loaded throws out of the loop, so later
                                // candidates are not tried and the failure is reported with code
                                // "9".
                                if (MessageReceiver.class.isAssignableFrom(AppContextHolder.loadClass(context, receiverInfo.activityInfo.name))) {
                                    resolveInfo = receiverInfo;
                                    break;
                                }
                            }
                        }
                    }

                    if (resolveInfo != null) {
                        PushMessageService.handleReceiver(context, intent2Receiver, resolveInfo, isClickedActivityCall);
                    } else {
                        Logger.info("cannot find the receiver to handler this message, check your manifest");
                        // No matching receiver is reported with code "11".
                        ErrorReporter.getInstance(context).report(context.getPackageName(), intent, "11");
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    ErrorReporter.getInstance(context).report(context.getPackageName(), intent, "9");
                }
            }
        } catch (Throwable th) {
            // Any other failure, unchecked errors included, is logged and reported with code "10".
            Logger.error(th);
            ErrorReporter.getInstance(context).report(context.getPackageName(), intent, "10");
        } finally {
            // A click-triggered call always signals the activity that handling is done
            if (isClickedActivityCall) {
                PushMessageService.sendClickedActivityFinish(context);
            }
        }
    }

    /**
     * Lets handleIntent drop messages that arrive before initialization. It reads the list without
     * taking its lock.
     */
    public static boolean hasNoListeners() {
        return listeners.isEmpty();
    }

    /**
     * Null intents and submissions after shutdown are ignored. Otherwise an IntentDispatchTask
     * waits behind earlier tasks for the single worker.
     */
    private static void submitIntent(Context context, Intent intent) {
        if (intent != null && !PushMessageService.executor.isShutdown()) {
            PushMessageService.executor.execute(new IntentDispatchTask(context, intent));
        }
    }

    @Override
    protected boolean hasPendingWork() {
        // True only while tasks wait in the queue. A task that is running has already left the
        // queue and is not counted.
        ThreadPoolExecutor executor = PushMessageService.executor;
        return executor != null &&
                executor.getQueue() != null &&
                PushMessageService.executor.getQueue().size() > 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; work arrives only through startService and onStart.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Submits with the application context, so queued tasks do not hold a reference to this
        // service instance.
        PushMessageService.submitIntent(this.getApplicationContext(), intent);
    }
}
