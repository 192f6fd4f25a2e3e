package unnamed;

import java.util.List;

public final class EventBatchHolder {
   
    /**
     * Collects events and reported items.
     */
    public static final class Builder {
        // The list builder of events.
        final ImmutableList2.Builder<SettingsHolder> itemsBuilder;
        ImmutableList2<ReportData.Item> items;

        public Builder() {
            itemsBuilder = new ImmutableList2.Builder<>();
        }

        /**
         * Adds a single event.
         */
        public final void addEvent(SettingsHolder event) {
            itemsBuilder.add(event);
        }

        /**
         * Sets the collection of reported items.
         *
         * @param items all reported items
         */
        public final void setItems(List items) {
            this.items = ImmutableList2.copyOf(items);
        }
    }
}
