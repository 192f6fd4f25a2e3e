/*
 * Lite protobuf-style message holding two repeated fields, items and entries, plus flags and a
 * version tracked by a presence bit. A shared default instance is registered when the class loads.
 * dynamicMethod answers the runtime's requests with that instance, a new instance, a builder or
 * the raw message-info schema. Both setters replace a non-modifiable list with a mutable copy
 * before writing.
 */
package unnamed;

import java.util.List;

public final class ListMessage extends LiteMessage implements LiteMessageOrBuilder {
  private static final ListMessage DEFAULT_INSTANCE = new ListMessage();
  /**
   * Bit 0 records whether version was set. hasVersion reads only that bit, while getVersion
   * returns the stored value, 0 by default, either way.
   */
  private int bitField;
  private ProtoList items = ProtoFactory.emptyList();
  private ProtoList entries = ProtoFactory.emptyList();
  private boolean active;
  private int version;
  private boolean enabled;

  static {
    LiteMessage.registerDefaultInstance(ListMessage.class, DEFAULT_INSTANCE);
  }

  private ListMessage() {
  }

  public final EntryMessage getEntries(int index) {
    return (EntryMessage) entries.get(index);
  }

  public final int getEntriesCount() {
    return entries.size();
  }

  public final ProtoList getEntriesList() {
    return entries;
  }

  public final ItemMessage getItems(int index) {
    return (ItemMessage) items.get(index);
  }

  public final int getItemsCount() {
    return items.size();
  }

  public final List getItemsList() {
    return items;
  }

  public final int getVersion() {
    return version;
  }

  public final boolean hasVersion() {
    return (bitField & 1) != 0;
  }

  @Override
  protected final Object dynamicMethod(int method) {
    // Codes are shifted by one: 1 returns byte 1, 3 the message info, 4 a new ListMessage, 5 a
    // builder on the default instance and 6 the default instance. Every other code, 2 included,
    // ends in throw null, a NullPointerException.
    int step = method - 1;
    if (step != 0) {
      if (step != 2) {
        if (step != 3) {
          if (step != 4) {
            if (step == 5) {
              return DEFAULT_INSTANCE;
            }
            throw null;
          }
          return new ListMessageBuilder(DEFAULT_INSTANCE);
        }
        return new ListMessage();
      }
      return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ItemMessage.class, "", EntryMessage.class, "", ""});
    }
    return (byte) 1;
  }

  final void setEntries(int index, EntryMessage entry) {
    ProtoList protoList = this.entries;
    // A non-modifiable list is replaced by a mutable copy with twice its size as capacity before
    // set; 3 elements give capacity 6.
    if (!protoList.isModifiable()) {
      int size = protoList.size();
      this.entries = protoList.mutableCopyWithCapacity(size + size);
    }
    this.entries.set(index, entry);
  }

  final void setItems(int index, ItemMessage item) {
    ProtoList protoList = this.items;
    // Same copy-before-write step as setEntries, applied to items.
    if (!protoList.isModifiable()) {
      int size = protoList.size();
      this.items = protoList.mutableCopyWithCapacity(size + size);
    }
    this.items.set(index, item);
  }
}
