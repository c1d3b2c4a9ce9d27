/*
 * Consumes one encoded value of a given type code without keeping it, and recurses through
 * structs, maps and lists so the stream ends up just past that value. The struct read methods call
 * it for unknown ids or mismatched types. Every byte it takes still counts against the Protocol
 * read limit.
 */
package app.push.util;

/**
 * Skips a value that read does not take, such as a field of unknown id.
 */
public class ProtocolUtil {

    public static void skip(Protocol protocol, byte type) throws ThriftException {
        switch (type) {
            case 2:
                protocol.readBool();
                break;
            case 3:
                protocol.readByte();
                break;
            case 4:
                protocol.readDouble();
                break;
            case 6:
                protocol.readI16();
                break;
            case 8:
                protocol.readI32();
                break;
            case 10:
                protocol.readI64();
                break;
            case 11:
                protocol.readBinary();
                break;
            // A nested struct is read field by field until its stop byte, and each field is
            // skipped by its own type.
            case 12:
                protocol.readStructBegin();
                while (true) {
                    ThriftField field = protocol.readFieldBegin();
                    if (field.type == 0) {
                        break;
                    }
                    skip(protocol, field.type);
                    protocol.readFieldEnd();
                }
                protocol.readStructEnd();
                break;
            case 13:
                MapHeader map = protocol.readMapBegin();
                // Each map entry skips its key and then its value, by the types in the header. The
                // count comes from readSize, which rejects negative sizes.
                for (int i = 0; i < map.size; i++) {
                    skip(protocol, map.keyType);
                    skip(protocol, map.valueType);
                }
                protocol.readMapEnd();
                break;
            case 14:
            case 15:
                ListHeader list = protocol.readListBegin();
                for (int i = 0; i < list.size; i++) {
                    skip(protocol, list.elementType);
                }
                protocol.readListEnd();
                break;
            // Any code not listed, such as 1 or 5, throws, and that ends the whole enclosing read.
            default:
                throw new ThriftException("Unknown type " + type);
        }
    }
}
