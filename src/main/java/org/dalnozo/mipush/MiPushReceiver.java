package org.dalnozo.mipush;

import app.push.channel.CommandMessage;
import app.push.channel.MessageReceiver;
import app.push.channel.PushMessage;
import app.push.common.log.core.Logger;

import android.content.Context;

/**
 * The app's receiver of push results and messages: it logs them; the game reads the reg id
 * through MiPushHelp.
 */
public class MiPushReceiver extends MessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, CommandMessage message) {
        Logger.info("push register result: " + message);
    }

    @Override
    public void onCommandResult(Context context, CommandMessage message) {
        Logger.info("push command result: " + message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, PushMessage message) {
        Logger.info("push message: " + message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, PushMessage message) {
        Logger.info("push notification: " + message);
    }
}
