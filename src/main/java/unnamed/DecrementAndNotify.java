/*
 * Callback that subtracts the incoming Float from target's value in place and passes the new value
 * on to callback, always returning Unit.
 */
package unnamed;

public final class DecrementAndNotify implements Action1 {
    public final FloatValue target;
    public final Action1 callback;

    public DecrementAndNotify(FloatValue target, Action1 callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object n) {
        // A null or non-Float argument throws here, before target changes.
        float float1 = (Float) n;
        Float value = this.target.value -= float1;
        this.callback.invoke(value);
        return Unit.INSTANCE;
    }
}
