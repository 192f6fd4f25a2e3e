/*
 * Routes a view click to one of four static handlers chosen by index, passing the stored target
 * cast to that handler's type along with the clicked view.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.addition.contacts.view.AddUserFragment;
import com.prilavel.gui.audio_player.view.AudioPlayerView;
import com.prilavel.gui.views.OverlayConferenceView;
import com.prilavel.login.presentation.common.BaseInputFragment;

public final class ClickDispatcher4 implements View.OnClickListener {

    public final int index;
    public final Object target;

    public ClickDispatcher4(Object obj, int index)
    {
        this.index = index;
        target = obj;
    }

    @Override
    public final void onClick(View view)
    {
        // Indexes 0, 1 and 2 pick fixed handlers, and any other value, negatives included, falls
        // to the overlay handler. The target must match the type its index implies, or the cast
        // throws ClassCastException.
        switch (index) {
            case 0:
                AddUserFragment.onToolbarNavigationClick((AddUserFragment) target, view);
                return;

            case 1:
                AudioPlayerView.handleCancelClick((AudioPlayerView) target, view);
                return;

            case 2:
                BaseInputFragment.onNextClicked((BaseInputFragment) target, view);
                return;

            default:
                OverlayConferenceView.onOverlayClick((OverlayConferenceView) target, view);
                return;
        }
    }
}
