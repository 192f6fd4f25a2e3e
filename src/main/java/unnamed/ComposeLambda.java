/*
 * Captures the arguments for one composable call. When invoked with a Composer and a changed-flags
 * value, it forwards all of them, together with the composer, to androidx.compose.material3.b.d.
 */
package unnamed;

public final class ComposeLambda implements Function2 {
    public final UiState uiState;
    public final ContentModifier onSubmit;
    public final boolean enabled;
    public final ComponentColors colors;
    public final Bounds typography;
    public final ComposableContent onBack;
    public final ComposableContent onNext;
    public final int changedFlags;

    public ComposeLambda(UiState uiState, ContentModifier onSubmit, boolean enabled, ComponentColors colors,
                         Bounds typography, ComposableContent onBack, ComposableContent onNext, int changedFlags) {
        this.uiState = uiState;
        this.onSubmit = onSubmit;
        this.enabled = enabled;
        this.colors = colors;
        this.typography = typography;
        this.onBack = onBack;
        this.onNext = onNext;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composerInstance = (Composer) composer;
        int changedInt = ((Integer) changed).intValue();
        // Sets bit 1 on the flags captured at construction and passes them through
        // ChangedFlags.update; stored flags 6 become update(7).
        int nextChanged = ChangedFlags.update(changedFlags | 1);
        androidx.compose.material3.b.d(uiState, onSubmit, enabled, colors, typography, onBack, onNext, composerInstance, nextChanged);
        // Returns Unit to meet the Function2 contract.
        return Unit.INSTANCE;
    }
}
