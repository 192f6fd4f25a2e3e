/*
 * Overrides equals and hashCode so that neither returns; calling either throws.
 */
package unnamed;

public final class NonComparableValue {
    public final boolean equals(Object object) {
        throw null;
    }

    public final int hashCode() {
        throw null;
    }
}
