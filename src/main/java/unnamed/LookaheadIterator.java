/*
 * Iterator that fetches one element ahead: hasNext calls computeNext at most once per element and
 * caches the result. Subclasses end iteration by calling setDone from computeNext.
 */
package unnamed;

public abstract class LookaheadIterator<T> extends h39<T> {
    private State state;
    private T nextItem;

    protected LookaheadIterator() {
        state = State.NOT_READY;
    }

    protected abstract T computeNext();

    protected final void setDone() {
        state = State.DONE;
    }

    @Override
    public final boolean hasNext() {
        kl3.o(state != State.FAILED);
        switch (state) {
            case READY:
                return true;
            case DONE:
                return false;
            case NOT_READY:
                // Stays FAILED if computeNext throws.
                state = State.FAILED;
                // If computeNext called setDone, state is DONE and the switch falls out to return
                // false.
                nextItem = computeNext();
                if (state != State.DONE) {
                    state = State.READY;
                    return true;
                }
        }
        return false;
    }

    @Override
    public final T next() {
        if (!this.hasNext()) {
            IllegalStateThrower.throwIllegalState();
            return null;
        }
        // Clearing nextItem drops the reference to the returned element and forces the next
        // hasNext to compute afresh.
        state = State.NOT_READY;
        T result = nextItem;
        nextItem = null;
        return result;
    }

    private enum State {
        READY,
        NOT_READY,
        DONE,
        FAILED
    }
}
