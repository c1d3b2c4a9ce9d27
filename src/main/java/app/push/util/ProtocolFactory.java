package app.push.util;

/**
 * Makes the Protocol that reads or writes a buffer.
 */
public interface ProtocolFactory {
    Protocol getProtocol(ByteArrayBuffer buffer);
}
