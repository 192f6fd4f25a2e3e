/*
 * Recompose callback that renders an aligned box again with the stored target, alignment, content
 * and changed flags.
 */
package unnamed;

public final class RecomposeLambda implements BiProvider {
    public final LayoutTarget composition;
    public final AlignmentHolder state;
    public final ComposableContent content;
    public final int changedFlags;

    public RecomposeLambda(LayoutTarget composition, AlignmentHolder state, ComposableContent content, int changedFlags) {
        this.composition = composition;
        this.state = state;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // Bit 0 is set before the flags are updated, so stored flags 6 go in as 7; the composer's
        // own flags argument does not affect the render.
        int changed2 = ComposeDirtyBits.updateChangedFlags(this.changedFlags | 1);
        AlignedBox.render(this.composition, this.state, this.content, composer, changed2);
        return Unit.INSTANCE;
    }
}
