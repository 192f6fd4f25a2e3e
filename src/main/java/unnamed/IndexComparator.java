/*
 * Orders IndexedItem2 values by their getIndex result, with NullCheckHelper.compare doing the
 * comparison; both arguments must be IndexedItem2.
 */
package unnamed;

import java.util.Comparator;

public final class IndexComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        IndexedItem2 first = (IndexedItem2) left;
        IndexedItem2 second = (IndexedItem2) right;
        return NullCheckHelper.compare(first.getIndex(), second.getIndex());
    }
}
