/*
 * Opens an HttpsURLConnection configured from an HttpClient request and serves its response code
 * and error stream to BaseConnection callers. connect must run first, because getResponseCode and
 * getErrorStream use the connection it stores. disconnect does nothing when no connection was
 * opened.
 */
package com.elvirio.mediationsdk.net;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import ads.core.helper.DevLog;

public final class HttpsConnection extends BaseConnection {

    private HttpsURLConnection httpsConnection;

    @Override
    final int getResponseCode() throws IOException {
        return this.httpsConnection.getResponseCode();
    }

    @Override
    public final URLConnection connect(final HttpClient request) throws IOException {
        String url = request.getUrl();
        DevLog.logDebugWithTag("HttpsConnection", "url is : " + String.valueOf(url));
        // The cast only works for https URLs; NetworkTask picks this class only when the scheme is
        // https.
        this.httpsConnection = (HttpsURLConnection)new URL(url).openConnection();
        this.httpsConnection.setConnectTimeout(request.getConnectTimeout());
        this.httpsConnection.setReadTimeout(request.getReadTimeout());
        this.httpsConnection.setInstanceFollowRedirects(request.isFollowRedirects());
        final HttpClient.HttpMethod method = request.getMethod();
        this.httpsConnection.setRequestMethod(method.toString());
        this.httpsConnection.setDoInput(true);
        // Output is enabled only for methods that BaseConnection.hasRequestBody accepts; every
        // other method sends no body.
        final boolean doOutput = BaseConnection.hasRequestBody(method);
        this.httpsConnection.setDoOutput(doOutput);
        this.httpsConnection.setUseCaches(false);
        final HttpHeaders headers = request.getHeaders();
        if (headers != null) {
            final List<String> headerValues = headers.getHeaderValues("Connection");
            // Above API 19, the Connection header is set again to just its first value before the
            // headers are copied.
            if (Build.VERSION.SDK_INT > 19 && headerValues != null && !headerValues.isEmpty()) {
                headers.setHeader("Connection", headerValues.get(0));
            }
            // Headers are folded to one value per name, because setRequestProperty replaces any
            // earlier value for the same key.
            for (final Map.Entry<String, String> entry : HttpHeaders.toSingleValueMap(headers).entrySet()) {
                this.httpsConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // Below API 21 the connection uses TlsSocketFactory instead of the default SSL socket
        // factory.
        if (Build.VERSION.SDK_INT < 21) {
            this.httpsConnection.setSSLSocketFactory(new TlsSocketFactory());
        }
        // All settings must be applied before this call, because HttpURLConnection rejects
        // configuration changes once connected.
        this.httpsConnection.connect();
        return this.httpsConnection;
    }

    @Override
    public final InputStream getErrorStream() {
        return this.httpsConnection.getErrorStream();
    }

    @Override
    public final void disconnect() throws IOException {
        final URLConnection httpsConnection = this.httpsConnection;
        if (httpsConnection != null) {
            try {
                // getInputStream can throw, for example on an error status. The finally block
                // still disconnects and the exception then reaches the caller. A failure while
                // closing is only logged and reported.
                final InputStream inputStream = httpsConnection.getInputStream();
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
                this.httpsConnection.disconnect();
            }
        }
    }
}
