/*
 * A growable list of primitive ints that shows them as boxed Integers through the List methods and
 * also offers getInt and addInt without boxing. Elements live in array positions 0 to size - 1;
 * slots beyond size may hold leftover values, and no method reads them. Every method that changes
 * the list calls ensureMutable first, and add, addAll, remove and removeRange increment modCount.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

final class MutableIntArrayList extends AbstractProtoList implements RandomAccess, ExtendedCallback, Marker2 {
    /**
     * One shared zero-length backing array, so empty lists and zero-capacity copies allocate
     * nothing.
     */
    private static final int[] EMPTY = new int[0];
    /**
     * Returned by emptyList; it is built with false, while the no-arg constructor passes true, and
     * that flag goes to the AbstractProtoList constructor.
     */
    private static final MutableIntArrayList EMPTY_LIST = new MutableIntArrayList(EMPTY, 0, false);
    private int[] array;
    private int size;

    MutableIntArrayList() {
        this(EMPTY, 0, true);
    }

    public static MutableIntArrayList emptyList() {
        return EMPTY_LIST;
    }

    private final void checkIndex(int index) {
        if (index < 0 || index >= this.size) {
            // The failure message is built by ResultHolder2.access$6300 from the current size and
            // the rejected index.
            Preconditions4.fail(ResultHolder2.access$6300(this.size, index, (byte) 13, "Index:", ", Size:"));
        }
    }

    @Override
    public final void add(int index, Object obj) {
        // The element is unboxed before any check, so a null gives NullPointerException and a
        // non-Integer gives ClassCastException even when the index is bad.
        int jIntValue = ((Integer) obj).intValue();
        ensureMutable();
        // An index equal to size is allowed and appends at the end.
        if (index < 0 || index > this.size) {
            Preconditions4.fail(ResultHolder2.access$6300(this.size, index, (byte) 13, "Index:", ", Size:"));
            return;
        }
        int[] iArr = this.array;
        int length = iArr.length;
        int i = this.size;
        if (i < length) {
            // With spare room the tail shifts right by one in place: inserting at 1 into a list of
            // size 3 moves elements 1 and 2 to positions 2 and 3.
            System.arraycopy(iArr, index, iArr, index + 1, i - index);
        } else {
            // When full, a new array of the capacity given by Preconditions4.grow is filled by two
            // copies that leave a gap at index for the new element.
            int newCapacity = Preconditions4.grow(length, 3, 2, 1, 10);
            int[] iArr2 = new int[newCapacity];
            System.arraycopy(this.array, 0, iArr2, 0, index);
            System.arraycopy(this.array, index, iArr2, index + 1, this.size - index);
            this.array = iArr2;
        }
        this.array[index] = jIntValue;
        this.size++;
        this.modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureMutable();
        byte[] bArr = ByteConstants.BYTES;
        if (collection != null) {
            // Other collection types go through the inherited element-by-element addAll; a
            // MutableIntArrayList is copied in one block.
            if (!(collection instanceof MutableIntArrayList)) {
                return super.addAll(collection);
            }
            MutableIntArrayList mutableIntArrayList = (MutableIntArrayList) collection;
            int i = mutableIntArrayList.size;
            // Adding an empty list changes nothing and returns false.
            if (i == 0) {
                return false;
            }
            int i2 = this.size;
            // Written as a subtraction so the combined size cannot overflow int before the check.
            if (Integer.MAX_VALUE - i2 < i) {
                throw new OutOfMemoryError();
            }
            int i3 = i2 + i;
            int[] iArr = this.array;
            if (i3 > iArr.length) {
                // Grows to exactly the combined size, with no spare room.
                this.array = Arrays.copyOf(iArr, i3);
            }
            System.arraycopy(mutableIntArrayList.array, 0, this.array, this.size, mutableIntArrayList.size);
            this.size = i3;
            this.modCount++;
            return true;
        }
        // A null collection is rejected only after ensureMutable has run.
        throw new NullPointerException();
    }

    @Override
    public final ExtendedCallback mutableCopyWithCapacity(int capacity) {
        // The copy must hold every current element; a smaller capacity goes to ImageFormats.fail
        // and null is returned.
        if (capacity < this.size) {
            ImageFormats.fail();
            return null;
        }
        // Capacity 0 can only pass the check when size is 0, so the shared EMPTY array is used;
        // the copy is always constructed with true.
        int[] iArrCopyOf = capacity == 0 ? EMPTY : Arrays.copyOf(this.array, capacity);
        return new MutableIntArrayList(iArrCopyOf, this.size, true);
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    public final int getInt(int index) {
        checkIndex(index);
        return this.array[index];
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MutableIntArrayList)) {
            // Other lists are compared by the inherited equals; two instances of this class are
            // compared element by element over their sizes only.
            return super.equals(obj);
        }
        MutableIntArrayList other = (MutableIntArrayList) obj;
        if (this.size != other.size) {
            return false;
        }
        int[] otherArray = other.array;
        for (int i = 0; i < this.size; i++) {
            if (this.array[i] != otherArray[i]) {
                return false;
            }
        }
        return true;
    }

    public final void addInt(int element) {
        ensureMutable();
        int i = this.size;
        int length = this.array.length;
        if (i == length) {
            int[] iArr2 = new int[Preconditions4.grow(length, 3, 2, 1, 10)];
            System.arraycopy(this.array, 0, iArr2, 0, this.size);
            this.array = iArr2;
        }
        int[] iArr3 = this.array;
        int i2 = this.size;
        this.size = i2 + 1;
        iArr3[i2] = element;
    }

    final void ensureCapacity(int minCapacity) {
        int length = this.array.length;
        if (minCapacity <= length) {
            return;
        }
        if (length != 0) {
            while (length < minCapacity) {
                // Applies Preconditions4.grow repeatedly until the capacity reaches minCapacity,
                // then copies the array once.
                length = Preconditions4.grow(length, 3, 2, 1, 10);
            }
            this.array = Arrays.copyOf(this.array, length);
            return;
        }
        // An empty backing array skips the growth loop and is allocated at max(minCapacity, 10).
        this.array = new int[Math.max(minCapacity, 10)];
    }

    @Override
    public final Object get(int index) {
        checkIndex(index);
        return Integer.valueOf(this.array[index]);
    }

    @Override
    public final int hashCode() {
        int i = 1;
        for (int i2 = 0; i2 < this.size; i2++) {
            // Same formula as List.hashCode, and an Integer hashes to its own value, so it agrees
            // with other lists holding the same numbers: [2, 5] gives (31 + 2) * 31 + 5 = 1028.
            i = (i * 31) + this.array[i2];
        }
        return i;
    }

    @Override
    public final int indexOf(Object obj) {
        // null and non-Integer values are never found and give -1 instead of an exception.
        if (!(obj instanceof Integer)) {
            return -1;
        }
        int jIntValue = ((Integer) obj).intValue();
        int i = this.size;
        for (int i2 = 0; i2 < i; i2++) {
            if (this.array[i2] == jIntValue) {
                return i2;
            }
        }
        return -1;
    }

    @Override
    public final Object remove(int index) {
        ensureMutable();
        checkIndex(index);
        int[] iArr = this.array;
        int i = iArr[index];
        int i2 = this.size;
        if (index < i2 - 1) {
            // Removing the last element needs no shift; otherwise the tail moves left by one, and
            // the old last slot keeps a stale copy beyond size.
            System.arraycopy(iArr, index + 1, iArr, index, (i2 - index) - 1);
        }
        this.size--;
        this.modCount++;
        return Integer.valueOf(i);
    }

    @Override
    protected final void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        if (toIndex < fromIndex) {
            Preconditions4.fail("toIndex < fromIndex");
            return;
        }
        int[] iArr = this.array;
        // Moves the elements from toIndex onward down to fromIndex: for size 5, fromIndex 1 and
        // toIndex 3, two elements move and size becomes 3.
        System.arraycopy(iArr, toIndex, iArr, fromIndex, this.size - toIndex);
        this.size -= toIndex - fromIndex;
        this.modCount++;
    }

    @Override
    public final Object set(int index, Object obj) {
        int jIntValue = ((Integer) obj).intValue();
        ensureMutable();
        checkIndex(index);
        int[] iArr = this.array;
        int i = iArr[index];
        iArr[index] = jIntValue;
        // set replaces in place and leaves modCount alone because the length does not change.
        return Integer.valueOf(i);
    }

    @Override
    public final int size() {
        return this.size;
    }

    private MutableIntArrayList(int[] iArr, int i, boolean z) {
        super(z);
        this.array = iArr;
        this.size = i;
    }

    @Override
    public final boolean add(Object obj) {
        // Always returns true, as the Collection contract requires for a list that accepted the
        // element.
        addInt(((Integer) obj).intValue());
        return true;
    }
}
