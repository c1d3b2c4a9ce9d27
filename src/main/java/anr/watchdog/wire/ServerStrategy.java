/*
 * Holds the strategy fields an upload answer carries and moves them to and from the wire. readFrom
 * and writeTo pair each field with the same number, 0 to 8, so a field renumbered on only one side
 * is read into the wrong place. Urls is a nested message with a single string at number 0, and
 * display on both types writes nothing.
 */
package anr.watchdog.wire;

import java.util.HashMap;
import java.util.Map;

/**
 * The strategy that an upload answer may carry; StrategyManager.updateStrategy applies it.
 */
public final class ServerStrategy extends BaseMessage {
  static Urls defaultUrls;
  static Map<String, String> defaultExtras;

  public boolean enableCrashReport = true;
  public boolean enableQuery;
  public boolean enableUserInfo;
  public String uploadUrl;
  public String exceptionUploadUrl;
  public Urls urls;
  public long lastUpdateTime;
  public long sessionOverTime;
  public Map<String, String> extras;

  public ServerStrategy() {}

  @Override
  public final void readFrom(ProtoReader reader) {
    // The sample Urls and the one-entry String map are built once, on the first read, and then
    // shared by every instance as the values passed to read for fields 5 and 8.
    if (defaultUrls == null) {
      defaultUrls = new Urls();
      defaultExtras = new HashMap<>();
      defaultExtras.put("", "");
    }
    // Only enableCrashReport passes true as the last argument, and its field also starts as true,
    // so a freshly built strategy allows reports.
    enableCrashReport = reader.readBoolean(0, true);
    enableQuery = reader.readBoolean(1, false);
    enableUserInfo = reader.readBoolean(2, false);
    uploadUrl = reader.readString(3, false);
    exceptionUploadUrl = reader.readString(4, false);
    urls = (Urls) reader.read(defaultUrls, 5, false);
    lastUpdateTime = reader.readLong(6, false);
    sessionOverTime = reader.readLong(7, false);
    extras = (Map<String, String>) reader.read(defaultExtras, 8, false);
  }

  @Override
  public final void writeTo(ProtoWriter writer) {
    writer.write(enableCrashReport, 0);
    writer.write(enableQuery, 1);
    writer.write(enableUserInfo, 2);
    writer.writeString(uploadUrl, 3);
    writer.writeString(exceptionUploadUrl, 4);
    writer.write(urls, 5);
    writer.write(lastUpdateTime, 6);
    writer.write(sessionOverTime, 7);
    writer.write(extras, 8);
  }

  @Override
  public final void display(StringBuilder sb, int indent) {}

  public static final class Urls extends BaseMessage {
    public String url;

    public Urls() {}

    @Override
    public final void readFrom(ProtoReader reader) {
      url = reader.readString(0, false);
    }

    @Override
    public final void writeTo(ProtoWriter writer) {
      writer.writeString(url, 0);
    }

    @Override
    public final void display(StringBuilder sb, int indent) {}
  }
}
