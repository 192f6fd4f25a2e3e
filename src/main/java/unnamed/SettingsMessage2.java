/*
 * Message type built on GeneratedMessageBase. One default instance is created and registered with
 * the base class when the class loads. dispatch answers numbered requests for the initialization
 * state, schema info, new instances, builders and the default. Most getters return their fields
 * directly; getSettings substitutes the SettingsInfo default when the field is unset.
 */
package unnamed;

public final class SettingsMessage2 extends GeneratedMessageBase implements MessageOrBuilder2 {

    private static final SettingsMessage2 DEFAULT_INSTANCE;
    private int bitField;
    private SettingsInfo settings;
    /**
     * Starts at 2, which differs from the 0 and 1 that dispatch later stores.
     */
    private byte memoizedIsInitialized = 2;
    private String name = "";
    private String description = "";
    private EntryList tags = GeneratedMessageBase.emptyList();
    private EntryList items = GeneratedMessageBase.emptyList();
    private EntryList attributes = GeneratedMessageBase.emptyList();
    private EntryList extras = GeneratedMessageBase.emptyList();
    private String identifier = "";

    static {
        SettingsMessage2 instance = new SettingsMessage2();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefault(SettingsMessage2.class, instance);
    }

    private SettingsMessage2() {
    }

    public static SettingsMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final EntryList getExtras() {
        return extras;
    }

    public final EntryList getItems() {
        return items;
    }

    public final EntryList getTags() {
        return tags;
    }

    public final EntryList getAttributes() {
        return attributes;
    }

    @Override
    protected final Object dispatch(int i, GeneratedMessageBase message) {
        byte b = 1;
        // The request code is shifted down by one. Code 1 returns the stored state, 3 the schema
        // info, 4 a new empty message, 5 a builder over the default, and 6 the default. Code 2 and
        // any other value store 1, or 0 when message is null, and return null.
        switch (i - 1) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                Object[] objArr = {"", "", "", "", "", TagEntry.class, "", ItemEntry.class, "", "", ExtraEntry.class, ""};
                return GeneratedMessageBase.newInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new SettingsMessage2();
            case 4:
                return new SettingsMessage2Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                if (message == null) {
                    b = 0;
                }
                this.memoizedIsInitialized = b;
                return null;
        }
    }

    public final SettingsInfo getSettings() {
        SettingsInfo value = this.settings;
        // An unset field yields the SettingsInfo default instead of null.
        return value == null ? SettingsInfo.getDefaultInstance() : value;
    }
}
