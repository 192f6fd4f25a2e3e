/*
 * Event that delivers a fixed shuffle-mode flag to the listener it is invoked with. It casts that
 * listener to PlaybackController.Listener and calls onShuffleModeEnabledChanged.
 */
package unnamed;

public final class ShuffleModeEnabledAction implements ValueListener.Event {
    public final boolean enabled;

    public ShuffleModeEnabledAction(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void invoke(Object listener) {
        boolean enabled = this.enabled;
        PlaybackController.Listener playerListener = (PlaybackController.Listener) listener;
        playerListener.onShuffleModeEnabledChanged(enabled);
    }
}
