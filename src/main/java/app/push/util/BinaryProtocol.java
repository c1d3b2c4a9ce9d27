package app.push.util;

/**
 * The binary Protocol, made per buffer by its Factory.
 */
public class BinaryProtocol extends Protocol {

    public BinaryProtocol(ByteArrayBuffer buffer, int readLength) {
        super(buffer, readLength);
    }

    public static class Factory implements ProtocolFactory {

        private final int readLength;

        public Factory() {
            this(false, true, 0);
        }

        /**
         * strictRead and strictWrite concern message headers, which the structs do not use;
         * readLength caps the bytes that one read takes (0: no cap).
         */
        public Factory(boolean strictRead, boolean strictWrite, int readLength) {
            this.readLength = readLength;
        }

        @Override
        public Protocol getProtocol(ByteArrayBuffer buffer) {
            return new BinaryProtocol(buffer, readLength);
        }
    }
}
