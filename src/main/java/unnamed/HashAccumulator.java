/*
 * Builds a hash by multiply-by-31 chaining from 1; updateBoolean(true) then update(null) gives
 * (1*31+1)*31 = 992.
 */
package unnamed;

public final class HashAccumulator {
    private int hash = 1;

    public final void update(Object value) {
        hash = hash * 31 + (value == null ? 0 : value.hashCode());
    }

    public final int getHash() {
        return hash;
    }

    public final void updateBoolean(boolean value) {
        hash = hash * 31 + (value ? 1 : 0);
    }
}
