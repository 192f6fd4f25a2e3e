/*
 * Notifier that captures a volume and passes it to onVolumeChanged on the callback object it is
 * invoked with.
 */
package unnamed;

public final class VolumeChangeNotifier implements ValueListener.Notifier {
    public final float volume;

    public VolumeChangeNotifier(final float volume) {
        this.volume = volume;
    }

    @Override
    public final void invoke(final Object o) {
        ((MediaPlayerApi.RepeatModeCallback)o).onVolumeChanged(this.volume);
    }
}
