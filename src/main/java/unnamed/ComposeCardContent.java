/*
 * Captures the arguments of one CardLayouts.render call so the call can be replayed later. invoke
 * treats its first argument as the composer and passes it along with the stored content, header
 * provider, theme state, enabled state, border, style and flags.
 */
package unnamed;

public final class ComposeCardContent implements Action2 {
    public final ContentFunction content;
    public final Action0 headerProvider;
    public final CardStyle style;
    public final ModifierChain themeState;
    public final int flags;
    public final CardBorder border;
    public final boolean enabled;

    public ComposeCardContent(ContentFunction content, Action0 headerProvider, ModifierChain themeState, boolean enabled, CardBorder border, CardStyle style, int flags) {
        this.content = content;
        this.headerProvider = headerProvider;
        this.themeState = themeState;
        this.enabled = enabled;
        this.border = border;
        this.style = style;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composer = (ComposerHandle) obj;
        ((Integer) obj2).getClass();
        // The lowest bit of the stored flags is set before ComposeDirtyBits.update sees them; for
        // example, flags 6 become 7.
        CardLayouts.render(this.content, this.headerProvider, this.themeState, this.enabled, this.border, this.style, composer, ComposeDirtyBits.update(this.flags | 1));
        return UnitValue.INSTANCE;
    }
}
