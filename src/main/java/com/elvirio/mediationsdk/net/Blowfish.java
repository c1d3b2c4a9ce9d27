/*
 * Runs a Feistel block cipher over two 32-bit halves. Each round XORs a subkey into the left half,
 * mixes its four bytes through the four S-boxes into the right half, and swaps the halves. For
 * decryption the caller's subkey array is reversed in place and then reversed back, so that array
 * must not be used by another call at the same time.
 */
package com.elvirio.mediationsdk.net;

public final class Blowfish {

    public static void processBlock(int left, int right, boolean encrypt, int rounds, int[] subkeys, int[][] sBoxes, int[] output) {
        // decryption runs the same rounds with the subkeys in reverse order
        if (!encrypt) {
            reverseKey(subkeys);
        }

        for (int i = 0; i < rounds; ++i) {
            left ^= subkeys[i];
            int n = sBoxes[0][left >>> 24] + sBoxes[1][left >>> 16 & 255];
            n ^= sBoxes[2][left >>> 8 & 255];
            n += sBoxes[3][left & 255];
            right ^= n;
            int t = left;
            left = right;
            right = t;
        }

        // The last two subkeys whiten the halves, which are then written out swapped to undo the
        // final round's exchange.
        int x = left ^ subkeys[subkeys.length - 2];
        int y = right ^ subkeys[subkeys.length - 1];
        if (!encrypt) {
            reverseKey(subkeys);
        }

        output[0] = y;
        output[1] = x;
    }

    private static void reverseKey(int[] key) {
        for (int i = 0; i < key.length / 2; i++) {
            int tmp = key[i];
            key[i] = key[key.length - i - 1];
            key[key.length - i - 1] = tmp;
        }
    }
}
