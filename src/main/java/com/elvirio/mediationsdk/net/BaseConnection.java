/*
 * Abstract connection that HttpClient.send drives in a fixed order: connect first, then
 * getResponseCode, then getErrorStream for failing statuses, and disconnect last in a finally
 * block.
 */
package com.elvirio.mediationsdk.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * One HTTP or HTTPS connection of a request.
 */
public abstract class BaseConnection {

    static boolean hasRequestBody(HttpClient.HttpMethod method) {
        return method == HttpClient.HttpMethod.POST;
    }

    abstract int getResponseCode() throws IOException;

    public abstract URLConnection connect(HttpClient request) throws IOException;

    public abstract InputStream getErrorStream();

    public abstract void disconnect() throws IOException;
}
