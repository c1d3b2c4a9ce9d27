/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package ads.core.helper;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public final class Md5Utils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String md5Hex(String input) {
        byte[] hash = digest("MD5", input.getBytes(UTF_8));
        StringBuilder builder = new StringBuilder(hash.length << 1);
        for (int i = 0; i < hash.length; i++) {
            // Masking with 255 reads the byte as unsigned; byte 10 gives "a", which is padded to
            // "0a" below.
            String hex = Integer.toHexString(hash[i] & 255);
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            // A missing algorithm is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
