/*
 * A fixed-size stack pool of up to 256 objects. acquire pops the most recently released item or
 * gives null when empty, and the release methods push items, silently dropping any that arrive
 * when the pool is full. There is no locking, so callers must confine an instance to one thread.
 */
package unnamed;

final class ObjectPool<T> {
    /**
     * Holds items from index 0 up to size - 1; slots at size and above are null.
     */
    private final Object[] items = new Object[256];
    private int size;

    ObjectPool() {
    }

    public T acquire() {
        int i2 = this.size;
        if (i2 > 0) {
            int i3 = i2 - 1;
            Object[] objArr = this.items;
            T t = (T) objArr[i3];
            // The slot is cleared so the pool doesn't keep a reference to an object it has handed
            // out.
            objArr[i3] = null;
            this.size = i2 - 1;
            return t;
        }
        return null;
    }

    /**
     * At 256 items the entry is dropped instead of stored.
     */
    public void release(PoolEntry poolEntry) {
        int i = this.size;
        Object[] objArr = this.items;
        if (i < objArr.length) {
            objArr[i] = poolEntry;
            this.size = i + 1;
        }
    }

    public void releaseAll(int i, Object[] objArr) {
        // The count is clamped to the array, so 10 with a four-element array pushes 4. A count of
        // zero or less pushes nothing.
        if (i > objArr.length) {
            i = objArr.length;
        }
        for (int i2 = 0; i2 < i; i2++) {
            Object obj = objArr[i2];
            int i3 = this.size;
            Object[] objArr2 = this.items;
            if (i3 < objArr2.length) {
                objArr2[i3] = obj;
                this.size = i3 + 1;
            }
        }
    }
}
