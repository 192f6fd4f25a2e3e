/*
 * Click listener that sends each click to one of two fixed handlers. kind 0 goes to
 * AudioMessageRecorderView.handleClick and any other value to EditProfileFragment.handleClick. The
 * stored listener is cast to the matching class.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.audio_recorder.view.AudioMessageRecorderView;
import com.prilavel.gui.fragments.edit.profile.view.EditProfileFragment;
import com.vc.gui.logic.ThemeChangeListener;

public final class OnClickDispatcher implements View.OnClickListener {
    public final ThemeChangeListener listener;
    public final int kind;

    public OnClickDispatcher(ThemeChangeListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: AudioMessageRecorderView.handleClick((AudioMessageRecorderView) listener, view); break;
            default: EditProfileFragment.handleClick((EditProfileFragment) listener, view); break;
        }
    }
}
