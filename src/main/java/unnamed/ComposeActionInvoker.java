/*
 * Two-argument callback that re-invokes AnimatedSheet with the visibility, dismiss action,
 * modifier, dismissible flag and config captured at construction, using the Composer given as the
 * first argument, and then returns Unit.
 */
package unnamed;

public final class ComposeActionInvoker implements Function2 {
    public final boolean dismissible;
    public final int flags;
    public final ConfigHolder2 config;
    public final boolean isVisible;
    public final Action0 onDismiss;
    public final Modifier state;

    public ComposeActionInvoker(boolean isVisible, Action0 action0, Modifier modifier, boolean dismissible, ConfigHolder2 configHolder2, int flags) {
        this.isVisible = isVisible;
        this.onDismiss = action0;
        this.state = modifier;
        this.dismissible = dismissible;
        this.config = configHolder2;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ((Integer) second).getClass();
        // The Integer second argument is only cast and null-checked; the flags passed on are the
        // captured ones with their lowest bit set, run through ComposeDirtyBits.updateFlags.
        AnimatedSheetContent.AnimatedSheet(this.isVisible, this.onDismiss, this.state, this.dismissible, this.config, (Composer) first, ComposeDirtyBits.updateFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
