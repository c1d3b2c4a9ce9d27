/*
 * Checked exception pairing a message with its underlying cause.
 */
package app.push.channel;

public class PushException extends Exception {

    public PushException(String message, Throwable cause) {
        super(message, cause);
    }
}
