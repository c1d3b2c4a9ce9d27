/*
 * Saves one throwable's stack trace as a pending report and provides the preferences store those
 * reports live in. run opens the store and returns when it already holds ten or more entries.
 * Otherwise it saves a tag from DeviceInfoMap, a decoded string and the stack trace, keyed by the
 * current time in milliseconds. AdReport is a separate runnable that passes a native ad and a
 * scene to AdReporter.
 */
package com.elvirio.mediationsdk.net;

import android.content.SharedPreferences;
import android.text.TextUtils;

final class ReportTask implements Runnable {
    private static int index = 1;
    private Throwable throwable;
    private static int key = 109;
    private static int cursor = 0;

    ReportTask(Throwable throwable) {
        this.throwable = throwable;
    }
    /**
     * Builds length characters by adding delta to each input character and subtracting key. When
     * rotation is positive, the first rotation characters move to the end, and when reverse is set
     * the result is reversed. For example, "abcd" rotated by 1 becomes "bcda", and reversing that
     * gives "adcb". The input needs at least length characters, and rotation must not exceed
     * length.
     */
    private static String decode(boolean reverse, String encoded, int rotation, int length, int delta) {
        int counter = index + 19;
        cursor = counter % 128;
        if ((counter % 2 != 0 ? '\'' : (char) 4) == 4) {
            char[] charArray = encoded.toCharArray();
            index = (cursor + 31) % 128;
            char[] result = new char[length];
            int pos = 0;
            while (pos < length) {
                result[pos] = (char) (charArray[pos] + delta);
                result[pos] = (char) (result[pos] - key);
                pos++;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, result, split, rotation);
                System.arraycopy(copy, rotation, result, 0, split);
            }
            if (reverse) {
                cursor = (index + 39) % 128;
                char[] reversed = new char[length];
                int j = 0;
                while ((j < length ? '^' : 'D') == '^') {
                    index = (cursor + 53) % 128;
                    reversed[j] = result[(length - j) - 1];
                    j++;
                }
                result = reversed;
            }
            return new String(result);
        }
        throw null;
    }

    /** The pending reports: at most ten, keyed by the time they were saved. */
    static SharedPreferences store() {
        // Mode 0 is Context.MODE_PRIVATE.
        return DeviceInfoMap.getInstance().getApplication().getSharedPreferences(decode(true, "", 10, 15, 205).intern(), 0);
    }

    @Override
    public final void run() {
        cursor = (index + 77) % 128;
        SharedPreferences sharedPreferences = store();
        // Nothing is saved when the throwable is null or when the store is null.
        if ((this.throwable != null ? (char) 31 : '[') == 31) {
            cursor = (index + 47) % 128;
            if (sharedPreferences != null) {
                if (sharedPreferences.getAll() != null) {
                    index = (cursor + 113) % 128;
                    // keep at most ten pending reports
                    if (sharedPreferences.getAll().size() >= 10) {
                        return;
                    }
                }
                try {
                    // The stored text joins the tag, a decoded string and the stack trace. The
                    // emptiness check below skips the write only when all three are empty.
                    String report = new StringBuilder().append(DeviceInfoMap.getString(AppInfoKey.REPORT_TAG)).append(decode(false, "", 1, 1, 167).intern()).append(ExceptionReporter.getStackTrace(this.throwable)).toString();
                    StringCipher.warmUpFirst();
                    if (TextUtils.isEmpty(report)) {
                        return;
                    }
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // The text is trimmed and keyed by the current time in milliseconds. Two
                    // reports saved in the same millisecond share a key, so the later one
                    // overwrites the earlier.
                    edit.putString(Long.toString(System.currentTimeMillis()), report.trim());
                    edit.apply();
                    return;
                } catch (Exception e) {
                    decode(true, "", 4, 9, 210).intern();
                    StringCipher.warmUpSecond();
                    return;
                }
            }
        }
        index = (cursor + 69) % 128;
    }

    static final class AdReport implements Runnable {
        private NativeAd request;
        private String scene;

        AdReport(NativeAd request, String scene) {
            this.request = request;
            this.scene = scene;
        }

        @Override
        public final void run() {
            // A null request sends no report.
            if (this.request != null) {
                AdReporter.report(this.request, this.scene);
            }
        }
    }
}
