package app.push.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Field-tagged binary encoding of the push structs. A field is its type code (one byte) and id
 * (two bytes), then its value; a struct ends with type 0. Integers are big-endian, a bool is one
 * byte, a string or binary is its length (four bytes) and its bytes (UTF-8 for strings), a list
 * is its element type and count, a map its key type, value type and count.
 */
public class Protocol {

    protected final ByteArrayBuffer buffer;

    /** Bytes that one read may still take; 0 for no limit. */
    private final int readLength;

    private int readLeft;

    protected Protocol(ByteArrayBuffer buffer, int readLength) {
        this.buffer = buffer;
        this.readLength = readLength;
        this.readLeft = readLength;
    }

    /** Makes the next read start with the full read length again. */
    public void reset() {
        readLeft = readLength;
    }

    public void writeStructBegin(StructDescriptor struct) {
    }

    public void writeStructEnd() {
    }

    public void writeFieldBegin(ThriftField field) throws ThriftException {
        writeByte(field.type);
        writeI16(field.fieldId);
    }

    public void writeFieldEnd() {
    }

    public void writeFieldStop() throws ThriftException {
        writeByte((byte) 0);
    }

    public void writeListBegin(ListHeader list) throws ThriftException {
        writeByte(list.elementType);
        writeI32(list.size);
    }

    public void writeListEnd() {
    }

    public void writeMapBegin(MapHeader map) throws ThriftException {
        writeByte(map.keyType);
        writeByte(map.valueType);
        writeI32(map.size);
    }

    public void writeMapEnd() {
    }

    public void writeBool(boolean b) throws ThriftException {
        writeByte(b ? (byte) 1 : (byte) 0);
    }

    public void writeByte(byte b) throws ThriftException {
        buffer.write(new byte[]{b});
    }

    public void writeI16(short i) throws ThriftException {
        buffer.write(ByteBuffer.allocate(2).putShort(i).array());
    }

    public void writeI32(int i) throws ThriftException {
        buffer.write(ByteBuffer.allocate(4).putInt(i).array());
    }

    public void writeI64(long l) throws ThriftException {
        buffer.write(ByteBuffer.allocate(8).putLong(l).array());
    }

    public void writeString(String s) throws ThriftException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeI32(bytes.length);
        buffer.write(bytes);
    }

    public void writeBinary(ByteBuffer bin) throws ThriftException {
        byte[] bytes = new byte[bin.remaining()];
        bin.duplicate().get(bytes);
        writeI32(bytes.length);
        buffer.write(bytes);
    }

    public void readStructBegin() {
    }

    public void readStructEnd() {
    }

    public ThriftField readFieldBegin() throws ThriftException {
        byte type = readByte();
        return new ThriftField("", type, type == 0 ? 0 : readI16());
    }

    public void readFieldEnd() {
    }

    public ListHeader readListBegin() throws ThriftException {
        return new ListHeader(readByte(), readSize());
    }

    public void readListEnd() {
    }

    public MapHeader readMapBegin() throws ThriftException {
        return new MapHeader(readByte(), readByte(), readSize());
    }

    public void readMapEnd() {
    }

    public boolean readBool() throws ThriftException {
        return readByte() == 1;
    }

    public byte readByte() throws ThriftException {
        return read(1)[0];
    }

    public short readI16() throws ThriftException {
        return ByteBuffer.wrap(read(2)).getShort();
    }

    public int readI32() throws ThriftException {
        return ByteBuffer.wrap(read(4)).getInt();
    }

    public long readI64() throws ThriftException {
        return ByteBuffer.wrap(read(8)).getLong();
    }

    public double readDouble() throws ThriftException {
        return ByteBuffer.wrap(read(8)).getDouble();
    }

    public String readString() throws ThriftException {
        return new String(read(readSize()), StandardCharsets.UTF_8);
    }

    public ByteBuffer readBinary() throws ThriftException {
        return ByteBuffer.wrap(read(readSize()));
    }

    private int readSize() throws ThriftException {
        int size = readI32();
        if (size < 0) {
            throw new ThriftException("Negative length: " + size);
        }
        return size;
    }

    private byte[] read(int n) throws ThriftException {
        if (readLength > 0) {
            readLeft -= n;
            if (readLeft < 0) {
                throw new ThriftException("Message length exceeded: " + readLength);
            }
        }
        return buffer.read(n);
    }
}
