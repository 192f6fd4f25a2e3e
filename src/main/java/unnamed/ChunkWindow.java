/*
 * Holds a group list with a start, a duration and an end derived once in the constructor.
 */
package unnamed;

import java.util.List;

public final class ChunkWindow {
    public final long durationUs;
    public final long endUs;
    public final p94<n62> groups;
    public final long startUs;

    public ChunkWindow(List<n62> list, long startUs, long durationUs) {
        this.groups = p94.k(list);
        this.startUs = startUs;
        this.durationUs = durationUs;
        // If either input equals the sentinel -9223372036854775807, the end is that sentinel too;
        // otherwise, e.g. start 1000 and duration 500 give end 1500.
        this.endUs = (startUs == -9223372036854775807L || durationUs == -9223372036854775807L) ? -9223372036854775807L : startUs + durationUs;
    }
}
