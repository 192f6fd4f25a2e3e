/*
 * Builder over a LiteRecord held by LiteBuilderBase. Each mutator calls ensureMutable before
 * passing the call to the record, while getters read the record directly. New setters should keep
 * the same order of ensureMutable first, then the write.
 */
package unnamed;

import java.util.ArrayList;

public final class MessageBuilder extends LiteBuilderBase implements LiteMessageOrBuilder {
    private MessageBuilder() {
        // This private constructor passes a null default instance to the base class.
        super(null);
    }

    public final void reset() {
        ensureMutable();
        ((LiteRecord) super.instance).reset();
    }

    public final String getLabel() {
        return ((LiteRecord) super.instance).getLabel();
    }

    public final void setLabel(String value) {
        ensureMutable();
        ((LiteRecord) super.instance).setLabel(value);
    }

    public final String getValue() {
        return ((LiteRecord) super.instance).getValue();
    }

    public final void setValue(String value) {
        ensureMutable();
        ((LiteRecord) super.instance).setValue(value);
    }

    public final void flush() {
        ensureMutable();
        ((LiteRecord) super.instance).flush();
    }

    public final int getCount() {
        return ((LiteRecord) super.instance).getCount();
    }

    public final void attach(MessageBuilder other) {
        ensureMutable();
        ((LiteRecord) super.instance).attach((LiteRecord) ((LiteBuilderBase) other).snapshot());
    }

    public final void addAll(ArrayList items) {
        ensureMutable();
        ((LiteRecord) super.instance).addAll(items);
    }

    public final void setScore(double score) {
        ensureMutable();
        ((LiteRecord) super.instance).setScore(score);
    }

    public final void finish() {
        ensureMutable();
        ((LiteRecord) super.instance).finish();
    }

    public final void setTimestamp(long timestamp) {
        ensureMutable();
        ((LiteRecord) super.instance).setTimestamp(timestamp);
    }

    public final void commit() {
        ensureMutable();
        ((LiteRecord) super.instance).commit();
    }

    public MessageBuilder(LiteMessageBase defaultInstance) {
        super(defaultInstance);
    }
}
