/*
 * Builder that hands its message to LiteMessageBuilder and adds nothing of its own.
 */
package unnamed;

public final class ConfigMessageBuilder extends LiteMessageBuilder implements LiteMessageOrBuilder {
    public ConfigMessageBuilder(LiteMessage message) {
        super(message);
    }
}
