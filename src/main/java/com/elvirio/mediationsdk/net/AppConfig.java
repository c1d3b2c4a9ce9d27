/*
 * Holds an app's key, package name, version and tag list as plain mutable properties and renders
 * them with labels in toString. Every accessor also advances the two static counters stateA and
 * stateB modulo 128, so their values depend on the whole call history across all instances.
 * decodeString builds each label by shifting characters, then rotating and optionally reversing
 * them. toString picks between two labels for the tags based on the parity of those counters.
 */
package com.elvirio.mediationsdk.net;

import java.util.List;

public final class AppConfig {
    /**
     * Subtracted from every character in decodeString after the per-call offset b is added.
     */
    private static int shift = 93;

    // Counters advanced as the methods run; some branches depend on them.
    private static int stateA = 0;

    private static int stateB = 1;

    private String appKey;

    private String packageName;

    private String appVersion;

    private List<String> tags;

    // Shifts each character, then optionally rotates and reverses the result.
    private static String decodeString(int n, int pos, int b, boolean reverse, String s) {
        // Reads only the first n characters of s; each output char is s[i] + b - shift, so with b
        // = 180 and shift = 93 every character rises by 87.
        stateA = (stateB + 1) % 128;
        char[] cs = s.toCharArray();
        char[] result = new char[n];
        for (int i = 0; i < n; i++) {
            result[i] = (char) (cs[i] + b);
            result[i] -= shift;
        }
        // Rotates left by pos: for n = 5, pos = 2, "abcde" becomes "cdeab", as t[0..2) moves to
        // the end and t[2..5) to the front.
        if (pos > 0) {
            stateB = (stateA + 31) % 128;
            char[] t = new char[n];
            System.arraycopy(result, 0, t, 0, n);
            System.arraycopy(t, 0, result, n - pos, pos);
            System.arraycopy(t, pos, result, 0, n - pos);
        }
        // Reversal runs after rotation, so "cdeab" becomes "baedc".
        if (reverse) {
            char[] t = new char[n];
            for (int i = 0; i < n; i++) {
                t[i] = result[n - i - 1];
            }
            result = t;
        }
        String value = new String(result);
        stateB = (stateA + 55) % 128;
        return value;
    }

    public final void setTags(List<String> tags) {
        stateA = (stateB + 3) % 128;
        this.tags = tags;
        stateA = (stateB + 125) % 128;
    }

    public final String getPackageName() {
        stateB = (stateA + 69) % 128;
        String value = packageName;
        stateA = (stateB + 75) % 128;
        return value;
    }

    public final void setPackageName(String packageName) {
        stateB = (stateA + 103) % 128;
        this.packageName = packageName;
        stateB = (stateA + 123) % 128;
    }

    public final String getAppKey() {
        stateB = (stateA + 83) % 128;
        String value = appKey;
        stateB = (stateA + 71) % 128;
        return value;
    }

    public final void setAppVersion(String appVersion) {
        stateA = (stateB + 55) % 128;
        this.appVersion = appVersion;
        stateA = (stateB + 57) % 128;
    }

    public final List<String> getTags() {
        stateB = (stateA + 21) % 128;
        List<String> value = tags;
        stateA = (stateB + 77) % 128;
        return value;
    }

    public final String getAppVersion() {
        stateA = (stateB + 21) % 128;
        return appVersion;
    }

    public final void setAppKey(String appKey) {
        stateB = (stateA + 85) % 128;
        this.appKey = appKey;
        int next = stateB + 119;
        stateA = next % 128;
        if (next % 2 == 0) {
            return;
        }
        throw null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Each interned label precedes one field; intern() makes repeated calls share one String
        // per label.
        sb.append(decodeString(3, 1, 180, false, "").intern()).append(0).append(decodeString(10, 8, 184, false, "").intern()).append(appKey).append(decodeString(8, 8, 176, true, "").intern()).append(appVersion).append(decodeString(7, 6, 173, true, "").intern()).append(packageName);
        // The tags section is appended only for non-null tags, and its label depends on whether
        // stateA + 57 is even at that moment.
        if (tags != null) {
            int next = stateA + 57;
            stateB = next % 128;
            sb.append((next % 2 == 0 ? decodeString(109, 41, 10884, true, "") : decodeString(13, 12, 181, false, "")).intern()).append(tags);
        }
        String value = sb.toString();
        stateB = (stateA + 107) % 128;
        return value;
    }
}
