/*
 * Captures the arguments of a ComposableContent.render call so it can be run again as a
 * two-argument function that receives a Composer and an Integer.
 */
package unnamed;

public final class RecompositionAction implements Function2 {
    public final ContentScope scope;
    public final ContentState state;
    public final ContentRuntime runtime;
    public final int changed;
    public final int changedFlags;

    public RecompositionAction(ContentScope scope, ContentState state, ContentRuntime runtime, int changed, int changedFlags) {
        this.scope = scope;
        this.state = state;
        this.runtime = runtime;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        ((Integer) object2).intValue();
        // Bit 0 is forced on in the stored changed value before ChangedFlags.update, so 6 becomes
        // 7. changedFlags is passed exactly as stored.
        ComposableContent.render(this.scope, this.state, this.runtime, (Composer) object, ChangedFlags.update(this.changed | 1), this.changedFlags);
        return Unit.INSTANCE;
    }
}
