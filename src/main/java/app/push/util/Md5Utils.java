/*
 * Computes MD5 digests of a string's bytes in the platform default charset, as raw bytes,
 * lowercase hex, or a 16-character hex slice.
 */
package app.push.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils
{
	private static String toHexByte(byte value)
	{
		StringBuilder builder = new StringBuilder();
		// Masking to 7 bits and adding 128 for negatives gives the unsigned value: byte -1 becomes
		// 127 + 128 = 255, written ff; values under 16 get a leading zero, so each byte is two
		// characters.
		int unsigned = value & 127;
		if (value < 0)
		{
			unsigned += 128;
		}

		String prefix;
		if (unsigned < 16)
		{
			prefix = "0";
		}
		else
		{
			prefix = "";
		}

		builder.append(prefix);
		builder.append(Integer.toHexString(unsigned).toLowerCase());
		return builder.toString();
	}

	public static String md5Hex(String text)
	{
		MessageDigest digest;
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			return null;
		}

		StringBuffer buffer = new StringBuffer();
		byte[] bytes = text.getBytes();
		digest.update(bytes, 0, bytes.length);
		byte[] hash = digest.digest();
		for (int i = 0; i < hash.length; ++i)
		{
			buffer.append(toHexByte(hash[i]));
		}

		return buffer.toString();
	}

	public static byte[] md5Bytes(String text)
	{
		if (!TextUtils.isEmpty(text))
		{
			try
			{
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(text.getBytes());
				byte[] hash = digest.digest();
				return hash;
			}
			catch (Exception e)
			{
			}
		}

		return null;
	}

	public static String md5Short(String text)
	{
		// Keeps characters 8 to 23 of the 32-character hex digest.
		return md5Hex(text).subSequence(8, 24).toString();
	}
}
