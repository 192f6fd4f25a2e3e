/*
 * Bridges Android audio-focus callbacks to an AudioFocusController: every focus change the
 * platform reports is passed, with the controller given at construction, to the controller's
 * static handler.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusController owner;

    public AudioFocusListener(AudioFocusController audioFocusController) {
        this.owner = audioFocusController;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        AudioFocusController.handleFocusChange(this.owner, focusChange);
    }
}
