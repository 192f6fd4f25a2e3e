package unnamed;

import java.util.List;

final class TimedEntries {
    public final long timestampMs;
    public final List<Entry> entries;

    public TimedEntries(List list, long j) {
        this.timestampMs = j;
        this.entries = list;
    }

    public static final class Entry {
        public final String name;
        public final long startOffset, endOffset;

        public Entry(String name, long j, long j2) {
            this.name = name;
            this.startOffset = j;
            this.endOffset = j2;
        }
    }
}
