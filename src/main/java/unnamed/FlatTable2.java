/*
 * Base for reading a table from a ByteBuffer. initTable records the table position and finds its
 * vtable through a stored relative offset, and getFieldOffset then reads 16-bit entries from that
 * vtable.
 */
package unnamed;

import java.nio.ByteBuffer;

public class FlatTable2 {
    protected int bb_pos;
    protected ByteBuffer bb;
    private int tableOffset;
    private int vtableLength;

    public FlatTable2() {
        RuntimeChecks.verify();
    }

    /**
     * Returns 0 when i is not below the vtable length read in initTable, for example length 8 and
     * i 10. initTable must run first.
     */
    protected final int getFieldOffset(int i) {
        return i < this.vtableLength ? this.bb.getShort(this.tableOffset + i) : 0;
    }

    protected final void initTable(int i, ByteBuffer byteBuffer) {
        this.bb = byteBuffer;
        // A null buffer zeroes every position, so getFieldOffset returns 0 for any non-negative i.
        if (byteBuffer == null) {
            this.bb_pos = 0;
            this.tableOffset = 0;
            this.vtableLength = 0;
        } else {
            this.bb_pos = i;
            // the table stores a relative offset back to its vtable
            int vtableStart = i - byteBuffer.getInt(i);
            this.tableOffset = vtableStart;
            this.vtableLength = this.bb.getShort(vtableStart);
        }
    }
}
