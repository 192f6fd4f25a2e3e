/*
 * Transform that passes its input to the function held by delegate; a delegate that is not a
 * FunctionLink fails with ClassCastException.
 */
package unnamed;

final class FunctionApplier implements Transform<Object, Object> {
    final FunctionChains.Link delegate;
    final Object argument;

    FunctionApplier(FunctionChains.Link delegate, Object argument) {
        this.delegate = delegate;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object obj) {
        return ((FunctionLink) this.delegate).function.apply(obj);
    }
}
