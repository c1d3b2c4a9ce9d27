/*
 * Provides unescape, which turns backslash escapes in a char range into real characters, and a
 * private helper that rebuilds a string from a slice of a static char table using key bits, a
 * rotation and offsets. Both methods advance the shared static counters stateA and stateB, and
 * cloneTable branches on their parity. cloneTable is reached only to build the message of the
 * IllegalArgumentException thrown for a bad hex digit, and sneakyThrow rethrows its failures
 * unchecked.
 */
package com.elvirio.mediationsdk.net;

public final class StringDecoder {
    // Counters advanced as the methods run; some branches depend on them.
    private static int stateA;

    private static int stateB = 1;

    private static char[] table = {};

    // Resolves backslash escapes (tab, return, newline, form feed and four-digit hex codes) in source[start..end).
    public static String unescape(char[] source, int start, int end) {
        // Sized to end, which is never less than the output length, since each input escape or
        // char yields at most one output char.
        char[] result = new char[end];
        int count = 0;
        while (start < end) {
            char current = source[start++];
            // 92 is the backslash; the next char picks the escape.
            if (current == 92) {
                current = source[start++];
                // 117 is 'u'; other escapes map t, r, n and f to tab, carriage return, newline and
                // form feed, and keep any other char as itself, so "\\" gives "\".
                if (current != 117) {
                    if (current == 116) {
                        current = 9;
                    } else if (current == 114) {
                        current = 13;
                    } else if (current == 110) {
                        stateA = (stateB + 59) % 128;
                        current = 10;
                    } else if (current == 102) {
                        current = 12;
                    }

                    result[count++] = current;
                    stateB = (stateA + 33) % 128;
                    continue;
                }

                int code = 0;
                for (int i = 0; i < 4; ++i) {
                    stateA = (stateB + 71) % 128;
                    char digit = source[start++];
                    switch (digit) {
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                            // '0'..'9' (48..57) add their value 0..9.
                            code = (code << 4) + digit - 48;
                            break;
                        default:
                            switch (digit) {
                                case 65:
                                case 66:
                                case 67:
                                case 68:
                                case 69:
                                case 70:
                                    // 'A'..'F' add 10..15; for example 'C' (67) adds 10 + 67 - 65
                                    // = 12.
                                    code = (code << 4) + 10 + digit - 65;
                                    break;
                                default:
                                    switch (digit) {
                                        case 97:
                                        case 98:
                                        case 99:
                                        case 100:
                                        case 101:
                                        case 102:
                                            // Lowercase 'a'..'f' are handled the same as
                                            // uppercase.
                                            code = (code << 4) + 10 + digit - 97;
                                            break;
                                        default:
                                            throw new IllegalArgumentException(cloneTable("", new int[]{}).intern());
                                    }
                            }
                    }
                }

                result[count++] = (char) code;
                stateA = (stateB + 25) % 128;
                continue;
            }

            result[count++] = current;
        }
        // Only the first count chars are filled, so the rest of the buffer is dropped.
        return new String(result, 0, count);
    }

    // Rebuilds a string from a slice of the table using the key bits, a rotation and offsets.
    private static String cloneTable(String key, int[] params) {
        try {
            stateB = (stateA + 103) % 128;
            // ISO-8859-1 gives one byte per char of the key, so bytes[i] lines up with position i.
            byte[] bytes = key.getBytes("ISO-8859-1");
            int index = 0;
            // params holds offset, length, delta and rotation in that order; params[4] is a shift
            // amount used only in the delta step.
            int offset = params[0];
            int length = params[1];
            int delta = params[2];
            int rotation = params[3];
            char[] source = table;
            char[] chars = new char[length];
            System.arraycopy(source, offset, chars, 0, length);
            if (bytes != null) {
                char[] decoded = new char[length];
                char previous = '\0';
                // Each output char is twice the table char plus the key bit, minus the previous
                // output char: chars {3, 5} with bits {1, 0} give 7, then 10 - 7 = 3.
                for (int i = 0; i < length; ++i) {
                    stateA = (stateB + 51) % 128;
                    if (bytes[i] == 1) {
                        decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                    } else {
                        decoded[i] = (char) ((chars[i] << 1) - previous);
                    }

                    previous = decoded[i];
                }

                chars = decoded;
            }

            if (rotation > 0) {
                int next = stateB + 11;
                stateA = next % 128;
                // The parity of stateB + 11 picks between two rearrangements; the even branch
                // rotates left by rotation, as in AppConfig.decodeString.
                if (next % 2 != 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 1, chars, length >> rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 1, length % rotation);
                } else {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length - rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, length - rotation);
                }
            }

            // Only stateB changes inside the loop, so stateA + 125 keeps one parity throughout:
            // either every char has delta subtracted, or every 32nd char, e.g. indices 0 and 32 of
            // 40, is shifted right by params[4].
            if (delta > 0) {
                while (index < length) {
                    int next = stateA + 125;
                    stateB = next % 128;
                    if (next % 2 == 0) {
                        chars[index] >>>= params[4];
                        index += 32;
                        continue;
                    }
                    chars[index] -= params[2];
                    index++;
                }
            }

            return new String(chars);
        } catch (Throwable thrown) {
            // Checked exceptions such as UnsupportedEncodingException leave unchanged, without a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the original throwable propagates; the return
        // type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
