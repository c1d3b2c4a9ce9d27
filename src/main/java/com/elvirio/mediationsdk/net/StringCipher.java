/*
 * Decodes strings through a square character table. Each public warmUp method decodes a fixed
 * input with a fixed shift byte and length, interns the result and discards it, updating the
 * shared offset and cursor counters. decode works on pairs of characters: it looks each character
 * up by row and column in the radix-wide table dial, or subtracts the shift when both characters
 * of the pair are equal. An odd trailing character is decoded by subtracting the shift alone.
 */
package com.elvirio.mediationsdk.net;

public final class StringCipher {
    private static int offset = 1;
    private static int cursor = 0;
    private static char[] dial = {};
    private static char radix = 2;

    public static void warmUpFirst() {
        offset = (cursor + 71) % 128;
        decode((byte) 8, "", 3).intern();
        cursor = (offset + 7) % 128;
    }

    public static void warmUpSecond() {
        cursor = (offset + 83) % 128;
        decode((byte) 8, "", 3).intern();
        cursor = (offset + 61) % 128;
    }

    public static void warmUpThird() {
        cursor = (offset + 103) % 128;
        decode((byte) 8, "", 3).intern();
        offset = (cursor + 117) % 128;
    }

    public static void warmUpFourth() {
        int counter = cursor + 9;
        offset = counter % 128;
        decode(counter % 2 == 0 ? (byte) 61 : (byte) 8, "", 3).intern();
        offset = (cursor + 57) % 128;
    }

    public static void warmUpFifth() {
        offset = (cursor + 5) % 128;
        decode((byte) 4, "", 4).intern();
        cursor = (offset + 49) % 128;
    }

    public static void warmUpSixth() {
        cursor = (offset + 91) % 128;
        decode((byte) 4, "", 4).intern();
        int counter = cursor + 105;
        offset = counter % 128;
        if (counter % 2 != 0) {
            return;
        }
        throw null;
    }

    // decodes character pairs through a radix-by-radix substitution table
    private static String decode(byte cha, String str, int count) {
        offset = (cursor + 109) % 128;
        char[] charArray = str.toCharArray();
        char[] dial = StringCipher.dial;
        char radix = StringCipher.radix;
        char[] result = new char[count];
        boolean isEven = count % 2 == 0;
        int right;
        // With an odd count, the last character is decoded alone by subtracting cha, and count
        // drops by one so the loop only sees whole pairs.
        if (!isEven) {
            count--;
            result[count] = (char) (charArray[count] - cha);
        }
        if (count > 1) {
            int left;
            for (int i = 0; i < count; i += 2) {
                left = charArray[i];
                int next = i + 1;
                right = charArray[next];
                // Two equal characters skip the table, and each simply has cha subtracted.
                if (left == right) {
                    result[i] = (char) (left - cha);
                    result[next] = (char) (right - cha);
                } else {
                    // Each character splits into row = value / radix and column = value % radix.
                    // With radix 2, character 5 gives row 2, column 1.
                    int leftRow = left / radix;
                    int leftColumn = left % radix;
                    int rightRow = right / radix;
                    int rightColumn = right % radix;
                    // When both characters share a column, each takes the row above, wrapping from
                    // row 0 to the last row. With radix 2, characters 3 (row 1, column 1) and 1
                    // (row 0, column 1) map to dial[1] and dial[3].
                    if (leftColumn == rightColumn) {
                        int previousLeftRow = ((leftRow + radix) - 1) % radix;
                        int previousRightRow = ((rightRow + radix) - 1) % radix;
                        result[i] = dial[(radix * previousLeftRow) + leftColumn];
                        result[next] = dial[(radix * previousRightRow) + rightColumn];
                    } else if (leftRow == rightRow) {
                        cursor = (offset + 91) % 128;
                        leftColumn = ((leftColumn + radix) - 1) % radix;
                        rightColumn = ((rightColumn + radix) - 1) % radix;
                        result[i] = dial[(radix * leftRow) + leftColumn];
                        result[next] = dial[(radix * rightRow) + rightColumn];
                    } else {
                        // When they share neither row nor column, each keeps its own row and takes
                        // the other character's column.
                        result[i] = dial[(radix * leftRow) + rightColumn];
                        result[next] = dial[(radix * rightRow) + leftColumn];
                    }
                }
            }
        }
        return new String(result);
    }
}
