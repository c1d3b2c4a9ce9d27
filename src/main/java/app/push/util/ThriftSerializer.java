package app.push.util;

/**
 * Writes a struct to bytes. Reuses one buffer and protocol, so an instance must not serve
 * concurrent calls.
 */
public class ThriftSerializer {

    private final ByteArrayBuffer buffer = new ByteArrayBuffer();

    private final Protocol protocol;

    public ThriftSerializer(ProtocolFactory protocolFactory) {
        protocol = protocolFactory.getProtocol(buffer);
    }

    @SuppressWarnings("rawtypes")
    public byte[] serialize(PushStruct base) throws ThriftException {
        buffer.clear();
        base.write(protocol);
        return buffer.toByteArray();
    }
}
