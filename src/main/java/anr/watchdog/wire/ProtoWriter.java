/*
 * Encodes message fields into an in-memory buffer: tag byte, type byte, then a fixed 8-byte number
 * or a length-prefixed or counted value. Values nest through writeValue, and a nested message is
 * first written to its own writer so its byte length can go in front of it. ProtoReader expects
 * fields written in ascending tag order.
 */
package anr.watchdog.wire;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

/**
 * Writes fields in tag order: one byte of tag, one byte of type, then the value. Numbers and
 * booleans are 8 bytes; strings, byte arrays and nested messages are a length and their bytes;
 * lists and maps are a count and their typed values. A null value writes nothing.
 */
public final class ProtoWriter {
  /**
   * Type codes written after each tag; ProtoReader switches on the same codes.
   */
  static final int NUMBER = 0;
  static final int STRING = 1;
  static final int BYTES = 2;
  static final int LIST = 3;
  static final int MAP = 4;
  static final int MESSAGE = 5;
  static final Charset UTF8 = Charset.forName("UTF-8");

  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  /**
   * Wraps the buffer so ints and longs go out big-endian, as ByteBuffer reads them by default.
   */
  private final DataOutputStream out = new DataOutputStream(bytes);

  public final void writeString(String value, int tag) {
    write(value, tag);
  }

  public final void writeList(Collection<?> list, int tag) {
    write(list, tag);
  }

  public final void write(Object value, int tag) {
    if (value == null) {
      return;
    }
    try {
      // Only the low 8 bits of the tag are written, and the reader treats them as unsigned.
      out.writeByte(tag);
      writeValue(value);
    } catch (IOException e) {
      throw new WrappedException(e);
    }
  }

  private void writeValue(Object value) throws IOException {
    if (value instanceof Boolean) {
      out.writeByte(NUMBER);
      out.writeLong((Boolean) value ? 1L : 0L);
    } else if (value instanceof Number) {
      out.writeByte(NUMBER);
      // Every number widens to a long; a double such as 2.7 is stored as 2.
      out.writeLong(((Number) value).longValue());
    } else if (value instanceof String) {
      out.writeByte(STRING);
      writeBytes(((String) value).getBytes(UTF8));
    } else if (value instanceof byte[]) {
      out.writeByte(BYTES);
      writeBytes((byte[]) value);
    } else if (value instanceof Collection) {
      out.writeByte(LIST);
      // The count comes first so the reader knows how many values follow.
      out.writeInt(((Collection<?>) value).size());
      for (Object item : (Collection<?>) value) {
        writeValue(item);
      }
    } else if (value instanceof Map) {
      out.writeByte(MAP);
      out.writeInt(((Map<?, ?>) value).size());
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        writeValue(entry.getKey());
        writeValue(entry.getValue());
      }
    } else if (value instanceof BaseMessage) {
      out.writeByte(MESSAGE);
      // A separate writer gives the nested bytes, and so their length, before any of them is
      // written.
      ProtoWriter inner = new ProtoWriter();
      ((BaseMessage) value).writeTo(inner);
      writeBytes(inner.toByteArray());
    } else {
      throw new IllegalArgumentException("can not write " + value.getClass().getName());
    }
  }

  private void writeBytes(byte[] value) throws IOException {
    // A 4-byte length precedes the bytes.
    out.writeInt(value.length);
    out.write(value);
  }

  public final byte[] toByteArray() {
    return bytes.toByteArray();
  }
}
