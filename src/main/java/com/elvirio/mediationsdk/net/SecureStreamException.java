/*
 * Checked IOException for secure-stream failures; its constructors take a message, a cause, or
 * both, so the underlying exception stays attached.
 */
package com.elvirio.mediationsdk.net;

import java.io.IOException;

public final class SecureStreamException extends IOException {

    public SecureStreamException(final String message) {
        super(message);
    }

    public SecureStreamException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public SecureStreamException(final Throwable cause) {
        super(cause);
    }
}
