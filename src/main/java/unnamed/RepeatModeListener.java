/*
 * Notifier that calls onRepeatModeChanged, with the repeat mode captured at construction, on each
 * callback it is given, cast to RepeatModeCallback.
 */
package unnamed;

public final class RepeatModeListener implements ValueListener.Notifier {
    public final int repeatMode;

    public RepeatModeListener(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public final void invoke(Object callback) {
        int repeatMode = this.repeatMode;
        ((PlayerApi.RepeatModeCallback) callback).onRepeatModeChanged(repeatMode);
    }
}
