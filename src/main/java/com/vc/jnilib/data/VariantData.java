/*
 * Holds one tagged value whose type is fixed when it is built: a boolean, int, long, string, byte
 * array, or no value at all. Each asX getter returns the stored value only when the tag matches,
 * and otherwise a fallback of false, -1 or null. The package-private set overloads also refuse a
 * change unless the tag matches, and return false in that case. Byte arrays are copied on the way
 * in, so later edits to the caller's array do not show here, but asArray returns the stored array
 * itself.
 */
package com.vc.jnilib.data;

import java.util.Arrays;

public class VariantData {

    /**
     * Each constant carries a fixed numeric code, exposed through toInt and getType_int, so the
     * numbers must stay as they are even if the constants are reordered.
     */
    public enum Type {
        T_EMPTY(0),
        T_BOOL(1),
        T_INT(2),
        T_LONG(3),
        T_UINT(4),
        T_ULONG(5),
        T_STRING(6),
        T_BIN(7);

        private final int m_value;

        Type(int value) {
            m_value = value;
        }

        public int toInt() {
            return m_value;
        }
    }

    public final Type type;
    private Object m_value;

    public VariantData() {
        type = Type.T_EMPTY;
        m_value = null;
    }

    public VariantData(boolean val) {
        type = Type.T_BOOL;
        m_value = val;
    }

    public VariantData(int val) {
        type = Type.T_INT;
        m_value = val;
    }

    public VariantData(long val) {
        type = Type.T_LONG;
        m_value = val;
    }

    public VariantData(String val) {
        type = Type.T_STRING;
        m_value = val;
    }

    /**
     * Arrays.copyOf pads with zeros or truncates to size; for example, a 4-byte val with size 6
     * gives 6 bytes, the last two zero, and a negative size throws NegativeArraySizeException.
     */
    public VariantData(byte[] val, int size) {
        type = Type.T_BIN;
        m_value = val == null ? null : Arrays.copyOf(val, size);
    }

    public boolean asBool() {
        if (type == Type.T_BOOL)
            return (boolean) m_value;

        return false;
    }

    public int asInt() {
        if (type == Type.T_INT)
            return (int) m_value;

        // A stored -1 and a type mismatch give the same result, so check type when -1 is a
        // meaningful value.
        return -1;
    }

    public long asLong() {
        if (type == Type.T_LONG)
            return (long) m_value;

        return -1;
    }

    public final String asString() {
        if (type == Type.T_STRING)
            return (String) m_value;

        return null;
    }

    public final byte[] asArray() {
        if (type == Type.T_BIN)
            return (byte[]) m_value;

        return null;
    }

    @Override
    public String toString() {
        String msg = "";
        msg += type.toString();
        msg += " ";
        // For T_BIN this prints the array's identity string, not its bytes.
        msg += m_value == null ? "<null>" : m_value.toString();
        return msg;
    }

    boolean set(boolean val) {
        if (type != Type.T_BOOL)
            return false;

        m_value = val;
        return true;
    }

    boolean set(int val) {
        if (type != Type.T_INT)
            return false;

        m_value = val;
        return true;
    }

    boolean set(long val) {
        if (type != Type.T_LONG)
            return false;

        m_value = val;
        return true;
    }

    boolean set(String val) {
        if (type != Type.T_STRING)
            return false;

        m_value = val;
        return true;
    }

    boolean set(byte[] val) {
        if (type != Type.T_BIN)
            return false;

        // Unlike the constructor, this copies the whole array and takes no size.
        m_value = val == null ? null : val.clone();
        return true;
    }

    int getType_int(){
        return this.type.toInt();
    }
}
