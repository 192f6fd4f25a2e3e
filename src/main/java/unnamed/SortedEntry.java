/*
 * A key-value entry owned by a SortedArrayMap. Entries order themselves by key alone, so a sorted
 * collection of them stays in key order. equals and hashCode follow the general Map.Entry
 * contract, so entries can be compared with entries from any map. setValue checks the owning map
 * before changing the value.
 */
package unnamed;

import java.util.Map;

final class SortedEntry implements Map.Entry, Comparable {
    /**
     * The map that setValue checks before any change.
     */
    final SortedArrayMap owner;
    private final Comparable key;
    private Object value;

    SortedEntry(SortedArrayMap sortedArrayMap, Comparable comparable, Object obj) {
        this.owner = sortedArrayMap;
        this.key = comparable;
        this.value = obj;
    }

    public final Comparable getSortKey() {
        return this.key;
    }

    /**
     * Compares keys only, so two entries with equal keys tie whatever their values. A
     * non-SortedEntry argument throws ClassCastException.
     */
    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        return this.key.compareTo(((SortedEntry) obj).key);
    }

    /**
     * Accepts any Map.Entry with equal key and value, not only SortedEntry.
     */
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Object obj2 = this.key;
        Object key = entry.getKey();
        // A null key or value matches only a null on the other entry.
        if (obj2 != null ? obj2.equals(key) : key == null) {
            Object obj3 = this.value;
            Object value = entry.getValue();
            if (obj3 != null ? obj3.equals(value) : value == null) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int i;
        Comparable comparable = this.key;
        int hashCode = comparable == null ? 0 : comparable.hashCode();
        Object obj = this.value;
        if (obj != null) {
            i = obj.hashCode();
        } else {
            i = 0;
        }
        // A key hash of 5 and a value hash of 3 give 6. A null key and a null value give 0.
        return hashCode ^ i;
    }

    /**
     * The owner is checked before the old value is replaced, and the old value is returned.
     */
    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        SortedArrayMap.checkMutable(this.owner);
        Object obj2 = this.value;
        this.value = obj;
        return obj2;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Renders as key=value, with "null" for null parts.
        return StringConcat.join(String.valueOf(this.key), "=", String.valueOf(this.value));
    }
}
