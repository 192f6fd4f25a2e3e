/*
 * Three-argument function that casts the first argument to Throwable, passes it to the stored
 * ErrorCallback, ignores the other two arguments and returns the unit result.
 */
package unnamed;

public final class ErrorHandlerFunction implements ContentLambda {
    public final ErrorCallback handler;

    public ErrorHandlerFunction(ErrorCallback handler) {
        this.handler = handler;
    }

    @Override // unnamed.ContentLambda
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Throwable th = (Throwable) obj;
        this.handler.invoke(th);
        return UnitResult.INSTANCE;
    }
}
