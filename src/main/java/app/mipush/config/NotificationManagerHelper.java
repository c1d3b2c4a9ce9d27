/*
 * Performs notification work for a target package: posting, cancelling, listing active
 * notifications, and creating, updating and querying channels. Each operation goes one of two
 * ways. When app-belong mode is on, it calls the system notification service through reflection,
 * on behalf of that package. Otherwise it uses the app's own NotificationManager. Helpers are
 * cached per package, while the context, framework flag and service handle are static and set once
 * by the first getInstance or isNotificationEnabled call, so one of those must run first. Channel
 * ids carry a "mipush|pkg|" prefix in app-belong mode and "mipush_pkg_" otherwise, and channel
 * listings filter on those prefixes.
 */
package app.mipush.config;

import app.push.util.ConfigKey;
import app.push.util.DeviceIds;
import app.push.util.DeviceUtils;
import app.push.util.ReflectUtils;

import app.push.common.log.core.Logger;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 通知栏管理助手：统一处理通道映射、包名归属切换，屏蔽不同系统版本能力差异。
 */
public class NotificationManagerHelper {
    /**
     * Keyed by packageName.hashCode(), so two packages with equal hashes share a slot. Autoboxed
     * Integer keys outside the small cached range are not held anywhere else, so an entry may be
     * cleared after garbage collection and a fresh helper built.
     */
    private static WeakHashMap<Integer, NotificationManagerHelper> instances = new WeakHashMap<>();
    /**
     * Set once by initFrameworkSupport and shared by every helper; false means app-belong mode is
     * never enabled.
     */
    private static boolean frameworkSupported;
    private static Context appContext;
    /**
     * Hidden service handle, fetched only when frameworkSupported is true and otherwise left null.
     */
    private static Object notificationService;
    private String targetPackage;
    /**
     * Built lazily by getDefaultChannelId and then kept, even if the app-belong switch later
     * changes.
     */
    private String defaultChannelId;

    private NotificationManagerHelper(String packageName) {
        targetPackage = packageName;
    }

    public static NotificationManagerHelper getInstance(Context context, String packageName) {
        initFrameworkSupport(context);
        // A hash hit is not enough: the stored helper's package is compared too, and on a
        // collision the slot is overwritten with a helper for the new package.
        NotificationManagerHelper helper = instances.get(packageName.hashCode());
        if (helper == null || !packageName.equals(helper.targetPackage)) {
            helper = new NotificationManagerHelper(packageName);
            instances.put(packageName.hashCode(), helper);
        }
        return helper;
    }


