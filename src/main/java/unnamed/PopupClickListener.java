/*
 * Click listener that chooses among three popup-related actions by kind. Each action receives the
 * listener field and the data object, cast to the types it expects, plus the clicked view.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.prilavel.gui.creation.entity.view.CreateEntityFragment;
import com.prilavel.gui.popups.SelectChatPageToolbarPopup;
import com.prilavel.gui.views.notification.ConferenceRequestNotificationView;
import com.vc.data.contacts.InstanceInfo;
import com.vc.gui.logic.ThemeChangeListener;

public final class PopupClickListener implements View.OnClickListener {
    public final int kind;
    public final Object data;
    public final ThemeChangeListener listener;

    public PopupClickListener(int i, ThemeChangeListener themeChangeListener, Object obj) {
        this.kind = i;
        this.listener = themeChangeListener;
        this.data = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.data;
        ThemeChangeListener themeChangeListener = this.listener;
        // Kind 0 accepts a role request for an InstanceInfo, and 1 handles a take-photo click for
        // a PopupWindow. Any other value removes the item from a folder and dismisses the
        // PopupWindow. The listener field must be the notification view, fragment or popup that
        // the chosen action casts it to, or ClassCastException is thrown.
        switch (i) {
            case 0:
                ConferenceRequestNotificationView.acceptRoleRequest((ConferenceRequestNotificationView) themeChangeListener, (InstanceInfo) obj, view);
                return;
            case 1:
                CreateEntityFragment.handleTakePhotoClick((CreateEntityFragment) themeChangeListener, (PopupWindow) obj, view);
                return;
            default:
                SelectChatPageToolbarPopup.removeFromFolderAndDismiss((SelectChatPageToolbarPopup) themeChangeListener, (PopupWindow) obj, view);
                return;
        }
    }
}
