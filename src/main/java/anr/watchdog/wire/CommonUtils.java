/*
 * Shared helpers used across the crash reporting code, for text checks, preferences, stack traces,
 * zip packing, Parcel round-trips, sleeping and cross-process file locks. Stored strings go
 * through the common preferences of the CrashReportInfo singleton, so they do nothing until that
 * instance exists. A lock taken with tryLock stays in the static map until unlock is called with
 * the same name.
 */
package anr.watchdog.wire;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Helpers shared by the crash part.
 */
public final class CommonUtils {

    /**
     * Locks held by this process, keyed by name; each lock keeps its file's channel open until
     * unlock removes it.
     */
    private static final Map<String, FileLock> locks = new HashMap<String, FileLock>();

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty: "  " gives true.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static Context getAppContext(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        return app == null ? context : app;
    }

    public static SharedPreferences getSharedPreferences(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Reads the common values of CrashReportInfo; def before it exists.
     */
    public static String getStoredString(String key, String def) {
        CrashReportInfo info = CrashReportInfo.peekInstance();
        // The value is read from the shared preferences of the CrashReportInfo instance.
        return info == null ? def : info.commonPrefs.getString(key, def);
    }

    public static void putStoredString(String key, String value) {
        CrashReportInfo info = CrashReportInfo.peekInstance();
        if (info != null) {
            // apply writes in the background, so a crash right after may lose the value.
            info.commonPrefs.edit().putString(key, value).apply();
        }
    }

    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Packs the text as one named file in a zip; null on failure.
     */
    public static byte[] toFileBytes(String text, String fileName) {
        if (text == null || fileName == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry(fileName));
            zip.write(text.getBytes("UTF-8"));
            zip.closeEntry();
            // The zip bytes are only complete after close writes the archive directory, so the
            // output is taken after it.
            zip.close();
            return bytes.toByteArray();
        } catch (Throwable t) {
            // Prints the trace itself when DebugLog.warn returns false.
            if (!DebugLog.warn(t))
                t.printStackTrace();
        }
        return null;
    }

    public static byte[] serialize(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            // marshall copies the data out, so the parcel can be recycled in finally.
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Null when the bytes don't read back.
     */
    public static <T> T deserialize(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            // A null array fails here inside the try and also ends in null.
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end; without the reset the creator would read
            // nothing.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Locks the file "name.lock" in the app's files; false when this or another process holds it.
     */
    public static synchronized boolean tryLock(Context context, String name) {
        // Checked first because, within one process, a second tryLock on a file this process
        // already locks throws rather than returning null.
        if (locks.containsKey(name)) {
            return false;
        }
        RandomAccessFile access = null;
        try {
            File file = new File(context.getFilesDir(), name + ".lock");
            access = new RandomAccessFile(file, "rw");
            FileLock lock = access.getChannel().tryLock();
            if (lock == null) {
                // Without a lock nothing keeps the file, so it is closed here.
                access.close();
                return false;
            }
            locks.put(name, lock);
            return true;
        } catch (Throwable t) {
            if (!DebugLog.warn(t))
                t.printStackTrace();
            if (access != null) {
                try {
                    access.close();
                } catch (Throwable ignored) {
                }
            }
            return false;
        }
    }

    public static synchronized void unlock(Context context, String name) {
        // Removing first means a second unlock of the same name does nothing.
        FileLock lock = locks.remove(name);
        if (lock == null) {
            return;
        }
        try {
            lock.release();
            lock.channel().close();
        } catch (Throwable t) {
            DebugLog.warn(t);
        }
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early and is only logged.
            DebugLog.warn(e);
        }
    }
}
