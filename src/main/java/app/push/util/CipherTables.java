package app.push.util;

import android.content.Context;

import java.util.List;

/**
 * The stat codes of push actions, notification types and commands, and the upload path of the
 * report part: each report record goes out as a ClientUploadDataItem through the payload
 * listener that the push channel sets.
 */
public class CipherTables {

    private static final int ACTION_CODE_BASE = 1000;

    private static final int TYPE_CODE_BASE = 2000;

    static final int COMMAND_CODE_BASE = 3000;

    /** Hands an upload item to the push channel. */
    public interface PayloadListener {
        void onPayload(Context context, ClientUploadDataItem payload);
    }

    private static volatile PayloadListener payloadListener;

    public static void setPayloadListener(PayloadListener listener) {
        payloadListener = listener;
    }

    /** The stat code of a push action's value. */
    public static int toActionCode(int actionValue) {
        return ACTION_CODE_BASE + actionValue;
    }

    /** The notification type of this value, or null. */
    public static PushActionType toStatType(String value) {
        for (PushActionType type : PushActionType.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }

    /** The stat code of a notification type, -1 for none. */
    public static int toCode(PushActionType type) {
        return type == null ? -1 : TYPE_CODE_BASE + type.ordinal();
    }

    /** Sends each record (a JSON string) as one upload item; without a listener nothing goes. */
    public static void uploadData(Context context, List<String> records) {
        PayloadListener listener = payloadListener;
        if (listener == null || records == null) {
            return;
        }
        for (String record : records) {
            listener.onPayload(context, new ClientUploadDataItem()
                    .setId(StringUtils.randomString(12))
                    .setChannel("report")
                    .setName("report")
                    .setData(record)
                    .setFromSdk(true)
                    .setTimestamp(System.currentTimeMillis())
                    .setPkgName(context.getPackageName())
                    .setSourcePackage(context.getPackageName()));
        }
    }
}
