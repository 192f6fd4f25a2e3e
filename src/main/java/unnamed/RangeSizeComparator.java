/*
 * Orders range entries by ascending length (end minus start); for example, lengths 3 and 7 compare
 * as -4.
 */
package unnamed;

import java.util.Comparator;

public final class RangeSizeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Range range = (RangeEntry) first;
        Range other = (RangeEntry) second;
        return (range.getEnd() - range.getStart()) - (other.getEnd() - other.getStart());
    }
}
