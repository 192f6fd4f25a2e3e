/*
 * Reads fields from a flat buffer table held in a ByteBuffer. Each getter asks getFieldOffset for
 * its slot and reads at bufferPosition plus that offset. It returns 0 or false when the slot
 * reports 0, meaning the field is absent. Slots 4 to 14 hold scalars, and slot 16 holds an offset
 * to a vector of ints.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class FlatTable extends FlatTable2 {
   public final int getOffsetItem(int index) {
      int offset = this.getFieldOffset(16);
      if (offset != 0) {
         ByteBuffer buffer = this.buffer;
         int position = offset + this.bufferPosition;
         // The vector starts at its slot plus the relative offset stored there, and its elements
         // follow a 4-byte length. For example, a slot at 100 holding 20 puts the vector at 120
         // and element 2 at 120 + 4 + 8 = 132. index is not range-checked.
         offset = buffer.getInt(index * 4 + (buffer.getInt(position) + position + 4));
      } else {
         offset = 0;
      }

      return offset;
   }

   public final int getVectorLength() {
      int offset = this.getFieldOffset(16);
      if (offset != 0) {
         ByteBuffer buffer = this.buffer;
         // The first int of the vector is its element count.
         offset = buffer.getInt(buffer.getInt(this.bufferPosition + offset) + (this.bufferPosition + offset));
      } else {
         offset = 0;
      }

      return offset;
   }

   public final short getPriority() {
      int offset = this.getFieldOffset(10);
      short value;
      if (offset != 0) {
         value = this.buffer.getShort(this.bufferPosition + offset);
      } else {
         value = 0;
      }

      return value;
   }

   public final boolean getActive() {
      int offset = this.getFieldOffset(6);
      boolean inactive = false;
      boolean value = inactive;
      if (offset != 0) {
         // Any nonzero byte reads as true.
         if (this.buffer.get(offset + this.bufferPosition) != 0) {
            value = true;
         } else {
            value = inactive;
         }
      }

      return value;
   }

   public final short getStatus() {
      int offset = this.getFieldOffset(14);
      short value;
      if (offset != 0) {
         value = this.buffer.getShort(this.bufferPosition + offset);
      } else {
         value = 0;
      }

      return value;
   }

   public final int getId() {
      int offset = this.getFieldOffset(4);
      if (offset != 0) {
         offset = this.buffer.getInt(offset + this.bufferPosition);
      } else {
         offset = 0;
      }

      return offset;
   }

   public final short getFlags() {
      int offset = this.getFieldOffset(8);
      short value;
      if (offset != 0) {
         value = this.buffer.getShort(offset + this.bufferPosition);
      } else {
         value = 0;
      }

      return value;
   }

   public final short getCode() {
      int offset = this.getFieldOffset(12);
      short value;
      if (offset != 0) {
         value = this.buffer.getShort(offset + this.bufferPosition);
      } else {
         value = 0;
      }

      return value;
   }
}
