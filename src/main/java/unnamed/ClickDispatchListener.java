/*
 * Routes a view click to one of five static handlers, picked by the kind number given at
 * construction. Each handler gets the stored target and the clicked view. The target is held as
 * Object and cast for each kind, so the pair passed to the constructor must match; for example,
 * kind 1 needs a ConferenceLoginFragment.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.prilavel.gui.audio_recorder.view.AudioMessageRecorderView;
import com.prilavel.gui.fragments.groupchat.view.adapter.GroupChatAdapter;
import com.prilavel.gui.fragments.LoginMainFragment;
import com.prilavel.gui.popups.OverlayConferencePopup;
import com.prilavel.login.presentation.login.ConferenceLoginFragment;

public final class ClickDispatchListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Any kind outside 0 to 3, such as 4 or -1, takes the default branch and casts the target
        // to PopupWindow. A target of the wrong type throws ClassCastException at click time, not
        // at construction.
        switch (this.kind) {
            case 0:
                AudioMessageRecorderView.onPlaybackClick((AudioMessageRecorderView) this.target, v);
                break;
            case 1:
                ConferenceLoginFragment.onLoginAndSocialAuthClick((ConferenceLoginFragment) this.target, v);
                break;
            case 2:
                GroupChatAdapter.invokeInviteLinksClick((GroupChatAdapter) this.target, v);
                break;
            case 3:
                LoginMainFragment.onAppVersionClicked(v, (LoginMainFragment) this.target);
                break;
            default:
                OverlayConferencePopup.onHideOverlayClick((PopupWindow) this.target, v);
                break;
        }
    }
}
