/*
 * Reports what happened to a push message's action back to the push service. Each public report
 * method picks an integer result code and hands it to one private dispatch. That dispatch sends a
 * notification of type SdkStartActivity only when the device allows it, the container is a
 * SendMessage with meta info, and the caller's flag is true. A separate dispatch routes tiny
 * upload items either straight to the service or into a pending store, depending on registration.
 */
package app.push.channel;

import app.push.util.ClientUploadDataItem;
import app.push.util.PushActionType;

import app.push.common.log.core.Logger;
import app.push.util.DeviceUtils;
import app.push.util.PushActionContainer;
import app.push.util.PushActionNotification;
import app.push.util.PushResult;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class PushMessageDispatcher {
	private final Context appContext;
	/**
	 * Created once under double-checked locking; volatile makes the finished object visible to
	 * other threads.
	 */
	private static volatile PushMessageDispatcher instance = null;

	private PushMessageDispatcher(Context context) {
		// Only the application context is kept, so the first caller's context decides it and
		// contexts passed on later calls are ignored.
		this.appContext = context.getApplicationContext();
	}

	private static PushMessageDispatcher getInstance(Context context) {
		if (instance == null) {
			synchronized (PushMessageDispatcher.class) {
				if (instance == null) {
					instance = new PushMessageDispatcher(context);
				}
			}
		}
		return instance;
	}

	public static void reportClick(Context context, PushActionContainer pushActionContainer) {
		// A click always passes true, so it is sent with code 0 whenever the other checks pass.
		getInstance(context).dispatch(pushActionContainer, 0, true);
	}

	public static void reportActivityResult(Context context, PushActionContainer pushActionContainer, boolean result) {
		getInstance(context).dispatch(pushActionContainer, 1, result);
	}

	/**
	 * The int is the code written into extra under result, and needReport only decides whether
	 * anything is sent. For example, reportSent with false sends nothing, while reportSent with
	 * true sends result=3.
	 */
	private void dispatch(PushActionContainer pushActionContainer, int result, boolean needReport) {
		if (!DeviceUtils.isIdCollectionRestricted() && DeviceUtils.isSupported()
				&& pushActionContainer != null && pushActionContainer.action == PushResult.SendMessage
				&& pushActionContainer.getMetaInfo() != null && needReport) {
			Logger.log("click to start activity result:" + String.valueOf(result));
			PushActionNotification pushActionNotification = new PushActionNotification(pushActionContainer.getMetaInfo().getId(), false);
			pushActionNotification.setType(PushActionType.SdkStartActivity.value);
			pushActionNotification.setAppId(pushActionContainer.getAppid());
			pushActionNotification.setPackageName(pushActionContainer.packageName);
			pushActionNotification.extra = new HashMap<>();
			pushActionNotification.extra.put("result", String.valueOf(result));
			PushServiceClient.getInstance(this.appContext).sendMessageInternal(pushActionNotification, PushResult.Notification, false, false, null, true, pushActionContainer.packageName, pushActionContainer.appid, true, false);
		}
	}

	public static void reportSent(Context context, PushActionContainer pushActionContainer, boolean result) {
		getInstance(context).dispatch(pushActionContainer, 3, result);
	}

	public static void reportReceived(Context context, PushActionContainer pushActionContainer, boolean result) {
		getInstance(context).dispatch(pushActionContainer, 2, result);
	}

	public static void reportArrived(Context context, PushActionContainer pushActionContainer, boolean result) {
		getInstance(context).dispatch(pushActionContainer, 4, result);
	}

	public static void reportAutoStart(Context context, PushActionContainer pushActionContainer, boolean result) {
		PushConfigStore pushConfigStore = PushConfigStore.getInstance(context);
		// 6 without registration data, otherwise 7 or 5 depending on the stored state
		if (TextUtils.isEmpty(pushConfigStore.getRegId()) || TextUtils.isEmpty(pushConfigStore.getRegSecret())) {
			getInstance(context).dispatch(pushActionContainer, 6, result);
		} else {
			getInstance(context).dispatch(pushActionContainer, pushConfigStore.isInvalid() ? 7 : 5, result);
		}
	}

	/**
	 * An upload item (tiny data) goes to the push service once the app is registered; before that
	 * it waits (PendingDataStore).
	 */
	public static void dispatch(Context context, ClientUploadDataItem item) {
		if (PushConfigStore.getInstance(context).isRegistered()) {
			PushServiceClient.getInstance(context).sendTinyData(item);
		} else {
			// Queued under APP_ID_KEY in the shared DispatchState instance.
			PendingDataStore.DispatchState.getInstance().add(PendingDataStore.APP_ID_KEY, item);
		}
	}
}
