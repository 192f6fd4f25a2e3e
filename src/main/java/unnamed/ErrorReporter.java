/*
 * Three-argument callback that casts the context to an ExecutionContext. It passes the stored
 * handler, callback target and that context to UndeliveredElements.callUndeliveredElement, then
 * returns Unit.
 */
package unnamed;

public final class ErrorReporter implements ContentLambda {
    public final Action1 handler;
    public final Object callbackTarget;

    public ErrorReporter(Action1 handler, Object callbackTarget) {
        this.handler = handler;
        this.callbackTarget = callbackTarget;
    }

    @Override
    public final Object invoke(Object cause, Object element, Object context) {
        Throwable error = (Throwable) cause;
        ExecutionContext executionContext = (ExecutionContext) context;
        UndeliveredElements.callUndeliveredElement(this.handler, this.callbackTarget, executionContext);
        return Unit.INSTANCE;
    }
}
