/*
 * Array-backed list used by the proto support code. Every mutator first calls ensureMutable, and
 * the shared empty instance is marked with makeImmutable in the static block. Elements occupy the
 * first size slots of the backing array, which grows by about half when full.
 * mutableCopyWithCapacity is how callers get a fresh list with reserved room.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

final class ImmutableArrayList<E> extends AbstractProtoList<E> implements RandomAccess {
    private static final ImmutableArrayList<Object> EMPTY_LIST;
    private E[] elements;
    /**
     * Count of live elements; slots at size and beyond are spare capacity.
     */
    private int size;

    static {
        ImmutableArrayList<Object> immutableArrayList = new ImmutableArrayList<>(0, new Object[0]);
        EMPTY_LIST = immutableArrayList;
        immutableArrayList.makeImmutable();
    }

    private ImmutableArrayList(int i, Object[] objArr) {
        this.elements = (E[]) objArr;
        this.size = i;
    }

    public static <E> ImmutableArrayList<E> empty() {
        return (ImmutableArrayList<E>) EMPTY_LIST;
    }

    private void checkIndex(int i) {
        // Valid indices run from 0 to size - 1. An index outside that range goes to
        // BoundsErrors.report with an Index/Size message.
        if (i < 0 || i >= this.size) {
            StringBuilder sb = Texts.startMessage(i, "Index:", ", Size:");
            BoundsErrors.report(this.size, sb);
        }
    }

    @Override
    public final void add(int i, E e) {
        ensureMutable();
        // Insertion also accepts index == size, which appends. The early return leaves the list
        // unchanged for an out-of-range index.
        if (i < 0 || i > this.size) {
            StringBuilder sb = Texts.startMessage(i, "Index:", ", Size:");
            BoundsErrors.report(this.size, sb);
            return;
        }
        int i2 = this.size;
        E[] eArr = this.elements;
        // With spare room, elements from i onward shift right by one in place. Otherwise they are
        // copied around the gap into a larger array sized by ErrorUtil.growSize.
        if (i2 < eArr.length) {
            System.arraycopy(eArr, i, eArr, i + 1, i2 - i);
        } else {
            Object[] objArr = new Object[ErrorUtil.growSize(i2, 3, 2, 1)];
            System.arraycopy(eArr, 0, objArr, 0, i);
            System.arraycopy(this.elements, i, objArr, i + 1, this.size - i);
            this.elements = (E[]) objArr;
        }
        this.elements[i] = e;
        this.size++;
        this.modCount++;
    }

    @Override
    public final E get(int i) {
        checkIndex(i);
        return this.elements[i];
    }

    @Override
    public final ProtoSupport.ProtoList mutableCopyWithCapacity(int i) {
        // The capacity must be at least size so that no element is cut off, and Arrays.copyOf pads
        // the extra slots with null. Example: size 3 with capacity 10 gives a new list of 3
        // elements and 7 spare slots.
        if (i >= this.size) {
            return new ImmutableArrayList(this.size, Arrays.copyOf(this.elements, i));
        }
        ArgumentErrors.fail();
        return null;
    }

    @Override
    public final E remove(int i) {
        ensureMutable();
        checkIndex(i);
        E[] eArr = this.elements;
        E e = eArr[i];
        int i2 = this.size;
        // Only a removal before the last element needs the left shift; removing the last element
        // just shrinks size.
        if (i < i2 - 1) {
            System.arraycopy(eArr, i + 1, eArr, i, (i2 - i) - 1);
        }
        this.size--;
        this.modCount++;
        return e;
    }

    @Override
    public final E set(int i, E e) {
        ensureMutable();
        checkIndex(i);
        E[] eArr = this.elements;
        E e2 = eArr[i];
        eArr[i] = e;
        this.modCount++;
        return e2;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean add(E e) {
        ensureMutable();
        int i = this.size;
        E[] eArr = this.elements;
        if (i == eArr.length) {
            // Growth is size*3/2 + 1, so an empty array grows to 1, then 2, 4, 7 and 11.
            this.elements = (E[]) Arrays.copyOf(eArr, ((i * 3) / 2) + 1);
        }
        E[] eArr2 = this.elements;
        int i2 = this.size;
        this.size = i2 + 1;
        eArr2[i2] = e;
        this.modCount++;
        return true;
    }
}
