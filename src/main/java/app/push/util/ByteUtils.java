package app.push.util;

import java.nio.ByteBuffer;

/**
 * Big-endian int encoding of the event files' record headers.
 */
public class ByteUtils {
    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static int bytesToInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getInt();
    }
}
