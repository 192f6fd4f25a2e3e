/*
 * Array-backed list of objects used as a proto list. Elements fill slots 0 to size-1 of a possibly
 * larger array. Every mutator first calls ensureIsMutable and then bumps modCount, and indexed
 * reads go through checkIndex. A shared, immutable empty list with zero capacity is built in the
 * static block, and mutableCopyWithCapacity returns a writable copy.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

final class ObjectArrayList extends AbstractProtoList implements RandomAccess {
   private static final ObjectArrayList EMPTY_LIST;
   private Object[] elements;
   private int size;

   private ObjectArrayList(Object[] elements, int size, boolean isMutable) {
      super(isMutable);
      this.elements = elements;
      this.size = size;
   }

   public static ObjectArrayList emptyList() {
      return EMPTY_LIST;
   }

   private final void checkIndex(int index) {
      // Valid indexes run from 0 to size-1. Anything else is reported as "Index:i, Size:n" through
      // ThrowHelper.
      if (index < 0 || index >= this.size) {
         ThrowHelper.throwIt(StringConcat.concat("Index:", index, ", Size:", this.size));
      }

   }

   @Override
   public final void add(int index, Object element) {
      this.ensureIsMutable();
      // Insertion also allows index equal to size, which appends.
      if (index >= 0) {
         int size = this.size;
         if (index <= size) {
            int shifted = index + 1;
            Object[] elements = this.elements;
            // With spare capacity, the tail moves right one slot in place. Otherwise a larger
            // array is built, and the head and tail are copied around the gap left at index.
            if (size < elements.length) {
               System.arraycopy(elements, index, elements, shifted, size - index);
            } else {
               Object[] grown = new Object[ErrorUtil.growCapacity(size, 3, 2, 1)];
               System.arraycopy(elements, 0, grown, 0, index);
               System.arraycopy(this.elements, index, grown, shifted, this.size - index);
               this.elements = grown;
            }

            this.elements[index] = element;
            ++this.size;
            ++this.modCount;
            return;
         }
      }

      ThrowHelper.throwIt(StringConcat.concat("Index:", index, ", Size:", this.size));
   }

   @Override
   public final MutableProtoList mutableCopyWithCapacity(int capacity) {
      if (capacity >= this.size) {
         // The copy keeps the size and pads the array with null up to capacity. A capacity below
         // size is refused.
         return new ObjectArrayList(Arrays.copyOf(this.elements, capacity), this.size, true);
      } else {
         ImageFormats.throwUnsupported();
         return null;
      }
   }

   @Override
   public final boolean add(Object element) {
      this.ensureIsMutable();
      int size = this.size;
      Object[] elements = this.elements;
      if (size == elements.length) {
         // When full, the array grows to size*3/2+1: 0 becomes 1, 4 becomes 7 and 10 becomes 16.
         // The +1 lets a zero-capacity list grow.
         this.elements = Arrays.copyOf(elements, size * 3 / 2 + 1);
      }

      Object[] current = this.elements;
      size = this.size++;
      current[size] = element;
      ++this.modCount;
      return true;
   }

   @Override
   public final Object get(int index) {
      this.checkIndex(index);
      return this.elements[index];
   }

   @Override
   public final Object remove(int index) {
      this.ensureIsMutable();
      this.checkIndex(index);
      Object[] elements = this.elements;
      Object removed = elements[index];
      int size = this.size;
      // Removing the last element needs no shift. Otherwise the later elements move left one slot.
      if (index < size - 1) {
         int moved = size - index - 1;
         System.arraycopy(elements, index + 1, elements, index, moved);
      }

      --this.size;
      ++this.modCount;
      return removed;
   }

   @Override
   public final Object set(int index, Object element) {
      this.ensureIsMutable();
      this.checkIndex(index);
      Object[] elements = this.elements;
      Object previous = elements[index];
      elements[index] = element;
      ++this.modCount;
      return previous;
   }

   @Override
   public final int size() {
      return this.size;
   }

   static {
      ObjectArrayList empty = new ObjectArrayList(new Object[0], 0, false);
      EMPTY_LIST = empty;
   }
}
