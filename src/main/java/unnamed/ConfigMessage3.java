/*
 * Lite protocol-buffer message holding configuration data: scalars and strings, five repeated
 * lists and four nested messages. Presence of optional fields is kept as bits in bitField0. The
 * repeated lists start as ProtoFactory empty lists and are swapped for mutable copies only when
 * written. One default instance is created and registered in the static block and acts as the
 * prototype: newBuilder asks it for a builder, and dynamicMethod answers the runtime's requests
 * for schema, new instances, builders and the default.
 */
package unnamed;

import java.util.List;

public final class ConfigMessage3 extends LiteMessage implements LiteMessageOrBuilder {
    private static final ConfigMessage3 DEFAULT_INSTANCE;
    /**
     * Presence bits read here: 1 timestamp, 2 name, 0x80 header, 0x200 details.
     */
    private int bitField0;
    private long timestampMicros;
    private String name = "";
    private ProtoList tags;
    private ProtoList items;
    private ProtoList extraItems;
    private String tag = "";
    private int flags;
    private ProtoList labels;
    private ProtoList scopes;
    private boolean hasFlagSet;
    private String title = "";
    private String description = "";
    private RecordsMessage header;
    private FooterMessage footer;
    private RevisionedLabelMessage details;
    private FlagsMessage metadata;
    private ValueList extras;

    static {
        DEFAULT_INSTANCE = new ConfigMessage3();
        LiteMessage.registerDefaultInstance(ConfigMessage3.class, DEFAULT_INSTANCE);
    }

    private ConfigMessage3() {
        this.tags = ProtoFactory.emptyList();
        this.items = ProtoFactory.emptyList();
        this.extraItems = ProtoFactory.emptyList();
        this.labels = ProtoFactory.emptyList();
        this.scopes = ProtoFactory.emptyList();
    }

    public static ProtoRepeatedItemsWrapper newBuilder() {
        return (ProtoRepeatedItemsWrapper) DEFAULT_INSTANCE.createBuilder();
    }

    public static ConfigMessage3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(int i) {
        // Codes are shifted down by one: code 1 returns (byte) 1, 3 the schema info, 4 a fresh
        // instance, 5 a ProtoRepeatedItemsWrapper builder and 6 the default instance.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", "", "", "", "", TagEntry.class, "", ConfigItem.class, "", ExtraItem.class, "",
                        "", "", LabelEntry.class, "", ScopeEntry.class, "", "", "", "", "", "", ""});
            case 3:
                return new ConfigMessage3();
            case 4:
                return new ProtoRepeatedItemsWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        throw null;
    }

    public final boolean hasTimestamp() {
        return (this.bitField0 & 1) != 0;
    }

    public final long getTimestampMicros() {
        return this.timestampMicros;
    }

    public final boolean hasName() {
        return (this.bitField0 & 2) != 0;
    }

    public final String getName() {
        return this.name;
    }

    public final ProtoList getTags() {
        return this.tags;
    }

    public final int getItemsCount() {
        return this.items.size();
    }

    public final ConfigItem getItem(int index) {
        return (ConfigItem) this.items.get(index);
    }

    public final ProtoList getExtraItemsList() {
        return this.extraItems;
    }

    /**
     * This assigns a new empty list instead of clearing the old one in place, so a list already
     * returned by getExtraItemsList keeps its contents.
     */
    final void clearExtraItems() {
        this.extraItems = ProtoFactory.emptyList();
    }

    final void clearLabels() {
        this.labels = ProtoFactory.emptyList();
    }

    /**
     * Copy-on-write: an unmodifiable list, such as the initial empty one, is first replaced by a
     * mutable copy whose capacity is twice its size. For example, 4 items give a capacity of 8.
     */
    final void setItem(int position, ConfigItem item) {
        ConfigItem value = item;
        if (!this.items.isModifiable()) {
            int size = this.items.size();
            this.items = this.items.mutableCopyWithCapacity(size + size);
        }
        this.items.set(position, value);
    }

    public final int getLabelsCount() {
        return this.labels.size();
    }

    public final ProtoList getLabelsList() {
        return this.labels;
    }

    public final List getScopesList() {
        return this.scopes;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean hasHeader() {
        return (this.bitField0 & 0x80) != 0;
    }

    public final RecordsMessage getHeader() {
        // A header that was never set comes back as RecordsMessage's default instance, so this
        // never returns null; hasHeader checks the presence bit instead.
        RecordsMessage header = this.header;
        if (header == null) {
            return RecordsMessage.getDefaultInstance();
        }
        return header;
    }

    public final boolean hasDetails() {
        return (this.bitField0 & 0x200) != 0;
    }

    public final RevisionedLabelMessage getDetails() {
        RevisionedLabelMessage revisionedLabelMessage = this.details;
        if (revisionedLabelMessage == null) {
            return RevisionedLabelMessage.getDefaultInstance();
        }
        return revisionedLabelMessage;
    }
}
