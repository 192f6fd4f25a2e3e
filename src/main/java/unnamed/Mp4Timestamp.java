/*
 * Immutable value object for an MP4 creation time, modification time and timescale, with equality
 * and hashing over all three fields; the two-argument constructor marks the timescale absent with
 * -1.
 */
package unnamed;

public final class Mp4Timestamp implements Mp4Metadata.Mp4Info {
    public final long creationTime;
    public final long modificationTime;
    public final long timescale;

    public Mp4Timestamp(long creationTime, long modificationTime, long timescale) {
        this.creationTime = creationTime;
        this.modificationTime = modificationTime;
        this.timescale = timescale;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Mp4Timestamp)) {
            return false;
        }
        Mp4Timestamp mp4Timestamp = (Mp4Timestamp) obj;
        // Instances are equal only when all three longs match, so a two-argument instance never
        // equals one built with a timescale other than -1.
        if (this.creationTime != mp4Timestamp.creationTime || this.modificationTime != mp4Timestamp.modificationTime || this.timescale != mp4Timestamp.timescale) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The 527 seed is 17 × 31, so the result expands to 17·31³ + h(creation)·31² +
        // h(modification)·31 + h(timescale), wrapping on int overflow.
        int result = (LongHash.hash(this.creationTime) + 527) * 31;
        result = (LongHash.hash(this.modificationTime) + result) * 31;
        return LongHash.hash(this.timescale) + result;
    }

    @Override
    public final String toString() {
        return "Mp4Timestamp: creation time=" + this.creationTime + ", modification time=" + this.modificationTime + ", timescale=" + this.timescale;
    }

    public Mp4Timestamp(long creationTime, long modificationTime) {
        this.creationTime = creationTime;
        this.modificationTime = modificationTime;
        this.timescale = -1L;
    }
}
