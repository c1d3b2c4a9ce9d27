/*
 * Maps TokenSyncAction constants by ordinal to fixed case numbers 1 through 6, so a switch can
 * branch on an int. The array is sized from values(), so every action has a slot, and any action
 * not set below stays 0.
 */
package app.push.channel;

class PushActionSwitchMap2 {
    static final int[] actionSwitchMap = new int[TokenSyncAction.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time leaves only its own slot 0
        // while the later entries are still filled.
        try {
            actionSwitchMap[TokenSyncAction.DISABLE_PUSH.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            actionSwitchMap[TokenSyncAction.ENABLE_PUSH.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            actionSwitchMap[TokenSyncAction.UPLOAD_HUAWEI_TOKEN.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            actionSwitchMap[TokenSyncAction.UPLOAD_FCM_TOKEN.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            actionSwitchMap[TokenSyncAction.UPLOAD_COS_TOKEN.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            actionSwitchMap[TokenSyncAction.UPLOAD_FTOS_TOKEN.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
    }
}
