/*
 * equals and hashCode both throw NullPointerException, so instances can't be compared or hashed.
 */
package unnamed;

public final class UnsupportedEquality {
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        throw null;
    }
}
