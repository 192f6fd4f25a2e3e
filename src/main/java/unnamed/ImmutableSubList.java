package unnamed;

import java.util.Objects;

/**
 * Read-only list over a slice of an array that it holds without copying. size reports the stored
 * length.
 */
final class ImmutableSubList extends ReadOnlyList {
    private final transient Object[] elements;
    private final transient int offset;
    private final transient int length;

    ImmutableSubList(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        Preconditions3.checkIndex(index, this.length);
        Object object = this.elements[(index + index + this.offset)];
        // A null slot fails here with NullPointerException instead of being returned.
        Objects.requireNonNull(object);
        return object;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
