/*
 * Carries a single report's fields to and from the wire and renders them as text. readFrom and
 * writeTo pair each field with the same number, 0 to 18 in declaration order, so adding a field
 * means appending a new number on both sides. display gives a readable dump with the multi-line
 * stack at the end.
 */
package anr.watchdog.wire;

import java.util.HashMap;
import java.util.Map;

/**
 * One crash report as it goes on the wire: what was reported, where, and the app and device facts.
 */
public final class StackEntry extends BaseMessage {
  /** An uncaught exception in a Java thread. */
  public static final int TYPE_CRASH = 0;
  /** A main thread blocked past the watchdog's threshold. */
  public static final int TYPE_ANR = 1;
  /** An exception the app or the game reported itself. */
  public static final int TYPE_CAUGHT = 2;

  static Map<String, String> defaultExtras;

  public int type;
  public int category;
  public String exceptionType;
  public String exceptionMessage;
  public String stack;
  public String threadName;
  public long time;
  public String processName;
  public String appId;
  public String appVersion;
  public String sdkVersion;
  public String deviceId;
  public String deviceModel;
  public String osInfo;
  public String cpuType;
  public String sessionId;
  public String userTag;
  public Map<String, String> extras;
  public byte[] userLog;

  public StackEntry() {}

  @Override
  public final void readFrom(ProtoReader reader) {
    // Built once on the first read and then shared; it is the sample passed to read for field 17,
    // whose result is cast to a String map.
    if (defaultExtras == null) {
      defaultExtras = new HashMap<>();
      defaultExtras.put("", "");
    }
    // type, category and time are read as longs; the first two are narrowed to int, keeping only
    // the low 32 bits. Only type and time pass true as the last argument.
    type = (int) reader.readLong(0, true);
    category = (int) reader.readLong(1, false);
    exceptionType = reader.readString(2, false);
    exceptionMessage = reader.readString(3, false);
    stack = reader.readString(4, false);
    threadName = reader.readString(5, false);
    time = reader.readLong(6, true);
    processName = reader.readString(7, false);
    appId = reader.readString(8, false);
    appVersion = reader.readString(9, false);
    sdkVersion = reader.readString(10, false);
    deviceId = reader.readString(11, false);
    deviceModel = reader.readString(12, false);
    osInfo = reader.readString(13, false);
    cpuType = reader.readString(14, false);
    sessionId = reader.readString(15, false);
    userTag = reader.readString(16, false);
    extras = (Map<String, String>) reader.read(defaultExtras, 17, false);
    // A new empty array is the sample for field 18 on every read.
    userLog = (byte[]) reader.read(new byte[0], 18, false);
  }

  @Override
  public final void writeTo(ProtoWriter writer) {
    // The numbers here must match readFrom; time is written as a long, and type and category as
    // ints.
    writer.write(type, 0);
    writer.write(category, 1);
    writer.writeString(exceptionType, 2);
    writer.writeString(exceptionMessage, 3);
    writer.writeString(stack, 4);
    writer.writeString(threadName, 5);
    writer.write(time, 6);
    writer.writeString(processName, 7);
    writer.writeString(appId, 8);
    writer.writeString(appVersion, 9);
    writer.writeString(sdkVersion, 10);
    writer.writeString(deviceId, 11);
    writer.writeString(deviceModel, 12);
    writer.writeString(osInfo, 13);
    writer.writeString(cpuType, 14);
    writer.writeString(sessionId, 15);
    writer.writeString(userTag, 16);
    writer.write(extras, 17);
    writer.write(userLog, 18);
  }

  /**
   * One "name: value" line a field, the stack last.
   */
  @Override
  public final void display(StringBuilder sb, int indent) {
    // Null strings print as the word null, as StringBuilder does; indent is not used.
    sb.append("type: ").append(type).append('\n');
    sb.append("category: ").append(category).append('\n');
    sb.append("exception type: ").append(exceptionType).append('\n');
    sb.append("exception message: ").append(exceptionMessage).append('\n');
    sb.append("thread: ").append(threadName).append('\n');
    sb.append("time: ").append(time).append('\n');
    sb.append("process: ").append(processName).append('\n');
    sb.append("app id: ").append(appId).append('\n');
    sb.append("app version: ").append(appVersion).append('\n');
    sb.append("sdk version: ").append(sdkVersion).append('\n');
    sb.append("device id: ").append(deviceId).append('\n');
    sb.append("device model: ").append(deviceModel).append('\n');
    sb.append("os: ").append(osInfo).append('\n');
    sb.append("cpu: ").append(cpuType).append('\n');
    sb.append("session: ").append(sessionId).append('\n');
    sb.append("user tag: ").append(userTag).append('\n');
    // The map prints in Map.toString form, for example {level=3}.
    sb.append("extras: ").append(extras).append('\n');
    // Only the size is shown: a 512-byte log prints as "user log: 512 bytes", and a missing one as
    // 0.
    sb.append("user log: ").append(userLog == null ? 0 : userLog.length).append(" bytes\n");
    // Comes last because the stack spans many lines and would split the name: value list.
    sb.append("stack:\n").append(stack).append('\n');
  }
}
