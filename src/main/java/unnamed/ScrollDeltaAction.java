/*
 * Applies one animation frame's scroll delta to a scrollable node, and cancels the running
 * animation when the node consumes less than was asked. The delta is sign-adjusted by the node's
 * direction, converted into an axis offset and handed to the consumer. The consumed offset is then
 * converted back with the same sign so it can be compared.
 */
package unnamed;

public final class ScrollDeltaAction implements Action1
{
    public final ScrollableNode owner;
    public final CancellableTask continuation;
    public final ScrollConsumer decay;

    public ScrollDeltaAction( ScrollableNode owner, ScrollModel model, CancellableTask continuation, ScrollConsumer decay )
    {
        this.owner = owner;
        this.continuation = continuation;
        this.decay = decay;
    }

    @Override
    public final Object invoke( Object arg0 ) {
        float f = 1.0f;
        float floatValue = ((Float) arg0).floatValue();
        ScrollableNode owner = this.owner;
        if( !ScrollableNode.hasNaturalDirection( owner ) )
        {
            // Flipping the sign here and again after consumption makes dt come back in the
            // caller's sign.
            f = -1.0f;
        }

        float scrollValue = floatValue * f;

        ScrollAxisLogic crolledValue = ScrollableNode.getScrollLogic( owner );
        long remainingScroll = crolledValue.applyDirection( crolledValue.toAxisOffset( scrollValue ) );

        // decay returns how much of the offered offset it actually used.
        long consumedScroll = decay.consume( remainingScroll );
        float dt = crolledValue.axisValue( crolledValue.applyDirection( consumedScroll ) ) * f;

        // Any shortfall in magnitude cancels. For example, a delta of 10 with only 4 consumed
        // gives 4 < 10, which cancels the continuation.
        if( Math.abs( dt ) < Math.abs( floatValue ) )
        {
            continuation.cancel( CancellationFactory.create( "Scroll animation cancelled because scroll was not consumed (" + dt + " < " + floatValue + ")", null ) );
        }

        return UnitResult.INSTANCE;
    }
}
