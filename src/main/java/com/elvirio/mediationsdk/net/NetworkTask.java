/*
 * Base class for network tasks. It stores an HttpClient request and picks a connection class from
 * the URL scheme, compared case-insensitively: HttpConnection for http and HttpsConnection for
 * https. For any other scheme, or a URL that fails to parse, connection stays null. A parse
 * failure is logged and reported rather than thrown.
 */
package com.elvirio.mediationsdk.net;

import java.net.URL;

import ads.core.helper.DevLog;

abstract class NetworkTask {

    protected BaseConnection connection;

    protected HttpClient request;

    NetworkTask(final HttpClient request) {
        try {
            // request is assigned before parsing, so it is set even when parsing fails.
            this.request = request;
            final String protocol = new URL(request.getUrl()).getProtocol();
            if ("http".equalsIgnoreCase(protocol)) {
                this.connection = new HttpConnection();
                return;
            }
            if ("https".equalsIgnoreCase(protocol)) {
                this.connection = new HttpsConnection();
            }
        } catch (Exception ex) {
            DevLog.logDebugWithThrowable("BaseTask", ex);
            ExceptionReporter.reportAsync(ex);
        }
    }
}
