/*
 * Window of length elements starting at offset within a source CompactList, sharing the source's
 * backing array instead of copying it. Start and end are absolute positions in that array, so
 * source start 2, offset 3 and length 4 give start 5 and end 9.
 */
package unnamed;

final class SubListView extends CompactList {
    final CompactList source;
    final transient int length;
    final transient int offset;


    SubListView(CompactList source, int from, int length) {
        super();
        this.source = source;
        this.offset = from;
        this.length = length;
    }

    @Override
    final int getEnd() {
        return this.source.getStart() + this.offset + this.length;
    }

    @Override
    final int getStart() {
        return this.source.getStart() + this.offset;
    }

    @Override
    final Object[] getBackingArray() {
        return this.source.getBackingArray();
    }

    @Override
    public final CompactList subList(int fromIndex, int toIndex) {
        IndexChecks.checkRange(fromIndex, toIndex, this.length);
        // Shifts the range onto the source rather than wrapping this view, so get(1) on the window
        // above reads source index 4.
        return this.source.subList(fromIndex + this.offset, toIndex + this.offset);
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkIndex(index, this.length);
        return this.source.get(index + this.offset);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
