/*
 * Token sync commands; SyncMessageHandler matches their ordinals against message arg1.
 */
package app.push.channel;

public enum TokenSyncAction {
    DISABLE_PUSH,
    ENABLE_PUSH,
    UPLOAD_HUAWEI_TOKEN,
    UPLOAD_FCM_TOKEN,
    UPLOAD_COS_TOKEN,
    UPLOAD_FTOS_TOKEN
}
