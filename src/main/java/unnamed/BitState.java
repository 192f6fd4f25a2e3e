/*
 * Holds a primary and a secondary int bit mask and reports their bitwise OR. Slot 1 addresses the
 * secondary mask, and any other slot value, including 0 and negatives, addresses the primary.
 */
package unnamed;

public final class BitState
{
    private int primaryBits;
    private int secondaryBits;

    /**
     * Example: primary 0b0101 and secondary 0b0011 combine to 0b0111.
     */
    public final int getCombinedBits() {
        return this.secondaryBits | this.primaryBits;
    }

    public final void setPrimaryBits(final int primaryBits) {
        this.primaryBits = primaryBits;
    }

    public final void setBitsForSlot(final int bits, final int slot) {
        if (slot == 1) {
            this.secondaryBits = bits;
        }
        else {
            this.primaryBits = bits;
        }
    }

    public final void clearPrimaryBits() {
        this.primaryBits = 0;
    }

    public final void clearBitsForSlot(final int slot) {
        if (slot == 1) {
            this.secondaryBits = 0;
        }
        else {
            this.primaryBits = 0;
        }
    }
}
