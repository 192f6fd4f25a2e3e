/*
 * Forwards every click to ConferenceAudioView.onMuteClick with the clicked view.
 */
package unnamed;

import android.view.View;

import com.vc.gui.views.ConferenceAudioView;

public final class AudioViewClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        ConferenceAudioView.onMuteClick(view);
    }
}
