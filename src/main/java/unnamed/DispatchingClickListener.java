/*
 * One click listener class serves two screens: kind selects the handler, and target and payload
 * are cast to the types that handler expects.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.prilavel.gui.popups.GroupPopup;
import com.prilavel.login.presentation.password.view.ConferencePasswordFragment;

public final class DispatchingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchingClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // For kind 0 the payload must be a String, which is passed on with the fragment and
            // the clicked view.
            case 0:
                ConferencePasswordFragment fragment = (ConferencePasswordFragment) target;
                ConferencePasswordFragment.onResendCodeClicked(fragment, (String) payload, view);
                break;
            // Every other kind goes to the group popup, so payload must be a PopupWindow.
            default:
                GroupPopup popup = (GroupPopup) target;
                GroupPopup.onEditGroupClick(popup, (PopupWindow) payload, view);
                break;
        }
    }
}
