/*
 * Helpers that build a short flag value from package and device state, and convert push structs to
 * and from bytes with a binary protocol.
 */
package app.push.util;

import app.push.common.log.core.Logger;
import app.mipush.config.NotificationManagerHelper;

import android.content.Context;

public class ThriftUtils {

    public static short getFlags(Context context, PushActionContainer container) {
        return getFlagsForPackage(context, container.packageName);
    }

    /**
     * Adds the loader value to 4, 8 and 16 for each device check that passes. Example: a loader
     * value of 1, with channels present, background data off and notifications on, gives 1 + 4 +
     * 16 = 21; the short cast wraps any overflow.
     */
    public static short getFlagsForPackage(Context context, String packageName) {
        short flags = 0;
        flags = (short) (flags + PackageStatsLoader.load(context, packageName, false).getValue());
        if (DeviceUtils.hasAppChannels(context)) {
            flags = (short) (flags + 4);
        }
        if (DeviceUtils.isBackgroundDataAllowed(context)) {
            flags = (short) (flags + 8);
        }
        if (NotificationManagerHelper.isNotificationEnabled(context)) {
            flags = (short) (flags + 16);
        }
        return flags;
    }

    /**
     * Only a null array is rejected; an empty one is passed on, and errors from read propagate as
     * ThriftException.
     */
    public static <T extends PushStruct<T, ?>> void deserialize(T base, byte[] message) throws ThriftException {
        if (message == null) {
            throw new ThriftException("the message byte is empty.");
        }
        ThriftDeserializer deserializer = new ThriftDeserializer(new BinaryProtocol.Factory(true, true, message.length));
        deserializer.deserialize(base, message);
    }

    /**
     * Returns null both for a null struct and when serialization throws (after logging), so
     * callers cannot tell the two cases apart from the result.
     */
    public static <T extends PushStruct<T, ?>> byte[] serialize(T base) {
        if (base == null) {
            return null;
        }
        try {
            ThriftSerializer ser = new ThriftSerializer(new BinaryProtocol.Factory());
            return ser.serialize(base);
        } catch (ThriftException e) {
            Logger.log("convertThriftObjectToBytes catch TException.", e);
        }
        return null;
    }
}
