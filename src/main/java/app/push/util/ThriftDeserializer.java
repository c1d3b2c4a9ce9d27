/*
 * Wraps a byte array in a reusable buffer and reads a struct from it through a protocol built once
 * over that buffer.
 */
package app.push.util;

public class ThriftDeserializer {

    private final ByteArrayBuffer buffer;

    private final Protocol protocol;

    public ThriftDeserializer(ProtocolFactory protocolFactory) {
        this.buffer = new ByteArrayBuffer();
        protocol = protocolFactory.getProtocol(buffer);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void deserialize(PushStruct base, byte[] serialized) throws ThriftException {
        try {
            buffer.reset(serialized);
            base.read(protocol);
        } finally {
            // Resetting in finally leaves the protocol ready for the next call even when read
            // throws.
            protocol.reset();
        }
    }

}
