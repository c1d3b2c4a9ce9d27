/*
 * Decodes the tag, type and value layout written by ProtoWriter. Reads share one buffer position,
 * so callers must read fields in ascending tag order: a field whose tag was passed is never found
 * again. Typed values are built from a prototype, and nested messages get their own reader over
 * their length-prefixed bytes.
 */
package anr.watchdog.wire;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads what ProtoWriter wrote. Fields are read in tag order; unknown tags are skipped. A
 * prototype gives the shape of the value: a list holds one element, a map one entry, a message is
 * an instance of its class.
 */
public final class ProtoReader {
  private final ByteBuffer buffer;

  public ProtoReader(byte[] data) {
    buffer = ByteBuffer.wrap(data);
  }

  /**
   * Returns null for an absent optional tag; an absent required tag throws.
   */
  public final Object read(Object prototype, int tag, boolean required) {
    while (buffer.hasRemaining()) {
      // Looks at the next tag without moving the position; the mask makes tags above 127 compare
      // as unsigned.
      int next = buffer.get(buffer.position()) & 0xff;
      if (next > tag) {
        // A higher tag means the wanted field is absent; it stays unread for a later call.
        break;
      }
      buffer.get();
      if (next == tag) {
        return readValue(prototype);
      }
      // Fields with lower tags than the one asked for are skipped whole.
      skipValue();
    }
    if (required) {
      throw new IllegalStateException("required tag " + tag + " is missing");
    }
    return null;
  }

  public final String readString(int tag, boolean required) {
    return (String) read("", tag, required);
  }

  public final long readLong(int tag, boolean required) {
    Object value = read(0L, tag, required);
    // An absent optional number reads as 0.
    return value == null ? 0L : (Long) value;
  }

  public final boolean readBoolean(int tag, boolean required) {
    // An absent field reads as false.
    return Boolean.TRUE.equals(read(Boolean.FALSE, tag, required));
  }

  private Object readValue(Object prototype) {
    int type = buffer.get();
    switch (type) {
      case ProtoWriter.NUMBER:
        long number = buffer.getLong();
        if (prototype instanceof Boolean) {
          // A boolean is stored as an 8-byte number; any non-zero value is true.
          return number != 0L;
        }
        return number;
      case ProtoWriter.STRING:
        return new String(readBytes(), ProtoWriter.UTF8);
      case ProtoWriter.BYTES:
        return readBytes();
      case ProtoWriter.LIST: {
        // The prototype list must hold one element to describe the element type.
        Object element = ((List<?>) prototype).get(0);
        int count = buffer.getInt();
        ArrayList<Object> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
          list.add(readValue(element));
        }
        return list;
      }
      case ProtoWriter.MAP: {
        Map.Entry<?, ?> entry = ((Map<?, ?>) prototype).entrySet().iterator().next();
        int count = buffer.getInt();
        HashMap<Object, Object> map = new HashMap<>();
        for (int i = 0; i < count; i++) {
          Object key = readValue(entry.getKey());
          // Keys and values alternate, each read with its own prototype.
          map.put(key, readValue(entry.getValue()));
        }
        return map;
      }
      case ProtoWriter.MESSAGE:
        try {
          // The prototype's class needs a no-argument constructor reachable here.
          BaseMessage message = (BaseMessage) prototype.getClass().newInstance();
          // A separate reader keeps the nested message's tags from mixing with the outer ones.
          message.readFrom(new ProtoReader(readBytes()));
          return message;
        } catch (InstantiationException | IllegalAccessException e) {
          throw new WrappedException(e);
        }
      default:
        throw new IllegalStateException("unknown type " + type);
    }
  }

  private void skipValue() {
    int type = buffer.get();
    if (type == ProtoWriter.NUMBER) {
      buffer.getLong();
    } else if (type == ProtoWriter.LIST || type == ProtoWriter.MAP) {
      // A map holds two values per entry, so a count of 3 skips 6 values.
      int count = buffer.getInt() * (type == ProtoWriter.MAP ? 2 : 1);
      for (int i = 0; i < count; i++) {
        skipValue();
      }
    } else {
      // Strings, byte arrays and messages all have a length prefix.
      readBytes();
    }
  }

  private byte[] readBytes() {
    byte[] value = new byte[buffer.getInt()];
    buffer.get(value);
    return value;
  }
}
