/*
 * Captures every argument of a Theme call plus its changed and defaults masks, and replays the
 * call with the composer given to invoke. The changed argument passed to invoke is unboxed, which
 * fails on null, but is not used. The stored masks drive the call instead.
 */
package unnamed;

public final class ThemeLambda implements Function2 {
    public final Action0 content;
    public final Modifier modifier;
    public final boolean enabled;
    public final ThemeColors colors;
    public final Paint2 paint;
    public final ThemeTypography typography;
    public final ThemeMotion motion;
    public final ContentLambda contentLambda;
    public final int changed;
    public final int defaults;

    public ThemeLambda(final Action0 content, final Modifier modifier, final boolean enabled, final ThemeColors colors, final Paint2 paint, final ThemeTypography typography, final ThemeMotion motion, final ContentLambda contentLambda, final int changed, final int defaults) {
        this.content = content;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
        this.paint = paint;
        this.typography = typography;
        this.motion = motion;
        this.contentLambda = contentLambda;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(final Object composer, final Object changedArg) {
        ((Integer)changedArg).intValue();
        // Bit 0 is set on the stored changed mask before updateChangedFlags, while defaults passes
        // through exactly as stored.
        ThemeKt.Theme(this.content, this.modifier, this.enabled, this.colors, this.paint, this.typography, this.motion, this.contentLambda, (Composer)composer, ComposeDirtyBits.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
