/*
 * Two-argument callback that passes its stored index, the first argument and its three stored
 * references to uz4.a and returns that result.
 */
package unnamed;

public final class StepInvoker implements is3 {
    public final zz4 owner;
    public final g05 source;
    public final ur3 block;
    public final int index;

    public StepInvoker(zz4 owner, g05 source, ur3 block, int index) {
        this.owner = owner;
        this.source = source;
        this.block = block;
        this.index = index;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        rp1 composer = (rp1) o;
        ((Integer) o1).getClass();
        return uz4.a(index, composer, block, owner, source);
    }
}
