/*
 * Maps push results to numeric stat codes and reports them. reportMessageStat sends the code from
 * getStatType together with the message length to reportStat, which passes the code, a count of 1
 * and the value rescaled by scaleForNetwork to ErrorReporter.
 */
package app.push.util;

import app.push.common.log.core.Logger;

import android.content.Context;
import android.text.TextUtils;

public class StatHelper {

    /**
     * Type 0 scales value to 130%, any other known type to 110%, and -1 returns -1. For example,
     * value=1000 gives 1300 or 1100. Integer division truncates: value=7 with type 0 gives 91/10=9.
     */
    public static int scaleForNetwork(Context context, int value) {
        int networkType = NetworkState.getNetworkType(context);
        if (-1 == networkType) {
            return -1;
        }
        return ((networkType == 0 ? 13 : 11) * value) / 10;
    }


    /**
     * Starts from the action code of the result. For Command and Notification results, the code
     * may be replaced by the one mapped from the message's command name or notification type, but
     * only when that mapping gives something other than -1. Any result outside the listed cases
     * returns -1.
     */
    public static int getStatType(PushStruct message, PushResult result) {
        int code = -1;
        switch (result) {
            case Registration:
            case UnRegistration:
            case Subscription:
            case UnSubscription:
            case SendMessage:
            case AckMessage:
            case SetConfig:
            case ReportFeedback:
            case MultiConnectionBroadcast:
            case MultiConnectionResult:
                code = CipherTables.toActionCode(result.getValue());
                break;
            case Command:
                code = CipherTables.toActionCode(result.getValue());
                if (message != null) {
                    try {
                        if (message instanceof CommandResult) {
                            String commandName = ((CommandResult) message).getCommandName();
                            // The command name replaces the action code only when it is non-empty
                            // and known to PushCommand.
                            if (!TextUtils.isEmpty(commandName) && PushCommand.getCommandCode(commandName) != -1) {
                                code = PushCommand.getCommandCode(commandName);
                            }
                        } else if (message instanceof PushActionCommand) {
                            String cmdName = ((PushActionCommand) message).getCmdName();
                            if (!TextUtils.isEmpty(cmdName) && PushCommand.getCommandCode(cmdName) != -1) {
                                code = PushCommand.getCommandCode(cmdName);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure keeps the action code set before the try and is only
                        // logged.
                        Logger.logError("PERF_ERROR : parse Command type error");
                    }
                }
                break;
            case Notification:
                code = CipherTables.toActionCode(result.getValue());
                if (message != null) {
                    try {
                        if (message instanceof PushAckNotification) {
                            String type = ((PushAckNotification) message).type;
                            if (!TextUtils.isEmpty(type) && !(CipherTables.toCode(CipherTables.toStatType(type)) == -1)) {
                                code = CipherTables.toCode(CipherTables.toStatType(type));
                            }
                        } else if (message instanceof PushActionNotification) {
                            String type = ((PushActionNotification) message).type;
                            if (!TextUtils.isEmpty(type)) {
                                if (!(CipherTables.toCode(CipherTables.toStatType(type)) == -1)) {
                                    code = CipherTables.toCode(CipherTables.toStatType(type));
                                }
                                // An UploadTinyData notification returns -1 even when a code was
                                // found above, and reportStat drops any code of 0 or less.
                                if (PushActionType.UploadTinyData.equals(CipherTables.toStatType(type))) {
                                    return -1;
                                }
                            }
                        }
                        // This break leaves the switch from inside the try, so the break after the
                        // catch is reached only after an exception or when the message is null.
                        break;
                    } catch (Exception e) {
                        Logger.logError("PERF_ERROR : parse Notification type error");
                    }
                }
                break;
        }
        return code;
    }


    /**
     * A code or value of 0 or less reports nothing. The value is rescaled by scaleForNetwork and is
     * -1 with no network.
     */
    public static void reportStat(String packageName, Context context, int code, int value) {
        if (code <= 0 || value <= 0) {
            return;
        }
        // The check above tests the raw value, so the scaled value passed on can be -1.
        value = scaleForNetwork(context, value);
        // The UploadTinyData code is never reported; any other positive code is reported with a
        // count of 1.
        if (code != CipherTables.toCode(PushActionType.UploadTinyData)) {
            ErrorReporter.getInstance(context.getApplicationContext()).report(packageName, code, 1, value);
        }
    }

    public static void reportMessageStat(String packageName, Context context, PushStruct message, PushResult result, int length) {
        // The message length is the reported value, so a length of 0 reports nothing.
        reportStat(packageName, context, getStatType(message, result), length);
    }
}
