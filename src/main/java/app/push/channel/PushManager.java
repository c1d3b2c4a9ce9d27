/*
 * Public static entry point through which an app registers with the push service, re-registers,
 * unregisters, subscribes to topics, sets aliases and accounts, toggles push and uploads
 * per-channel tokens; almost every call ends up on the PushServiceClient singleton. Two pieces of
 * state are shared across methods: the static appContext, which registerInternal sets and which
 * registerPush and its helpers read, and the "mipush_extra" preferences file. That file holds
 * per-topic, alias and account timestamps, the accept-time window and the throttle markers for
 * registration and offline-message pulls. Those timestamps gate repeat requests locally, so a
 * recent duplicate is answered without going to the service.
 */
package app.push.channel;

import app.push.util.AppContextHolder;
import app.push.util.ExecutorHolder;
import app.push.util.Md5Utils;
import app.push.util.ConfigKey;
import app.push.util.DeviceIds;
import app.push.util.DeviceUtils;
import app.push.util.ExecutorHolder;
import app.push.util.JobManager;
import app.push.util.PackageStatsLoader;
import app.push.util.PreferenceUtils;
import app.push.util.PrefsCompat;
import app.push.util.PushActionCommand;
import app.push.util.PushActionNotification;
import app.push.util.PushActionType;
import app.push.util.PushCommand;
import app.push.util.MetaInfo;
import app.push.util.RegistrationRequest;
import app.push.util.PushResult;
import app.push.util.PushSubscriptionAction;
import app.push.util.UnregistrationRequest;
import app.push.util.ReceiverRegistrar;
import app.push.util.RegisterReason;
import app.push.util.ReportCallback;
import app.push.util.ReportConfigs;
import app.push.util.ServiceStarter;
import app.push.util.StringUtils;
import app.push.util.TopicSubscriptionReceiver;
import app.mipush.config.IdGenerator;
import app.mipush.config.OcConfigStore;
import push.receiver.ConnectivityReceiver;
import report.data.ReportConfig;
import app.event.upload.ReportFacade;
import app.event.upload.ReportManager;
import app.push.common.log.core.Logger;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 公共方法
 */
public abstract class PushManager {
    /**
     * Callback base whose hooks are all empty defaults, so a subclass overrides only the results
     * it needs; registerPush hands a non-null instance to PushMessageService.addListener.
     */
    @Deprecated
    public abstract static class PushCallback {
        private String category;

        protected String getCategory() {
            return this.category;
        }

        public void onCommandResult(String command, long resultCode, String reason, List<String> params) {
        }

        public void onInitializeResult(long resultCode, String reason, String regId) {
        }

        public void onReceiveMessage(PushMessage pushMessage) {
        }

        public void onSubscribeResult(long resultCode, String reason, String topic) {
        }

        public void onMessageArrived(String content, String alias, String topic, boolean notified) {
        }

        public void onUnsubscribeResult(long resultCode, String reason, String topic) {
        }
    }

    /**
     * Marker type with no members; registerPush passes a non-null instance on to
     * PushMessageService.addMessage.
     */
    public interface ResultCallback<R> {
    }

    /**
     * Application context recorded by registerInternal, falling back to the caller's context when
     * getApplicationContext returns null; registerPush and the private init helpers read this
     * field rather than their own argument, so registerInternal has to have run first.
     */
    static Context appContext;

    private static long startTime = System.currentTimeMillis();

    /**
     * Records the current time under "topic_" + topic with a synchronous commit; subscribeTopic
     * reads this value to decide whether a subscription is still fresh, and getTopics lists topics
     * by this key prefix.
     */
    static synchronized void markTopicTime(Context context, String topic) {
        context.getSharedPreferences("mipush_extra", 0).edit()
                .putLong("topic_" + topic, System.currentTimeMillis()).commit();
    }

    /**
     * Returns -1 for a topic never marked, which makes any elapsed-time check against it look very
     * old.
     */
    public static long getTopicTime(Context context, String topic) {
        return context.getSharedPreferences("mipush_extra", 0)
                .getLong("topic_" + topic, -1);
    }

    public static void setPushMode(Context context, int mode) {
        PushServiceClient.getInstance(context).setPushMode(mode);
    }

    /**
     * Sends a subscribe request only when the last recorded subscription is over 24 hours old.
     * Otherwise it reports success locally, so a repeated subscribe within a day never reaches the
     * service. Nothing is sent or reported when no app id is stored or the topic is empty.
     */
    public static void subscribeTopic(Context context, String topic, String category) {
        if (TextUtils.isEmpty(PushConfigStore.getInstance(context).getAppId()) || TextUtils.isEmpty(topic)) {
            return;
        }
        // Example: marked at 09:00 and called at 12:00 the same day, the difference is 3 hours,
        // which is below 86400000 ms, so the local branch runs; an unmarked topic gives now -
        // (-1), far above the limit. Math.abs also treats a timestamp in the future by its
        // distance from now.
        if (Math
                .abs(System.currentTimeMillis() - getTopicTime(context, topic)) > 86400000) {
            PushSubscriptionAction pushSubscriptionAction = new PushSubscriptionAction();
            String actionId = IdGenerator.nextId();
            pushSubscriptionAction.setId(actionId);
            pushSubscriptionAction.setAppId(PushConfigStore.getInstance(context).getAppId());
            pushSubscriptionAction.setTopic(topic);
            pushSubscriptionAction.setPackageName(context.getPackageName());
            pushSubscriptionAction.setCategory(category);
            Logger.info(
                    "cmd:" + PushCommand.COMMAND_SUBSCRIBE_TOPIC + ", " + actionId);
            PushServiceClient.getInstance(context).sendMessageAsync(pushSubscriptionAction,
                    PushResult.Subscription, null);
        } else if (1 == PushSwitch.getReceiverState(context)) {
            PushMessageService.notifySubscribeResult(context, category, 0, null, topic);
        } else {
            ArrayList<String> value = new ArrayList<>();
            value.add(topic);
            CommandMessage message = PushSwitch.createCommand(
                    PushCommand.COMMAND_SUBSCRIBE_TOPIC.value, value, 0, null, null);
            PushSwitch.sendCommandLocally(context, message);
        }
    }

