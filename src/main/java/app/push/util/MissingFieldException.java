package app.push.util;

/**
 * A required field of a struct is absent, on write (validate) or on read.
 */
public class MissingFieldException extends ThriftException {
    public MissingFieldException(String msg) {
        super(msg);
    }
}
