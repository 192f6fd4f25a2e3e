/*
 * Ignores its argument and builds a new vv5 on each call from the captured time state and
 * coroutine context.
 */
package unnamed;

public final class ScopeFactoryFunction implements Action1 {

    public final AnimatedFloatState time;
    public final so1 coroutineContext;

    public ScopeFactoryFunction(final AnimatedFloatState time, final so1 coroutineContext) {
        this.time = time;
        this.coroutineContext = coroutineContext;
    }

    @Override
    public final Object invoke(final Object p0) {
        return new vv5(this.time, this.coroutineContext);
    }

}
