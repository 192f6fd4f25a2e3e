/*
 * Turns a stored long into a one-argument action. invoke passes the value to the
 * LongChannel.Receiver it is given and returns the unit value.
 */
package unnamed;

public final class LongCallbackInvoker implements Action1 {

    public final long value;

    public LongCallbackInvoker(long value) {
        this.value = value;
    }

    @Override
    public final Object invoke(Object object) {
        final long value = this.value;
        ((LongChannel.Receiver) object).accept(value);
        return UnitValue.INSTANCE;
    }
}
