/*
 * Shared string keys for push message extras, button ids and a ping timer action, kept as public
 * static fields that are not final, so any code can reassign them for all readers.
 */
package app.mipush.config;

public abstract class CommandMessage {
    public static String buttonOneId = "1";
    public static String buttonThreeId = "3";
    public static String buttonTwoId = "2";
    public static String clickedButtonKey = "ext_clicked_button";
    public static String descriptionKey = "description";
    public static String notifyDescriptionKey = "ext_notify_description";
    public static String notifyIdField = "notifyId";
    public static String notifyIdKey = "ext_notify_id";
    public static String notifyTitleKey = "ext_notify_title";
    public static String packageNameKey = "ext_pkg_name";
    public static String pingTimerAction = "com.xiaomi.push.PING_TIMER";
    public static String signatureKey = "sig";
    public static String titleKey = "title";
}
