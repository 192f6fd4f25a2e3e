/*
 * Logs the MediaPlayer error codes when a beep fails to play, then stops and releases the player
 * so it is not used again.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

final class BeepErrorListener implements MediaPlayer.OnErrorListener {
    public BeepErrorListener() {
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.w("", "Failed to beep " + what + ", " + extra);
        mediaPlayer.stop();
        mediaPlayer.release();
        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not called afterwards.
        return true;
    }
}
