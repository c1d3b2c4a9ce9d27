package app.push.util;

import app.push.common.log.core.LogWriter;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Appends the push part's log lines, with their time, to "push.log" in the app's external files
 * (the app's files when there are none).
 */
public class LogFileWriter implements LogWriter {

    private static volatile LogFileWriter instance;

    private final File file;

    private LogFileWriter(Context context) {
        File dir = context.getExternalFilesDir("logs");
        this.file = new File(dir != null ? dir : context.getFilesDir(), "push.log");
    }

    public static LogFileWriter getInstance(Context context) {
        if (instance == null) {
            synchronized (LogFileWriter.class) {
                if (instance == null) {
                    instance = new LogFileWriter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void log(String message) {
        log(message, null);
    }

    @Override
    public synchronized void log(String message, Throwable t) {
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(System.currentTimeMillis() + " " + message);
            if (t != null) {
                out.println(Log.getStackTraceString(t));
            }
        } catch (IOException ignored) {
            // A log line that can't be written is lost.
        }
    }
}
