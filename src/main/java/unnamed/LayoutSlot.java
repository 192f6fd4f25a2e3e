/*
 * Records a slot with start and end bounds and a stride, plus a position that is -1 while unset
 * and is either set directly or derived from stride and slot by computePosition.
 */
package unnamed;

final class LayoutSlot {
    private final int end;
    private int position;
    private final int slot;
    private final int start;
    private final int stride;

    LayoutSlot(int start, int end, int slot, int stride) {
        this.position = -1;
        this.start = start;
        this.end = end;
        this.slot = slot;
        this.stride = stride;
    }

    final int getSlot() {
        return this.slot;
    }

    final int getEnd() {
        return this.end;
    }

    final int getPosition() {
        return this.position;
    }

    final int getStart() {
        return this.start;
    }

    final int getStride() {
        return this.stride;
    }

    final int getLength() {
        return this.end - this.start;
    }

    final boolean isCurrentSlot() {
        return matchesSlot(this.position);
    }

    final boolean matchesSlot(int position) {
        // -1 never matches; otherwise position 7 gives 7 % 3 = 1, which matches only slot 3.
        return position != -1 && this.slot == (position % 3) * 3;
    }

    final void setPosition(int position) {
        this.position = position;
    }

    final void computePosition() {
        // Stride 65 and slot 6 give 2 * 3 + 2 = 8, and 8 % 3 = 2 maps back to slot 6, so
        // isCurrentSlot then holds.
        this.position = ((this.stride / 30) * 3) + (this.slot / 3);
    }

    @Override
    public final String toString() {
        // Prints position and stride, such as 8|65, or -1|65 before any position is set.
        return getPosition() + "|" + this.stride;
    }
}
