package unnamed;

public final class ConfigMessage5
extends GeneratedMessageBase
implements MessageOrBuilder2 {
    private static final ConfigMessage5 DEFAULT_INSTANCE;
    private int bitField0_;
    private int count_;
    private ProtoSettingsMessage settings_;
    private int limit_;
    private int mode_;
    private int kind_;
    private EntryList entries_;
    private int memoizedSize;
    private String name_;
    private ItemList items_;
    private String label_;

    static {
        ConfigMessage5 configMessage5;
        DEFAULT_INSTANCE = configMessage5 = new ConfigMessage5();
        GeneratedMessageBase.registerDefaultInstance(ConfigMessage5.class, configMessage5);
    }

    private ConfigMessage5() {
        this.entries_ = ObjectArrayList.emptyList();
        this.memoizedSize = -1;
        this.name_ = "";
        this.items_ = ItemListFactory.emptyList();
        this.label_ = "";
    }

    // Answers the runtime's requests for metadata, instances and builders by method code
    @Override
    protected final Object dispatch(int n, GeneratedMessageBase object) {
        int n2 = n - 1;
        if (n2 != 0) {
            switch (n2) {
                default: {
                    return null;
                }
                case 5: {
                    return DEFAULT_INSTANCE;
                }
                case 4: {
                    return new NewBuilder(DEFAULT_INSTANCE);
                }
                case 3: {
                    return new ConfigMessage5();
                }
                case 2: 
            }
            ValueVerifier verifier = Constants.VERIFIER;
            return new StructuralMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", FieldInfo.INSTANCE, "", TimestampedMessage.class, "", "", "", "", Descriptor.INSTANCE, "", ValidityChecker.INSTANCE, "", "", "", verifier});
        }
        return (byte) 1;
    }
}
