/*
 * Records, for each PushPlatform2, a manager class name and its factory method name, filled once
 * in the static block, and maps a platform to the TokenSyncAction that uploads its token. Lookups
 * for a platform without an entry return null.
 */
package app.push.channel;

import app.push.util.ConfigKey;

import java.util.HashMap;

public class PushChannelRegistry {
    // Manager class name and factory method name for each platform.
    private static HashMap<PushPlatform2, PushManagerInfo> managers = new HashMap<>();

    /**
     * A null info is skipped, so that platform has no entry and getManagerInfo returns null for
     * it. A repeat platform replaces the earlier entry.
     */
    private static void register(PushPlatform2 platform, PushManagerInfo info) {
        if (info != null) {
            managers.put(platform, info);
        }
    }

    /**
     * Only the four ASSEMBLE_PUSH platforms below yield an action; for example, ASSEMBLE_PUSH_FCM
     * gives UPLOAD_FCM_TOKEN, and any other platform returns null.
     */
    public static TokenSyncAction getUploadAction(PushPlatform2 platform) {
        TokenSyncAction action = null;
        switch (platform) {
            case ASSEMBLE_PUSH_HUAWEI:
                action = TokenSyncAction.UPLOAD_HUAWEI_TOKEN;
                break;
            case ASSEMBLE_PUSH_FCM:
                action = TokenSyncAction.UPLOAD_FCM_TOKEN;
                break;
            case ASSEMBLE_PUSH_COS:
                action = TokenSyncAction.UPLOAD_COS_TOKEN;
                break;
            case ASSEMBLE_PUSH_FTOS:
                return TokenSyncAction.UPLOAD_FTOS_TOKEN;
        }
        return action;
    }

    public static PushManagerInfo getManagerInfo(PushPlatform2 platform) {
        return managers.get(platform);
    }

    /**
     * The platform is ignored, so every platform gets the same aggregate switch key.
     */
    public static ConfigKey getAggregateSwitch(PushPlatform2 platform) {
        return ConfigKey.AggregatePushSwitch;
    }

    static class PushManagerInfo {
        public String className;
        public String methodName;

        public PushManagerInfo(String className, String methodName) {
            this.className = className;
            this.methodName = methodName;
        }
    }

    static {
        // These are only names. Nothing here loads the classes, so a class that does not exist
        // goes unnoticed at this point.
        register(PushPlatform2.ASSEMBLE_PUSH_HUAWEI, new PushManagerInfo("com.xiaomi.assemble.control.HmsPushManager", "newInstance"));
        register(PushPlatform2.ASSEMBLE_PUSH_FCM, new PushManagerInfo("com.xiaomi.assemble.control.FCMPushManager", "newInstance"));
        register(PushPlatform2.ASSEMBLE_PUSH_COS, new PushManagerInfo("com.xiaomi.assemble.control.COSPushManager", "newInstance"));
        register(PushPlatform2.ASSEMBLE_PUSH_FTOS, new PushManagerInfo("com.xiaomi.assemble.control.FTOSPushManager", "newInstance"));
    }
}
