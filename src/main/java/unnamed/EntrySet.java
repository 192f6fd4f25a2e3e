/*
 * Exposes an EntryMap's key-value pairs as a set view that is backed directly by the map. Adds,
 * removes and clears write through to the map, size is read from it, and iteration is handed to
 * SmallSortedMapIterator.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

final class EntrySet extends AbstractSet {
    final EntryMap map;

    EntrySet(EntryMap entrymap) {
        map = entrymap;
    }

    /**
     * The key must be Comparable or the cast throws. An entry whose value already matches is not
     * put again, and the call returns false.
     */
    public final boolean add(Object obj) {
        java.util.Map.Entry entry = (java.util.Map.Entry)obj;
        if(!contains(entry)) {
            Comparable comparable = (Comparable)entry.getKey();
            Object obj1 = entry.getValue();
            map.put(comparable, obj1);
            return true;
        } else {
            return false;
        }
    }

    public final void clear() {
        map.clear();
    }

    public final boolean contains(Object obj) {
        java.util.Map.Entry entry = (java.util.Map.Entry)obj;
        Object obj1 = entry.getKey();
        obj1 = map.get(obj1);
        Object obj2 = entry.getValue();
        // The comparison is by reference first and then by equals on the stored value, so two
        // nulls count as a match.
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    public final Iterator iterator() {
        EntryMap entrymap = map;
        return new SmallSortedMapIterator(entrymap);
    }

    public final boolean remove(Object obj) {
        java.util.Map.Entry entry = (java.util.Map.Entry)obj;
        if(contains(entry)) {
            obj = entry.getKey();
            map.remove(obj);
            return true;
        } else {
            return false;
        }
    }

    public final int size() {
        return map.size();
    }
}
