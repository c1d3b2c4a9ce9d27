/*
 * Names push platforms as plain constants without fields or behavior.
 */
package app.push.channel;

public enum PushPlatform {
    HUAWEI,
    MEIZU,
    FCM,
    OPPO,
    VIVO,
    OTHER,
}
