/*
 * A multiset with copy-on-write snapshots. add appends to an immutable list and raises the
 * element's count, putting it in an immutable set on its first occurrence. remove drops one list
 * occurrence and lowers the count, leaving the set when the count reaches zero. Every write runs
 * under lock and replaces the snapshot fields with fresh unmodifiable copies, so lists and sets
 * already handed out by iterator() or getSnapshot() do not change afterwards.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class RefCountedSet<E> implements Iterable<E> {
    private final Object lock = new Object();
    /**
     * Maps each element to its Integer count; an absent key means 0, and a count of 0 is never
     * stored.
     */
    private final HashMap counts = new HashMap();
    private Set<E> snapshotSet = Collections.emptySet();
    /**
     * Keeps every added occurrence in insertion order, duplicates included, while snapshotSet
     * keeps distinct elements only.
     */
    private List<E> snapshotList = Collections.emptyList();

    public final void add( MediaSourceRef.PeriodId element) {
        synchronized (lock) {
            ArrayList list = new ArrayList(snapshotList);
            list.add(element);
            snapshotList = (List) Collections.unmodifiableList(list);
            Integer count = (Integer) counts.get(element);
            if (count == null) {
                HashSet set = new HashSet(snapshotSet);
                set.add(element);
                snapshotSet = (Set) Collections.unmodifiableSet(set);
            }
            // Adding the same id twice gives a count of 2, two list entries and one set entry.
            counts.put(element, count != null ? 1 + count.intValue() : 1);
        }
    }

    public final int getCount( MediaSourceRef.PeriodId element) {
        int count;
        synchronized (lock) {
            count = counts.containsKey(element) ? ((Integer) counts.get(element)).intValue() : 0;
        }
        return count;
    }

    public final void remove( MediaSourceRef.PeriodId element) {
        synchronized (lock) {
            Integer count = (Integer) counts.get(element);
            // Removing an absent element changes nothing.
            if (count != null) {
                ArrayList list = new ArrayList(snapshotList);
                // ArrayList.remove(Object) drops only the first matching occurrence.
                list.remove(element);
                snapshotList = (List) Collections.unmodifiableList(list);
                int intValue = count.intValue();
                HashMap map;
                try {
                    map = counts;
                } catch (Throwable e) {
                    throw new IllegalMonitorStateException();
                }
                // A count of 1 removes both the key and the set entry; a higher count is only
                // decremented.
                if (intValue == 1) {
                    map.remove(element);
                    HashSet set = new HashSet(snapshotSet);
                    set.remove(element);
                    snapshotSet = (Set) Collections.unmodifiableSet(set);
                } else {
                    map.put(element, Integer.valueOf(count.intValue() - 1));
                }
            }
        }
    }

    @Override
    public final Iterator<E> iterator() {
        synchronized (lock) {
            // Iterates the current immutable list, so calling remove on this iterator throws
            // UnsupportedOperationException.
            return snapshotList.iterator();
        }
    }

    public final Set<E> getSnapshot() {
        synchronized (lock) {
            return snapshotSet;
        }
    }
}
