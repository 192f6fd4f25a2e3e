/*
 * Reads and writes fields through sun.misc.Unsafe at raw offsets. Doubles and floats travel as
 * their raw long and int bits. Booleans and bytes go through UnsafeAccess helpers chosen by the
 * platform's byte order. Getters take (offset, object) while setters take (object, offset).
 */
package unnamed;

import sun.misc.Unsafe;

final class UnsafeMemoryAccessor extends MemoryAccessor {
    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    /**
     * Reads the eight bytes as a long and reinterprets them as a double, keeping every bit
     * including NaN payloads.
     */
    @Override // unnamed.MemoryAccessor
    public final double getDouble(long j, Object obj) {
        return Double.longBitsToDouble(this.unsafe.getLong(obj, j));
    }

    @Override // unnamed.MemoryAccessor
    public final float getFloat(long j, Object obj) {
        return Float.intBitsToFloat(this.unsafe.getInt(obj, j));
    }

    /**
     * true is stored as byte 1 and false as 0, through the helper that matches the byte order.
     */
    @Override // unnamed.MemoryAccessor
    public final void putBoolean(Object obj, long j, boolean z) {
        if (UnsafeAccess.BIG_ENDIAN) {
            UnsafeAccess.putBooleanBigEndian(obj, j, z ? (byte) 1 : (byte) 0);
        } else {
            UnsafeAccess.putBooleanLittleEndian(obj, j, z ? (byte) 1 : (byte) 0);
        }
    }

    @Override // unnamed.MemoryAccessor
    public final void putByte(Object obj, long j, byte b) {
        if (UnsafeAccess.BIG_ENDIAN) {
            UnsafeAccess.putByteBigEndian(obj, j, b);
        } else {
            UnsafeAccess.putByteLittleEndian(obj, j, b);
        }
    }

    /**
     * 1.0 is stored as the long 0x3FF0000000000000, its IEEE 754 bit pattern.
     */
    @Override // unnamed.MemoryAccessor
    public final void putDouble(Object obj, long j, double d) {
        this.unsafe.putLong(obj, j, Double.doubleToLongBits(d));
    }

    @Override // unnamed.MemoryAccessor
    public final void putFloat(Object obj, long j, float f) {
        this.unsafe.putInt(obj, j, Float.floatToIntBits(f));
    }

    /**
     * Byte order is checked on each call, as on the write side, so reads match how putBoolean
     * wrote.
     */
    @Override // unnamed.MemoryAccessor
    public final boolean getBoolean(long j, Object obj) {
        if (UnsafeAccess.BIG_ENDIAN) {
            return UnsafeAccess.getBooleanBigEndian(j, obj);
        }
        return UnsafeAccess.getBooleanLittleEndian(j, obj);
    }
}