    /**
     * Each of the four token-upload methods asks the client to sync the matching TokenSyncAction
     * for its platform constant with no payload; resumePendingSync calls them again when their
     * sync was left unfinished.
     */
    public static void uploadCosToken(Context context) {
        PushServiceClient.getInstance(context).syncSwitch(null, TokenSyncAction.UPLOAD_COS_TOKEN,
                PushPlatform2.ASSEMBLE_PUSH_COS);
    }

    public static void uploadFtosToken(Context context) {
        PushServiceClient.getInstance(context).syncSwitch(null, TokenSyncAction.UPLOAD_FTOS_TOKEN,
                PushPlatform2.ASSEMBLE_PUSH_FTOS);
    }

    public static void uploadHuaweiToken(Context context) {
        PushServiceClient.getInstance(context).syncSwitch(null, TokenSyncAction.UPLOAD_HUAWEI_TOKEN,
                PushPlatform2.ASSEMBLE_PUSH_HUAWEI);
    }

    public static void uploadFcmToken(Context context) {
        PushServiceClient.getInstance(context).syncSwitch(null, TokenSyncAction.UPLOAD_FCM_TOKEN,
                PushPlatform2.ASSEMBLE_PUSH_FCM);
    }

    public static boolean isPushEnabled(Context context) {
        return PushServiceClient.getInstance(context).isPushEnabled();
    }

    public static void setSdkConfig(Context context, String key, String value) {
        PushServiceClient.getInstance(context).setConfig(key, value);
    }

    /**
     * disablePush and enablePush only flip the client's disabled flag; resumePendingSync re-issues
     * either one whose previous sync is still marked "syncing".
     */
    public static void disablePush(Context context) {
        PushServiceClient.getInstance(context).setPushDisabled(true);
    }

    public static void enablePush(Context context) {
        PushServiceClient.getInstance(context).setPushDisabled(false);
    }

    /**
     * Supplies the default for the data-collection switch when the config store has no value for
     * it.
     */
    private static boolean isPrimaryUser() {
        return DeviceUtils.isPrimaryUser();
    }

    /**
     * Runs ClientInfoUploadTask on a new plain thread; registerPush calls it at most once per
     * install, guarded by the "update_devId" preference.
     */
    private static void runAsync() {
        new Thread(new ClientInfoUploadTask()).start();
    }

    /**
     * A push mode of -1 is how the mode is cleared; both fresh registration and unregistration
     * call this.
     */
    public static void clearPushMode(Context context) {
        PushServiceClient.getInstance(context).setPushMode(-1);
    }

    /**
     * True when the last offline-message pull is over 5 minutes old or was never recorded (-1);
     * for example, a pull recorded 4 minutes ago returns false.
     */
    private static boolean shouldPullNotification(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("mipush_extra", 0);
        return Math.abs(
                System.currentTimeMillis() - sharedPreferences.getLong("last_pull_notification", -1L)) > 5 * 60 * 1000;
    }

    private static void markPullNotificationTime(Context context) {
        SharedPreferences.Editor edit = context
                .getSharedPreferences("mipush_extra", 0).edit();
        edit.putLong("last_pull_notification", System.currentTimeMillis());
        PrefsCompat.apply(edit);
    }

    /**
     * Registration throttle: true only when the last request was more than 5000 ms ago or none is
     * recorded, so two calls 3 seconds apart let only the first through unless a forced
     * registration bypasses this.
     */
    private static boolean canRequestRegister(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("mipush_extra", 0);
        return Math.abs(System.currentTimeMillis() - sharedPreferences.getLong("last_reg_request", -1L)) > 5000;
    }

    /**
     * Written at the end of every registration attempt that passed the throttle, so the 5-second
     * window starts from the attempt, not from any server reply.
     */
    private static void markRegRequestTime(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("mipush_extra", 0).edit();
        edit.putLong("last_reg_request", System.currentTimeMillis());
        PrefsCompat.apply(edit);
    }

    public static void clearPushState(Context context) {
        PushServiceClient.getInstance(context).clearState();
    }

