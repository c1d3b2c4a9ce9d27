/*
 * Routes push commands, registrations, messages and notification-clearing requests from the app to
 * a push service. That service is either the one in an external package or the app's own service
 * component. Each entry point builds an Intent through resolveServiceIntent, attaches an action
 * and a serialized payload, and passes it to startWithBootMode or startServiceSafely. These either
 * start the service or deliver the Intent through a bound Messenger. Messages sent before
 * initialization wait in a static list of at most ten until sendPendingMessages replays them. A
 * registration made offline or on an unprovisioned device waits in pendingRegisterIntent until
 * flushPendingIntent sends it.
 */
package app.push.channel;

import app.mipush.config.DeviceProvisionedHelper;
import app.mipush.config.IdGenerator;
import app.mipush.config.CommandMessage;
import app.mipush.config.OcConfigStore;
import app.mipush.config.PermissionCheckHelper;
import app.push.util.ConfigKey;
import app.push.util.ConnectionMode;
import app.push.util.DeviceUtils;
import app.push.util.ErrorReporter;
import app.push.util.Md5Utils;
import app.push.util.MetaInfo;
import app.push.util.NetworkUtils;
import app.push.util.PushActionNotification;
import app.push.util.PushActionType;
import app.push.util.PushActionContainer;
import app.push.util.ClientUploadDataItem;
import app.push.util.PushResult;
import app.push.util.PushStruct;
import app.push.util.RegistrationRequest;
import app.push.util.StatHelper;
import app.push.util.ThriftUtils;
import app.push.util.UnregistrationRequest;

