package com.elvirio.mediationsdk.net;

/**
 * A request body: the bytes to send.
 */
public final class ReportBody {
    private final byte[] bytes;

    public ReportBody(byte[] bytes, byte flags) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
