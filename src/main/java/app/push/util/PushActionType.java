/*
 * Gives each notification action type a fixed wire string in value. For example,
 * PullOfflineMessage carries pull and ThirdPartyRegUpdate carries 3rd_party_reg_update.
 */
package app.push.util;

/**
 * The type of a notification action (PushActionNotification.type), by its string value.
 */
public enum PushActionType {
    ClientInfoUpdate("client_info_update"),
    EnablePushMessage("enable_push"),
    DisablePushMessage("disable_push"),
    ThirdPartyRegUpdate("3rd_party_reg_update"),
    ClientABTest("client_ab_test"),
    PullOfflineMessage("pull"),
    UploadTinyData("upload_tiny_data"),
    SdkStartActivity("sdk_start_activity"),
    SyncInfo("sync_info"),
    OcVersionCheck("oc_version_check");

    /**
     * Final and set only by the constructor. A received type string is matched against it with
     * equals.
     */
    public final String value;

    PushActionType(String value) {
        this.value = value;
    }
}
