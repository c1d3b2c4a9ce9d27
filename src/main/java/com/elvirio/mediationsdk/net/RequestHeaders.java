/*
 * Returns a new header set on each call, so one caller's changes never reach other requests.
 */
package com.elvirio.mediationsdk.net;

/**
 * The headers of the SDK's encrypted requests.
 */
public final class RequestHeaders {

    public static HttpHeaders create() {
        HttpHeaders headers = new HttpHeaders();
        headers.setHeader("Content-Type", "application/octet-stream");
        headers.setHeader("User-Agent", "ElviRio-SDK/6.6.3.1");
        return headers;
    }
}
