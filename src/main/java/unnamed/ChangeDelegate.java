/*
 * Wraps a scope, some content and a set of changed bits so they can be rendered later through a
 * two-argument function that receives the composer.
 */
package unnamed;

public final class ChangeDelegate implements Function2 {
    public final LayoutScope scope;
    public final ContentFunction content;
    public final int changedBits;

    public ChangeDelegate(LayoutScope scope, ContentFunction content, int changedBits) {
        this.scope = scope;
        this.content = content;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        ContentHost.render(ComposeDirtyBits.updateChangedFlags(this.changedBits | 1), this.content, composer,
                this.scope);
        return Unit.INSTANCE;
    }
}
