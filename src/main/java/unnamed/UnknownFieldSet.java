/*
 * Stores unrecognized protocol buffer fields as parallel tag and value arrays, of which only the
 * first count slots are live. Fields arrive through storeField or mergeFrom, which grow the arrays
 * while the set is mutable and report an error once it is not. The size methods cache their result
 * in memoizedSize. writeTo streams each field by the wire type in its tag and recurses into nested
 * sets for groups.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * Holds fields that were read but not recognized, as parallel arrays of tags and values.
 */
public final class UnknownFieldSet {

    /**
     * Shared empty set with zero-length arrays; it is immutable, so storing into it reports an
     * error instead of growing.
     */
    private static final UnknownFieldSet DEFAULT_INSTANCE =
            new UnknownFieldSet(/* count= */ 0, new int[0], new Object[0], /* mutable= */ false);

    /** Returns the default immutable empty {@link UnknownFieldSet} instance. */
    public static UnknownFieldSet getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /** Creates an empty mutable {@link UnknownFieldSet}. */
    static UnknownFieldSet newInstance() {
        return new UnknownFieldSet();
    }

    /**
     * A value of -1 means no size has been computed yet; both size methods read and fill this one
     * cache.
     */
    private int memoizedSize = -1;
    private int count;
    private int[] tags;
    private Object[] values;
    private boolean mutable;

    private UnknownFieldSet() {
        this(0, new int[8], new Object[8], true);
    }

    private UnknownFieldSet(int count, int[] tags, Object[] objects, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = objects;
        this.mutable = mutable;
    }

    /**
     * Grows to count plus half of count, raised to at least minCapacity and at least 8. With count
     * 3 in arrays of length 3, as concat can leave them, and minCapacity 4: 3 + 1 = 4, which is
     * then raised to 8.
     */
    private void ensureCapacity(int minCapacity) {
        if (minCapacity <= tags.length) {
            return;
        }
        int increasedCapacity = count / 2;
        int newCapacity = count + increasedCapacity;
        newCapacity = (newCapacity < minCapacity) ? minCapacity : newCapacity;
        newCapacity = (newCapacity < 8) ? 8 : newCapacity;
        tags = Arrays.copyOf(tags, newCapacity);
        values = Arrays.copyOf(values, newCapacity);
    }

    /** Returns the number of bytes needed to write this set, including field numbers. */
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        for (int i = 0; i < count; i++) {
            int tag = tags[i];
            // The unsigned shift drops the three wire type bits without sign extension, leaving
            // the field number.
            int fieldNumber = tag >>> 3;

            // The low three bits of a tag hold the wire type.
            switch (tag & 7) {
                // Wire type 0 is a varint: the tag's size plus the encoded size of the stored
                // Long.
                case 0:
                    size += y81.Q(fieldNumber) + y81.T((Long) values[i]);
                    break;
                // Types 5 and 1 are fixed 32-bit and 64-bit values, sized from the field number
                // alone.
                case 5:
                    size += y81.K(fieldNumber);
                    break;
                case 1:
                    size += y81.L(fieldNumber);
                    break;
                case 2:
                    size += y81.H(fieldNumber, (lj0) values[i]);
                    break;
                case 3:
                    // A group counts a start and an end tag, hence the doubled tag size, plus the
                    // nested set's own size.
                    size += y81.Q(fieldNumber) * 2
                            + ((UnknownFieldSet) values[i]).getSerializedSize();
                    break;
                // An unknown wire type is reported and 0 is returned without filling the cache.
                default:
                    ErrorReporter2.report(wg4.d());
                    return 0;
            }
        }

