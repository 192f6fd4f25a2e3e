/*
 * Passes every touch event to AudioPlayerView.consumeTouch; its boolean result tells Android
 * whether the touch was consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.prilavel.gui.audio_player.view.AudioPlayerView;

public final class AudioPlayerTouchListener implements View.OnTouchListener {
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return AudioPlayerView.consumeTouch(view, motionEvent);
    }
}
