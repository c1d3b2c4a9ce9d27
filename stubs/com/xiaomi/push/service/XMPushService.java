/*
 * Incoming intents reach handle() either when the service is started directly or, when it is
 * bound, as messages on the main looper; a failure is printed, not thrown. handle() parses the
 * container, decrypts its body with the sender's stored secret when the encrypt flag is set, and
 * branches on the action. Every answer goes through container(), which serializes the struct,
 * encrypts it if asked and stamps the registered app id, and then through send(), which starts the
 * app's receiver service. The static registrations map is shared by all calls, so a package must
 * register before its encrypted actions are accepted. The registration answer itself goes out in
 * clear, and an unregistration is answered before its entry is removed, so the answer still
 * carries the app id. The secret is the first 16 hex characters of the reg id, Base64-encoded, so
 * decoding it gives a 16-byte key.
 */
package com.xiaomi.push.service;

import app.push.util.AckMessage;
import app.push.util.AesCipher;
import app.push.util.Base64Codec;
import app.push.util.ClientUploadDataItem;
import app.push.util.CommandResult;
import app.push.util.ConfigKey;
import app.push.util.ConfigType;
import app.push.util.Md5Utils;
import app.push.util.MetaInfo;
import app.push.util.NormalConfig;
import app.push.util.NormalConfigAction;
import app.push.util.OnlineConfigItem;
import app.push.util.PushAckNotification;
import app.push.util.PushActionCommand;
import app.push.util.PushActionContainer;
import app.push.util.PushActionNotification;
import app.push.util.PushActionType;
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
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the push service that the app bundles and names by string (the real one holds
 * the connection to the push server, which is not in the tree). It takes the app's requests
 * (register, unregister, send message) and answers each one the way the app reads answers: a
 * PushActionContainer in "mipush_payload", started at the app's PushMessageService. A
 * registration gets a reg id derived from the app id, package and device id, and a secret with
 * which the later messages of that app are encrypted both ways. An online config check gets the
 * next config version. deliver() pushes a message to a registered app. It prints what it received
 * and what it answered.
 */
public class XMPushService extends Service {

    private static final String RECEIVER = "app.push.channel.PushMessageService";

    /** What it received, one line each, as printed. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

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

    /** A bound app sends its intents as messages: what 17, the intent as obj. */
    @Override
    public IBinder onBind(Intent intent) {
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 17 && msg.obj instanceof Intent) {
                    onStartCommand((Intent) msg.obj, 0, 0);
                }
            }
        }).getBinder();
    }

    private static void handle(Context context, Intent intent) throws Exception {
        String action = intent.getAction();
        byte[] payload = intent.getByteArrayExtra("mipush_payload");
        if (payload == null) {
            print("received " + action);
            return;
        }
        if ("com.xiaomi.mipush.SEND_TINYDATA".equals(action)) {
            ClientUploadDataItem item = new ClientUploadDataItem();
            ThriftUtils.deserialize(item, payload);
            print("received upload of " + item.getPkgName() + ": " + item.data);
            return;
        }
        PushActionContainer container = new PushActionContainer();
        ThriftUtils.deserialize(container, payload);
        String pkg = container.packageName;
        RegistrationResult registration = registrations.get(pkg);
        byte[] body = container.getPushActionBytes();
        if (container.isEncryptAction()) {
            if (registration == null) {
                print("dropped " + container.getAction() + " of unregistered " + pkg);
                return;
            }
            body = AesCipher.decrypt(Base64Codec.decodeToBytes(registration.regSecret), body);
        }
        switch (container.getAction()) {
            case Registration: {
                RegistrationRequest request = read(new RegistrationRequest(), body);
                print("received " + request);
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
                print("received " + request);
                UnRegistrationResult result = new UnRegistrationResult();
                result.id = request.id;
                result.appId = request.appId;
                // Unencrypted: the app drops its secret as it asks.
                answer(context, pkg, PushResult.UnRegistration, result, false);
                registrations.remove(pkg);
                break;
            }
            case Subscription: {
                PushSubscriptionAction request = read(new PushSubscriptionAction(), body);
                print("received " + request);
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
                print("received " + request);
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
                print("received " + request);
                PushAckNotification ack = new PushAckNotification().setId(request.getId())
                        .setAppId(request.getAppId()).setType(request.type).setErrorCode(0);
                answer(context, pkg, PushResult.Notification, ack, true);
                if (PushActionType.OcVersionCheck.value.equals(request.type)) {
                    PushActionNotification config = newerConfig(request);
                    send(context, pkg, container(pkg, PushResult.Notification, config, registration, true)
                            .setIsRequest(true), config);
                }
                break;
            }
            case AckMessage: {
                print("received " + read(new AckMessage(), body));
                break;
            }
            default:
                print("received " + container.getAction());
        }
    }

    /**
     * The online config of the next version: the app syncs its aliases and topics weekly
     * (SyncInfoFrequency, in seconds).
     */
    private static PushActionNotification newerConfig(PushActionNotification check) {
        OnlineConfigItem item = new OnlineConfigItem();
        item.key = ConfigKey.SyncInfoFrequency.getKey();
        item.setKeyIsSet(true);
        item.type = 1;
        item.setTypeIsSet(true);
        item.intValue = 7 * 24 * 60 * 60;
        item.setIntValueIsSet(true);
        NormalConfig config = new NormalConfig();
        config.version = Integer.parseInt(check.getExtra().get(ConfigType.MISC_CONFIG.name())) + 1;
        config.setVersionIsSet(true);
        config.type = ConfigType.MISC_CONFIG;
        config.configItems = Collections.singletonList(item);
        NormalConfigAction action = new NormalConfigAction();
        action.normalConfigs = Collections.singletonList(config);
        PushActionNotification notification = new PushActionNotification().setId(check.getId() + "-oc")
                .setAppId(check.getAppId()).setType(PushActionType.OcVersionCheck.value);
        notification.setBinaryExtra(ThriftUtils.serialize(action));
        return notification;
    }

    private static void print(String line) {
        if (line.startsWith("received")) {
            received.add(line);
        }
        System.out.println("[push service] " + line);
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
