/*
 * Deferred call carrying two captured objects, whose kind selects what invoke does with them. Kind
 * 0 attaches a continuation to a result chain, and any other kind stores an observeOn result into
 * a holder.
 */
package unnamed;

public final class TaggedThunk implements Action0 {
    public final Object first;
    public final Object second;
    public final int kind;

    public TaggedThunk(
            int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public final Object invoke() {

        int kind = this.kind;
        Object argument = this.second;
        Object target = this.first;
        switch (kind) {
            case 0:
                // The first object is the chain and the second is the continuation, and the
                // chain's result is returned as is.
                return ResultChain.attachContinuation((ResultChain) target, (Continuation) argument);
            default:
                ((ValueHolder) target).value = Observers.observeOn((Observable) argument, Schedulers.defaultScheduler());
                // Returns Unit because the assignment to the holder above is the whole effect.
                return Unit.INSTANCE;
        }
    }
}
