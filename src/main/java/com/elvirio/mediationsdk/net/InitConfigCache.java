/*
 * Writes the last init answer as UTF-8 to elvirio_init.json in the app's files directory, and
 * reports whether that file exists; both methods need SdkContext to already hold a context.
 */
package com.elvirio.mediationsdk.net;

import ads.core.helper.DevLog;
import ads.core.helper.SdkContext;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The disk copy of the last init answer, in the app's files.
 */
public final class InitConfigCache {

    private static File file() {
        return new File(SdkContext.getContext().getFilesDir(), "elvirio_init.json");
    }

    public static boolean isCached() {
        return file().exists();
    }

    /**
     * Overwrites any earlier copy; the url only labels the log line, and write errors are logged
     * rather than thrown.
     */
    public static void save(String url, String response) {
        try (FileOutputStream out = new FileOutputStream(file())) {
            out.write(response.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            DevLog.logDebugWithThrowable("InitConfigCache " + url, e);
        }
    }
}
