/*
 * Turns each incoming push intent into an app-facing message or null. parse returns a locally
 * built command directly. Otherwise it decodes the container with ThriftUtils, rejects payloads
 * for other packages, lets PushMessageFactory build the typed struct, and hands both to handle,
 * which picks a handler by the container's action. Handlers update the shared stores
 * (PushConfigStore, PushManager, PushCountStore, OcConfigStore and the mipush_extra preferences)
 * only on success codes, then build the result through PushSwitch.
 */
package app.push.channel;

import app.mipush.config.ConfigUpdater;
import app.mipush.config.NotificationHelper;
import app.mipush.config.NotificationManagerHelper;
import app.mipush.config.OcConfigStore;
import app.push.common.log.core.Logger;
import app.push.util.AckMessage;
import app.push.util.CommandResult;
import app.push.util.MetaInfo;
import app.push.util.PushAckNotification;
import app.push.util.NormalConfigAction;
import app.push.util.PushActionContainer;
import app.push.util.PushActionNotification;
import app.push.util.PushActionType;
import app.push.util.PushActionUnSubscriptionResult;
import app.push.util.PushCommand;
import app.push.util.PushRequest;
import app.push.util.PushResult;
import app.push.util.PushStruct;
import app.push.util.RegistrationResult;
import app.push.util.SubscriptionResult;
import app.push.util.ThriftException;
import app.push.util.ThriftUtils;
import app.push.util.UnRegistrationResult;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads what the push service sends the app ("mipush_payload", a PushActionContainer) and turns
 * it into what the app gets: a CommandMessage for a command result, a PushMessage for a message.
 * On the way it keeps the local state: the registration, topics, aliases, accounts, the accept
 * time, the "syncing" marks of push on/off, the online config; it acks each message, drops a
 * repeated one and shows a notification message.
 */
class MessageParser {

    private static volatile MessageParser instance;

    private final Context context;

