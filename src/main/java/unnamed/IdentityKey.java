/*
 * Value key whose equals and hashCode both throw NullPointerException whenever they are called.
 */
package unnamed;

public final class IdentityKey {
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        throw null;
    }
}
