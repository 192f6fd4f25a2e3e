/*
 * Immutable one-element set: membership, copying, iteration and hashing all go through the single
 * stored element. The hash equals the element's hash, matching the usual set rule that a set's
 * hash is the sum of its elements' hashes. The element is required to be non-null, so the other
 * methods use it without checks.
 */
package unnamed;

import java.util.Iterator;

final class ys7<E> extends FixedSet<E> {
    final transient E element;

    ys7(E element) {
        // Calling getClass throws NullPointerException at once for a null element, so no later
        // call has to test for null.
        element.getClass();
        this.element = element;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.element.equals(obj);
    }

    @Override
    final int copyIntoArray(int offset, Object[] array) {
        // The caller must provide room at the offset, and the returned offset is the next free
        // slot.
        array[offset] = this.element;
        return offset + 1;
    }

    @Override
    final boolean isPartialView() {
        return false;
    }

    @Override
    public final Iterator<E> iterator() {
        return fixedIterator();
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final FixedList<E> asImmutableList() {
        return FixedList.singleton(this.element);
    }

    @Override
    public final FixedIterator<E> fixedIterator() {
        return new IteratorSupport.SingleIterator(this.element);
    }

    @Override
    public final String toString() {
        return "[" + this.element.toString() + "]";
    }

    @Override
    public final int hashCode() {
        return this.element.hashCode();
    }
}
