package app.push.util;

import app.push.common.log.core.Logger;

import android.content.Context;
import android.text.TextUtils;

public class StatHelper {

    /**
     * Type 0 scales i to 130%, any other known type to 110%, and -1 returns -1. For example,
     * i=1000 gives 1300 or 1100. Integer division truncates: i=7 with type 0 gives 91/10=9.
     */
    public static int getTimeout(Context context, int i) {
        int networkType = NetworkState.getNetworkType(context);
        if (-1 == networkType) {
            return -1;
        }
        return ((networkType == 0 ? 13 : 11) * i) / 10;
    }


    /**
     * Returns -1 for result kinds not listed. For Command and Notification, the request may supply
     * a more specific code, used only when it is not -1.
     */
    public static int getStatType(PushStruct PushRequest, PushResult PushError) {
        int code = -1;
        switch (PushError) {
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
                code = CipherTables.Tables(PushError.getValue());
                break;
            case Command:
                code = CipherTables.Tables(PushError.getValue());
                if (PushRequest != null) {
                    try {
                        if (PushRequest instanceof CommandResult) {
                            String commandName = ((CommandResult) PushRequest).getCommandName();
                            if (!TextUtils.isEmpty(commandName) && PushCommand.getCommandCode(commandName) != -1) {
                                code = PushCommand.getCommandCode(commandName);
                            }
                        } else if (PushRequest instanceof PushActionCommand) {
                            String cmdName = ((PushActionCommand) PushRequest).getCmdName();
                            if (!TextUtils.isEmpty(cmdName) && PushCommand.getCommandCode(cmdName) != -1) {
                                code = PushCommand.getCommandCode(cmdName);
                            }
                        }
                    } catch (Exception e) {
                        // On failure the generic Command code set above is kept.
                        Logger.logError("PERF_ERROR : parse Command type error");
                    }
                }
                break;
            case Notification:
                code = CipherTables.Tables(PushError.getValue());
                if (PushRequest != null) {
                    try {
                        if (PushRequest instanceof PushAckNotification) {
                            String str = ((PushAckNotification) PushRequest).type;
                            if (!TextUtils.isEmpty(str) && !(CipherTables.toCode(CipherTables.toStatType(str)) == -1)) {
                                code = CipherTables.toCode(CipherTables.toStatType(str));
                            }
                        } else if (PushRequest instanceof PushActionNotification) {
                            String type = ((PushActionNotification) PushRequest).type;
                            if (!TextUtils.isEmpty(type)) {
                                if (!(CipherTables.toCode(CipherTables.toStatType(type)) == -1)) {
                                    code = CipherTables.toCode(CipherTables.toStatType(type));
                                }
                                // UploadTinyData notifications return -1, which reportStat then
                                // drops.
                                if (PushActionType.UploadTinyData.equals(CipherTables.toStatType(type))) {
                                    return -1;
                                }
                            }
                        }
                        // Both the normal path and the catch leave the switch with the code set
                        // before any failure.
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
     * A code or value of 0 or less reports nothing. The value is rescaled by getTimeout and is -1
     * with no network.
     */
    public static void reportStat(String str, Context context, int i, int i2) {
        if (i <= 0 || i2 <= 0) {
            return;
        }
        i2 = getTimeout(context, i2);
        // The UploadTinyData code is never reported.
        if (i != CipherTables.toCode(PushActionType.UploadTinyData)) {
            ErrorReporter.getInstance(context.getApplicationContext()).report(str, i, (long) 1, i2);
        }
    }

    public static void reportMessageStat(String str, Context context, PushStruct messageRequest, PushResult PushError, int i) {
        reportStat(str, context, getStatType(messageRequest, PushError), i);
    }
}
