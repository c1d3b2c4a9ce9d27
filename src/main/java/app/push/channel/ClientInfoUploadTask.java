/*
 * Builds a client-info-update notification and sends it through the push service client. The
 * notification carries a hashed device identifier, an optional device-id list, a vdevid and a
 * space id. It runs only outside monkey testing, and only when a device id is available or a
 * registration is already recorded. Its extras are saved to the record store before the vdevid and
 * space id are added.
 */
package app.push.channel;

import app.push.util.DeviceIds;
import app.push.util.DeviceUtils;
import app.push.util.PushActionType;
import app.push.util.PushActionNotification;
import app.push.util.PushRecordStore;
import app.push.util.PushResult;
import app.push.util.Md5Utils;
import app.mipush.config.IdGenerator;

import android.text.TextUtils;

import java.util.HashMap;

class ClientInfoUploadTask implements Runnable {

    @Override
    public void run() {
        if (DeviceUtils.isUserAMonkey()) return;
        if (DeviceIds.getDeviceIdWithRetry(PushManager.appContext) != null || PushRecordStore.getInstance(PushManager.appContext).hasRegistration()) {
            PushActionNotification notification = new PushActionNotification();
            notification.setAppId(PushConfigStore.getInstance(PushManager.appContext).getAppId());
            notification.setType(PushActionType.ClientInfoUpdate.value);
            notification.setId(IdGenerator.nextId());
            notification.setExtra(new HashMap<>());
            String imeiMd5 = "";
            String deviceId = DeviceIds.getDeviceIdWithRetry(PushManager.appContext);
            String md5Part;
            if (!TextUtils.isEmpty(deviceId)) {
                md5Part = "" + Md5Utils.md5Hex(deviceId);
            } else {
                md5Part = "";
            }
            deviceId = DeviceIds.getDeviceIdListWithRetry(PushManager.appContext);
            // The list is joined only when a hash exists. For example, hash "h" and list "x" give
            // "h,x". With no device id, md5Part is empty and the list is dropped, so imei_md5 is
            // not added.
            if (!TextUtils.isEmpty(md5Part) && !TextUtils.isEmpty(deviceId)) {
                imeiMd5 = md5Part + "," + deviceId;
            } else {
                imeiMd5 = md5Part;
            }
            if (!TextUtils.isEmpty(imeiMd5)) {
                notification.getExtra().put("imei_md5", imeiMd5);
            }
            PushRecordStore.getInstance(PushManager.appContext).saveInfo(notification.getExtra());
            DeviceIds.putVDevId(PushManager.appContext, notification.extra);
            int userId = DeviceIds.getUserId();
            // A negative user id leaves space_id out of the extras.
            if (userId >= 0) {
                notification.getExtra().put("space_id", Integer.toString(userId));
            }
            PushServiceClient.getInstance(PushManager.appContext).sendMessageDefault(notification, PushResult.Notification, false, null);
        }
    }
}
