/*
 * Carries a text string in field 0 and a string list in field 1, read and written in that order.
 */
package anr.watchdog.wire;

import java.util.ArrayList;

public final class StringListMessage extends BaseMessage implements Cloneable {
  static ArrayList<String> defaultValues;
  public String text = "";
  public ArrayList<String> values = null;

  public StringListMessage() {}

  @Override
  public final void readFrom(ProtoReader reader) {
    this.text = reader.readString(0, true);
    // The one-entry list is built lazily and shared by every instance.
    if (defaultValues == null) {
      defaultValues = new ArrayList<>();
      defaultValues.add("");
    }

    this.values = (ArrayList) reader.read(defaultValues, 1, false);
  }

  @Override
  public final void display(StringBuilder sb, int indent) {}

  @Override
  public final void writeTo(ProtoWriter protoWriter) {
    protoWriter.writeString(this.text, 0);
    ArrayList<String> list = this.values;
    // A null list is skipped, so field 1 is left out of the output.
    if (list != null) {
      protoWriter.writeList(list, 1);
    }
  }
}
