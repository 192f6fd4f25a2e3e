/*
 * Array-backed RandomAccess list of objects with a separate size count, where the array may be
 * longer than the size. Every change calls ensureMutable first, bumps modCount and grows the array
 * through Preconditions4.newCapacity when it is full. EMPTY_LIST is built with the flag false and
 * shares one empty array. mutableCopyWithCapacity gives a copy built with the flag true.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

final class ProtoFactory extends AbstractProtoList implements RandomAccess {
    private static final Object[] EMPTY_ARRAY;
    private static final ProtoFactory EMPTY_LIST;
    private Object[] elements;
    private int size;

    private ProtoFactory(Object[] objArr, int i, boolean z) {
        super(z);
        this.elements = objArr;
        this.size = i;
    }

    public static ProtoFactory emptyList() {
        return EMPTY_LIST;
    }

    private final void checkIndex(int i) {
        // Valid indexes are 0 to size-1. For example, with size 3, index 3 is rejected here,
        // although add(3, x) accepts it as an append.
        if (i < 0 || i >= this.size) {
            Preconditions4.throwIndexOutOfBounds(ResultHolder2.formatMessage(this.size, i, (byte) 13, "Index:", ", Size:"));
        }
    }

    @Override
    public final void add(int i, Object obj) {
        ensureMutable();
        if (i < 0 || i > this.size) {
            Preconditions4.throwIndexOutOfBounds(ResultHolder2.formatMessage(this.size, i, (byte) 13, "Index:", ", Size:"));
            return;
        }
        Object[] objArr = this.elements;
        int length = objArr.length;
        // When the array is full, the elements are copied into the new array with a one-slot gap
        // at i. Otherwise they shift right in place, and arraycopy handles the overlap.
        if (this.size >= length) {
            Object[] objArr2 = new Object[Preconditions4.newCapacity(length, 3, 2, 1, 10)];
            System.arraycopy(objArr, 0, objArr2, 0, i);
            System.arraycopy(this.elements, i, objArr2, i + 1, this.size - i);
            this.elements = objArr2;
        } else {
            System.arraycopy(objArr, i, objArr, i + 1, this.size - i);
        }
        this.elements[i] = obj;
        this.size++;
        this.modCount++;
    }

    final void ensureCapacity(int i) {
        Object[] objArr = this.elements;
        int length = objArr.length;
        int i2 = 10;
        // Nothing changes if the array is already large enough. An empty array jumps to at least
        // 10: a request for 4 gives 10, and a request for 25 gives 25. A non-empty array grows
        // step by step until it reaches the request.
        if (i > length) {
            if (length != 0) {
                while (length < i) {
                    length = Preconditions4.newCapacity(length, 3, 2, 1, 10);
                }
                i2 = length;
            } else {
                i2 = Math.max(i2, i);
            }
            this.elements = Arrays.copyOf(this.elements, i2);
        }
    }

    @Override
    public final Object get(int i) {
        checkIndex(i);
        return this.elements[i];
    }

    @Override
    public final Object remove(int i) {
        ensureMutable();
        checkIndex(i);
        Object[] objArr = this.elements;
        Object obj = objArr[i];
        int i2 = this.size;
        // Removing the last element needs no shift. Any other removal moves the tail left by one.
        if (i < i2 - 1) {
            System.arraycopy(objArr, i + 1, objArr, i, (i2 - i) - 1);
        }
        this.size--;
        this.modCount++;
        return obj;
    }

    @Override
    public final ProtoList mutableCopyWithCapacity(int i) {
        int i2 = this.size;
        // A capacity below the current size is rejected.
        if (i >= i2) {
            Object[] objArr = this.elements;
            Object[] objArr2 = EMPTY_ARRAY;
            // A capacity of 0 is possible only when size is 0, and then the shared empty array is
            // used instead of a new copy.
            return new ProtoFactory(i == 0 ? objArr2 : Arrays.copyOf(objArr, i), this.size, true);
        }
        ImageFormats.fail();
        return null;
    }

    @Override
    public final Object set(int i, Object obj) {
        ensureMutable();
        checkIndex(i);
        Object[] objArr = this.elements;
        Object obj2 = objArr[i];
        objArr[i] = obj;
        this.modCount++;
        return obj2;
    }

    @Override
    public final int size() {
        return this.size;
    }

    static {
        Object[] objArr = new Object[0];
        EMPTY_ARRAY = objArr;
        EMPTY_LIST = new ProtoFactory(objArr, 0, false);
    }

    @Override
    public final boolean add(Object obj) {
        ensureMutable();
        int i = this.size;
        int length = this.elements.length;
        // Growth happens only when size equals the array length, so one growth step always frees
        // at least one slot.
        if (i == length) {
            int newCapacity = Preconditions4.newCapacity(length, 3, 2, 1, 10);
            this.elements = Arrays.copyOf(this.elements, newCapacity);
        }
        Object[] objArr2 = this.elements;
        int i3 = this.size;
        this.size = i3 + 1;
        objArr2[i3] = obj;
        this.modCount++;
        return true;
    }
}
