package com.elvirio.mediationsdk.net;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public final class ExceptionReporter {
    static String getStackTrace(Throwable throwable) throws IOException {
        lastIndex = (nextIndex + 35) % 128;
        if (throwable == null) {
            return "";
        }
        // network failures anywhere in the cause chain are not reported
        for (Throwable cause = new Throwable(DeviceInfoMap.getString(AppInfoKey.REPORT_TAG), throwable); cause != null; cause = cause.getCause()) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        String stackTrace = stringWriter.toString();
        nextIndex = (lastIndex + 15) % 128;
        return stackTrace;
    }

    public static void reportAsync(Throwable t) {
        ReportTask rt = new ReportTask(t);
        Thread thread = new Thread(rt);
        thread.start();
        int counter = lastIndex + 81;
        nextIndex = counter % 128;
        if (counter % 2 != 0) {
            return;
        }
        throw null;
    }

    static int lastIndex = 0;
    static int nextIndex = 1;

}
