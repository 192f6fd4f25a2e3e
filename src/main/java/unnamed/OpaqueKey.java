/*
 * Key type whose equals and hashCode both raise NullPointerException via throw null.
 */
package unnamed;

public final class OpaqueKey {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
