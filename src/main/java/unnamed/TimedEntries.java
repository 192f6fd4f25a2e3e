/*
 * Holds a timestamp in milliseconds with a list of named entries, each with start and end offsets;
 * the list passed in is stored as is, not copied.
 */
package unnamed;

import java.util.List;

final class TimedEntries {
    public final long timestampMs;
    public final List<Entry> entries;

    public TimedEntries(List entries, long timestampMs) {
        this.timestampMs = timestampMs;
        this.entries = entries;
    }

    public static final class Entry {
        public final String name;
        public final long startOffset, endOffset;

        public Entry(String name, long startOffset, long endOffset) {
            this.name = name;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
        }
    }
}
