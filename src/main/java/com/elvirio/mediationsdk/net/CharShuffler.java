/*
 * Reorders a char array by the bits of count: chars at set bit positions fill the first four
 * slots, and the other chars fill the slots from index four on.
 */
package com.elvirio.mediationsdk.net;

public final class CharShuffler {
    public static char[] shuffle(final long count, final char[] chars) {
        final char[] shuffled = new char[chars.length];
        int left = 0;
        int right = 4;

        for (int idx = 0; idx < chars.length; idx++) {
            // Once the back slots are full, every remaining char goes to the front. For example,
            // count 1 with "abcdef" gives "adefbc".
            if (((count >>> idx) & 1) == 1 && left < 4 || right >= shuffled.length) {
                shuffled[left++] = chars[idx];
            } else {
                shuffled[right++] = chars[idx];
            }
        }

        return shuffled;
    }
}
