/*
 * Holds three CustomField values taken in order from an array.
 */
package unnamed;

public final class ThreeTuple {
    private final CustomField first;
    private final CustomField second;
    private final CustomField third;

    public final CustomField getFirst() {
        return this.first;
    }

    public final CustomField getSecond() {
        return this.second;
    }

    public final CustomField getThird() {
        return this.third;
    }

    /**
     * The array needs at least three elements, or ArrayIndexOutOfBoundsException is thrown. Extra
     * elements are ignored, and the array itself is not stored.
     */
    public ThreeTuple(CustomField[] values) {
        this.first = values[0];
        this.second = values[1];
        this.third = values[2];
    }
}
