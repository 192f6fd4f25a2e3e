/*
 * Stores every argument of one call to androidx.compose.material3.b.c and repeats that call with
 * the same values each time invoke is given a composer. The second invoke argument is only
 * null-checked. The stored flags are adjusted before they are passed on.
 */
package unnamed;

public final class ComposeContentWrapper implements is3 {

    public final float width;
    public final Action1 colors;
    public final cm5 typography;
    public final boolean enabled;
    public final Action0 shape;
    public final ut7 indication;
    public final Bounds interaction;
    public final re1 startContent;
    public final re1 endContent;
    public final f81 modifier;

    public final int flags;
    public final int extraFlags;

    public ComposeContentWrapper(final float width, final Action1 colors, final cm5 typography, final boolean enabled, final Action0 shape, final ut7 indication, final Bounds interaction, final re1 startContent, final re1 endContent, final f81 modifier, final int flags, final int extraFlags) {
        this.width = width;
        this.colors = colors;
        this.typography = typography;
        this.enabled = enabled;
        this.shape = shape;
        this.indication = indication;
        this.interaction = interaction;
        this.startContent = startContent;
        this.endContent = endContent;
        this.modifier = modifier;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(final Object p0, final Object p1) {
        // p0 must be an rp1; any other object makes this cast throw ClassCastException before any
        // work is done.
        final rp1 composer = (rp1) p0;
        ((Integer) p1).getClass();

        // The lowest bit is set on the stored flags before they pass through ComposeDirtyBits.d.
        // The extra flags go through the same call without that bit.
        final int changed = ComposeDirtyBits.d(this.flags | 0x1);
        final int extraFlags = ComposeDirtyBits.d(this.extraFlags);

        // The argument order has to match the parameter list of b.c exactly; composer and the two
        // flag words come last.
        androidx.compose.material3.b.c(this.width, this.colors, this.typography, this.enabled, this.shape, this.indication, this.interaction, this.startContent, this.endContent, this.modifier, composer, changed, extraFlags);

        // The result is always t29.a, whatever b.c did.
        return t29.a;
    }

}
