/*
 * Lite message with four repeated lists and an active flag. It is built around a default instance
 * that the static block registers once. dispatch serves instances, builders and message info for
 * that default.
 */
package unnamed;

import java.util.List;

public final class RecordsMessage extends LiteMessage implements LiteMessageOrBuilder {
   private static final RecordsMessage defaultInstance;
   /**
    * Only bit 1 is read here, by hasHeader.
    */
   private int presence;
   private ProtoList alphaItems = ProtoFactory.emptyList();
   private ProtoList betaItems = ProtoFactory.emptyList();
   private ProtoList gammaItems = ProtoFactory.emptyList();
   private boolean active;
   private ProtoList deltaItems = ProtoFactory.emptyList();

   private RecordsMessage() {
   }

   public static RecordsMessage getDefaultInstance() {
      return defaultInstance;
   }

   @Override
   protected final Object dispatch(int method) {
      // Requests are 1-based. Code 1 gives the byte 1, 3 the message info listing the item
      // classes, 4 a new instance, 5 a builder and 6 the default. Code 2 and unknown codes throw a
      // NullPointerException.
      switch(method - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            throw null;
         case 2:
            Object[] objects = new Object[]{"", "", RecordItem.class, "", BetaItem.class, "", GammaItem.class, "", "", RecordItem.class};
            RecordsMessage instance = defaultInstance;
            return new RawMessageInfo(instance, "", objects);
         case 3:
            return new RecordsMessage();
         case 4:
            return new RecordsMessageBuilder(defaultInstance);
         case 5:
            return defaultInstance;
      }
   }

   public final List getAlphaItems() {
      // The list getters return the stored lists themselves, so callers see any later changes to
      // them.
      return this.alphaItems;
   }

   public final List getBetaItems() {
      return this.betaItems;
   }

   public final List getGammaItems() {
      return this.gammaItems;
   }

   public final boolean hasHeader() {
      return (this.presence & 1) != 0;
   }

   public final boolean isActive() {
      return this.active;
   }

   public final ProtoList getDeltaItems() {
      return this.deltaItems;
   }

   static {
      RecordsMessage instance = new RecordsMessage();
      defaultInstance = instance;
      LiteMessage.registerDefaultInstance(RecordsMessage.class, instance);
   }
}
