/*
 * Mutable holder for event metadata that is set field by field and read back through package-level
 * static accessors. Every field starts null, and an accessor returns null for any field that was
 * never set.
 */
package unnamed;

public final class EventMetadataBuilder {
    private Long timestampMs;
    private EventSource source;
    private EventPayload payload;
    private Integer level;
    private Integer offset;
    private Integer limit;
    private Integer capacity;

    static EventSource getSource(EventMetadataBuilder builder) {
        return builder.source;
    }

    static EventPayload getPayload(EventMetadataBuilder builder) {
        return builder.payload;
    }

    static Integer getLevel(EventMetadataBuilder builder) {
        return builder.level;
    }

    static Integer getOffset(EventMetadataBuilder builder) {
        return builder.offset;
    }

    static Integer getLimit(EventMetadataBuilder builder) {
        return builder.limit;
    }

    static Integer getCapacity(EventMetadataBuilder builder) {
        return builder.capacity;
    }

    static Long getTimestamp(EventMetadataBuilder builder) {
        return builder.timestampMs;
    }

    // Setters keep only non-negative values by clearing the sign bit.
    public final void setTimestamp(Long l) {
        // Example: -1L becomes 9223372036854775807, which is Long.MAX_VALUE. A null argument
        // throws NullPointerException when unboxed.
        this.timestampMs = l & 0x7fffffffffffffffL;
    }

    public final void setLevel(Integer integer) {
        // Masking is not an absolute value: -5 becomes 2147483643. A null Integer throws
        // NullPointerException when unboxed, and the same holds for the other Integer setters.
        this.level = integer.intValue() & 0x7fffffff;
    }

    /**
     * Source and payload are stored exactly as given, null included.
     */
    public final void setSource(EventSource eventSource) {
        this.source = eventSource;
    }

    public final void setOffset(Integer integer) {
        this.offset = integer.intValue() & 0x7fffffff;
    }

    public final void setPayload(EventPayload eventPayload) {
        this.payload = eventPayload;
    }

    public final void setLimit(Integer integer) {
        this.limit = integer.intValue() & 0x7fffffff;
    }

    public final void setCapacity(Integer integer) {
        this.capacity = integer.intValue() & 0x7fffffff;
    }
}
