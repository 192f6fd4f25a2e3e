/*
 * Two-argument callback that holds nine values captured at construction. When invoked with a
 * composer rp1 and an Integer, it passes them with that composer to
 * SetupScreenComposables.setupScreen.
 */
package unnamed;

public final class ThemeSetupInvoker implements is3 {
    public final SetupState state;
    public final cm5 modifier;
    public final SetupOptions options;
    public final SetupStyle style;
    public final is3 firstContent;
    public final is3 secondContent;
    public final boolean flag;
    public final LazyStateHolder lazyState;
    public final int changed;

    public ThemeSetupInvoker(SetupState setupState, cm5 modifier, SetupOptions setupOptions, SetupStyle setupStyle, is3 firstContent, is3 secondContent, boolean flag, LazyStateHolder lazyStateHolder, int changed) {
        this.state = setupState;
        this.modifier = modifier;
        this.options = setupOptions;
        this.style = setupStyle;
        this.firstContent = firstContent;
        this.secondContent = secondContent;
        this.flag = flag;
        this.lazyState = lazyStateHolder;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        rp1 composer = (rp1) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is dereferenced only as a null check. The stored changed flags get
        // their lowest bit set before ComposeFlags.updateChangedFlags.
        SetupScreenComposables.setupScreen(this.state, this.modifier, this.options, this.style, this.firstContent, this.secondContent, this.flag, this.lazyState, composer, ComposeFlags.updateChangedFlags(this.changed | 1));
        return t29.a;
    }
}
