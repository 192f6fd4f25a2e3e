/*
 * Lite message with a version, a label, nested options and three flags. A shared default instance
 * is made and registered once in the static block. dispatch answers the base class's numbered
 * requests with that default, new instances, builders and message info.
 */
package unnamed;

public final class ConfigMessage4 extends LiteMessage implements LiteMessageOrBuilder {
   private static final ConfigMessage4 defaultInstance;
   /**
    * Bit field recording which fields were set: bit 2 marks the label and bit 32 marks locked.
    */
   private int presence;
   private int version;
   private String label = "";
   private ConfigOptions options;
   private boolean enabled;
   private boolean visible;
   private boolean locked;

   private ConfigMessage4() {
   }

   public static ConfigMessage4Builder newBuilder() {
      return (ConfigMessage4Builder)defaultInstance.createBuilder();
   }

   @Override
   protected final Object dispatch(int method) {
      // Requests are 1-based. Code 1 yields the byte 1, 3 the message info, 4 a fresh instance, 5
      // a builder on the default and 6 the default itself. Code 2 and any other value throw a
      // NullPointerException.
      switch(method - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            throw null;
         case 2:
            Object[] objects = new Object[]{"", "", "", "", "", "", ""};
            ConfigMessage4 instance = defaultInstance;
            return new RawMessageInfo(instance, "", objects);
         case 3:
            return new ConfigMessage4();
         case 4:
            return new ConfigMessage4Builder(defaultInstance);
         case 5:
            return defaultInstance;
      }
   }

   public final boolean hasLabel() {
      return (this.presence & 2) != 0;
   }

   public final int getVersion() {
      return this.version;
   }

   public final String getLabel() {
      return this.label;
   }

   public final ConfigOptions getOptions() {
      ConfigOptions options = this.options;
      // An unset options field reads as ConfigOptions' default instance rather than null.
      return options == null ? ConfigOptions.getDefaultInstance() : options;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final boolean hasLocked() {
      return (this.presence & 32) != 0;
   }

   public final boolean isLocked() {
      return this.locked;
   }

   final void setLabel(String label) {
      // The presence bit is set before the value is stored, so hasLabel reports true even when the
      // label is empty.
      this.presence |= 2;
      this.label = label;
   }

   static {
      ConfigMessage4 instance = new ConfigMessage4();
      defaultInstance = instance;
      LiteMessage.registerDefaultInstance(ConfigMessage4.class, instance);
   }
}