    /**
     * Core registration flow, which reads the static appContext and so relies on registerInternal
     * having set it. It either reuses the stored registration when the credentials match, or
     * clears local state and sends a fresh RegistrationRequest. Then it runs the shared scheduling
     * and init steps and replays unfinished syncs. All failures, including an
     * IllegalArgumentException from a null callback in the reuse path, are caught and only logged.
     */
    static void registerPush(Context context, String appId, String appToken, PushCallback pushCallback, String extra, ResultCallback resultCallback) {
        try {
            Logger.init(context.getApplicationContext());
            Logger.info("sdk_version = 4_5_0");
            ServiceStarter.getInstance(context).start();
            ExecutorHolder.init(context);
            // Listeners are added before any result is delivered below, so the reuse path can
            // report to callbacks registered in this same call.
            if (pushCallback != null) {
                PushMessageService.addListener(pushCallback);
            }
            if (resultCallback != null) {
                PushMessageService.addMessage(resultCallback);
            }
            if (AppContextHolder.isReady(appContext)) {
                AppStatusReporter.report(appContext);
            }
            // A stored environment type that differs from the current one forces a fresh
            // registration and skips the 5-second throttle.
            boolean forceRegister = false;
            if (PushConfigStore.getInstance(appContext).getEnvType() != PushRetryPolicy.getEnvType()) {
                forceRegister = true;
            }
            if (forceRegister || canRequestRegister(appContext)) {
                // Reuse path: taken only when not forced, the stored credentials match appId and
                // appToken, and the store is not marked invalid; the stored regId is reported as a
                // successful result with code 0.
                if (!forceRegister && PushConfigStore.getInstance(appContext)
                        .matchesCredentials(appId, appToken) && !PushConfigStore.getInstance(appContext).isInvalid()) {
                    // In receiver state 1 the callback is invoked directly and must be non-null;
                    // otherwise the regId travels as the single argument of a local
                    // COMMAND_REGISTER message.
                    if (1 == PushSwitch.getReceiverState(appContext)) {
                        checkNotNull(pushCallback, "callback");
                        pushCallback.onInitializeResult(0L, null, PushConfigStore.getInstance(appContext).getRegId());
                    } else {
                        List<String> arrayList = new ArrayList<>();
                        arrayList.add(PushConfigStore.getInstance(appContext).getRegId());
                        CommandMessage message = PushSwitch.createCommand(
                                PushCommand.COMMAND_REGISTER.value, arrayList, 0, null, null);
                        PushSwitch.sendCommandLocally(appContext, message);
                    }
                    // Reset happens in the reuse path as well as the throttled path, because no
                    // registration round trip is pending in either.
                    PushServiceClient.getInstance(appContext).resetRegisterState();
                    // After an app version change, a ClientInfoUpdate notification carries the app
                    // version name and code, the SDK version fields, the virtual device id and,
                    // when known, the stored device id.
                    if (PushConfigStore.getInstance(appContext).isVersionChanged()) {
                        PushActionNotification pushActionNotification = new PushActionNotification();
                        pushActionNotification
                                .setAppId(PushConfigStore.getInstance(appContext).getAppId());
                        pushActionNotification.setType(PushActionType.ClientInfoUpdate.value);
                        pushActionNotification.setId(IdGenerator.nextId());
                        pushActionNotification.extra = new HashMap<>();
                        pushActionNotification.extra.put("app_version", PackageStatsLoader.getVersionName(appContext,
                                appContext.getPackageName()));
                        pushActionNotification.extra.put("app_version_code", Integer
                                .toString(PackageStatsLoader.getVersionCode(appContext, appContext.getPackageName())));
                        pushActionNotification.extra
                                .put("push_sdk_vn", "4_5_0");
                        pushActionNotification.extra.put("push_sdk_vc",
                                Integer.toString(40050));
                        DeviceIds.putVDevId(appContext, pushActionNotification.extra);
                        String deviceId = PushConfigStore.getInstance(appContext).getDeviceId();
                        if (!TextUtils.isEmpty(deviceId)) {
                            pushActionNotification.extra.put("deviceid", deviceId);
                        }
                        PushServiceClient.getInstance(appContext).sendMessageDefault(pushActionNotification,
                                PushResult.Notification, false, null);
                    }
                    // The flag is set right after the upload thread is started, not when it
                    // completes, so later registrations never start it again.
                    if (!PreferenceUtils.getBoolean(appContext, "update_devId", false)) {
                        runAsync();
                        PreferenceUtils.putBoolean(appContext, "update_devId", true);
                    }
                    // When a virtual device id exists, a COMMAND_CHK_VDEVID command is sent. Its
                    // arguments are the primary device id (only when non-empty), then the virtual
                    // id, Build.MODEL and Build.BOARD, with nulls turned into "". The list
                    // therefore has 4 or 3 entries depending on the primary id.
                    String virtualDeviceId = DeviceIds.getVDevId(appContext);
                    if (!TextUtils.isEmpty(virtualDeviceId)) {
                        PushActionCommand command = new PushActionCommand();
                        command.setId(IdGenerator.nextId());
                        command.setAppId(appId);
                        command.setCmdName(PushCommand.COMMAND_CHK_VDEVID.value);
                        List<String> value = new ArrayList<>();
                        String primaryId = DeviceIds.getDeviceIdWithRetry(appContext);
                        if (!TextUtils.isEmpty(primaryId)) {
                            value.add(primaryId);
                        }
                        if (virtualDeviceId == null) {
                            virtualDeviceId = "";
                        }
                        value.add(virtualDeviceId);
                        String model = Build.MODEL;
                        if (model == null) {
                            model = "";
                        }
                        value.add(model);
                        String board = Build.BOARD;
                        if (board == null) {
                            board = "";
                        }
                        value.add(board);
                        command.setCmdArgs(value);
                        PushServiceClient.getInstance(appContext).sendMessageDefault(command,
                                PushResult.Command, false, null);
                    }
                    // Offline messages are pulled only while push is enabled and at most once per
                    // 5 minutes; no ack is required and the pull time is recorded right after
                    // sending.
                    if (isPushEnabled(appContext) && shouldPullNotification(appContext)) {
                        PushActionNotification pullRequest = new PushActionNotification();
                        pullRequest
                                .setAppId(PushConfigStore.getInstance(appContext).getAppId());
                        pullRequest.setType(PushActionType.PullOfflineMessage.value);
                        pullRequest.setId(IdGenerator.nextId());
                        pullRequest.setRequireAck(false);
                        PushServiceClient.getInstance(appContext).sendMessage(
                                pullRequest, PushResult.Notification, false, null, false);
                        markPullNotificationTime(appContext);
                    }
                } else {
                    // Fresh-registration path. A new 6-character random id becomes the device id
                    // stored with the credentials and sent in the request. The whole mipush_extra
                    // file is wiped, dropping every topic, alias, account and throttle marker, and
                    // the push mode is cleared before the request goes out.
                    String randomId = StringUtils.randomString(6);
                    PushConfigStore.getInstance(appContext).clear();
                    PushConfigStore.getInstance(appContext).setEnvType(PushRetryPolicy.getEnvType());
                    PushConfigStore.getInstance(appContext).setAppCredentials(appId, appToken, randomId);
                    PendingDataStore.DispatchState.getInstance().remove("com.xiaomi.xmpushsdk.tinydataPending.appId");
                    clearPreferences(appContext);
                    clearPushMode(context);
                    RegistrationRequest registerAction = new RegistrationRequest();
                    registerAction.setId(IdGenerator.nextId());
                    registerAction.setAppId(appId);
                    registerAction.setAppToken(appToken);
                    registerAction.setPackageName(appContext.getPackageName());
                    registerAction.setDeviceId(randomId);
                    Context context6 = appContext;
                    registerAction.setAppVersion(PackageStatsLoader.getVersionName(context6,
                            context6.getPackageName()));
                    Context context7 = appContext;
                    registerAction.setAppVersionCode(PackageStatsLoader.getVersionCode(context7,
                            context7.getPackageName()));
                    registerAction.setSdkVersion("4_5_0");
                    registerAction.setSdkVersionCode(40050);
                    registerAction.setReason(RegisterReason.Init);
                    if (!TextUtils.isEmpty(extra)) {
                        registerAction.setExtra(extra);
                    }
                    // Device id info is attached only when id collection is not restricted and a
                    // device id exists, formatted as the short MD5 of the id, a comma, then the
                    // device id list.
                    if (!DeviceUtils.isIdCollectionRestricted()) {
                        String deviceId = DeviceIds.getDeviceId(appContext);
                        if (!TextUtils.isEmpty(deviceId)) {
                            registerAction.setDeviceIdInfo(Md5Utils.md5Short(deviceId) + "," + DeviceIds.getDeviceIdList(appContext));
                        }
                    }
                    // The space id is set only for non-negative values; a negative user id leaves
                    // the field unset.
                    int spaceId = DeviceIds.getUserId();
                    if (spaceId >= 0) {
                        registerAction.setSpaceId(spaceId);
                    }
                    PushServiceClient.getInstance(appContext).registerApp(registerAction, forceRegister);
                    appContext.getSharedPreferences("mipush_extra", Context.MODE_MULTI_PROCESS)
                            .getBoolean("mipush_registed", true);
                }
                // Shared tail for both paths. It records the request time for the throttle,
                // schedules the repeating config check, starts data collection and report init,
                // then checks sync info.
                markRegRequestTime(appContext);
                scheduleConfigCheck();
                initDataCollection(appContext);
                initPushSdk(appContext);
                PushSyncHelper.checkSyncInfo(appContext);
                // Log-writer setup and log level 2 are skipped only when the app's own package
                // equals the package named in this check.
                if (!appContext.getPackageName().equals("com.xiaomi.xmsf")) {
                    if (PushSwitchConfig.getLogWriter() != null) {
                        PushSwitchConfig.init(appContext, PushSwitchConfig.getLogWriter());
                    }
                    Logger.setLogLevel(2);
                }
                // Unfinished enable, disable or token syncs from a previous session are replayed
                // only after registration has been handled above.
                resumePendingSync(context);
                return;
            }
            // Reached only when the 5-second throttle blocked the call and no forced registration
            // applied; nothing is sent.
            PushServiceClient.getInstance(appContext).resetRegisterState();
            Logger.warn("Could not send  register message within 5s repeatly .");
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Registers again with the stored app id and token under a new random 6-character device id,
     * tagging the request with the given reason. Unlike the fresh path in registerPush, it keeps
     * unrelated preference keys by clearing only the markers, and sends no extra or device-id
     * info.
     */
    static void reRegister(Context context, RegisterReason reason) {
        Logger.info("re-register reason: " + reason);
        String randomId = StringUtils.randomString(6);
        String appId = PushConfigStore.getInstance(context).getAppId();
        String appToken = PushConfigStore.getInstance(context).getAppToken();
        PushConfigStore.getInstance(context).clear();
        // Clears only alias, account and topic markers plus accept_time, so throttle timestamps in
        // mipush_extra survive.
        clearAllMarkers(context);
        clearPushMode(context);
        PushConfigStore.getInstance(context).setEnvType(PushRetryPolicy.getEnvType());
        PushConfigStore.getInstance(context).setAppCredentials(appId, appToken, randomId);
        RegistrationRequest pushRegisterAction = new RegistrationRequest();
        pushRegisterAction.setId(IdGenerator.nextId());
        pushRegisterAction.setAppId(appId);
        pushRegisterAction.setAppToken(appToken);
        pushRegisterAction.setDeviceId(randomId);
        pushRegisterAction.setPackageName(context.getPackageName());
        pushRegisterAction.setAppVersion(PackageStatsLoader.getVersionName(context, context.getPackageName()));
        pushRegisterAction.setAppVersionCode(PackageStatsLoader.getVersionCode(context, context.getPackageName()));
        pushRegisterAction.setSdkVersion("4_5_0");
        pushRegisterAction.setSdkVersionCode(40050);
        pushRegisterAction.setReason(reason);
        int spaceId = DeviceIds.getUserId();
        if (spaceId >= 0) {
            pushRegisterAction.setSpaceId(spaceId);
        }
        PushServiceClient.getInstance(context).registerApp(pushRegisterAction, false);
    }

    /**
     * Throws IllegalArgumentException naming the parameter; a null value never reaches the code
     * that follows a call to this.
     */
    private static void checkNotNull(Object obj, String name) {
        if (obj == null) {
            throw new IllegalArgumentException("param " + name + " is not nullable");
        }
    }

    /**
     * Removes every key in mipush_extra with a synchronous commit, including the registration and
     * pull throttle timestamps.
     */
    protected static void clearPreferences(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("mipush_extra", 0).edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Keys are collected through getAliases, getAccounts and getTopics before removal, so topic
     * keys containing "**ALL**", which getTopics skips, are left in place; all removals go out in
     * one commit.
     */
    private static void clearAllMarkers(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("mipush_extra", 0).edit();
        Iterator iterator = getAliases(context).iterator();
        while (iterator.hasNext()) {
            edit.remove("alias_" + ((String) iterator.next()));
        }
        Iterator iterator2 = getAccounts(context).iterator();
        while (iterator2.hasNext()) {
            edit.remove("account_" + ((String) iterator2.next()));
        }
        Iterator iterator3 = getTopics(context).iterator();
        while (iterator3.hasNext()) {
            edit.remove("topic_" + ((String) iterator3.next()));
        }
        edit.remove("accept_time");
        edit.commit();
    }

    /**
     * Convenience entry point that registers with an empty PushCallbackHolder and no extra or
     * result callback.
     */
    public static void register(Context context, String appId, String appToken) {
        registerWithCallback(context, appId, appToken, new PushCallbackHolder());
    }

    public static void registerWithCallback(final Context context, final String appId, final String appToken, final PushCallbackHolder callbackHolder) {
        registerInternal(context, appId, appToken, callbackHolder, null, null);
    }

    /**
     * Validates the three required arguments, then records the application context globally. The
     * actual registration is posted as a PushSendTask on JobManager, so it runs asynchronously and
     * this method returns before any request is sent.
     */
    private static void registerInternal(final Context context, final String appId, final String appToken, PushCallbackHolder callbackHolder, final String extra, ResultCallback resultCallback) {
        checkNotNull(context, "context");
        checkNotNull(appId, "appID");
        checkNotNull(appToken, "appToken");
        appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        AppContextHolder.setContext(appContext);
        // The connectivity receiver is registered dynamically only when ConnectivityReceiver
        // reports it is not yet initialized.
        if (!ConnectivityReceiver.isInitialized()) {
            registerNetworkReceiver(appContext);
        }
        ExceptionReporter.getInstance(appContext).setCallbackHolder(callbackHolder);
        JobManager.getInstance(appContext).post(new PushSendTask(appId, appToken, extra, resultCallback));
    }

    /**
     * Runs only when the data-collection switch is on, with the primary-user check as the default.
     * It submits DataCollectionTask to the executor and posts PushStartTask with a delay of 10.
     */
    private static void initDataCollection(Context context) {
        int switchKey = ConfigKey.DataCollectionSwitch.getKey();
        if (OcConfigStore.getInstance(appContext).getBoolean(switchKey, isPrimaryUser())) {
            ExecutorHolder.submit(new DataCollectionTask(context));
            JobManager.getInstance(appContext).postDelayed(new PushStartTask(), 10);
        }
    }

    // Retries state changes that were still syncing when the previous session ended.
    private static void resumePendingSync(Context context) {
        // Each check matches only the exact string "syncing"; a null or any other stored value
        // leaves that action alone.
        if ("syncing".equals(PushCountStore.getInstance(appContext).getExtra(TokenSyncAction.DISABLE_PUSH))) {
            disablePush(appContext);
        }
        if ("syncing".equals(PushCountStore.getInstance(appContext).getExtra(TokenSyncAction.ENABLE_PUSH))) {
            enablePush(appContext);
        }
        if ("syncing".equals(PushCountStore.getInstance(appContext).getExtra(TokenSyncAction.UPLOAD_HUAWEI_TOKEN))) {
            uploadHuaweiToken(appContext);
        }
        if ("syncing".equals(PushCountStore.getInstance(appContext).getExtra(TokenSyncAction.UPLOAD_FCM_TOKEN))) {
            uploadFcmToken(appContext);
        }
        if ("syncing".equals(PushCountStore.getInstance(appContext).getExtra(TokenSyncAction.UPLOAD_COS_TOKEN))) {
            uploadCosToken(context);
        }
        if ("syncing".equals(PushCountStore.getInstance(appContext).getExtra(TokenSyncAction.UPLOAD_FTOS_TOKEN))) {
            uploadFtosToken(context);
        }
    }

    /**
     * Registers ConnectivityReceiver at runtime on the application context for connectivity-change
     * broadcasts, then disables the manifest-declared component of the same class; any failure is
     * logged as a warning so registration carries on.
     */
    private static void registerNetworkReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addCategory("android.intent.category.DEFAULT");
            ConnectivityReceiver networkStatusReceiver = new ConnectivityReceiver(null);
            ReceiverRegistrar.registerReceiver(context.getApplicationContext(), networkStatusReceiver, intentFilter);
            ReceiverRegistrar.disableManifestReceiver(context, ConnectivityReceiver.class);
        } catch (Throwable e) {
            Logger.warn("dynamic register network status receiver failed:" + e);
        }
    }

    /**
     * The repeat frequency comes from the config store and defaults to 86400 when unset; the task
     * is scheduled with an initial delay of 5.
     */
    private static void scheduleConfigCheck() {
        int frequency = OcConfigStore.getInstance(appContext).getInt(ConfigKey.OcVersionCheckFrequency.getKey(), 86400);
        JobManager.getInstance(appContext).scheduleRepeatingWithDelay(new ConfigCheckTask(appContext), frequency, 5);
    }

    /**
     * The key provider is installed before the report config is built and before ReportFacade,
     * event and perf initialization use it. A PushServiceJob with id 100 is added as a
     * config-store listener.
     */
    private static void initPushSdk(Context context) {
        ReportConfigs.setKeyProvider(new CipherKeyProvider());
        ReportConfig reportConfig = ReportConfigs.createConfig(context);
        ReportManager.getInstance(context).setSdkVersion("4_5_0");
        ReportFacade.init(context, reportConfig, new TopicSubscriptionReceiver(context), new ReportCallback(context));
        EventInitializer.init(context);
        PerfInitializer.init(context, reportConfig);
        OcConfigStore.getInstance(context).addListener(new PushServiceJob(100, "perf event job update", context));
    }

    /**
     * Stores the window as "start,end" in one string; like the other marker writers it is
     * synchronized on the class, while the readers are not.
     */
    static synchronized void saveAcceptTime(Context context, String start, String end) {
        SharedPreferences.Editor edit = context.getSharedPreferences("mipush_extra", 0).edit();
        edit.putString("accept_time", start + "," + end);
        PrefsCompat.apply(edit);
    }

    /**
     * Returns the stored window, or "00:00-23:59" when none has been saved or it was cleared.
     */
    protected static String getAcceptTime(Context context) {
        return context.getSharedPreferences("mipush_extra", 0)
                .getString("accept_time", "00:00-23:59");
    }

    static synchronized void clearAcceptTime(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("mipush_extra", 0).edit();
        edit.remove("accept_time");
        PrefsCompat.apply(edit);
    }

    /**
     * Records the current time under "alias_" + alias; sendAliasCommand reads this to throttle
     * SET_ALIAS and to drop UNSET_ALIAS for aliases never set.
     */
    static synchronized void markAliasTime(Context context, String alias) {
        context.getSharedPreferences("mipush_extra", 0).edit()
                .putLong("alias_" + alias, System.currentTimeMillis()).commit();
    }

    public static long getAliasTime(Context context, String alias) {
        return context.getSharedPreferences("mipush_extra", 0)
                .getLong("alias_" + alias, -1);
    }

    /**
     * Iterates a list snapshot built by getAliases, committing each removal separately.
     */
    static synchronized void clearAliases(Context context) {
        for (String alias : getAliases(context)) {
            removeAlias(context, alias);
        }
    }

    static synchronized void removeAlias(Context context, String alias) {
        context.getSharedPreferences("mipush_extra", 0).edit().remove("alias_" + alias)
                .commit();
    }

    /**
     * Scans every key in mipush_extra and strips the 6-character "alias_" prefix, so "alias_bob"
     * yields "bob"; the order follows the map's key iteration.
     */
    public static List<String> getAliases(Context context) {
        List<String> aliases = new ArrayList<>();
        Map<String, ?> allPrefs = context
                .getSharedPreferences("mipush_extra", 0).getAll();
        for (String key : allPrefs.keySet()) {
            if (key.startsWith("alias_")) {
                aliases.add(key.substring(6));
            }
        }
        return aliases;
    }

    /**
     * Empty or null aliases are ignored; otherwise the decision between local reply and network
     * send is made in sendAliasCommand.
     */
    public static void setAlias(Context context, String alias, String category) {
        if (!TextUtils.isEmpty(alias)) {
            sendAliasCommand(context, PushCommand.COMMAND_SET_ALIAS.value, alias, category);
        }
    }

    /**
     * Records the current time under "account_" + account; sendAliasCommand reads it to throttle
     * SET_ACCOUNT and to drop UNSET_ACCOUNT for unknown accounts.
     */
    static synchronized void markAccountTime(Context context, String account) {
        context.getSharedPreferences("mipush_extra", 0).edit()
                .putLong("account_" + account, System.currentTimeMillis()).commit();
    }

    public static long getAccountTime(Context context, String account) {
        return context.getSharedPreferences("mipush_extra", 0)
                .getLong("account_" + account, -1);
    }

    static synchronized void removeAccount(Context context, String account) {
        context.getSharedPreferences("mipush_extra", 0).edit()
                .remove("account_" + account).commit();
    }

    static synchronized void clearAccounts(Context context) {
        for (String account : getAccounts(context)) {
            removeAccount(context, account);
        }
    }

    /**
     * Same scan as getAliases, stripping the 8-character "account_" prefix.
     */
    public static List<String> getAccounts(Context context) {
        List<String> list = new ArrayList<>();
        Map<String, ?> all = context
                .getSharedPreferences("mipush_extra", 0).getAll();
        for (String key : all.keySet()) {
            if (key.startsWith("account_")) {
                list.add(key.substring(8));
            }
        }
        return list;
    }

    /**
     * Empty or null accounts are ignored; throttling and sending are handled by sendAliasCommand.
     */
    public static void setAccount(Context context, String account, String category) {
        if (!TextUtils.isEmpty(account)) {
            sendAliasCommand(context, PushCommand.COMMAND_SET_ACCOUNT.value, account, category);
        }
    }

    // Alias commands are throttled to once a day, account commands to once an hour.
    protected static void sendAliasCommand(Context context, String command, String alias, String category) {
        // An empty alias leaves the argument list empty; the branch checks below still look up its
        // timestamp by the empty name.
        ArrayList<String> value = new ArrayList<>();
        if (!TextUtils.isEmpty(alias)) {
            value.add(alias);
        }
        // Example: an alias marked 2 hours ago gives a difference below 24 hours, so the result is
        // reported locally with code 0 and nothing is sent. An alias never marked reads -1, falls
        // through to the final branch and is sent.
        if (PushCommand.COMMAND_SET_ALIAS.value.equalsIgnoreCase(command) && Math
                .abs(System.currentTimeMillis() - getAliasTime(context, alias)) < 24 * 60 * 60 * 1000) {
            if (1 == PushSwitch.getReceiverState(context)) {
                PushMessageService.notifyCommandResult(context, category, command, 0, null, value);
            } else {
                CommandMessage message = PushSwitch.createCommand(
                        PushCommand.COMMAND_SET_ALIAS.value, value, 0, null, category);
                PushSwitch.sendCommandLocally(context, message);
            }
        } else if (PushCommand.COMMAND_UNSET_ALIAS.value.equalsIgnoreCase(command) && getAliasTime(context, alias) < 0) {
            // UNSET_ALIAS for an alias with no recorded time is dropped with a warning that masks
            // the value.
            Logger.warn("Don't cancel alias for " + StringUtils.mask(value.toString(), 3) + " is unseted");
        } else if (PushCommand.COMMAND_SET_ACCOUNT.value.equalsIgnoreCase(command) && Math
                .abs(System.currentTimeMillis() - getAccountTime(context, alias)) < 60 * 60 * 1000) {
            // SET_ACCOUNT marked within the last hour, for example 30 minutes ago, is answered
            // locally the same way as a recent SET_ALIAS.
            if (1 == PushSwitch.getReceiverState(context)) {
                PushMessageService.notifyCommandResult(context, category, command, 0, null, value);
            } else {
                CommandMessage message = PushSwitch.createCommand(
                        PushCommand.COMMAND_SET_ACCOUNT.value, value, 0, null, category);
                PushSwitch.sendCommandLocally(context, message);
            }
        } else if (!PushCommand.COMMAND_UNSET_ACCOUNT.value.equalsIgnoreCase(command) || getAccountTime(context, alias) >= 0) {
            // Every other command goes to the service, except UNSET_ACCOUNT for an account with no
            // recorded time, which falls to the warning below. This method never writes the
            // timestamps itself.
            sendCommand(context, command, value, category);
        } else {
            Logger.warn("Don't cancel account for " + StringUtils.mask(value.toString(), 3) + " is unseted");
        }
    }

    /**
     * Silently does nothing when no app id is stored. Otherwise it copies each argument into a
     * PushActionCommand and sends it asynchronously, logging the generated action id.
     */
    protected static void sendCommand(Context context, String command, ArrayList<String> list, String category) {
        if (!TextUtils.isEmpty(PushConfigStore.getInstance(context).getAppId())) {
            PushActionCommand pushActionCommand = new PushActionCommand();
            String actionId = IdGenerator.nextId();
            pushActionCommand.setId(actionId);
            pushActionCommand.setAppId(PushConfigStore.getInstance(context).getAppId());
            pushActionCommand.setCmdName(command);
            Iterator<String> it = list.iterator();
            while (it.hasNext()) {
                pushActionCommand.addCmdArg(it.next());
            }
            pushActionCommand.setCategory(category);
            pushActionCommand.setPackageName(context.getPackageName());
            Logger.info("cmd:" + command + ", " + actionId);
            PushServiceClient.getInstance(context).sendMessageAsync(pushActionCommand, PushResult.Command, null);
        }
    }

    /**
     * Strips the 6-character "topic_" prefix from each matching key, skipping any key that
     * contains "**ALL**".
     */
    public static List<String> getTopics(Context context) {
        List<String> topics = new ArrayList<>();
        Map<String, ?> allPrefs = context
                .getSharedPreferences("mipush_extra", 0).getAll();
        for (String key : allPrefs.keySet()) {
            if (key.startsWith("topic_") && !key.contains("**ALL**")) {
                topics.add(key.substring(6));
            }
        }
        return topics;
    }

    static synchronized void removeTopic(Context context, String topic) {
        context.getSharedPreferences("mipush_extra", 0).edit()
                .remove("topic_" + topic).commit();
    }

    /**
     * Iterates a snapshot from getTopics, so keys containing "**ALL**" are never removed here.
     */
    static synchronized void clearTopics(Context context) {
        for (String topic : getTopics(context)) {
            removeTopic(context, topic);
        }
    }

    /**
     * These four checks ask ExceptionReporter whether the channel for the given platform constant
     * is enabled.
     */
    protected static boolean isHuaweiPushEnabled(Context context) {
        checkNotNull(context, "context");
        return ExceptionReporter.getInstance(context)
                .isEnabled(PushPlatform2.ASSEMBLE_PUSH_HUAWEI);
    }

    protected static boolean isFtosPushEnabled(Context context) {
        return ExceptionReporter.getInstance(context)
                .isEnabled(PushPlatform2.ASSEMBLE_PUSH_FTOS);
    }

    protected static boolean isFcmPushEnabled(Context context) {
        checkNotNull(context, "context");
        return ExceptionReporter.getInstance(context)
                .isEnabled(PushPlatform2.ASSEMBLE_PUSH_FCM);
    }

    protected static boolean isCosPushEnabled(Context context) {
        checkNotNull(context, "context");
        return ExceptionReporter.getInstance(context)
                .isEnabled(PushPlatform2.ASSEMBLE_PUSH_COS);
    }

    /**
     * The init state and the config store are reset on every call. The unregister request,
     * clearing of listeners and messages, and wiping of local registration state happen only when
     * registered. The request is built before clearRegistration so it still carries the stored app
     * id, regId and token.
     */
    public static void unregisterPush(Context context) {
        PushStateInitializer.reset(context);
        OcConfigStore.getInstance(context).clear();
        if (PushConfigStore.getInstance(context).isRegistered()) {
            UnregistrationRequest unregisterAction = new UnregistrationRequest();
            unregisterAction.setId(IdGenerator.nextId());
            unregisterAction.setAppId(PushConfigStore.getInstance(context).getAppId());
            unregisterAction.setRegId(PushConfigStore.getInstance(context).getRegId());
            unregisterAction.setAppToken(PushConfigStore.getInstance(context).getAppToken());
            unregisterAction.setPackageName(context.getPackageName());
            PushServiceClient.getInstance(context).unregisterApp(unregisterAction);
            PushMessageService.clearListeners();
            PushMessageService.clearMessages();
            PushConfigStore.getInstance(context).clearRegistration();
            clearPushState(context);
            clearPushMode(context);
            clearPreferences(context);
        }
    }

    /**
     * Reports a notification-bar click using the message id as the action id. An empty appId falls
     * back to the stored one only when registered; otherwise the report is dropped.
     */
    static void reportBarClick(Context context, String messageId, MetaInfo pushMetaInfo, String appId) {
        PushActionNotification pushActionNotification = new PushActionNotification();
        if (TextUtils.isEmpty(appId)) {
            if (!PushConfigStore.getInstance(context).isRegistered()) {
                Logger.debug("do not report clicked message");
                return;
            }
            appId = PushConfigStore.getInstance(context).getAppId();
        }
        pushActionNotification.setAppId(appId);
        pushActionNotification.setType("bar:click");
        pushActionNotification.setId(messageId);
        pushActionNotification.setRequireAck(false);
        PushServiceClient.getInstance(context).sendMessageDefault(pushActionNotification, PushResult.Notification, false, pushMetaInfo);
    }

    /**
     * Unlike reportBarClick, there is no fallback: an empty appId drops the report. The package
     * name and appId are passed explicitly to sendMessageFull.
     */
    static void reportBarClickWithId(Context context, String messageId, MetaInfo pushMetaInfo, String packageName, String appId) {
        PushActionNotification pushActionNotification = new PushActionNotification();
        if (TextUtils.isEmpty(appId)) {
            Logger.debug("do not report clicked message");
            return;
        }
        pushActionNotification.setAppId(appId);
        pushActionNotification.setType("bar:click");
        pushActionNotification.setId(messageId);
        pushActionNotification.setRequireAck(false);
        PushServiceClient.getInstance(context).sendMessageFull(pushActionNotification, PushResult.Notification,
                false, true, pushMetaInfo, true, packageName, appId);
    }

    /**
     * Returns null until the config store reports it is initialized, even when a regId might
     * already be stored.
     */
    public static String getRegId(Context context) {
        if (PushConfigStore.getInstance(context).isInitialized()) {
            return PushConfigStore.getInstance(context).getRegId();
        }
        return null;
    }
}
