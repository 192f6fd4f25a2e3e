package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * With accessOrder true this acts as an LRU cache of 100 entries; otherwise it drops by insertion
 * order.
 */
final class BoundedLinkedHashMap extends LinkedHashMap<Object, Object> {
    // Drops the eldest entry once more than 100 entries are held.
    @Override
    protected final boolean removeEldestEntry(Map.Entry<Object, Object> entry) {
        return this.size() > 100;
    }

    public BoundedLinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
