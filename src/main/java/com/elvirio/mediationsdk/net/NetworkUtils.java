/*
 * Reports the device's default user-agent and a label for the active network. Every text constant
 * it compares or returns is rebuilt by decode from numeric arguments at call time.
 * isSpecialNetwork passes the application held by DeviceInfoMap to getNetworkType and checks for
 * two of its labels. The static counters are rewritten by each method, and decode's reverse step
 * branches on their parity.
 */
package com.elvirio.mediationsdk.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;

public final class NetworkUtils {

    public static int sdkMode = 0;

    /**
     * Subtracted from every char in decode after the per-call shift, so the net shift is shift -
     * 132.
     */
    private static int charOffset = 132;

    private static int stepValue;

    public static byte[] sharedBytes;

    private static int stepCounter;

    static {
        stepCounter = 1;
        sharedBytes = new byte[3];
        int seed = 0 + 13;
        // stepCounter ends at 13; the earlier 1 is overwritten.
        stepCounter = seed % 128;
        int parity = seed % 2;
    }

    public static String getUserAgent(Context context) {
        int step = stepCounter + 9;
        stepValue = step % 128;
        int parity = step % 2;
        String userAgent;
        try {
            // Any Throwable here, not only an Exception, sends control to the fallback below.
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            // The fallback reads a system property whose key is decoded here; System.getProperty
            // returns null when that property is unset.
            userAgent = System.getProperty(decode(false, "", 7, 10, 234).intern());
            int next = stepValue + 123;
            stepCounter = next % 128;
            int nextParity = next % 2;
            return userAgent;
        }
        int next = stepValue + 1;
        stepCounter = next % 128;
        int nextParity = next % 2;
        int last = stepValue + 123;
        stepCounter = last % 128;
        int lastParity = last % 2;
        return userAgent;
    }

    // Decodes an obfuscated string: shifts each char, rotates, and optionally reverses
    private static String decode(boolean reverse, String source, int rotation, int length, int shift) {
        int step = stepValue + 71;
        int value = stepCounter = step % 128;
        int parity = step % 2;
        int next = value + 61;
        stepValue = next % 128;
        int nextParity = next % 2;
        // Exactly length chars are read from source, so source must hold at least that many.
        char[] sourceChars = source.toCharArray();
        char[] result = new char[length];
        int third = stepValue + 77;
        stepCounter = third % 128;
        int thirdParity = third % 2;
        int index = 0;
        for (int i = 0; i < length; i++) {
            // Char arithmetic wraps to 16 bits; shift 234 gives a net change of +102.
            result[i] = (char) (sourceChars[i] + shift);
            result[i] -= charOffset;
        }
        // Rotates left: with length 5 and rotation 2, copy[0..1] lands at result[3..4] and
        // copy[2..4] at result[0..2].
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, result, split, rotation);
            System.arraycopy(copy, rotation, result, 0, split);
        }
        if (reverse) {
            int fourth = stepCounter + 81;
            stepValue = fourth % 128;
            int fourthParity = fourth % 2;
            char[] reversed = new char[length];
            while (index < length) {
                int fifth = stepCounter + 71;
                stepValue = fifth % 128;
                if (fifth % 2 != 0) {
                    reversed[index] = result[length << index];
                    index += 13;
                    continue;
                }
                reversed[index] = result[length - index - 1];
                index++;
            }
            result = reversed;
        }
        String decoded = new String(result);
        int last = stepValue + 57;
        stepCounter = last % 128;
        int lastParity = last % 2;
        return decoded;
    }

    public static boolean isSpecialNetwork() {
        String networkType = getNetworkType(DeviceInfoMap.getInstance().getApplication());
        // Both labels are decoded with the same arguments that getNetworkType uses for connected
        // type 1 and type 0, so only those two cases return true.
        if (networkType.equals(decode(true, "", 4, 4, 223).intern())
                || networkType.equals(decode(true, "", 2, 3, 208).intern())) {
            int step = stepValue + 57;
            stepCounter = step % 128;
            int parity = step % 2;
            return true;
        }
        int step = stepCounter + 61;
        stepValue = step % 128;
        int parity = step % 2;
        return false;
    }

    @SuppressLint({"MissingPermission"})
    public static String getNetworkType(Context context) {
        int step = stepCounter + 43;
        stepValue = step % 128;
        int parity = step % 2;
        // Default label, returned when context is null, no active network is found, or a connected
        // type is neither 0 nor 1.
        String intern = decode(false, "", 1, 6, 233).intern();
        if (context != null) {
            int next = stepCounter + 121;
            stepValue = next % 128;
            int nextParity = next % 2;
            NetworkInfo networkInfo = null;
            // The service name is decoded twice, once for the null check and once for the lookup
            // that is cast to ConnectivityManager.
            if (context.getSystemService(decode(true, "", 9, 12, 241).intern()) != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decode(true, "", 9, 12, 241).intern());
                if (connectivityManager != null) {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                }
            }
            if (networkInfo != null) {
                String type;
                if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                    type = decode(true, "", 1, 9, 235);
                } else {
                    // Type 1 is ConnectivityManager.TYPE_WIFI; its label stays in intern and is
                    // returned at once because 1 is not 0.
                    if (networkInfo.getType() == 1) {
                        intern = decode(true, "", 4, 4, 223).intern();
                    }
                    if (networkInfo.getType() != 0) {
                        return intern;
                    }
                    // Type 0, TYPE_MOBILE, is the only type that reaches this third label.
                    type = decode(true, "", 2, 3, 208);
                }
                intern = type.intern();
            }
        }
        return intern;
    }
}
