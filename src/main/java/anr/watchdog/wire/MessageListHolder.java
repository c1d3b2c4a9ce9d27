/*
 * Holds a list of StackEntry items that is read from and written to field 0.
 */
package anr.watchdog.wire;

import java.util.ArrayList;

public final class MessageListHolder extends BaseMessage implements Cloneable {
  static ArrayList<StackEntry> defaultItems;

  public ArrayList<StackEntry> items = null;

  public MessageListHolder() {}

  @Override
  public final void readFrom(ProtoReader reader) {
    // The one-entry list is built on first read and shared by all instances.
    if (defaultItems == null) {
      defaultItems = new ArrayList<>();
      StackEntry entry = new StackEntry();
      defaultItems.add(entry);
    }

    this.items = (ArrayList) reader.read(defaultItems, 0, true);
  }

  @Override
  public final void display(StringBuilder sb, int indent) {}

  @Override
  public final void writeTo(ProtoWriter protoWriter) {
    protoWriter.writeList(this.items, 0);
  }
}
