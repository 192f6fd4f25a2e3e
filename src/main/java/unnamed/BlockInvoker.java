/*
 * Two-argument function that either renders its stored tag and data through the group or skips to
 * the group's end, as the composer decides.
 */
package unnamed;

public final class BlockInvoker implements TwoArgLambda {
    public final BlockGroup group;
    public final int tag;
    public final Object data;

    public BlockInvoker(int i, BlockGroup blockGroup, Object obj) {
        this.group = blockGroup;
        this.tag = i;
        this.data = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CompositionHost composer = (CompositionHost) obj;
        int intValue = (Integer) obj2;
        // Bit 0 of the second argument is passed on, and the low two bits equal to 2 make the
        // other flag false. Example: 2 gives shouldExecute(0, false).
        if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
            group.render(tag, data, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return UnitResult.INSTANCE;
    }
}
