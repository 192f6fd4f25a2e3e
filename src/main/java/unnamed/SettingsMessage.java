/*
 * Protocol buffer lite message holding a title, description, enabled flag, kind, item list and
 * weight, with presence bits for title, description and weight. One default instance is built and
 * registered when the class loads. dispatchOperation hands that instance, new messages and
 * builders to the LiteMessage runtime by operation number.
 */
package unnamed;

import java.util.List;

public final class SettingsMessage extends LiteMessage implements LiteMessageOrBuilder {
    private static final SettingsMessage DEFAULT_INSTANCE;
    private String description_ = "";
    private boolean enabled_;
    private int kind_;
    private ProtoList items_ = ProtoFactory.emptyList();
    private double weight_;
    private int bitField0_;
    private String title_ = "";

    static {
        SettingsMessage instance = new SettingsMessage();
        DEFAULT_INSTANCE = instance;
        LiteMessage.registerDefaultInstance(SettingsMessage.class, instance);
    }

    private SettingsMessage() {}

    @Override
    protected final Object dispatchOperation(int operation) {
        // Operation numbers are shifted down by one. Operation 1 returns the byte 1, 3 the message
        // info, 4 a new message, 5 a builder and 6 the default instance.
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                RawMessageInfo info = new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", KindVerifier.INSTANCE, "", SettingsMessage.class, "", "", "", ""});
                return info;
            case 3:
                return new SettingsMessage();
            case 4:
                return new SettingsMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    public final List getItems() {
        return this.items_;
    }

    public final String getTitle() {
        return this.title_;
    }

    public final boolean hasTitle() {
        // Presence bits are 4 for title, 8 for description and 16 for weight. The enabled flag
        // gets no presence check.
        return (this.bitField0_ & 4) != 0;
    }

    public final String getDescription() {
        return this.description_;
    }

    public final boolean hasDescription() {
        return (this.bitField0_ & 8) != 0;
    }

    public final boolean isEnabled() {
        return this.enabled_;
    }

    public final boolean hasWeight() {
        return (this.bitField0_ & 16) != 0;
    }

    public final double getWeight() {
        return this.weight_;
    }

    public final int getKind() {
        int kind = this.kind_;
        int value;
        // Stored values 0..4 map to 1..5; anything else falls back to 1.
        if (kind != 0) {
            value = 2;
            if (kind != 1) {
                if (kind != 2) {
                    value = 4;
                    if (kind != 3) {
                        if (kind != 4) {
                            value = 0;
                        } else {
                            value = 5;
                        }
                    }
                } else {
                    value = 3;
                }
            }
        } else {
            value = 1;
        }

        // Example: a stored kind of 7 leaves value at 0 here and so returns 1, the same result as
        // a stored kind of 0.
        if (value == 0) {
            return 1;
        }

        return value;
    }
}
