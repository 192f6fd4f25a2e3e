/*
 * Stores a draw call's arguments so it can run later as a two-argument function taking a Composer
 * and an Integer. invoke passes the stored flag, bounds, modifier chain, paint and two floats,
 * along with the composer, to DrawTarget.draw.
 */
package unnamed;

public final class FrameRenderAction implements Function2 {
    public final DrawTarget $this_with;
    public final boolean $inspectable;
    public final Bounds $color;
    public final ModifierChain $end;
    public final Paint2 $paint;
    public final float $rawOffset;
    public final float $total;

    public FrameRenderAction(DrawTarget drawTarget, boolean z, Bounds bounds, ModifierChain modifierChain, Paint2 paint, float f, float f2, int i) {
        this.$this_with = drawTarget;
        this.$inspectable = z;
        this.$color = bounds;
        this.$end = modifierChain;
        this.$paint = paint;
        this.$rawOffset = f;
        this.$total = f2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is only null-checked by getClass above. The changed flags come from
        // the fixed value 12582912 | 1 = 12582913, not from the caller.
        int changed = ComposeDirtyBits.updateChangedFlags(12582912 | 1);
        this.$this_with.draw(this.$inspectable, this.$color, this.$end, this.$paint, this.$rawOffset, this.$total, composer, changed);
        return Unit.INSTANCE;
    }
}
