/*
 * A request carries its method, URL, headers, body, timeouts and callback, and HttpRequestBuilder
 * fills them in on a single HttpClient object. perform wraps the request in a Task, which uses the
 * request and connection fields it inherits from NetworkTask, and hands it to
 * TaskScheduler.execute. On that worker thread, send opens the connection, writes any body and
 * reads the whole answer into memory. It then calls onResponse, or onRequestFailed when any
 * exception is thrown, and disconnects the connection in every case.
 */
package com.elvirio.mediationsdk.net;

import android.content.Context;

import ads.core.helper.DevLog;
import ads.core.helper.TaskScheduler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * The SDK's HTTP request: built by {@link HttpRequestBuilder}, sent on a worker thread over the
 * HTTP or HTTPS connection that NetworkTask picks, its answer or failure handed to a
 * {@link ResponseCallback}.
 */
public final class HttpClient {
    /**
     * Stays GET when the builder's method setter is never called.
     */
    private HttpMethod method = HttpMethod.GET;
    private String url;
    private HttpHeaders headers;
    private ReportBody body;
    /**
     * In milliseconds; 0 when the builder never sets it, which URLConnection takes as no timeout
     * at all.
     */
    private int connectTimeout;
    private int readTimeout;
    /**
     * May stay null; send then drops the answer and only logs a failure.
     */
    private ResponseCallback callback;

    public HttpClient callback(ResponseCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Returns at once; the callback is called later from the scheduler's worker thread, not from
     * the caller's thread.
     */
    public void perform(Context context) {
        TaskScheduler.execute(new Task(this));
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Fixed at true, so HttpConnection lets HttpURLConnection follow redirects by itself, which it
     * does only within the same protocol.
     */
    public boolean isFollowRedirects() {
        return true;
    }

    /** Sends the request over the connection that NetworkTask chose for its URL. */
    private void send(BaseConnection connection) {
        try {
            // A null connection becomes an IOException, so the catch below reports it through
            // onRequestFailed like any other failure.
            if (connection == null) {
                throw new IOException("no connection for " + url);
            }
            URLConnection opened = connection.connect(this);
            // The body is written after connect, which has already set doOutput from the method.
            if (body != null) {
                try (OutputStream out = opened.getOutputStream()) {
                    out.write(body.getBytes());
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and up are read from the error stream, which can be null; lower ones
            // are read from the normal stream. For example, 404 takes the error stream and 304 the
            // input stream.
            InputStream in = status < 400 ? opened.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // With no stream the body is an empty array rather than null, so
            // HttpResponse.Body.string gives an empty string.
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            if (callback != null) {
                callback.onResponse(new HttpResponse(status, bytes.toByteArray()));
            }
        } catch (Exception e) {
            // Any exception in the try lands here, including one thrown by onResponse itself; this
            // then also calls onRequestFailed.
            DevLog.logDebugWithThrowable("HttpClient " + url, e);
            if (callback != null) {
                callback.onRequestFailed(e.toString());
            }
        } finally {
            // Disconnect runs after success and after failure alike; its own IOException is only
            // logged and never reaches the callback.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                DevLog.logDebugWithThrowable("HttpClient " + url, e);
            }
        }
    }

    /**
     * Links NetworkTask, which holds the request and connection fields, to the Runnable that
     * TaskScheduler runs.
     */
    private static final class Task extends NetworkTask implements Runnable {

        Task(HttpClient request) {
            super(request);
        }

        @Override
        public void run() {
            request.send(connection);
        }
    }

    public enum HttpMethod {
        GET,
        POST
    }

    public interface ResponseCallback {

        void onResponse(HttpResponse response);

        void onRequestFailed(String error);
    }

    public static final class HttpRequestBuilder {
        /**
         * Each builder owns exactly one HttpClient, and the setters write to it directly. build
         * returns that same object, so a later setter call still changes the request.
         */
        private final HttpClient request = new HttpClient();

        public HttpRequestBuilder method(HttpMethod method) {
            request.method = method;
            return this;
        }

        public HttpRequestBuilder url(String url) {
            request.url = url;
            return this;
        }

        public HttpRequestBuilder headers(HttpHeaders headers) {
            request.headers = headers;
            return this;
        }

        public HttpRequestBuilder body(ReportBody body) {
            request.body = body;
            return this;
        }

        public HttpRequestBuilder connectTimeout(int millis) {
            request.connectTimeout = millis;
            return this;
        }

        public HttpRequestBuilder readTimeout(int millis) {
            request.readTimeout = millis;
            return this;
        }

        public HttpClient build() {
            return request;
        }
    }
}