    /**
     * Wraps the list in the platform's ParceledListSlice by reflection, because
     * createNotificationChannelsForPackage is called with that wrapper rather than a plain List.
     */
    private static Object createParceledList(List list) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class clz = Class.forName("android.content.pm.ParceledListSlice");
        Constructor constructor = clz.getConstructor(new Class[]{List.class});
        return constructor.newInstance(new Object[]{list});
    }

    private static String formatIfNotEmpty(String groupIdFormat, String packageName, String channel) {
        // For example, ("mipush_%s_%s", "com.example.app", "") gives "mipush_com.example.app_". A
        // null or empty format gives "", which every id starts with.
        return !TextUtils.isEmpty(groupIdFormat) ? String.format(groupIdFormat, packageName, channel) : "";
    }

    // Notifications are posted on behalf of the target app only when the device, the online switch and the framework all allow it.
    private static boolean isAppBelongEnabled() {
        // The config switch is read with true as its fallback, so only an explicit false turns it
        // off.
        return DeviceUtils.isSupported()
                && OcConfigStore.getInstance(appContext).getBoolean(ConfigKey.NotificationBelongToAppSwitch.getKey(), true)
                && frameworkSupported;
    }

    public static boolean isNotificationEnabled(Context context) {
        // Initializes the shared state first, so this may be called before any getInstance.
        initFrameworkSupport(context);
        return isAppBelongEnabled();
    }

    private static void initFrameworkSupport(Context context) {
        // Guarded by appContext, so the probe runs once per process and the first caller's context
        // wins.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            NotificationManager manager = getNotificationManager();
            // Probes a hidden NotificationManager method with a fixed marker argument; the result
            // decides whether the framework accepts cross-package calls.
            Boolean fake = ((Boolean) ReflectUtils.callMethodQuietly(manager, "isSystemConditionProviderEnabled", new Object[]{"xmsf_fake_condition_provider_path"}));
            logDebug("fwk is support.init:" + fake);
            // A null probe result, for example when the method cannot be called, counts as
            // unsupported.
            frameworkSupported = fake != null ? fake : Boolean.valueOf(false);
            if (frameworkSupported)
                notificationService = ReflectUtils.callMethodQuietly(manager, "getService");
        }
    }

    private static NotificationManager getNotificationManager() {
        return (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static void logDebug(String msg) {
        Logger.d("NMHelper" + (":" + msg));
    }

    @TargetApi(26)
    public NotificationChannel getNotificationChannel(String channelId) {
        NotificationChannel notificationChannel = null;
        try {
            // In app-belong mode the id is matched exactly against the prefix-filtered list from
            // queryNotificationChannels, so callers must pass the full resolved id. Any exception
            // yields null.
            if (isAppBelongEnabled()) {
                List<NotificationChannel> channels = queryNotificationChannels();
                if (channels != null)
                    for (NotificationChannel channel : channels) {
                        if (channelId.equals(channel.getId())) {
                            notificationChannel = channel;
                            break;
                        }
                    }
            } else {
                notificationChannel = getNotificationManager().getNotificationChannel(channelId);
            }
        } catch (Exception e) {
            logDebug("getNotificationChannel error" + e);
        }
        return notificationChannel;
    }

    /**
     * Empty ids map to the default channel. Other ids get the package prefix only when
     * DeviceUtils.hasAppChannels, and are otherwise returned unchanged.
     */
    public String resolveChannelId(String channelId) {
        // Example: "" returns the default id; "news" on a device with app channels and app-belong
        // mode becomes "mipush|com.example.app|news".
        if (TextUtils.isEmpty(channelId))
            channelId = getDefaultChannelId();
        else if (DeviceUtils.hasAppChannels(getContext()))
            channelId = buildChannelId(channelId);
        return channelId;
    }

    private String buildChannelId(String channelId) {
        // The separator follows the switch at call time: '|' in app-belong mode, '_' otherwise.
        return isAppBelongEnabled() ? formatIfNotEmpty("mipush|%s|%s", targetPackage, channelId) :
                formatIfNotEmpty("mipush_%s_%s", targetPackage, channelId);
    }

    public void postNotification(int id, Notification notification) {
        String pkg = targetPackage;
        NotificationManager notificationManager = getNotificationManager();
        try {
            int apiLevel = Build.VERSION.SDK_INT;
            // In app-belong mode the target package is recorded in the extras (API 19+), and only
            // API 29+ can post as that package. Older levels post as this app. Failures are
            // swallowed with no log.
            if (isAppBelongEnabled()) {
                if (apiLevel >= 19)
                    notification.extras.putString("xmsf_target_package", pkg);
                if (apiLevel >= 29)
                    notificationManager.notifyAsPackage(pkg, null, id, notification);
                else
                    notificationManager.notify(id, notification);
            } else {
                notificationManager.notify(id, notification);
            }
        } catch (Exception ignored) {
        }
    }

    public void cancelNotification(int id) {
        String pkg = targetPackage;
        try {
            if (isAppBelongEnabled()) {
                int userId = DeviceIds.getUserId();
                String name = getContext().getPackageName();
                // API 30+ passes this app's package name as an extra argument ahead of the tag;
                // older levels use the four-argument form. The success log is reached only if the
                // reflective call does not throw.
                if (Build.VERSION.SDK_INT >= 30)
                    ReflectUtils.callMethod(notificationService, "cancelNotificationWithTag", new Object[]{pkg, name, null, id, userId});
                else
                    ReflectUtils.callMethod(notificationService, "cancelNotificationWithTag", new Object[]{pkg, null, id, userId});
                logDebug("cancel succ:" + id);
            } else
                getNotificationManager().cancel(id);
        } catch (Exception e) {
            logDebug("cancel error" + e);
        }
    }

    public List<StatusBarNotification> getActiveNotifications() {
        // Returns null below API 18, when the user id is -1, when no notifications are found, or
        // on any error, so callers must handle null as well as an empty list.
        if (Build.VERSION.SDK_INT < 18)
            return null;
        List<StatusBarNotification> notifications = null;
        String packageName = targetPackage;
        NotificationManager manager = getNotificationManager();
        try {
            if (isAppBelongEnabled()) {
                int userId = DeviceIds.getUserId();
                if (userId != -1) {
                    // The service returns a list wrapper, and unwrapList pulls the List out
                    // through its getList method.
                    Object data = ReflectUtils.callMethodQuietly(notificationService, "getAppActiveNotifications", new Object[]{packageName, userId});
                    data=unwrapList(data);
                    notifications = (List<StatusBarNotification>) data;
                }
            } else {
                StatusBarNotification[] all;
                // Below API 23 the platform call is unavailable, so the reflective compat path is
                // used.
                if (Build.VERSION.SDK_INT >= 23)
                    all = manager.getActiveNotifications();
                else
                    all = getActiveNotificationsCompat();
                boolean supported = DeviceUtils.isSupported();
                if (all != null && all.length > 0) {
                    notifications = new ArrayList<>();
                    StatusBarNotification[] statusBarNotificationArray = all;
                    int length = statusBarNotificationArray.length;
                    for (int i = 0; i < length; i++) {
                        StatusBarNotification small = statusBarNotificationArray[i];
                        // When supported, only notifications whose channel id starts with the
                        // target package's prefix are kept. Otherwise every notification is kept.
                        String smallChannelId = NotificationUtils.getNotificationChannelId(small.getNotification());
                        // With package "com.example.app" the kept prefix is
                        // "mipush_com.example.app_". The '|' form is not checked on this path.
                        if (!supported || (smallChannelId != null && smallChannelId.startsWith(formatIfNotEmpty("mipush_%s_%s", packageName, ""))))
                            notifications.add(small);
                    }
                }
            }

        } catch (Throwable e) {
            logDebug("getActiveNotifications error " + e);
        }
        return notifications;
    }

    private StatusBarNotification[] getActiveNotificationsCompat() {
        StatusBarNotification[] statusBarNotifications = null;
        // Returns null unless the device has app channels and the service yields a
        // StatusBarNotification array.
        if (DeviceUtils.hasAppChannels(getContext())) {
            try {
                String name = getContext().getPackageName();
                Object cs = ReflectUtils.callMethodQuietly(notificationService, "getActiveNotifications", new Object[]{name});
                if (cs instanceof StatusBarNotification[])
                    statusBarNotifications = (StatusBarNotification[]) cs;
            } catch (Throwable e) {
                logDebug("getAllNotifications error " + e);
            }
        }
        return statusBarNotifications;
    }

    /**
     * Returns null for null input or any reflection failure. The cast is unchecked, so a wrong
     * element type only fails where the caller uses the result.
     */
    private static <T> T unwrapList(Object data) {
        T type = null;
        if (data != null) {
            try {
                return (T) data.getClass().getMethod("getList").invoke(data);
            }catch (Exception ignored){ }
        }
        return type;
    }

    public Context getContext() {
        // Static and shared by all helpers; null until initFrameworkSupport has run.
        return appContext;
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    String getDefaultChannelId() {
        if (TextUtils.isEmpty(defaultChannelId))
            defaultChannelId = buildChannelId("default");
        return defaultChannelId;
    }

    @TargetApi(26)
    void createNotificationChannel(NotificationChannel channel) {
        String pkg = targetPackage;
        try {
            // In app-belong mode the channel is created only when the package uid resolves. A uid
            // of -1 skips creation without logging.
            if (isAppBelongEnabled()) {
                int uid = getPackageUid(pkg);
                if (uid != -1) {
                    Object value = createParceledList(Arrays.asList(channel));
                    ReflectUtils.callMethod(notificationService, "createNotificationChannelsForPackage", new Object[]{pkg, uid, value});
                }
            } else
                getNotificationManager().createNotificationChannel(channel);
        } catch (Exception e) {
            logDebug("createNotificationChannel error" + e);
        }
    }

    void updateNotificationChannel(NotificationChannel channel, boolean migrate) {
        String pkg = targetPackage;
        try {
            // When migrate is true the hidden per-package update is used regardless of the
            // app-belong switch. Otherwise the channel goes through createNotificationChannel.
            if (migrate) {
                int uid = getPackageUid(pkg);
                if (uid != -1)
                    ReflectUtils.callMethod(notificationService, "updateNotificationChannelForPackage", new Object[]{pkg, uid, channel});
            } else
                createNotificationChannel(channel);
        } catch (Exception e) {
            logDebug("updateNotificationChannel error " + e);
        }
    }


    @TargetApi(26)
    List<NotificationChannel> queryNotificationChannels() {
        List<NotificationChannel> channels = null;
        String pkg = targetPackage;
        try {
            String fmt;
            if (isAppBelongEnabled()) {
                int uid = getPackageUid(pkg);
                if (uid != -1) {
                    fmt = "mipush|%s|%s";
                    Object data = ReflectUtils.callMethodQuietly(notificationService, "getNotificationChannelsForPackage", new Object[]{pkg, uid, false});
                    channels = (List<NotificationChannel>) unwrapList(data);
                } else {
                    // With no uid the channel list stays null, so the prefix filter below is
                    // skipped and null is returned.
                    fmt = null;
                }
            } else {
                fmt = "mipush_%s_%s";
                channels = getNotificationManager().getNotificationChannels();
            }
            // Filtering happens only on supported devices. For "com.example.app" in app-belong
            // mode, "mipush|com.example.app|news" is kept and "other" is dropped.
            if (DeviceUtils.isSupported() && channels != null) {
                List<NotificationChannel> news = new ArrayList<>();
                String head = formatIfNotEmpty(fmt, pkg, "");
                for (NotificationChannel channel : channels) {
                    if (channel.getId().startsWith(head))
                        news.add(channel);
                }
                channels = news;
            }
        } catch (Exception e) {
            logDebug("getNotificationChannels error " + e);
        }
        return channels;
    }

    private static int getPackageUid(String pkg) {
        int uid = -1;
        // Stays -1 below API 24 or when the package lookup throws; callers treat -1 as "cannot act
        // for this package".
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uid = appContext.getPackageManager().getPackageUid(pkg, 0);
            } catch (Exception ignored) {
            }
        }
        return uid;
    }

    String chooseByAppSwitch(String appBelongStrategy, String legacyStrategy) {
        return isAppBelongEnabled() ? appBelongStrategy : legacyStrategy;
    }

    public static String stripMipushPrefix(String channelId, String appPackage) {
        String mipush;
        if (!TextUtils.isEmpty(channelId)) {
            mipush = formatIfNotEmpty("mipush|%s|%s", appPackage, "");
            // Converts the '|' form to the '_' form, e.g. "mipush|com.example.app|news" becomes
            // "mipush_com.example.app_news". replace removes every occurrence of the prefix, not
            // just the leading one. Ids without the prefix, and empty ids, are returned unchanged.
            if (channelId.startsWith(mipush))
                channelId = formatIfNotEmpty("mipush_%s_%s", appPackage, (channelId.replace(mipush, "")));
        }
        return channelId;
    }

    @Override
    public String toString() {
        return "NotificationManagerHelper{" + targetPackage + "}";
    }
}
