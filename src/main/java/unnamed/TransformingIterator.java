/*
 * Iterator adapter that walks a delegate and maps each element through the subclass's transform.
 * hasNext and remove go straight to the delegate.
 */
package unnamed;

import java.util.Iterator;

abstract class TransformingIterator<F, T> implements Iterator<T> {
    final Iterator<? extends F> delegate;

    TransformingIterator(Iterator<? extends F> it) {
        // A null iterator fails here with NullPointerException, not on the first use.
        it.getClass();
        this.delegate = it;
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final T next() {
        return transform(this.delegate.next());
    }

    @Override
    public final void remove() {
        this.delegate.remove();
    }

    abstract T transform(F from);
}
