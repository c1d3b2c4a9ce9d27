/*
 * Gates logging to Android's Log behind a static switch, returning true only when a line was
 * written. Each public helper maps to a numeric level that the private log method routes to a tag.
 * The tags and the switch are mutable static fields shared by all callers.
 */
package anr.watchdog.wire;

import android.util.Log;

import java.util.Locale;

public final class DebugLog {
    public static String tag = "CrashReport";
    public static String infoTag = "CrashReportInfo";
    /**
     * Off by default; while false, every method returns false before any formatting is done.
     */
    public static boolean enabled = false;

    public static boolean info(String message, Object... args) {
        return log(0, message, args);
    }

    public static boolean debug(String message, Object... args) {
        return log(1, message, args);
    }

    public static boolean warn(Throwable throwable) {
        return logThrowable(2, throwable);
    }

    public static boolean error(Throwable throwable) {
        return logThrowable(3, throwable);
    }

    public static boolean warnMessage(String message, Object... args) {
        return log(2, message, args);
    }

    public static boolean errorMessage(String message, Object... args) {
        return log(3, message, args);
    }

    public static boolean infoMessage(String message, Object... args) {
        return log(5, message, args);
    }

    /**
     * Prefixes the simple class name, so "started" from class Foo becomes "[Foo] started"; the
     * combined text is still used as the format string when args are given.
     */
    public static boolean infoWithClass(Class<?> classs, String message, Object... args) {
        return log(0, String.format(Locale.US, "[%s] %s", classs.getSimpleName(), message), args);
    }

    public static boolean debugWithClass(Class<?> classs, String message, Object... args) {
        return log(1, String.format(Locale.US, "[%s] %s", classs.getSimpleName(), message), args);
    }

    private static boolean logThrowable(int level, Throwable throwable) {
        // Checked here as well so the stack trace string is not built while logging is off.
        if (!enabled) {
            return false;
        }
        // The trace is passed with no args, so log writes it as is and a '%' in it is never
        // treated as a format specifier.
        return log(level, CommonUtils.getStackTraceString(throwable));
    }

    // Levels: 0 info, 1 debug, 2 warn, 3 error (all under tag); 5 info under infoTag.
    private static boolean log(int level, String message, Object... args) {
        if (!enabled) {
            return false;
        }
        // A null message logs "null"; with no args the message is written literally. Locale.US
        // keeps number formatting the same on every device locale.
        String text = message == null ? "null" : (args == null || args.length == 0) ? message : String.format(Locale.US, message, args);
        switch (level) {
            case 0:
                Log.i(tag, text);
                return true;
            case 1:
                Log.d(tag, text);
                return true;
            case 2:
                Log.w(tag, text);
                return true;
            case 3:
                Log.e(tag, text);
                return true;
            case 5:
                Log.i(infoTag, text);
                return true;
            default:
                // Level 4 and any other unmapped level write nothing.
                return false;
        }
    }
}