import app.push.common.log.core.Logger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushServiceClient {
    /**
     * Created lazily by getInstance under the class lock and then reused. It holds only the
     * application context.
     */
    private static PushServiceClient _instance = null;

    /**
     * Bound to the main looper. sendPushCommand posts its delayed follow-up messages here.
     */
    private Handler handler = null;
    /**
     * Non-null once a bound connection is available. sendOrBind sends through it directly and
     * clears it on RemoteException, so the next call binds again.
     */
    Messenger messenger;
    /**
     * Wrapped Intents waiting while a bind is in progress. sendOrBind keeps at most 50 by dropping
     * the oldest.
     */
    List<Message> queuedMessages = new ArrayList();
    /**
     * Set when sendOrBind starts a bind. While it is true, every sendOrBind call only queues its
     * message.
     */
    boolean isBinding = false;

    Context context;
    /**
     * Sent as the session extra of registration Intents. The constructor sets it to null.
     */
    private String session;
    /**
     * Registration Intent deferred by registerApp. Either flushPendingIntent or resetRegisterState
     * clears it.
     */
    private Intent pendingRegisterIntent = null;
    /**
     * Computed once in the constructor from the installed version of the external package.
     * isPushServiceEnabled reads it.
     */
    private boolean xmsfVersionSupported = false;
    /**
     * Provisioned flag cached on first use by checkAndObserveSetting. Null means it has not been
     * read yet.
     */
    Integer provisioned = null;
    /**
     * Static, but rewritten by each constructor call. startWithBootMode uses it to decide whether
     * bind mode is allowed.
     */
    private static boolean _canUseBindMode;

    /**
     * Shared by all instances and guarded by its own monitor. It holds messages sent before
     * initialization, oldest first.
     */
    private static final ArrayList<PendingMessage> pendingMessages = new ArrayList<>();

    private PushServiceClient(Context ctx) {
        // Keeps the application context, so the singleton does not pin whichever component first
        // called getInstance.
        this.context = ctx.getApplicationContext();
        this.session = null;
        // Must run before the next line, because isBindModeSupported calls isPushServiceEnabled,
        // which reads this flag.
        this.xmsfVersionSupported = isServiceVersionSupported();
        this._canUseBindMode = isBindModeSupported();
        handler = new SyncMessageHandler(this, Looper.getMainLooper());
        if (DeviceUtils.shouldRegisterPermissionCallback(ctx)) {
            PermissionCheckHelper.setCallback(new MessengerCallbackAdapter(this));
        }
        // Starts the chosen service once at creation, so the service is running before the first
        // command arrives.
        Intent startIntent = resolveStartIntent();
        if (startIntent != null) {
            this.startServiceSafely(startIntent);
        }
    }

    /**
     * Returns -1 when no mode was ever saved. Synchronized on the instance, like
     * saveServiceBootMode.
     */
    private synchronized int getServiceBootMode() {
        return this.context.getSharedPreferences("mipush_extra", 0).getInt("service_boot_mode", -1);
    }

    /**
     * Chooses the external service only when isPushServiceEnabled is true and this app is not the
     * external package itself; otherwise it chooses the app's own component. The chosen builder
     * also switches the own component off or on, so every call can change component state.
     */
    private Intent resolveServiceIntent() {
        boolean isMiuiChina = isPushServiceEnabled();
        boolean isXmsf = "com.xiaomi.xmsf".equals(context.getPackageName());
        return (isMiuiChina && !isXmsf)
                ? buildMiuiChannelIntent()
                : buildOwnChannelIntent();
    }

    /**
     * Tags the Intent with what=17 so it can be delivered through a Messenger. Message.obtain
     * reuses pooled instances.
     */
    private Message wrapIntent(Intent intent) {
        Message message = Message.obtain();
        message.what = 17;
        message.obj = intent;
        return message;
    }

    public static synchronized PushServiceClient getInstance(Context ctx) {
        if (_instance == null) {
            _instance = new PushServiceClient(ctx);
        }
        return _instance;
    }

    /**
     * Uses the alternate class name when the external package's versionCode is 106 or more. If the
     * lookup throws, for example because the package is absent, it keeps the default.
     */
    private String getServiceClassName() {
        String className = "com.xiaomi.xmsf.push.service.XMPushService";
        try {
            PackageInfo pi = this.context.getPackageManager()
                    .getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
            if (pi.versionCode >= 106) {
                className = "com.xiaomi.push.service.XMPushService";
            }
        } catch (Exception e) {
            // keep default
        }
        return className;
    }

    /**
     * Sends an enable, disable or token-upload command as a notification. When needAck is set, it
     * also sends an acknowledgement copy through the action Intent. Five seconds later it posts a
     * follow-up carrying the id and type to the handler. It does nothing when the config is not
     * initialized or the network is down.
     */
    final void sendPushCommand(String tag, TokenSyncAction type, boolean needAck, HashMap<String, String> extra) {
        if (!PushConfigStore.getInstance(this.context).checkInitialized() || !NetworkUtils.isNetworkAvailable(this.context)) {
            return;
        }

        PushActionNotification pushCmd = new PushActionNotification();
        pushCmd.setRequireAck(true);
        Intent intent = resolveServiceIntent();

        PushActionNotification ackCmd = null;
        String msgId;

        // With no tag, a fresh id is generated and its counter entry is reset. A non-empty tag is
        // reused as the id as-is.
        if (TextUtils.isEmpty(tag)) {
            msgId = IdGenerator.nextId();
            pushCmd.setId(msgId);
            if (needAck) {
                ackCmd = new PushActionNotification(msgId, true);
            }
            // Locks on the store class so the reset cannot interleave with other users of the same
            // store.
            synchronized (PushCountStore.class) {
                PushCountStore.getInstance(this.context).resetItem(msgId);
            }
        } else {
            msgId = tag;
            pushCmd.setId(msgId);
            if (needAck) {
                ackCmd = new PushActionNotification(msgId, true);
            }
        }

        // Enable and disable also set the Intent action. The four token-upload types set only the
        // notification's type and extra.
        switch (type) {
            case ENABLE_PUSH: {
                PushActionType enablePush = PushActionType.EnablePushMessage;
                pushCmd.setType(enablePush.value);
                if (ackCmd != null) ackCmd.setType(enablePush.value);
                if (extra != null) {
                    pushCmd.setExtra(extra);
                    if (ackCmd != null) ackCmd.setExtra(extra);
                }
                intent.setAction("com.xiaomi.mipush.ENABLE_PUSH_MESSAGE");
                break;
            }
            case DISABLE_PUSH: {
                PushActionType disablePush = PushActionType.DisablePushMessage;
                pushCmd.setType(disablePush.value);
                if (ackCmd != null) ackCmd.setType(disablePush.value);
                if (extra != null) {
                    pushCmd.setExtra(extra);
                    if (ackCmd != null) ackCmd.setExtra(extra);
                }
                intent.setAction("com.xiaomi.mipush.DISABLE_PUSH_MESSAGE");
                break;
            }
            case UPLOAD_COS_TOKEN:
            case UPLOAD_FTOS_TOKEN:
            case UPLOAD_FCM_TOKEN:
            case UPLOAD_HUAWEI_TOKEN: {
                pushCmd.setType(PushActionType.ThirdPartyRegUpdate.value);
                if (extra != null) pushCmd.setExtra(extra);
                break;
            }
            default:
                break;
        }

        Logger.info("type:" + type + ", " + msgId);
        pushCmd.setAppId(PushConfigStore.getInstance(this.context).getAppId());
        pushCmd.setPackageName(this.context.getPackageName());
        PushResult envType = PushResult.Notification;
        // Sent unencrypted through the default path, which caches it when the store is not yet
        // initialized.
        sendMessageDefault(pushCmd, envType, false, null);

        // needAck guarantees ackCmd is non-null here, because both id branches create it under the
        // same flag.
        if (needAck) {
            ackCmd.setAppId(PushConfigStore.getInstance(this.context).getAppId());
            ackCmd.setPackageName(this.context.getPackageName());
            PushActionContainer container = PushMessageFactory.buildMessageWithParams(
                    this.context, ackCmd, envType, false, this.context.getPackageName(),
                    PushConfigStore.getInstance(this.context).getAppId());
            // If serialization returns null, no acknowledgement is sent, but the delayed follow-up
            // below is still posted.
            byte[] payload = ThriftUtils.serialize(container);
            if (payload != null) {
                StatHelper.reportMessageStat(this.context.getPackageName(), this.context, ackCmd, envType, payload.length);
                intent.putExtra("mipush_payload", payload);
                intent.putExtra("com.xiaomi.mipush.MESSAGE_CACHE", true);
                intent.putExtra("mipush_app_id", PushConfigStore.getInstance(this.context).getAppId());
                intent.putExtra("mipush_app_token", PushConfigStore.getInstance(this.context).getAppToken());
                startWithBootMode(intent);
            }
        }

        // Posted whether or not the acknowledgement was sent. arg1 carries the enum ordinal, so
        // reordering TokenSyncAction changes what the handler sees.
        Message handlerMsg = Message.obtain();
        handlerMsg.what = 19;
        handlerMsg.obj = msgId;
        handlerMsg.arg1 = type.ordinal();
        handler.sendMessageDelayed(handlerMsg, 5000L);
    }

    /**
     * Inside the external package itself, the own component is always chosen. Other apps follow
     * isPushServiceEnabled.
     */
    private Intent resolveStartIntent() {
        if (!"com.xiaomi.xmsf".equals(this.context.getPackageName())) {
            return resolveAppChannelIntent();
        }
        Logger.debug("pushChannel xmsf create own channel");
        return buildOwnChannelIntent();
    }

    /**
     * Calls startService directly below API 26 or when DeviceUtils allows it; otherwise it falls
     * back to binding. Any exception is logged and swallowed, so callers never see start failures.
     */
    private void startServiceSafely(Intent intent) {
        try {
            if (DeviceUtils.canStartServiceDirectly() || Build.VERSION.SDK_INT < 26) {
                this.context.startService(intent);
            } else {
                sendOrBind(intent);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private Intent resolveAppChannelIntent() {
        if (this.isPushServiceEnabled()) {
            Logger.debug("pushChannel app start miui china channel");
            return buildMiuiChannelIntent();
        }
        Logger.debug("pushChannel app start  own channel");
        return buildOwnChannelIntent();
    }

    /**
     * Targets the external package's service by the class name chosen for its version. As a side
     * effect it disables the app's own service component.
     */
    private Intent buildMiuiChannelIntent() {
        Intent intent = new Intent();
        String pkgName = this.context.getPackageName();
        intent.setPackage("com.xiaomi.xmsf");
        intent.setClassName("com.xiaomi.xmsf", getServiceClassName());
        intent.putExtra("mipush_app_package", pkgName);
        disableOwnPushService();
        return intent;
    }

    /**
     * Uses bind mode only when the remote config asks for BIND and _canUseBindMode is true;
     * otherwise it uses start mode. On the first run the stored value is -1, so the chosen mode is
     * saved and announced through setBootMode before delivery.
     */
    private void startWithBootMode(Intent intent) {
        OcConfigStore ocStore = OcConfigStore.getInstance(this.context);
        ConfigKey key = ConfigKey.ServiceBootMode;
        int configMode = ocStore.getInt(key.getKey(), ConnectionMode.START.getCode());
        int currentMode = getServiceBootMode();
        // Bind mode is used only when configured and supported by the installed xmsf
        int targetMode = (configMode == ConnectionMode.BIND.getCode()) && _canUseBindMode
                ? ConnectionMode.BIND.getCode()
                : ConnectionMode.START.getCode();

        // setBootMode sends a notification that comes back through this method. By then the saved
        // mode already equals the target, so the second pass does not call setBootMode again.
        if (targetMode != currentMode) {
            setBootMode(targetMode);
        }

        if (targetMode == ConnectionMode.BIND.getCode()) {
            sendOrBind(intent);
        } else {
            startServiceSafely(intent);
        }
    }

    /**
     * Uses commit, so the value is on disk before the boot-mode notification is built.
     */
    private synchronized void saveServiceBootMode(int mode) {
        this.context.getSharedPreferences("mipush_extra", 0)
                .edit()
                .putInt("service_boot_mode", mode)
                .commit();
    }

    /**
     * Returns false when the package is missing, the info is null or the versionCode is below 105.
     */
    private boolean isServiceVersionSupported() {
        PackageManager pm = this.context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
            if (info == null) return false;
            return info.versionCode >= 105;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns true when the external service is not in use or the lookup fails. Otherwise it
     * requires versionCode 108 or higher.
     */
    private boolean isBindModeSupported() {
        if (!this.isPushServiceEnabled()) {
            return true;
        }
        try {
            PackageInfo xmsf = this.context.getPackageManager().getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
            return xmsf.versionCode >= 108;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Enables the app's own service component before addressing it, so the start or bind can
     * succeed.
     */
    private Intent buildOwnChannelIntent() {
        Intent intent = new Intent();
        String pkgName = this.context.getPackageName();
        enableOwnPushService();
        intent.setComponent(new ComponentName(this.context, "com.xiaomi.push.service.XMPushService"));
        intent.putExtra("mipush_app_package", pkgName);
        return intent;
    }

    /**
     * True when the package name contains either of the two substrings, or when bit 1
     * (FLAG_SYSTEM) of the application flags is set.
     */
    private boolean isMiuiOrXiaomiApp() {
        String pkg = this.context.getPackageName();
        return pkg.contains("miui")
                || pkg.contains("xiaomi")
                || (this.context.getApplicationInfo().flags & 1) != 0;
    }

    /**
     * Reads the current setting first and writes only when it differs, so repeated resolves avoid
     * redundant PackageManager writes. Failures are ignored.
     */
    private void disableOwnPushService() {
        try {
            PackageManager pm = this.context.getPackageManager();
            ComponentName cn = new ComponentName(this.context, "com.xiaomi.push.service.XMPushService");
            if (pm.getComponentEnabledSetting(cn) == 2) return;
            pm.setComponentEnabledSetting(cn, 2, 1);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Mirror of disableOwnPushService: reads the state, writes only on a change, and ignores
     * failures.
     */
    private void enableOwnPushService() {
        try {
            PackageManager pm = this.context.getPackageManager();
            ComponentName cn = new ComponentName(this.context, "com.xiaomi.push.service.XMPushService");
            if (pm.getComponentEnabledSetting(cn) == 1) return;
            pm.setComponentEnabledSetting(cn, 1, 1);
        } catch (Throwable ignored) {
        }
    }

    // Queues messages while a bind is in progress, otherwise binds or sends directly
    private synchronized void sendOrBind(Intent intent) {
        // While a bind is pending, the message is queued. For example, the 51st queued message
        // evicts the first one.
        if (isBinding) {
            Message msg = wrapIntent(intent);
            if (queuedMessages.size() >= 50) queuedMessages.remove(0);
            queuedMessages.add(msg);
        } else if (messenger == null) {
            context.bindService(intent, new MessengerServiceConnection(this), Context.BIND_AUTO_CREATE);
            isBinding = true;
            queuedMessages.clear();
            Message msg = wrapIntent(intent);
            queuedMessages.add(msg);
        } else {
            // On RemoteException the message is not resent. The connection state is reset so the
            // next call binds again.
            Message msg = wrapIntent(intent);
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                messenger = null;
                isBinding = false;
            }
        }
    }

    /**
     * Always uses the direct or bind fallback of startServiceSafely and ignores the configured
     * boot mode.
     */
    public void startChannelService() {
        Intent intent = resolveServiceIntent();
        this.startServiceSafely(intent);
    }

    /**
     * Identifies the notification by id and button id. clearNotification passes 0 as the button
     * id.
     */
    void clearNotificationOfType(int msgId, int barNotifId) {
        Intent intent = resolveServiceIntent();
        intent.setAction("com.xiaomi.mipush.CLEAR_NOTIFICATION");
        intent.putExtra(CommandMessage.packageNameKey, context.getPackageName());
        intent.putExtra(CommandMessage.notifyIdKey, msgId);
        intent.putExtra(CommandMessage.clickedButtonKey, barNotifId);
        startWithBootMode(intent);
    }

    public void clearNotification(int msgId) {
        clearNotificationOfType(msgId, 0);
    }

    /**
     * Delivered through startServiceSafely, not startWithBootMode, so the configured boot mode
     * does not apply.
     */
    void reportThirdPartyLog(int level, String message) {
        Intent intent = resolveServiceIntent();
        intent.setAction("com.xiaomi.mipush.thirdparty");
        intent.putExtra("com.xiaomi.mipush.thirdparty_LEVEL", level);
        intent.putExtra("com.xiaomi.mipush.thirdparty_DESC", message);
        startServiceSafely(intent);
    }

    /**
     * Flags 24 combine Intent.FILL_IN_COMPONENT and FILL_IN_PACKAGE, so the resolved service's
     * component and package overwrite those already in the caller's Intent.
     */
    void fillAndStart(Intent intent) {
        Intent serviceIntent = resolveServiceIntent();
        intent.fillIn(serviceIntent, 24);
        startWithBootMode(intent);
    }

    /**
     * Logs and returns when serialization yields null. Otherwise it starts the service directly,
     * bypassing the boot mode.
     */
    public final void sendTinyData(ClientUploadDataItem payload) {
        Intent intent = this.resolveServiceIntent();
        byte[] data = ThriftUtils.serialize(payload);
        if (data == null) {
            Logger.error("send TinyData failed, because tinyDataBytes is null.");
        } else {
            intent.setAction("com.xiaomi.mipush.SEND_TINYDATA");
            intent.putExtra("mipush_payload", data);
            this.startServiceSafely(intent);
        }
    }

    /**
     * Reports the attempt, then drops any earlier deferred registration so only the newest one can
     * be flushed.
     */
    public final void registerApp(RegistrationRequest request, boolean envChanged) {
        ErrorReporter.getInstance(this.context.getApplicationContext())
                .report(this.context.getPackageName(), "E100003", request.getSdkVersionName(), 6001, null);
        this.pendingRegisterIntent = null;
        PushConfigStore.getInstance(this.context).sdkVersionName = request.getSdkVersionName();
        Intent intent = this.resolveServiceIntent();
        byte[] data = ThriftUtils.serialize(PushMessageFactory.buildMessage(
                this.context, request, PushResult.Registration));
        if (data == null) {
            Logger.error("register fail, because msgBytes is null.");
        } else {
            intent.setAction("com.xiaomi.mipush.REGISTER_APP");
            intent.putExtra("mipush_app_id", PushConfigStore.getInstance(this.context).getAppId());
            intent.putExtra("mipush_payload", data);
            intent.putExtra("mipush_session", this.session);
            intent.putExtra("mipush_env_chanage", envChanged);
            intent.putExtra("mipush_env_type", PushConfigStore.getInstance(this.context).getEnvType());
            // Without network, or while checkAndObserveSetting reports the device as
            // unprovisioned, the Intent is kept for flushPendingIntent instead of being sent.
            if (!NetworkUtils.isNetworkAvailable(this.context) || !this.checkAndObserveSetting()) {
                this.pendingRegisterIntent = intent;
            } else {
                this.startWithBootMode(intent);
            }
        }
    }

    public final <T extends PushStruct<T, ?>> void sendMessage(T msg, PushResult envType,
                                                                boolean enableEncrypt, MetaInfo meta,
                                                                boolean isNotification) {
        this.sendMessageWithPackage(msg, envType, enableEncrypt, true, meta, isNotification);
    }

    /**
     * Encrypts every type except Registration; for example, a Notification is sent with
     * enableEncrypt set to true.
     */
    public final <T extends PushStruct<T, ?>> void sendMessageAsync(T msg, PushResult envType, MetaInfo meta) {
        boolean notRegistration = !envType.equals(PushResult.Registration);
        sendMessageDefault(msg, envType, notRegistration, meta);
    }

    /**
     * Logs and sends nothing when the request fails to serialize.
     */
    public final void unregisterApp(UnregistrationRequest request) {
        byte[] data = ThriftUtils.serialize(PushMessageFactory.buildMessage(
                this.context, request, PushResult.UnRegistration));
        if (data == null) {
            Logger.error("unregister fail, because msgBytes is null.");
        } else {
            Intent intent = this.resolveServiceIntent();
            intent.setAction("com.xiaomi.mipush.UNREGISTER_APP");
            intent.putExtra("mipush_app_id", PushConfigStore.getInstance(this.context).getAppId());
            intent.putExtra("mipush_payload", data);
            this.startWithBootMode(intent);
        }
    }

    /**
     * Appends, then trims to ten. For example, the eleventh add removes the oldest entry. The
     * enableEncrypt value is stored in the cacheable field.
     */
    public <T extends PushStruct<T, ?>> void cacheMessage(T msg, PushResult envType, boolean enableEncrypt) {
        PendingMessage<T> pending = new PendingMessage<>();
        pending.message = msg;
        pending.type = envType;
        pending.cacheable = enableEncrypt;
        synchronized (pendingMessages) {
            pendingMessages.add(pending);
            if (pendingMessages.size() > 10) {
                pendingMessages.remove(0);
            }
        }
    }

    /**
     * Uses the current package and app id. Before initialization, the message is cached instead of
     * dropped.
     */
    public final <T extends PushStruct<T, ?>> void sendMessageDefault(T msg, PushResult envType,
                                                                       boolean enableEncrypt, MetaInfo meta) {
        this.sendMessageWithPackage(msg, envType, enableEncrypt, true, meta, true);
    }

    /**
     * Passes msgIdForCache as true to sendMessageWithSession.
     */
    public final <T extends PushStruct<T, ?>> void sendMessageFull(T msg, PushResult envType,
                                                                    boolean enableEncrypt, boolean needInitCheck,
                                                                    MetaInfo meta, boolean isNotification,
                                                                    String pkg, String deviceId) {
        this.sendMessageWithSession(msg, envType, enableEncrypt, needInitCheck, meta,
                isNotification, pkg, deviceId, true);
    }

    /**
     * Fills in this app's package name and the stored app id, then continues through
     * sendMessageFull.
     */
    public final <T extends PushStruct<T, ?>> void sendMessageWithPackage(T msg, PushResult envType,
                                                                           boolean enableEncrypt, boolean needInitCheck,
                                                                           MetaInfo meta, boolean isNotification) {
        this.sendMessageFull(msg, envType, enableEncrypt, needInitCheck, meta,
                isNotification, this.context.getPackageName(),
                PushConfigStore.getInstance(this.context).getAppId());
    }

    /**
     * Always passes checkEnabled as true, so the initialization check in sendMessageInternal
     * applies.
     */
    public final <T extends PushStruct<T, ?>> void sendMessageWithSession(T msg, PushResult envType,
                                                                           boolean enableEncrypt, boolean needInitCheck,
                                                                           MetaInfo meta, boolean isNotification,
                                                                           String pkg, String deviceId,
                                                                           boolean msgIdForCache) {
        sendMessageInternal(msg, envType, enableEncrypt, needInitCheck, meta,
                isNotification, pkg, deviceId, msgIdForCache, true);
    }

    /**
     * Marks the action as syncing in the count store. It then sends the command without an
     * acknowledgement, with extras built from the callback.
     */
    public final void syncSwitch(String tag, TokenSyncAction type, PushPlatform2 callback) {
        PushCountStore.getInstance(this.context).putExtra(type, "syncing");
        sendPushCommand(tag, type, false, PushPayloadHelper.buildExtras(this.context, callback));
    }

    /**
     * End of the send chain. Before initialization it either caches the message (needInitCheck) or
     * drops it with a log. Otherwise it builds the container, adds any meta, serializes it and
     * starts the service.
     */
    public final <T extends PushStruct<T, ?>> void sendMessageInternal(T msg, PushResult envType,
                                                                         boolean enableEncrypt, boolean needInitCheck,
                                                                         MetaInfo meta, boolean isNotification,
                                                                         String pkg, String deviceId,
                                                                         boolean msgIdForCache,
                                                                         boolean checkEnabled) {
        if (checkEnabled && !PushConfigStore.getInstance(this.context).isInitialized()) {
            if (needInitCheck) {
                cacheMessage(msg, envType, enableEncrypt);
            } else {
                Logger.error("drop the message before initialization.");
            }
        } else {
            // msgIdForCache selects between buildMessageWithParams and buildPlainMessage.
            PushActionContainer container = msgIdForCache
                    ? PushMessageFactory.buildMessageWithParams(this.context, msg, envType, enableEncrypt, pkg, deviceId)
                    : PushMessageFactory.buildPlainMessage(this.context, msg, envType, enableEncrypt, pkg, deviceId);
            if (meta != null) container.setMetaInfo(meta);
            byte[] data = ThriftUtils.serialize(container);
            if (data == null) {
                Logger.error("send message fail, because msgBytes is null.");
            } else {
                StatHelper.reportMessageStat(this.context.getPackageName(), this.context, msg, envType, data.length);
                Intent intent = this.resolveServiceIntent();
                intent.setAction("com.xiaomi.mipush.SEND_MESSAGE");
                intent.putExtra("mipush_payload", data);
                // The cache extra carries isNotification, which the default paths set to true.
                intent.putExtra("com.xiaomi.mipush.MESSAGE_CACHE", isNotification);
                this.startWithBootMode(intent);
            }
        }
    }

    public void clearNotificationByKey(String title, String description) {
        Intent intent = this.resolveServiceIntent();
        intent.setAction("com.xiaomi.mipush.CLEAR_NOTIFICATION");
        intent.putExtra(CommandMessage.packageNameKey, this.context.getPackageName());
        intent.putExtra(CommandMessage.notifyTitleKey, title);
        intent.putExtra(CommandMessage.notifyDescriptionKey, description);
        this.startWithBootMode(intent);
    }

    /**
     * The field is cleared only after the start call returns.
     */
    public void flushPendingIntent() {
        if (this.pendingRegisterIntent != null) {
            this.startWithBootMode(this.pendingRegisterIntent);
            this.pendingRegisterIntent = null;
        }
    }

    /**
     * Returns false and saves nothing before initialization. In that case startWithBootMode
     * retries on later sends.
     */
    public boolean setBootMode(int mode) {
        if (!PushConfigStore.getInstance(this.context).checkInitialized()) {
            return false;
        }
        this.saveServiceBootMode(mode);
        PushActionNotification cmd = new PushActionNotification();
        cmd.setId(IdGenerator.nextId());
        cmd.setAppId(PushConfigStore.getInstance(this.context).getAppId());
        cmd.setPackageName(this.context.getPackageName());
        cmd.setType(PushActionType.ClientABTest.value);
        cmd.extra = new HashMap<>();
        cmd.extra.put("boot_mode", "" + mode);
        // Goes through the singleton's send chain, which calls startWithBootMode again; the mode
        // saved above stops this from repeating.
        getInstance(this.context).sendMessageDefault(cmd, PushResult.Notification, false, null);
        return true;
    }

    public final void setPushDisabled(boolean disabled) {
        setPushDisabledWithReason(disabled, null);
    }

    /**
     * Marks the requested state as syncing and blanks the opposite state, so only one of the two
     * stays pending. The reason doubles as the command id when it is non-empty.
     */
    public final void setPushDisabledWithReason(boolean disabled, String reason) {
        TokenSyncAction action;
        if (disabled) {
            PushCountStore.getInstance(this.context).putExtra(TokenSyncAction.DISABLE_PUSH, "syncing");
            PushCountStore.getInstance(this.context).putExtra(TokenSyncAction.ENABLE_PUSH, "");
            action = TokenSyncAction.DISABLE_PUSH;
        } else {
            PushCountStore.getInstance(this.context).putExtra(TokenSyncAction.ENABLE_PUSH, "syncing");
            PushCountStore.getInstance(this.context).putExtra(TokenSyncAction.DISABLE_PUSH, "");
            action = TokenSyncAction.ENABLE_PUSH;
        }
        sendPushCommand(reason, action, true, null);
    }

    /**
     * Requires both the supported external version and env type 1 from the config store.
     */
    public boolean isPushServiceEnabled() {
        return this.xmsfVersionSupported
                && 1 == PushConfigStore.getInstance(this.context).getEnvType();
    }

    public final void disablePush() {
        Intent intent = this.resolveServiceIntent();
        intent.setAction("com.xiaomi.mipush.DISABLE_PUSH");
        this.startWithBootMode(intent);
    }

    /**
     * Always true unless the external service is in use and the app matches isMiuiOrXiaomiApp. The
     * provisioned value is read only once.
     */
    public boolean checkAndObserveSetting() {
        if (!isPushServiceEnabled() || !isMiuiOrXiaomiApp()) {
            return true;
        }
        if (provisioned == null) {
            provisioned = DeviceProvisionedHelper.getInstance(this.context).getProvisioned();
            // When unprovisioned, it registers a main-thread observer on the provisioned URI.
            // Later calls reuse the cached value and do not register again.
            if (provisioned == 0) {
                SettingsObserver observer = new SettingsObserver(this, new Handler(Looper.getMainLooper()));
                this.context.getContentResolver().registerContentObserver(
                        DeviceProvisionedHelper.getInstance(this.context).getProvisionedUri(), false, observer);
            }
        }
        return provisioned != 0;
    }

    /**
     * Holds the list lock while sending. Off the main thread it sleeps 100 ms between sends; on
     * the main thread it skips the sleep so as not to block it.
     */
    public void sendPendingMessages() {
        synchronized (pendingMessages) {
            boolean skipDelay = Thread.currentThread() == Looper.getMainLooper().getThread();
            for (PendingMessage pending : pendingMessages) {
                // needInitCheck is false here, so a message that meets an uninitialized store
                // again is dropped rather than cached again. The list is cleared afterwards in any
                // case.
                sendMessageWithPackage(pending.message, pending.type, pending.cacheable, false, null, true);
                if (!skipDelay) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            pendingMessages.clear();
        }
    }

    public void setNotificationType() {
        Intent intent = this.resolveServiceIntent();
        intent.setAction("com.xiaomi.mipush.SET_NOTIFICATION_TYPE");
        intent.putExtra(CommandMessage.packageNameKey, this.context.getPackageName());
        intent.putExtra(CommandMessage.signatureKey,
                Md5Utils.md5Short(this.context.getPackageName()));
        this.startWithBootMode(intent);
    }

    /**
     * Holds a message cached by cacheMessage until sendPendingMessages sends it again. cacheable
     * keeps the enableEncrypt flag.
     */
    static class PendingMessage<T extends PushStruct<T, ?>> {
        T message;
        PushResult type;
        boolean cacheable;
    }

    /** Sets the push mode (the service boot mode); -1 leaves the mode unset. */
    public void setPushMode(int mode) {
        // Only writes the preference. It skips the initialization check and the notification that
        // setBootMode sends.
        saveServiceBootMode(mode);
    }

    /** Push is on unless the accept time pauses it. */
    public boolean isPushEnabled() {
        return !PushConfigStore.getInstance(this.context).isPaused();
    }

    /** Keeps an SDK setting of the app. */
    public void setConfig(String key, String value) {
        // Keys are stored with the sdk_config_ prefix. apply writes asynchronously, unlike the
        // commit in saveServiceBootMode.
        this.context.getSharedPreferences("mipush_extra", 0).edit().putString("sdk_config_" + key, value).apply();
    }

    /** Drops what waits for the service: the pending registration, the cached messages and the binding. */
    public synchronized void clearState() {
        // Runs under the instance lock, then takes the list lock, in the same order as a caller
        // holding both would.
        resetRegisterState();
        synchronized (pendingMessages) {
            pendingMessages.clear();
        }
        queuedMessages.clear();
        // Only the reference is dropped. The next bind-mode send starts a new bind, because
        // isBinding is also reset.
        messenger = null;
        isBinding = false;
    }

    /** Forgets a registration that waits for the network. */
    public void resetRegisterState() {
        this.pendingRegisterIntent = null;
    }
}
