/*
 * Opens a java.net HttpURLConnection for an HttpClient request. connect copies the request's
 * timeouts, redirect flag, method and headers onto it, opens it, and keeps it in a field.
 * getResponseCode, getErrorStream and disconnect all read that field, so connect must run before
 * any of them.
 */
package com.elvirio.mediationsdk.net;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import ads.core.helper.DevLog;

/**
 * The plain-HTTP connection of a request, as HttpsConnection is the HTTPS one.
 */
public final class HttpConnection extends BaseConnection {

    private HttpURLConnection httpConnection;

    @Override
    final int getResponseCode() throws IOException {
        return this.httpConnection.getResponseCode();
    }

    @Override
    public final URLConnection connect(final HttpClient request) throws IOException {
        String url = request.getUrl();
        DevLog.logDebugWithTag("HttpConnection", "url is : " + String.valueOf(url));
        // The cast needs an http or https URL; other schemes fail with ClassCastException, and a
        // malformed string throws MalformedURLException.
        this.httpConnection = (HttpURLConnection)new URL(url).openConnection();
        this.httpConnection.setConnectTimeout(request.getConnectTimeout());
        this.httpConnection.setReadTimeout(request.getReadTimeout());
        this.httpConnection.setInstanceFollowRedirects(request.isFollowRedirects());
        final HttpClient.HttpMethod method = request.getMethod();
        this.httpConnection.setRequestMethod(method.toString());
        this.httpConnection.setDoInput(true);
        // Output is enabled only for POST, as decided by BaseConnection.hasRequestBody.
        final boolean doOutput = BaseConnection.hasRequestBody(method);
        this.httpConnection.setDoOutput(doOutput);
        this.httpConnection.setUseCaches(false);
        final HttpHeaders headers = request.getHeaders();
        if (headers != null) {
            final List<String> headerValues = headers.getHeaderValues("Connection");
            // Above API 19, a Connection header with values is set again to its first value before
            // the headers are copied.
            if (Build.VERSION.SDK_INT > 19 && headerValues != null && !headerValues.isEmpty()) {
                headers.setHeader("Connection", headerValues.get(0));
            }
            // setRequestProperty replaces any earlier value for a name, so each header goes out
            // with a single value.
            for (final Map.Entry<String, String> entry : HttpHeaders.toSingleValueMap(headers).entrySet()) {
                this.httpConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // Opens the connection now, so connection errors surface from connect rather than from
        // later reads.
        this.httpConnection.connect();
        return this.httpConnection;
    }

    @Override
    public final InputStream getErrorStream() {
        return this.httpConnection.getErrorStream();
    }

    @Override
    public final void disconnect() throws IOException {
        // A null field means connect never ran, and there is nothing to close.
        final URLConnection httpConnection = this.httpConnection;
        if (httpConnection != null) {
            try {
                // getInputStream can throw for error statuses; that IOException still leaves this
                // method, but only after the finally block has disconnected.
                final InputStream inputStream = httpConnection.getInputStream();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (Exception ex) {
                        DevLog.logDebugWithThrowable("IOUtil", ex);
                        ExceptionReporter.reportAsync(ex);
                    }
                }
            }
            finally {
                // Runs even when getting or closing the stream throws, so the underlying
                // connection is released either way.
                this.httpConnection.disconnect();
            }
        }
    }
}
