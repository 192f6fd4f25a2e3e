/*
 * Three-argument lambda that boxes the delta of its second argument, a PointerChange, and passes
 * it to the delegate, then returns Unit.
 */
package unnamed;

public final class ResultForwarder implements ContentLambda {
    public final Action1 delegate;

    public ResultForwarder(Action1 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PointerChange change = (PointerChange) obj;
        PointerChange dragAmount = (PointerChange) obj2;
        BoxedOffset velocity = (BoxedOffset) obj3;
        BoxedOffset relativeDelta = BoxedOffset.box(dragAmount.getDelta());
        delegate.invoke(relativeDelta);
        return Unit.INSTANCE;
    }
}
