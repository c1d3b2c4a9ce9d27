/*
 * Turns each delivered intent into a parsed message and routes it to overridable callbacks. Push
 * messages go to the notification or pass-through callback depending on whether they were
 * notified. Command results go to onCommandResult, and register commands also reach
 * onReceiveRegisterResult.
 */
package app.push.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * What the app subclasses (and declares for the action "…RECEIVE_MESSAGE") to get its push
 * messages and command results; each callback does nothing unless overridden.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessageService.Message2 message = MessageParser.getInstance(context).parse(intent);
        // Parsed objects that are neither push nor command messages, including null, are dropped
        // silently.
        if (message instanceof PushMessage) {
            PushMessage pushMessage = (PushMessage) message;
            if (pushMessage.isNotified()) {
                onNotificationMessageArrived(context, pushMessage);
            } else {
                onReceivePassThroughMessage(context, pushMessage);
            }
        } else if (message instanceof CommandMessage) {
            CommandMessage command = (CommandMessage) message;
            onCommandResult(context, command);
            // Calling equals on the constant means a null command simply yields false. A register
            // result reaches both callbacks, the generic one first.
            if (app.push.util.PushCommand.COMMAND_REGISTER.value.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, PushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, PushMessage message) {
    }

    public void onCommandResult(Context context, CommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, CommandMessage message) {
    }
}