        this.memoizedSize = size;
        return size;
    }

    /** Returns the number of bytes needed to write this set as message-set items. */
    public int getSerializedSizeAsMessageSet() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        for (int i = 0; i < count; i++) {
            int fieldNumber = tags[i] >>> 3;
            lj0 value = (lj0) values[i];
            // Each item counts the field 1 tag twice, as group start and end, the field number as
            // a varint in field 2, and the value as bytes in field 3; every value must be an lj0
            // here.
            size +=
                    y81.Q(1) * 2
                            + y81.R(2, fieldNumber)
                            + y81.H(3, value);
        }

        this.memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof UnknownFieldSet)) {
            return false;
        }

        UnknownFieldSet other = (UnknownFieldSet) obj;
        // Only the first count tags and values are compared, so spare capacity does not affect
        // equality; values are compared with equals and must not be null.
        if (count != other.count) {
            return false;
        }
        int[] tags = this.tags;
        int[] otherTags = other.tags;
        for (int i = 0; i < count; i++) {
            if (tags[i] != otherTags[i]) {
                return false;
            }
        }
        Object[] objects = this.values;
        Object[] otherObjects = other.values;
        for (int i = 0; i < count; i++) {
            if (!objects[i].equals(otherObjects[i])) {
                return false;
            }
        }
        return true;
    }

    public void makeImmutable() {
        mutable = false;
    }

    /** Returns a new mutable set holding the fields of both sets. */
    static UnknownFieldSet concat(UnknownFieldSet set1, UnknownFieldSet set2) {
        // The result's arrays are sized exactly to the combined count, with set2's entries after
        // set1's: counts 2 and 3 give 5 slots, with set2 at indices 2 to 4. Neither input's arrays
        // are changed.
        int newCount = set1.count + set2.count;
        int[] tags = Arrays.copyOf(set1.tags, newCount);
        System.arraycopy(set2.tags, 0, tags, set1.count, set2.count);
        Object[] objects = Arrays.copyOf(set1.values, newCount);
        System.arraycopy(set2.values, 0, objects, set1.count, set2.count);
        return new UnknownFieldSet(newCount, tags, objects, true);
    }

    /** Appends the fields of {@code other} to this set. */
    final void mergeFrom(UnknownFieldSet other) {
        // Any empty set equals DEFAULT_INSTANCE, so merging it returns early, even into an
        // immutable set.
        if (other.equals(DEFAULT_INSTANCE)) {
            return;
        }

        if (mutable) {
            int newCount = count + other.count;
            ensureCapacity(newCount);
            System.arraycopy(other.tags, 0, tags, count, other.count);
            System.arraycopy(other.values, 0, values, count, other.count);
            count = newCount;
            return;
        }

        ErrorUtil.reportImmutable();
    }

    @Override
    public int hashCode() {
        // Combines count, then the live tags, then the live values' hashes, matching what equals
        // compares.
        int hashCode = 17;
        hashCode = 31 * hashCode + count;
        int[] tags = this.tags;
        int t = 17;
        for (int i = 0; i < count; i++) {
            t = 31 * t + tags[i];
        }
        hashCode = 31 * hashCode + t;
        Object[] objects = this.values;
        t = 17;
        for (int i = 0; i < count; i++) {
            t = 31 * t + objects[i].hashCode();
        }
        hashCode = 31 * hashCode + t;
        return hashCode;
    }

    /** Appends every field to {@code buf} at the given indent level. */
    void printWithIndent(StringBuilder buf, int level) {
        for (int i = 0; i < count; i++) {
            TextPrinter.printField(buf, level, String.valueOf(tags[i] >>> 3), values[i]);
        }
    }

    /** Adds a field to the {@code UnknownFieldSet}. */
    void storeField(int tag, Object value) {
        if (mutable) {
            ensureCapacity(count + 1);
            tags[count] = tag;
            values[count] = value;
            count++;
        } else {
            ErrorUtil.reportImmutable();
        }
    }

    /** Writes every field to {@code writer} as a message-set item. */
    void writeFieldsTo(EmptyMarker writer) throws IOException {
        for (int i = 0; i < count; ++i) {
            // Each field is written as a message-set item under its field number, whatever its
            // wire type.
            int fieldNumber = tags[i] >>> 3;
            ((StreamFieldWriter) writer).writeMessageSetItem(fieldNumber, values[i]);
        }
    }

    /** Serializes the set and writes it to {@code writer}. */
    public void writeTo(EmptyMarker writer) throws IOException {
        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            int fieldNumber = tags[i] >>> 3;
            Object value = values[i];

            switch (tags[i] & 7) {
                case 0:
                    ((StreamFieldWriter) writer).writeVarint64(fieldNumber, (Long) value);
                    break;
                case 5:
                    ((StreamFieldWriter) writer).writeFixed32(fieldNumber, (Integer) value);
                    break;
                case 1:
                    ((StreamFieldWriter) writer).writeFixed64(fieldNumber, (Long) value);
                    break;
                case 2:
                    ((StreamFieldWriter) writer).writeBytes(fieldNumber, (lj0) value);
                    break;
                // A group is written as a start tag, then the nested set's fields by recursion,
                // then an end tag with the same field number.
                case 3:
                    ((StreamFieldWriter) writer).writeStartGroup(fieldNumber);
                    ((UnknownFieldSet) value).writeTo(writer);
                    ((StreamFieldWriter) writer).writeEndGroup(fieldNumber);
                    break;
                // An unknown wire type is reported and writing stops, leaving the fields already
                // written in place.
                default:
                    ErrorReporting.report(wg4.d());
                    return;
            }
        }
    }

}