    private MessageParser(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked creation on the volatile field; the first caller's context decides the stored
     * application context.
     */
    static MessageParser getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageParser.class) {
                if (instance == null) {
                    instance = new MessageParser(context);
                }
            }
        }
        return instance;
    }

    /** The message for the app, or null when there is none for it (or it can't be read). */
    PushMessageService.Message2 parse(Intent intent) {
        // A command answered locally (PushSwitch.sendCommandLocally) comes whole.
        if (intent.getIntExtra("message_type", 0) == 3) {
            // Returned as sent, without the package check or the decoding below.
            return (PushMessageService.Message2) intent.getSerializableExtra("key_command");
        }
        byte[] payload = intent.getByteArrayExtra("mipush_payload");
        if (payload == null) {
            return null;
        }
        try {
            PushActionContainer container = new PushActionContainer();
            ThriftUtils.deserialize(container, payload);
            // Checked before the struct is built, so a payload meant for another package changes
            // no local state.
            if (!context.getPackageName().equals(container.packageName)) {
                Logger.warn("drop a message for another package: " + container.packageName);
                return null;
            }
            PushStruct struct = PushMessageFactory.parseMessage(context, container);
            return struct == null ? null : handle(container, struct);
        } catch (Exception e) {
            // Covers decoding errors and a struct that doesn't match its action's cast in handle;
            // in either case the app gets nothing.
            Logger.error("parse push message failed", e);
            return null;
        }
    }

    private PushMessageService.Message2 handle(PushActionContainer container, PushStruct struct) throws ThriftException {
        // Each case casts the struct to the type its action implies. Registration through Command
        // return a CommandMessage; SendMessage returns a PushMessage or null.
        switch (container.getAction()) {
            case Registration:
                return onRegistration((RegistrationResult) struct);
            case UnRegistration: {
                UnRegistrationResult result = (UnRegistrationResult) struct;
                return command(PushCommand.COMMAND_UNREGISTER.value, null, result.errorCode, result.reason, null);
            }
            case Subscription: {
                SubscriptionResult result = (SubscriptionResult) struct;
                // Local topic state changes only on error code 0, but the command goes to the app
                // whatever the code, so the app sees failures too.
                if (result.errorCode == 0) {
                    PushManager.markTopicTime(context, result.topic);
                }
                return command(PushCommand.COMMAND_SUBSCRIBE_TOPIC.value, Collections.singletonList(result.topic),
                        result.errorCode, result.reason, result.category);
            }
            case UnSubscription: {
                PushActionUnSubscriptionResult result = (PushActionUnSubscriptionResult) struct;
                // As with subscribe, only a successful unsubscribe removes the topic.
                if (result.errorCode == 0) {
                    PushManager.removeTopic(context, result.topic);
                }
                return command(PushCommand.COMMAND_UNSUBSCRIBE_TOPIC.value, Collections.singletonList(result.topic),
                        result.errorCode, result.reason, result.category);
            }
            case Command:
                return onCommandResult((CommandResult) struct);
            case SendMessage:
                return onMessage(container, (PushRequest) struct);
            case Notification:
                if (struct instanceof PushAckNotification) {
                    onAck((PushAckNotification) struct);
                } else {
                    onNotification((PushActionNotification) struct);
                }
                // Acks and service notifications only change local state; the app is told nothing.
                return null;
            default:
                return null;
        }
    }

    private CommandMessage command(String name, List<String> args, long code, String reason, String category) {
        return PushSwitch.createCommand(name, args, code, reason, category);
    }

    /** Saves an accepted registration and sends what waited for it. */
    private CommandMessage onRegistration(RegistrationResult result) {
        // On success the registration is saved first, and then queued messages and the pending
        // data for the app id are sent.
        if (result.errorCode == 0) {
            PushConfigStore.getInstance(context).saveRegistration(result.regId, result.regSecret, result.region);
            PushServiceClient.getInstance(context).sendPendingMessages();
            PendingDataStore.DispatchState.getInstance().flush(context, PendingDataStore.APP_ID_KEY);
        }
        // A failed registration without a regId gives a null argument list rather than a list
        // holding null.
        return command(PushCommand.COMMAND_REGISTER.value,
                result.regId == null ? null : Collections.singletonList(result.regId),
                result.errorCode, result.reason, null);
    }

    /** Keeps the alias, account and accept-time state that an accepted command changed. */
    private CommandMessage onCommandResult(CommandResult result) {
        String name = result.getCommandName();
        List<String> args = result.getCommandArgs();
        // Only the first argument is checked; an accepted command with no arguments changes no
        // local state.
        String arg = args == null || args.isEmpty() ? null : args.get(0);
        if (result.errorCode == 0 && arg != null) {
            if (PushCommand.COMMAND_SET_ALIAS.value.equals(name)) {
                PushManager.markAliasTime(context, arg);
            } else if (PushCommand.COMMAND_UNSET_ALIAS.value.equals(name)) {
                PushManager.removeAlias(context, arg);
            } else if (PushCommand.COMMAND_SET_ACCOUNT.value.equals(name)) {
                PushManager.markAccountTime(context, arg);
            } else if (PushCommand.COMMAND_UNSET_ACCOUNT.value.equals(name)) {
                PushManager.removeAccount(context, arg);
            } else if (PushCommand.COMMAND_SET_ACCEPT_TIME.value.equals(name) && args.size() > 1) {
                PushManager.saveAcceptTime(context, args.get(0), args.get(1));
            }
        }
        // The failure text comes from errorReason here, not from reason as in the other results.
        return command(name, args, result.errorCode, result.errorReason, result.getCategory());
    }

    /** The service got the push on/off or token change: it is no longer waiting to be synced. */
    private void onAck(PushAckNotification ack) {
        // Every action whose type matches the ack has its PushCountStore extra overwritten.
        // Because all actions other than enable and disable map to ThirdPartyRegUpdate, one such
        // ack resets them all.
        for (TokenSyncAction action : TokenSyncAction.values()) {
            if (actionType(action).equals(ack.type)) {
                PushCountStore.getInstance(context).putExtra(action, "");
            }
        }
    }

    /**
     * What the service sends on its own: newer online config (the answer to ConfigCheckTask, a
     * NormalConfigAction in the binary extra) or the aliases, topics, accounts and accept time
     * that differ from the app's (the answer to SyncRequestRunnable).
     */
    private void onNotification(PushActionNotification notification) throws ThriftException {
        // Config is applied only when the extra is binary, and a SyncInfo needs a non-null extra;
        // any other type is ignored.
        if (PushActionType.OcVersionCheck.value.equals(notification.type) && notification.isBinaryExtra()) {
            NormalConfigAction configs = new NormalConfigAction();
            ThriftUtils.deserialize(configs, notification.getBinaryExtraBytes());
            ConfigUpdater.applyVersionResponse(OcConfigStore.getInstance(context), configs);
        } else if (PushActionType.SyncInfo.value.equals(notification.type) && notification.getExtra() != null) {
            PushSyncHelper.updateLocalInfo(context, notification);
        }
    }

    private static String actionType(TokenSyncAction action) {
        switch (action) {
            case ENABLE_PUSH:
                return PushActionType.EnablePushMessage.value;
            case DISABLE_PUSH:
                return PushActionType.DisablePushMessage.value;
            // Catches every action other than the two push switches.
            default:
                return PushActionType.ThirdPartyRegUpdate.value;
        }
    }

    /**
     * Acks the message, drops it when its id was seen before, and shows a notification message
     * (pass-through 0); the app gets it either way.
     */
    private PushMessage onMessage(PushActionContainer container, PushRequest request) {
        MetaInfo meta = container.getMetaInfo();
        // The meta id, when present, wins over the request id for the duplicate check.
        String messageId = meta != null && meta.getId() != null ? meta.getId() : request.getId();
        // The ack goes out before the duplicate check, so a repeated delivery is acked again as
        // well.
        ack(request, meta);
        if (isDuplicate(messageId)) {
            Logger.info("drop a duplicate message, id " + messageId);
            return null;
        }
        // Without meta there is no notification, and the message goes to the app with notify
        // false.
        boolean notify = meta != null && meta.getPassThrough() == 0;
        if (notify) {
            showNotification(meta);
        }
        return PushSwitch.buildMessage(request, meta, notify);
    }

    private void ack(PushRequest request, MetaInfo meta) {
        // The ack takes the message's own timestamp when meta exists and the current time
        // otherwise.
        AckMessage ack = new AckMessage().setId(request.getId())
                .setAppId(PushConfigStore.getInstance(context).getAppId())
                .setMessageTs(meta != null ? meta.messageTs : System.currentTimeMillis());
        ack.regId = PushConfigStore.getInstance(context).getRegId();
        ack.topic = request.getTopic();
        ack.packageName = context.getPackageName();
        // Sent asynchronously; parse does not wait for it.
        PushServiceClient.getInstance(context).sendMessageAsync(ack, PushResult.AckMessage, null);
    }

    /** True when the id is among the last ten received ones; it is recorded either way. */
    private synchronized boolean isDuplicate(String messageId) {
        // Synchronized because this is a read-modify-write of one preference; otherwise two
        // parallel calls could each drop the other's id.
        SharedPreferences prefs = context.getSharedPreferences("mipush_extra", 0);
        List<String> ids = new ArrayList<>(Arrays.asList(prefs.getString("recent_msg_ids", "").split(",")));
        boolean seen = ids.contains(messageId);
        if (!seen) {
            ids.add(messageId);
            // Keeps the newest ten. With ids a to j stored, receiving k adds it and the loop
            // removes a, leaving b to k.
            while (ids.size() > 10) {
                ids.remove(0);
            }
            // apply writes in the background, but the in-memory preference already holds the new
            // list for the next call.
            prefs.edit().putString("recent_msg_ids", android.text.TextUtils.join(",", ids)).apply();
        }
        return seen;
    }

    private void showNotification(MetaInfo meta) {
        // The channel comes from this package's helper with null passed in; NotificationHelper
        // creates the channel when it doesn't exist yet.
        String channelId = NotificationManagerHelper.getInstance(context, context.getPackageName()).resolveChannelId(null);
        // Falls back to the platform's default app icon when the application declares none (icon
        // 0).
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.sym_def_app_icon;
        Notification notification = new Notification.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(meta.getTitle())
                .setContentText(meta.getDescription())
                .setAutoCancel(true)
                .build();
        // The notify id from meta is the notification id, and the message id is passed as the tag.
        NotificationHelper.postNotification(context, context.getPackageName(), meta.getNotifyId(), meta.getId(), notification);
    }
}
