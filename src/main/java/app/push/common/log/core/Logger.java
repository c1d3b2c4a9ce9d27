package app.push.common.log.core;

import android.content.Context;
import android.util.Log;

/**
 * The push part's one static logger. Lines below the level are dropped; the rest go to the
 * system log and to the writer set with setLogger, if any.
 */
public class Logger {

    private static final int DEBUG = Log.DEBUG;
    private static final int INFO = Log.INFO;
    private static final int WARN = Log.WARN;
    private static final int ERROR = Log.ERROR;

    private static String tag = "push";

    private static int logLevel = INFO;

    private static LogWriter writer;

    /** Tags the lines with the app's package name. */
    public static void init(Context context) {
        tag = context.getPackageName();
    }

    /** Drops lines below this level, a priority of android.util.Log (2 verbose .. 6 error). */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogger(LogWriter logWriter) {
        writer = logWriter;
    }

    public static void debug(String msg) {
        write(DEBUG, msg, null);
    }

    public static void d(String msg) {
        write(DEBUG, msg, null);
    }

    public static void info(String msg) {
        write(INFO, msg, null);
    }

    public static void log(String msg) {
        write(INFO, msg, null);
    }

    public static void warn(String msg) {
        write(WARN, msg, null);
    }

    public static void log(Throwable t) {
        write(ERROR, "", t);
    }

    public static void log(String msg, Throwable t) {
        write(ERROR, msg, t);
    }

    public static void error(String msg) {
        write(ERROR, msg, null);
    }

    public static void logError(String msg) {
        write(ERROR, msg, null);
    }

    public static void logError(Throwable t) {
        write(ERROR, "", t);
    }

    public static void error(String msg, Throwable t) {
        write(ERROR, msg, t);
    }

    public static void error(Throwable t) {
        write(ERROR, "", t);
    }

    public static void logException(Throwable t) {
        write(ERROR, "", t);
    }

    private static void write(int level, String msg, Throwable t) {
        if (level < logLevel) {
            return;
        }
        Log.println(level, tag, t == null ? msg : msg + "\n" + Log.getStackTraceString(t));
        LogWriter w = writer;
        if (w != null) {
            if (t == null) {
                w.log(msg);
            } else {
                w.log(msg, t);
            }
        }
    }
}
