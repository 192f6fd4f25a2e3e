/*
 * Holds a default message instance, an info string and its object table, and decodes a flags
 * integer from the leading chars of the info string, which the syntax and message-set accessors
 * read.
 */
package unnamed;

/** Message metadata decoded from a packed info string. */
final class MessageInfo implements MessageSchemaInfo {
  private final LiteMessage defaultInstance;

  private final String info;
  private final Object[] objects;
  private final int flags;

  MessageInfo(LiteMessage defaultInstance, String info, Object[] objects) {
    this.defaultInstance = defaultInstance;
    this.info = info;
    this.objects = objects;

    // The flags are packed 13 bits per char while chars are at or above 0xD800.
    int position = 0;
    char next = info.charAt(position++);
    // A first char below 0xD800 is the whole value.
    if (next < 0xD800) {
      flags = next;
      return;
    }
    // Example: chars 0xE001 then 0x0002 give 1 | (2 << 13) = 16385.
    int result = next & 0x1FFF;
    int shift = 13;
    while ((next = info.charAt(position++)) >= 0xD800) {
      result |= (next & 0x1FFF) << shift;
      shift += 13;
    }
    result |= next << shift;
    flags = result;
  }

  final Object[] getObjects() {
    return objects;
  }

  final String getInfo() {
    return info;
  }

  @Override
  public final LiteMessage getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final SyntaxVersion getSyntax() {
    // Bit 0 takes precedence over bit 2: flags 5 give PROTO2, 4 give EDITIONS, 0 give PROTO3.
    return (flags & 0x1) != 0
        ? SyntaxVersion.PROTO2
        : (flags & 0x4) == 0x4 ? SyntaxVersion.EDITIONS : SyntaxVersion.PROTO3;
  }

  @Override
  public final boolean isMessageSetWireFormat() {
    // Bit 1 alone marks the message-set wire format.
    return (flags & 2) == 2;
  }
}
