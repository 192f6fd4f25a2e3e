/*
 * Click listener that forwards its stored string, profile menu listener, popup window and the
 * clicked view to the toolbar popup's edit-profile handler.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.prilavel.gui.popups.MyProfileToolbarPopup;

public final class ProfilePopupClickListener implements View.OnClickListener {
    public final String value;
    public final ProfileMenuListener target;
    public final PopupWindow window;

    /**
     * The popup comes first here, but the handler receives the string first and the window third.
     */
    public ProfilePopupClickListener(PopupWindow popup, String value, ProfileMenuListener target) {
        this.value = value;
        this.target = target;
        this.window = popup;
    }

    @Override
    public final void onClick(View view) {
        ProfileMenuListener target = this.target;
        PopupWindow window = this.window;
        MyProfileToolbarPopup.onEditProfileClick(this.value, target, window, view);
    }
}
