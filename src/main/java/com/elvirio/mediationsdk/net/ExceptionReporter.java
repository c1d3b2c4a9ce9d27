/*
 * Turns a throwable into stack-trace text, saves it through a background ReportTask, and later
 * posts the saved reports to a server. reportAsync starts a thread that runs ReportTask, which
 * calls getStackTrace and writes the text into the ReportTask.store preferences. uploadReports
 * reads that same store on TaskScheduler and sends one POST per entry carrying the app key and the
 * static token. It removes an entry once the server answers 200. The token is read when the upload
 * task runs, so setToken must be called before then for the token to be sent.
 */
package com.elvirio.mediationsdk.net;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import android.content.SharedPreferences;

import ads.core.helper.JsonUtil;
import ads.core.helper.TaskScheduler;

import org.json.JSONObject;

public final class ExceptionReporter {
    /**
     * Returns an empty string for a null throwable, or when the throwable or any of its causes is
     * an UnknownHostException. Otherwise it returns the full printStackTrace output.
     */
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
        // printStackTrace writes the trace and its "Caused by" sections into the StringWriter. The
        // flush pushes any buffered text through before toString reads it.
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        String stackTrace = stringWriter.toString();
        nextIndex = (lastIndex + 15) % 128;
        return stackTrace;
    }

    /**
     * Capture and storage happen on a new thread, so the caller does not wait for stack-trace
     * formatting or the preferences write.
     */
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

    private static String token;

    /** The init config's token, sent with each report. */
    public static void setToken(String value) {
        token = value;
    }

    /**
     * Sends the saved reports to the SDK's server that the init config gives ("/err"), one
     * request each, and forgets each one that the server took.
     */
    public static void uploadReports(final String baseUrl, final String appKey) {
        // A null or empty base URL skips the upload entirely and leaves the saved reports in place
        // for a later call.
        if (baseUrl == null || baseUrl.isEmpty()) {
            return;
        }
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // Each entry's key is the save time in milliseconds as a string, and its value is
                // the report text. These are sent as "ts" and "report".
                final SharedPreferences store = ReportTask.store();
                for (final Map.Entry<String, ?> entry : store.getAll().entrySet()) {
                    JSONObject body = new JSONObject();
                    JsonUtil.put(body, "k", appKey);
                    JsonUtil.put(body, "tk", token);
                    JsonUtil.put(body, "ts", entry.getKey());
                    JsonUtil.put(body, "report", entry.getValue());
                    // The body is the UTF-8 bytes of the JSON text. The connect timeout is 30
                    // seconds and the read timeout is 60 seconds.
                    new HttpClient.HttpRequestBuilder()
                            .method(HttpClient.HttpMethod.POST)
                            .url(baseUrl + "/err")
                            .headers(RequestHeaders.create())
                            .body(new ReportBody(body.toString().getBytes(StandardCharsets.UTF_8), (byte) 0))
                            .connectTimeout(30000)
                            .readTimeout(60000)
                            .build()
                            .callback(new HttpClient.ResponseCallback() {
                                @Override
                                public void onResponse(HttpResponse response) {
                                    // Only a 200 status removes the entry. Any other status, or a
                                    // failure delivered to onRequestFailed, keeps the entry so the
                                    // next upload retries it.
                                    if (response.getStatusCode() == 200) {
                                        store.edit().remove(entry.getKey()).apply();
                                    }
                                }

                                @Override
                                public void onRequestFailed(String error) {
                                }
                            })
                            .perform(null);
                }
            }
        });
    }

    static int lastIndex = 0;
    static int nextIndex = 1;

}
