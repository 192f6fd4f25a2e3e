/*
 * Holds mutable layout state: left and right bounds, a pending item, a list of items, gap bounds,
 * offsets and counters. Only left and right are readable from outside the package.
 */
package unnamed;

import java.util.ArrayList;

public final class LayoutCursor {

    int left;
    int right;
    cv3 pending;

    final ArrayList<cv3> items = new ArrayList<>();

    boolean wrapped;

    int gapStart;
    int gapSize;
    int gapEnd;

    /**
     * Stays null until it is assigned elsewhere. count and index both start at zero.
     */
    int[] offsets = null;

    int count = 0;
    int index = 0;

    public final int getRight() {
        return right;
    }

    public final int getLeft() {
        return left;
    }
}
