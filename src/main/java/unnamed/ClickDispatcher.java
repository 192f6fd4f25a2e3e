/*
 * One OnClickListener class serves three click targets, and actionId picks which static handler
 * receives the listener and the clicked view.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.audio_player.view.ChatExtendedStatusView;
import com.prilavel.gui.profile.view.adapter.ProfileAdapter;
import com.vc.gui.activities.Call;
import com.vc.gui.logic.ThemeChangeListener;

public final class ClickDispatcher implements View.OnClickListener {
    public final int actionId;
    public final ThemeChangeListener listener;

    public ClickDispatcher(ThemeChangeListener listener, int actionId) {
        this.actionId = actionId;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // 0 goes to Call, 1 to ChatExtendedStatusView, and every other id to ProfileAdapter;
        // listener must be of the matching type or the cast throws ClassCastException.
        switch (this.actionId) {
            case 0:
                Call.forwardViewClick((Call) listener, view);
                break;
            case 1:
                ChatExtendedStatusView.handleProfileClick((ChatExtendedStatusView) listener, view);
                return;
            default:
                ProfileAdapter.dispatchProfileShareClick((ProfileAdapter) listener, view);
                return;
        }
    }
}
