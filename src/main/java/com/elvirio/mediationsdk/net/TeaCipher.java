/*
 * Decrypts one block of two 16-bit chars in place over 16 rounds keyed by k0 to k3. Char
 * arithmetic wraps modulo 65536.
 */
package com.elvirio.mediationsdk.net;

public final class TeaCipher {

    public static void decryptBlock(char[] data, char k0, char k1, char k2, char k3) {
        char n = 16;
        // 16 × 0x9E37 is 0x9E370, whose low 16 bits are 0xE370, so the sum steps back down to 0
        // over the 16 rounds.
        char delta = 0xE370;

        while (n-- != 0) {
            data[1] -= ((data[0] << 4) + k2) ^ (data[0] + delta) ^ ((data[0] >>> 5) + k3);
            data[0] -= ((data[1] << 4) + k0) ^ (data[1] + delta) ^ ((data[1] >>> 5) + k1);
            delta -= 0x9E37;
        }
    }
}
