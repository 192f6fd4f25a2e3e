/*
 * Each invoke forwards the stored index and value plus the given composer to sink.d, with dirty
 * bits from ComposeDirtyBits.d(1); the passed change value and the last constructor argument are
 * not used.
 */
package unnamed;

public final class ChannelWriteInvoker implements Function2 {
    public final ChannelSink sink;
    public final int index;
    public final Object value;

    public ChannelWriteInvoker(ChannelSink sink, int index, Object value, int dummy) {
        this.sink = sink;
        this.index = index;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number)changed).intValue();
        this.sink.d(this.index, this.value, (Composer)composer, ComposeDirtyBits.d(1));
        return Unit.a;
    }
}
