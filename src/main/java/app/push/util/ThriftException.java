/*
 * Checked exception raised by protocol reads and writes, carrying an optional message or cause.
 */
package app.push.util;

public class ThriftException extends Exception {
    public ThriftException() {
    }

    public ThriftException(String msg) {
        super(msg);
    }

    public ThriftException(Throwable cause) {
        super(cause);
    }
}
