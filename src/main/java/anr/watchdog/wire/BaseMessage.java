package anr.watchdog.wire;

import java.io.IOException;

/**
 * A message of the tag codec. Its wire form, sent by the uploader and read by the upload server,
 * is the fields written by ProtoWriter, gzipped.
 */
public abstract class BaseMessage {

  public abstract void readFrom(ProtoReader reader);

  public abstract void display(StringBuilder sb, int indent);

  public abstract void writeTo(ProtoWriter writer);

  public final byte[] toByteArray() throws IOException {
    ProtoWriter writer = new ProtoWriter();
    writeTo(writer);
    return new GzipCodec().compress(writer.toByteArray());
  }

  public final void readFrom(byte[] wire) throws IOException {
    readFrom(new ProtoReader(new GzipCodec().decompress(wire)));
  }
}
