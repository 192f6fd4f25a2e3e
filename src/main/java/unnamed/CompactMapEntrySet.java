/*
 * Read-only entry-set view of a CompactMap, backed by a shared entries array and a size fixed at
 * construction. Iteration and array copying go through asList, while contains checks a candidate
 * entry against the map itself.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final class CompactMapEntrySet extends CompactSet {
    private final transient Object[] entries;
    private final transient int size;
    private final transient CompactMap map;

    CompactMapEntrySet(CompactMap map, Object[] entries, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    static int getSize(CompactMapEntrySet set) {
        return set.size;
    }

    static Object[] getEntries(CompactMapEntrySet set) {
        return set.entries;
    }

    @Override
    final int copyIntoArray(int offset, Object[] target) {
        return asList().copyIntoArray(offset, target);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // A null value never matches, so an entry (k, null) is not contained even when the map
            // returns null for k; an entry whose value differs from map.get(k) is not contained
            // either.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
