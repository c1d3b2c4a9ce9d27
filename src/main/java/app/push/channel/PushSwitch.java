/*
 * Helpers for the push channel: building command and message objects, and finding out whether the
 * app declares the push service receiver. buildMessage turns a request plus optional meta info
 * into a PushMessage. sendCommandLocally delivers a command by calling PushMessageReceiver
 * directly, and getReceiverState caches the receiver lookup in a static field.
 */
package app.push.channel;

import app.push.util.MetaInfo;
import app.push.util.PushRequest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

public class PushSwitch {

	/**
	 * 0 means not checked yet, 1 means the receiver was found and 2 means it was not; once it is 1
	 * or 2 it never changes again.
	 */
	private static int receiverState = 0;

	public static CommandMessage createCommand(String cmd, List<String> args, long resultCode, String reason, String category) {
		CommandMessage cmdMessage = new CommandMessage();
		cmdMessage.setCommand(cmd);
		cmdMessage.setArguments(args);
		cmdMessage.setResultCode(resultCode);
		cmdMessage.setReason(reason);
		cmdMessage.setCategory(category);
		return cmdMessage;
	}

	public static PushMessage buildMessage(PushRequest pushRequest, MetaInfo pushMetaInfo, boolean isNotify) {
		PushMessage pushMessage = new PushMessage();
		pushMessage.setMessageId(pushRequest.getId());
		// The first non-empty target wins, in the order alias, topic, user account; for example,
		// an empty alias with topic news gives type 2 and sets only topic.
		if (!TextUtils.isEmpty(pushRequest.getAlias())) {
			pushMessage.setMessageType(1);
			pushMessage.setAlias(pushRequest.getAlias());
		} else if (!TextUtils.isEmpty(pushRequest.getTopic())) {
			pushMessage.setMessageType(2);
			pushMessage.setTopic(pushRequest.getTopic());
		} else if (!TextUtils.isEmpty(pushRequest.getUserAccount())) {
			pushMessage.setMessageType(3);
			pushMessage.setUserAccount(pushRequest.getUserAccount());
		} else {
			pushMessage.setMessageType(0);
		}
		pushMessage.setCategory(pushRequest.getCategory());
		if (pushRequest.getPayload() != null) {
			pushMessage.setContent(pushRequest.getPayload().getPayload());
		}
		// Meta info fills id and topic only where the request left them empty, but it overwrites
		// the rest. So a request with alias a and meta topic t ends up as type 1 with topic t.
		if (pushMetaInfo != null) {
			if (TextUtils.isEmpty(pushMessage.getMessageId())) {
				pushMessage.setMessageId(pushMetaInfo.getId());
			}
			if (TextUtils.isEmpty(pushMessage.getTopic())) {
				pushMessage.setTopic(pushMetaInfo.getTopic());
			}
			pushMessage.setDescription(pushMetaInfo.getDescription());
			pushMessage.setTitle(pushMetaInfo.getTitle());
			pushMessage.setNotifyType(pushMetaInfo.getNotifyType());
			pushMessage.setNotifyId(pushMetaInfo.getNotifyId());
			pushMessage.setPassThrough(pushMetaInfo.getPassThrough());
			pushMessage.setExtra(pushMetaInfo.getExtra());
		}
		pushMessage.setNotified(isNotify);
		return pushMessage;
	}

	public static int getReceiverState(Context context) {
		if (receiverState == 0) {
			setReceiverState(hasPushServiceReceiver(context) ? 1 : 2);
		}
		return receiverState;
	}

	private static boolean hasReceiver(Context context, Intent intent) {
		boolean flag = true;
		PackageManager packageManager = context.getPackageManager();
		try {
			List<ResolveInfo> receivers;
			receivers = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS);
			if (receivers == null || receivers.isEmpty()) {
				flag = false;
			}
		} catch (Exception e) {
			// a failed lookup leaves the receiver counted as present
		}
		return flag;
	}

	public static void sendCommandLocally(Context context, CommandMessage command) {
		Intent pushChannelIntent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
		pushChannelIntent.setPackage(context.getPackageName());
		pushChannelIntent.putExtra("message_type", 3);
		pushChannelIntent.putExtra("key_command", command);
		// onReceive is called directly on the calling thread instead of sending a broadcast.
		new PushMessageReceiver().onReceive(context, pushChannelIntent);
	}

	public static boolean hasPushServiceReceiver(Context context) {
		Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
		// Naming the component in the app's own package makes the query match only that receiver
		// class.
		intent.setClassName(context.getPackageName(), "com.xiaomi.mipush.sdk.PushServiceReceiver");
		return hasReceiver(context, intent);
	}

	private static void setReceiverState(int state) {
		receiverState = state;
	}
}
