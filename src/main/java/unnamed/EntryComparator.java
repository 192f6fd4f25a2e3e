/*
 * Orders SortedEntries.Entry objects by delegating to compareEntries; arguments of any other type
 * fail the cast.
 */
package unnamed;

import java.util.Comparator;

public final class EntryComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return SortedEntries.Entry.compareEntries((SortedEntries.Entry) first, (SortedEntries.Entry) second);
    }
}
