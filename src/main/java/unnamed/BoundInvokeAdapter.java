/*
 * Holds a fixed set of arguments and replays them into DrawTarget.draw when it is invoked as a
 * two-argument function. The constructor captures the text, two content functions, two flags,
 * style, bounds, paint, modifiers, options, content and a changed-flags mask. invoke supplies only
 * the composer, taken from its first argument. Every call passes the same captured values, so
 * drawing something different needs a new instance.
 */
package unnamed;

public final class BoundInvokeAdapter implements Function2 {
    public final DrawTarget target;
    public final String text;
    public final Function2 firstContent;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final ViewStyle style;
    public final Bounds bounds;
    public final Function2 secondContent;
    public final Paint2 paint;
    public final ModifierChain modifiers;
    public final ViewOptions options;
    public final ContentFunction content;
    public final int changedFlags;

    public BoundInvokeAdapter(DrawTarget target, String text, Function2 firstContent, boolean firstFlag, boolean secondFlag, ViewStyle style, Bounds bounds, Function2 secondContent, Paint2 paint, ModifierChain modifiers, ViewOptions options, ContentFunction content, int changedFlags) {
        this.target = target;
        this.text = text;
        this.firstContent = firstContent;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.style = style;
        this.bounds = bounds;
        this.secondContent = secondContent;
        this.paint = paint;
        this.modifiers = modifiers;
        this.options = options;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is set on the stored mask before ComposeDirtyBits.updateChangedFlags rewrites it,
        // so a changedFlags of 6 goes in as 7.
        this.target.draw(this.text, this.firstContent, this.firstFlag, this.secondFlag, this.style, this.bounds, this.secondContent, this.paint, this.modifiers, this.options, this.content, composer, ComposeDirtyBits.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
