package com.xiaomi.push.service;

import app.push.util.AckMessage;
import app.push.util.AesCipher;
import app.push.util.Base64Codec;
import app.push.util.ClientUploadDataItem;
import app.push.util.CommandResult;
import app.push.util.Md5Utils;
import app.push.util.MetaInfo;
import app.push.util.PushAckNotification;
import app.push.util.PushActionCommand;
import app.push.util.PushActionContainer;
import app.push.util.PushActionNotification;
import app.push.util.PushActionUnSubscriptionResult;
import app.push.util.PushMessage;
import app.push.util.PushRequest;
import app.push.util.PushResult;
import app.push.util.PushStruct;
import app.push.util.PushSubscriptionAction;
import app.push.util.RegistrationRequest;
import app.push.util.RegistrationResult;
import app.push.util.SubscriptionResult;
import app.push.util.Target;
import app.push.util.ThriftUtils;
import app.push.util.UnRegistrationResult;
import app.push.util.UnregistrationRequest;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push service that the app bundles and names by string (the real one holds
 * the connection to the push server, which is not in the tree). It takes the app's requests
 * (register, unregister, send message) and answers each one the way the app reads answers: a
 * PushActionContainer in "mipush_payload", started at the app's PushMessageService. A
 * registration gets a reg id derived from the app id, package and device id, and a secret with
 * which the later messages of that app are encrypted both ways. deliver() pushes a message to a
 * registered app. It prints what it received and what it answered.
 */
public class XMPushService extends Service {

    private static final String RECEIVER = "app.push.channel.PushMessageService";

    /** Registered apps: package to its last registration. */
    private static final Map<String, RegistrationResult> registrations = new HashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                handle(this, intent);
            } catch (Exception e) {
                System.out.println("[push service] could not handle " + intent.getAction() + ": " + e);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static void handle(Context context, Intent intent) throws Exception {
        String action = intent.getAction();
        byte[] payload = intent.getByteArrayExtra("mipush_payload");
        if (payload == null) {
            System.out.println("[push service] received " + action);
            return;
        }
        if ("com.xiaomi.mipush.SEND_TINYDATA".equals(action)) {
            ClientUploadDataItem item = new ClientUploadDataItem();
            ThriftUtils.deserialize(item, payload);
            System.out.println("[push service] received upload " + item.getName() + " of " + item.getPkgName());
            return;
        }
        PushActionContainer container = new PushActionContainer();
        ThriftUtils.deserialize(container, payload);
        String pkg = container.packageName;
        RegistrationResult registration = registrations.get(pkg);
        byte[] body = container.getPushActionBytes();
        if (container.isEncryptAction()) {
            if (registration == null) {
                System.out.println("[push service] dropped " + container.getAction() + " of unregistered " + pkg);
                return;
            }
            body = AesCipher.decrypt(Base64Codec.decodeToBytes(registration.regSecret), body);
        }
        switch (container.getAction()) {
            case Registration: {
                RegistrationRequest request = read(new RegistrationRequest(), body);
                System.out.println("[push service] received " + request);
                RegistrationResult result = new RegistrationResult();
                result.id = request.id;
                result.appId = request.appId;
                result.packageName = request.packageName;
                result.regId = Md5Utils.md5Hex(request.appId + "/" + request.packageName + "/" + request.deviceId);
                result.regSecret = Base64Codec.encodeString(result.regId.substring(0, 16));
                registrations.put(pkg, result);
                answer(context, pkg, PushResult.Registration, result, false);
                break;
            }
            case UnRegistration: {
                UnregistrationRequest request = read(new UnregistrationRequest(), body);
                System.out.println("[push service] received " + request);
                UnRegistrationResult result = new UnRegistrationResult();
                result.id = request.id;
                result.appId = request.appId;
                answer(context, pkg, PushResult.UnRegistration, result, true);
                registrations.remove(pkg);
                break;
            }
            case Subscription: {
                PushSubscriptionAction request = read(new PushSubscriptionAction(), body);
                System.out.println("[push service] received " + request);
                SubscriptionResult result = new SubscriptionResult();
                result.id = request.id;
                result.appId = request.appId;
                result.topic = request.topic;
                result.category = request.category;
                answer(context, pkg, PushResult.Subscription, result, true);
                break;
            }
            case Command: {
                PushActionCommand request = read(new PushActionCommand(), body);
                System.out.println("[push service] received " + request);
                CommandResult result = new CommandResult();
                result.commandId = request.commandId;
                result.appIdentifier = request.appId;
                result.commandName = request.getCmdName();
                result.commandArgs = request.cmdArgs;
                result.category = request.category;
                answer(context, pkg, PushResult.Command, result, true);
                break;
            }
            case Notification: {
                PushActionNotification request = read(new PushActionNotification(), body);
                System.out.println("[push service] received " + request);
                PushAckNotification ack = new PushAckNotification().setId(request.getId())
                        .setAppId(request.getAppId()).setType(request.type).setErrorCode(0);
                answer(context, pkg, PushResult.Notification, ack, true);
                break;
            }
            case AckMessage: {
                System.out.println("[push service] received " + read(new AckMessage(), body));
                break;
            }
            default:
                System.out.println("[push service] received " + container.getAction());
        }
    }

    private static <T extends PushStruct<T, ?>> T read(T struct, byte[] body) throws Exception {
        ThriftUtils.deserialize(struct, body);
        return struct;
    }

    /**
     * Pushes a message to a registered app: a notification (title and description shown) or,
     * with passThrough, content for the app only. A repeated id is a repeated delivery.
     */
    public static void deliver(Context context, String packageName, String messageId, String content,
                               boolean passThrough) throws Exception {
        RegistrationResult registration = registrations.get(packageName);
        PushRequest request = new PushRequest();
        request.id = messageId;
        request.appId = registration.appId;
        request.packageName = packageName;
        request.message = new PushMessage();
        request.message.id = messageId;
        request.message.appId = registration.appId;
        request.message.payload = content;
        MetaInfo meta = new MetaInfo();
        meta.id = messageId;
        meta.messageTs = System.currentTimeMillis();
        meta.setMessageTsSet(true);
        meta.title = "Push";
        meta.description = content;
        meta.passThrough = passThrough ? 1 : 0;
        meta.setPassThroughSet(true);
        PushActionContainer container = container(packageName, PushResult.SendMessage, request, registration, true);
        container.setMetaInfo(meta);
        send(context, packageName, container, request);
    }

    private static void answer(Context context, String pkg, PushResult action, PushStruct answer,
                               boolean encrypt) throws Exception {
        send(context, pkg, container(pkg, action, answer, registrations.get(pkg), encrypt), answer);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static PushActionContainer container(String pkg, PushResult action, PushStruct struct,
                                                 RegistrationResult registration, boolean encrypt) throws Exception {
        byte[] body = ThriftUtils.serialize(struct);
        if (encrypt) {
            body = AesCipher.encrypt(Base64Codec.decodeToBytes(registration.regSecret), body);
        }
        Target target = new Target();
        target.userId = "service";
        return new PushActionContainer().setAction(action).setEncryptAction(encrypt).setIsRequest(false)
                .setPushAction(ByteBuffer.wrap(body)).setPackageName(pkg)
                .setAppid(registration == null ? null : registration.appId).setTarget(target);
    }

    private static void send(Context context, String pkg, PushActionContainer container, Object answer) {
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        intent.setClassName(pkg, RECEIVER);
        intent.putExtra("mipush_payload", ThriftUtils.serialize(container));
        System.out.println("[push service] answered " + answer);
        context.startService(intent);
    }
}
