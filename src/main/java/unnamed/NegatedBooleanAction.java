/*
 * Action that passes the opposite of its stored Boolean to a callback, so stored true calls the
 * callback with false, and then returns Unit.
 */
package unnamed;

public final class NegatedBooleanAction implements Action0 {
    public final Action1 callback;
    public final boolean value;

    public NegatedBooleanAction(Action1 callback, boolean value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public Object invoke() {
        Boolean negated = Boolean.valueOf(!this.value);
        this.callback.invoke(negated);
        return Unit.INSTANCE;
    }
}
