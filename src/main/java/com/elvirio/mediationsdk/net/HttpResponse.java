/*
 * Holds a status and the body bytes that HttpClient.send builds once the answer is fully read;
 * close does nothing, because the bytes are already in memory.
 */
package com.elvirio.mediationsdk.net;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * An HTTP answer: its status and body.
 */
public final class HttpResponse {
    private final int statusCode;
    private final Body body;

    HttpResponse(int statusCode, byte[] bytes) {
        this.statusCode = statusCode;
        this.body = new Body(bytes);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Body getBody() {
        return body;
    }

    public void close() {
    }

    public static final class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] toBytes() {
            return bytes;
        }

        /**
         * Decodes the bytes as UTF-8; only a null array throws, and an empty array gives an empty
         * string.
         */
        public String string() throws IOException {
            if (bytes == null) {
                throw new IOException("no body");
            }
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
