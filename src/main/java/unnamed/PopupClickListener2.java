/*
 * Click listener shared by two popups. Type 0 forwards the activity, peer item, popup and clicked
 * view to CallButtonPopup's call option handler. Any other type forwards the chat page popup,
 * string item, popup and view to ChatPagePopup's menu handler. The item is held as Comparable and
 * cast per branch, so a wrong type for the tag fails on click.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.prilavel.gui.popups.CallButtonPopup;
import com.prilavel.gui.popups.ChatPagePopup;
import com.vc.data.contacts.abitems.ABPeerItem;

public final class PopupClickListener2 implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Comparable item;
    public final PopupWindow popup;

    public PopupClickListener2(Object target, Comparable item, PopupWindow popupWindow, int type) {
        this.type = type;
        this.target = target;
        this.item = item;
        this.popup = popupWindow;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                CallButtonPopup.onCallOptionClick((Activity) this.target, (ABPeerItem) this.item, this.popup, it);
                return;
            default:
                ChatPagePopup.onMenuItemClick((ChatPagePopup) this.target, (String) this.item, this.popup, it);
                return;
        }
    }
}
