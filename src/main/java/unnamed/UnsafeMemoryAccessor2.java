/*
 * Abstract base that holds a sun.misc.Unsafe instance for subclasses and declares raw put and get
 * operations for byte, boolean, float and double values.
 */
package unnamed;

import sun.misc.Unsafe;

/**
 * Reads and writes object fields at raw offsets through {@code sun.misc.Unsafe}.
 */
abstract class UnsafeMemoryAccessor2 {
    final Unsafe unsafe;

    UnsafeMemoryAccessor2(final Unsafe unsafe) {
        this.unsafe = unsafe;
    }

    public abstract void putByte(final Object target, final long offset, final byte value);

    /**
     * The getters take the offset first and the target second, the reverse of the put methods, so
     * check the argument order at each call.
     */
    public abstract boolean getBoolean(final long offset, final Object target);

    public abstract void putBoolean(final Object target, final long offset, final boolean value);

    public abstract float getFloat(final long offset, final Object target);

    public abstract void putFloat(final Object target, final long offset, final float value);

    public abstract double getDouble(final long offset, final Object target);

    public abstract void putDouble(final Object target, final long offset, final double value);
}
