/*
 * Encodes and decodes standard Base64 with '+' and '/' and '=' padding, with no line wrapping. A
 * static block builds the 64-character alphabet and a 128-entry reverse table once. Encoding turns
 * each 3 input bytes into 4 characters. Decoding reverses this and rejects input whose length is
 * not a multiple of 4 or that holds a character outside the alphabet. The String helpers wrap
 * these with UTF-8 conversion.
 */
package app.push.util;

import java.nio.charset.StandardCharsets;

public class Base64Codec {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Index is the 6-bit value and the entry is its character: 0..25 map to 'A'..'Z', 26..51 to
     * 'a'..'z', 52..61 to '0'..'9', 62 to '+' and 63 to '/'.
     */
    private static char[] ALPHABET = new char[64];
    /**
     * Reverse of ALPHABET for ASCII codes; -1 marks any character that is not a Base64 digit,
     * including '='.
     */
    private static byte[] DECODE_TABLE;

    static {
        char upper = 'A';
        char index = 0;
        while (upper <= 'Z') {
            ALPHABET[index] = upper;
            upper = (char) (upper + 1);
            index = (char) (index + 1);
        }
        char lower = 'a';
        while (lower <= 'z') {
            ALPHABET[index] = lower;
            lower = (char) (lower + 1);
            index = (char) (index + 1);
        }
        char digit = '0';
        while (digit <= '9') {
            ALPHABET[index] = digit;
            digit = (char) (digit + 1);
            index = (char) (index + 1);
        }
        char[] alphabet = ALPHABET;
        // After the three loops index is 62, so these fill the last two slots.
        alphabet[index] = '+';
        alphabet[index + 1] = '/';
        DECODE_TABLE = new byte[128];
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 0; i < 64; i++) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
    }

    public static String encodeString(String s) {
        return new String(encode(s.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] decodeToBytes(String encoded) {
        return decode(encoded.toCharArray());
    }

    public static byte[] decode(char[] encoded) {
        return decodeRange(encoded, 0, encoded.length);
    }

    public static byte[] decodeRange(char[] encoded, int offset, int length) {
        // The check runs on the padded length, before '=' is stripped, so "QQ" is rejected while
        // "QQ==" decodes.
        if (length % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        while (length > 0 && encoded[(offset + length) - 1] == '=') {
            length--;
        }
        // Bytes carried by the unpadded digits, e.g. "TWE=" strips to 3 digits, so 9/4 = 2 bytes.
        int outLength = (length * 3) / 4;
        byte[] out = new byte[outLength];
        int end = length + offset;
        int outPos = 0;
        while (offset < end) {
            char c0 = encoded[offset++];
            char c1 = encoded[offset++];
            char c2;
            if (offset < end) {
                c2 = encoded[offset++];
            } else {
                // A missing trailing digit is decoded as 'A' (value 0); the outLength checks below
                // drop the bytes it would produce.
                c2 = 'A';
            }
            char c3;
            if (offset < end) {
                c3 = encoded[offset++];
            } else {
                c3 = 'A';
            }
            // This check comes first because DECODE_TABLE has only 128 entries, and a larger char
            // would index past its end.
            if (c0 > 127 || c1 > 127 || c2 > 127 || c3 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            byte b0 = DECODE_TABLE[c0];
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            int second = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int third = ((b2 & 3) << 6) | b3;
            // Trace for "TWE=": T=19, W=22, E=4, so this byte is 19<<2 | 22>>>4 = 77 ('M'), and
            // the second is (22&0xf)<<4 | 4>>>2 = 97 ('a').
            out[outPos++] = (byte) ((b0 << 2) | (b1 >>> 4));
            if (outPos < outLength) {
                out[outPos++] = (byte) second;
            }
            if (outPos < outLength) {
                out[outPos++] = (byte) third;
            }
        }
        return out;
    }

    public static char[] encodeRange(byte[] data, int off, int len) {
        // number of output characters before padding
        int dataChars = ((len * 4) + 2) / 3;
        // Rounds len up to a whole group of 3 bytes and emits 4 characters per group.
        char[] out = new char[((len + 2) / 3) * 4];
        int end = off + len;
        int outPos = 0;
        while (off < end) {
            int b0 = data[off++] & 0xff;
            int b1;
            if (off < end) {
                b1 = data[off++] & 0xff;
            } else {
                // Missing bytes in the last group are taken as zero; only their positions become
                // '=' below.
                b1 = 0;
            }
            int b2;
            if (off < end) {
                b2 = data[off++] & 0xff;
            } else {
                b2 = 0;
            }
            int s1 = b0 >>> 2;
            int s2 = ((b0 & 3) << 4) | (b1 >>> 4);
            int s3 = ((b1 & 0xf) << 2) | (b2 >>> 6);
            int s4 = b2 & 0x3f;
            out[outPos++] = ALPHABET[s1];
            out[outPos++] = ALPHABET[s2];
            // For "Ma", s3 = (97&0xf)<<2 = 4, which gives 'E'. Position 2 is below dataChars 3, so
            // 'E' is kept, while position 3 becomes '='. The result is "TWE=".
            out[outPos] = outPos < dataChars ? ALPHABET[s3] : '=';
            outPos++;
            out[outPos] = outPos < dataChars ? ALPHABET[s4] : '=';
            outPos++;
        }
        return out;
    }

    public static char[] encode(byte[] data) {
        return encodeRange(data, 0, data.length);
    }

    public static String decodeString(String encoded) {
        return new String(decodeToBytes(encoded), StandardCharsets.UTF_8);
    }
}
