/*
 * equals and hashCode both throw NullPointerException, so instances can't act as keys or be
 * compared.
 */
package unnamed;

public final class UnsupportedKey {
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        throw null;
    }
}
