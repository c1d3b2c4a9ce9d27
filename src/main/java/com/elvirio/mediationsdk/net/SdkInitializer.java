/*
 * Runs the SDK's one-time start-up on a new thread and records success in a static flag that
 * isReady reports. The thread checks the flag, the application, the parsed key data and the
 * environment, logging an error and stopping at the first failure. Within this class, only a run
 * that completes every start-up call sets the flag through markInitialized. The shared counters
 * decide by parity whether isReady, startInit and markInitialized return or throw.
 */
package com.elvirio.mediationsdk.net;

public final class SdkInitializer {

    private static boolean initialized;

    private static int stepCounter = 1;

    private static int stepValue;

    static {
        // stepValue starts at 4; stepCounter keeps its initializer 1.
        int seed = 1 + 3;
        stepValue = seed % 128;
        int parity = seed % 2;
    }

    public static boolean isReady() {
        // next always has the same parity as stepCounter, so an odd counter returns the flag: from
        // 1, step 80, next 197, stepCounter becomes 69. An even counter reaches the throw below.
        int step = stepCounter + 79;
        int value = stepValue = step % 128;
        int parity = step % 2;
        boolean ready = initialized;
        int next = value + 117;
        stepCounter = next % 128;
        if (next % 2 != 0) {
            return ready;
        }
        try {
            // throw null raises a NullPointerException, which the catch rethrows to the caller.
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static void startInit(final String appKey, final String gaid) {
        new Thread(new Runnable() {
            private static char xorKey = '\u6ec1';

            private static int innerCounter;

            private static int innerValue = 1;

            // Decodes an obfuscated string from the given key material
            private static String decode(int offset, String state, char mask, String data, String seed) {
                int counter = innerCounter;
                int first = counter + 43;
                innerValue = first % 128;
                int firstParity = first % 2;
                int second = counter + 123;
                innerValue = second % 128;
                if (second % 2 != 0) {
                }
                // seed and state need at least four chars each, since both arrays are indexed
                // modulo 4.
                char[] seedChars = seed.toCharArray();
                char[] dataChars = data.toCharArray();
                char[] stateChars = state.toCharArray();
                char[] keys = seedChars.clone();
                char[] states = stateChars.clone();
                keys[0] = (char) (mask ^ keys[0]);
                states[2] += (char) offset;
                int length = dataChars.length;
                char[] result = new char[length];
                // keys[i % 4] * 32718 plus a carry from states, mod 65535, becomes the new key in
                // keys[slot]; the matching quotient from keys[slot] becomes the new carry. Each
                // output char is the data char XORed with that key and with xorKey.
                for (int i = 0; i < length; i++) {
                    int product = keys[i % 4] * 32718;
                    int carryIndex = (i + 2) % 4;
                    char next = (char) ((product + states[carryIndex]) % 65535);
                    int slot = (i + 3) % 4;
                    states[slot] = (char) ((keys[slot] * 32718 + states[carryIndex]) / 65535);
                    keys[slot] = next;
                    result[i] = (char) (int) ((long) (dataChars[i] ^ keys[slot]) ^ xorKey);
                }
                return new String(result);
            }

            @Override
            public final void run() {
                // Checked first, so a startInit after success logs an error and repeats no
                // start-up work.
                boolean ready = SdkInitializer.readInitialized();
                if (ready) {
                    int step = innerValue + 31;
                    innerCounter = step % 128;
                    int parity = step % 2;
                    decode(-663073787, "", '\ua328', "", "").intern();
                    Logger.logError();
                    return;
                }
                if (DeviceInfoMap.getInstance().getApplication() == null) {
                    decode(-9734062, "", '\0', "", "").intern();
                    Logger.logError();
                    return;
                }
                // isValid judges what parseResponse stored from appKey and gaid.
                DeviceInfoMap.getInstance().parseResponse(appKey, gaid);
                DeviceInfoMap.getInstance();
                if (!DeviceInfoMap.isValid()) {
                    int step = innerValue + 71;
                    innerCounter = step % 128;
                    if (step % 2 != 0) {
                        decode(32041777, "", '\u36e8', "", "").intern();
                        Logger.logError();
                        return;
                    }
                    decode(32041777, "", '\u36e8', "", "").intern();
                    Logger.logError();
                    return;
                }
                if (PermissionUtils.isRiskyEnvironment()) {
                    int step = innerValue + 1;
                    innerCounter = step % 128;
                    if (step % 2 != 0) {
                        decode(0, "", '\0', "", "").intern();
                        Logger.logError();
                        return;
                    }
                    decode(0, "", '\0', "", "").intern();
                    Logger.logError();
                    return;
                }
                decode(-1087377738, "", '\0', "", "").intern();
                Logger.logInfo();
                decode(404542646, "", '\u0450', "", "").intern();
                DeviceInfoKey firstKey = DeviceInfoKey.KEY_FIRST;
                DeviceInfoMap.getString(firstKey);
                decode(0, "", '\uc643', "", "").intern();
                DeviceInfoKey secondKey = DeviceInfoKey.KEY_SECOND;
                DeviceInfoMap.getString(secondKey);
                Logger.logInfo();
                StartupTasks.prepare();
                StartupTasks.warmUp();
                // loadConfig runs only when either key reads as a nonzero int.
                if (DeviceInfoMap.getInt(firstKey) != 0 || DeviceInfoMap.getInt(secondKey) != 0) {
                    UrlResolver.getInstance().loadConfig();
                }
                SdkManager.getInstance();
                SdkManager.notifyInit();
                ReportManager.start();
                ReportManager.stop();
                // Set last, so an exception thrown earlier in run leaves the flag false.
                SdkInitializer.markInitialized();
            }
        }).start();
        // From stepCounter 1, step is 112 and startInit returns; an even counter makes step odd
        // and throws, though the thread has already started.
        int step = stepCounter + 111;
        stepValue = step % 128;
        if (step % 2 == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    static boolean readInitialized() {
        // No throwing branch here; only stepValue is written, leaving stepCounter unchanged.
        int counter = stepCounter;
        int first = counter + 17;
        stepValue = first % 128;
        int firstParity = first % 2;
        boolean ready = initialized;
        int second = counter + 57;
        stepValue = second % 128;
        int secondParity = second % 2;
        return ready;
    }

    static boolean markInitialized() {
        int step = stepCounter + 119;
        int value = step % 128;
        stepValue = value;
        // The flag is set before the branch, so it stays true even when this throws. From
        // stepCounter 69: step 188 is even, so it returns true and leaves stepCounter at 75.
        int evenStep = step % 2 != 0 ? 0 : 1;
        initialized = true;
        if (evenStep != 0) {
            value += 15;
            stepCounter = value % 128;
            int nextParity = value % 2;
            return true;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}
