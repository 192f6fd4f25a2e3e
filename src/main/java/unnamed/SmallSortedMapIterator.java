/*
 * Iterates a map's entries in two phases: first the array-held entries by index, then the overflow
 * entries through an iterator created lazily. index points at the last array slot returned, and
 * canRemove allows one removal per call to next.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final class SmallSortedMapIterator implements Iterator {
    private int index;
    private boolean canRemove;

    final EntryMap map;
    private Iterator overflowIter;

    SmallSortedMapIterator(EntryMap map) {
        this.map = map;
        this.index = -1;
    }

    /**
     * Created only when needed, then reused so that the overflow iteration keeps its place.
     */
    private final Iterator overflowIterator() {
        if (this.overflowIter == null) {
            this.overflowIter = EntryMap.overflowEntries(this.map).entrySet().iterator();
        }
        return this.overflowIter;
    }

    @Override
    public final boolean hasNext() {
        int next = this.index + 1;
        EntryMap map = this.map;
        // The isEmpty check avoids creating the overflow iterator when there are no overflow
        // entries.
        return next < EntryMap.arrayEntryCount(map)
                || !EntryMap.overflowEntries(map).isEmpty() && this.overflowIterator().hasNext();
    }

    @Override
    public final Object next() {
        this.canRemove = true;
        int next = this.index + 1;
        this.index = next;
        EntryMap map = this.map;
        if (next < EntryMap.arrayEntryCount(map)) {
            return (ArrayEntry) EntryMap.arrayEntries(map)[next];
        }
        return (Map.Entry) this.overflowIterator().next();
    }

    @Override
    public final void remove() {
        if (this.canRemove) {
            this.canRemove = false;
            EntryMap map = this.map;
            EntryMap.checkMutable(map);
            int current = this.index;
            if (current < EntryMap.arrayEntryCount(map)) {
                // Steps index back so the next call reads this same slot again. For example,
                // removing at 2 sets index to 1, and next then returns slot 2.
                this.index = current - 1;
                EntryMap.removeArrayEntryAt(map, current);
                return;
            }
            this.overflowIterator().remove();
            return;
        }
        // Without a preceding next, or on a second remove, nothing is removed and the call is only
        // reported.
        DebugLogger.report("remove() was called before next()");
    }
}
