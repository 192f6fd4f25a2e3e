/*
 * Builder over a config message that reads its items, title and lists and edits them after
 * copyOnWrite, so the message being built is copied before it changes.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ProtoRepeatedItemsWrapper extends MessageBuilder implements LiteMessageOrBuilder {
    /**
     * This no-argument constructor cannot complete; instances come from the constructor that takes
     * a message.
     */
    private ProtoRepeatedItemsWrapper() {
        super(null);
        throw null;
    }

    public final int getItemCount() {
        return ((ConfigMessage3)instance).getItemsCount();
    }

    public final ConfigItem getItem(int id) {
        return ((ConfigMessage3)instance).getItem(id);
    }

    public final void setItem(int id, ConfigItemBuilder value) {
        // copyOnWrite has to run before each edit so the instance is copied first; the item
        // builder is built into an item during this call.
        copyOnWrite();
        ((ConfigMessage3)instance).setItem(id, (ConfigItem)value.build());
    }

    public final List getItemList() {
        return Collections.unmodifiableList(((ConfigMessage3)instance).getExtraItemsList());
    }

    public final void clearItems() {
        copyOnWrite();
        ((ConfigMessage3)instance).clearExtraItems();
    }

    public final void clearAllItems() {
        copyOnWrite();
        ((ConfigMessage3)instance).clearLabels();
    }

    public final List getItemListView() {
        return Collections.unmodifiableList(((ConfigMessage3)instance).getScopesList());
    }

    public final String getTitle() {
        return ((ConfigMessage3)instance).getTitle();
    }

    public ProtoRepeatedItemsWrapper(LiteMessage liteMessage) {
        super(liteMessage);
    }
}
