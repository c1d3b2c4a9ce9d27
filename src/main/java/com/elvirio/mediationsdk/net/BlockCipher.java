/*
 * Runs a 16-round Feistel-style block transform over four 16-bit chars, using an 18-word key array
 * and four lookup tables. encryptBlock packs the chars into two 32-bit halves and mixes them
 * through transform on each round. Decryption uses the same loop by reversing the key array in
 * place before it and restoring it after, so the caller's key array is changed while a call runs.
 */
package com.elvirio.mediationsdk.net;

public final class BlockCipher {

    /**
     * Processes one block in place; with {@code encrypt} false the key array is used in reverse order.
     */
    public static int[] encryptBlock(char[] block, int[] key, boolean encrypt) {
        // char is unsigned, so block[0] << 16 fills the high half without sign extension; block
        // needs at least four chars and key at least 18 ints.
        int left = (block[0] << 16) + block[1];
        int right = (block[2] << 16) + block[3];

        if (!encrypt) {
            reverse(key);
        }

        for (int j = 0; j < 16; j++) {
            left ^= key[j];
            right ^= transform(left);
            int temp = left;
            left = right;
            right = temp;
        }

        // Keys 16 and 17 mask the output, and the halves are written back swapped, which undoes
        // the final round's swap.
        int out12 = left ^ key[16];
        int out34 = right ^ key[17];
        block[0] = (char) (out34 >>> 16);
        block[1] = (char) out34;
        block[2] = (char) (out12 >>> 16);
        block[3] = (char) out12;

        if (!encrypt) {
            reverse(key);
        }
        return new int[]{out34, out12};
    }

    /**
     * Round function combining the four table lookups
     */
    public static int transform(int x) {
        int[][] tables = CipherTables.Tables.sBoxes;
        // Each byte of x picks an entry from its own 256-entry table; for example, x = 0x01020304
        // reads tables[0][1], tables[1][2], tables[2][3] and tables[3][4].
        int x1 = tables[0][x >>> 24] + tables[1][(x >>> 16) & 0xFF];
        int x2 = x1 ^ tables[2][(x >>> 8) & 0xFF];
        return x2 + tables[3][x & 0xFF];
    }

    /**
     * Reverse values in array
     */
    public static void reverse(int[] arr) {
        for (int i = 0; i < arr.length / 2; i++) {
            int t = arr[i];
            arr[i] = arr[arr.length - 1 - i];
            arr[arr.length - 1 - i] = t;
        }
    }

}
