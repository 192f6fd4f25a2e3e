/*
 * Action that, when target differs from the holder's current value, runs a FocusCallback for
 * target over the holder's items through CollectionUtils.processAll, then invalidates the holder's
 * Invalidatable if there is one; it always returns Unit.
 */
package unnamed;

public final class StateUpdateAction implements Action0 {
    public final ComparableValue target;
    public final StateSource holder;

    public StateUpdateAction(ComparableValue comparableValue, StateSource stateSource) {
        this.target = comparableValue;
        this.holder = stateSource;
    }

    @Override
    public final Object invoke() {
        StateSource stateSource = this.holder;
        if (!NullCheckHelper.areEqual(this.target, stateSource.getCurrent())) {
            CollectionUtils.processAll(stateSource.getItems(), new FocusCallback(this.target, 0));
            Invalidatable invalidatable = stateSource.getInvalidatable();
            if (invalidatable != null) {
                invalidatable.invalidate();
            }
        }
        return Unit.INSTANCE;
    }
}
