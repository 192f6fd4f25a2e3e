/*
 * Walks a ByteString from index 0 up to the size read at construction, handing out one byte per
 * nextByte call.
 */
package unnamed;

final class ByteIterator extends ByteString.AbstractByteIterator {
   final ByteString bytes;
   private int position;
   private final int size;

   ByteIterator(ByteString bytes) {
      this.bytes = bytes;
      this.position = 0;
      this.size = bytes.size();
   }

   @Override
   public final boolean hasNext() {
      boolean hasNext;
      if (this.position < this.size) {
         hasNext = true;
      } else {
         hasNext = false;
      }

      return hasNext;
   }

   /**
    * Past the end it calls IllegalStateThrower.fail instead of reading the bytes. The 0 is
    * returned only if that call comes back.
    */
   public final byte nextByte() {
      int current = this.position;
      if (current < this.size) {
         this.position = current + 1;
         return this.bytes.byteAt(current);
      } else {
         IllegalStateThrower.fail();
         return 0;
      }
   }
}
