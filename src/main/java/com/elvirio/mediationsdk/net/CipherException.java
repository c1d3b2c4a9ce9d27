/*
 * Checked IOException that reports a cipher failure, built from either a message or an underlying
 * cause.
 */
package com.elvirio.mediationsdk.net;

import java.io.IOException;

public final class CipherException extends IOException {

    public CipherException(final String message) {
        super(message);
    }

    public CipherException(final Throwable cause) {
        super(cause);
    }
}
