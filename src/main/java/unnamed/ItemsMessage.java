/*
 * Message with two repeated ItemEntry lists, both starting as empty proto lists. A default
 * instance is built and registered once in the static block.
 */
package unnamed;

public final class ItemsMessage extends ProtoBase implements ProtoOrBuilder {
   private static final ItemsMessage defaultInstance;
   private MutableProtoList items = ProtoBase.emptyProtoList();
   private MutableProtoList tags = ProtoBase.emptyProtoList();

   private ItemsMessage() {
   }

   @Override
   protected final Object dispatch(int method, ProtoBase other) {
      // Codes 1, 3, 4, 5 and 6 give the byte 1, the message info, a new instance, a builder and
      // the default. Code 2 and unknown codes return null instead of throwing.
      switch(method - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            return null;
         case 2:
            Object[] objects = new Object[]{"", ItemEntry.class, "", ItemEntry.class};
            ItemsMessage instance = defaultInstance;
            return ProtoBase.newMessageInfo(instance, "", objects);
         case 3:
            return new ItemsMessage();
         case 4:
            return new ItemsMessageBuilder(defaultInstance);
         case 5:
            return defaultInstance;
      }
   }

   static {
      ItemsMessage instance = new ItemsMessage();
      defaultInstance = instance;
      ProtoBase.registerDefaultInstance(ItemsMessage.class, instance);
   }
}
