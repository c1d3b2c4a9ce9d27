/*
 * Static block routines on 16-bit char data. They are a 16-round TEA-style decryption over two
 * chars, a mask-driven reordering of a char array, and a 16-round Blowfish-style Feistel pass over
 * four chars that uses a caller-supplied subkey array and four byte-indexed tables from
 * BlowfishSbox.
 */
package com.elvirio.mediationsdk.net;

public final class XteaCipher {
	private static void reverseInPlace(int[] values) {
		for (int i = 0; i < values.length / 2; i++) {
			int tmp = values[i];
			values[i] = values[(values.length - i) - 1];
			values[(values.length - i) - 1] = tmp;
		}
	}

	public static void teaDecrypt(char[] block, char k0, char k1, char k2, char k3) {
		// delta starts at a fixed value and drops by the same step after each round. Char casts
		// wrap every result to 16 bits, and block[1] is undone before block[0] in each round.
		char delta = 0xE370;
		for (int i = 0; i < 16; i++) {
			block[1] = (char) (block[1] - ((block[0] + delta) ^ (((block[0] << 4) + k2) ^ ((block[0] >>> 5) + k3))));
			block[0] = (char) (block[0] - (((block[1] + delta) ^ ((block[1] << 4) + k0)) ^ ((block[1] >>> 5) + k1)));
			delta = (char) (delta - 40503);
		}
	}

	public static char[] permute(long mask, char[] chars) {
		int length = chars.length;
		char[] result = new char[length];
		int front = 0;
		int back = 4;
		for (int i = 0; i < chars.length; i++) {
			// A char goes to the first four slots when its mask bit is set and room is left there,
			// or when the back slots from index 4 are full. For example, with length 6 and mask
			// 0b101, chars 0 and 2 go to the front, 1 and 3 fill slots 4 and 5, and then 4 and 5
			// go to the front.
			if (((mask >>> i) & 1) == 1 && front < 4 || back >= length) {
				result[front] = chars[i];
				front++;
			} else {
				result[back] = chars[i];
				back++;
			}
		}
		return result;
	}

	public static int[] blowfishEncrypt(char[] block, int[] keys) {
		// Chars are unsigned, so two of them pack into one 32-bit word without sign extension.
		int left = (block[0] << 16) + block[1];
		int right = (block[2] << 16) + block[3];
		// Reversing makes the loop apply the subkeys last to first, which is the Blowfish
		// decryption order, and the second reverse restores the caller's array. keys needs at
		// least 18 entries and block at least 4.
		reverseInPlace(keys);
		for (int i = 0; i < 16; i++) {
			int mixed = left ^ keys[i];
			left = right ^ (((BlowfishSbox.data.tables[0][mixed >>> 24] + BlowfishSbox.data.tables[1][(mixed >>> 16) & 255]) ^ BlowfishSbox.data.tables[2][(mixed >>> 8) & 255]) + BlowfishSbox.data.tables[3][mixed & 255]);
			right = mixed;
		}
		int[] result = {right ^ keys[17], left ^ keys[16]};
		block[0] = (char) (result[0] >>> 16);
		block[1] = (char) result[0];
		block[2] = (char) (result[1] >>> 16);
		block[3] = (char) result[1];
		reverseInPlace(keys);
		return result;
	}
}
