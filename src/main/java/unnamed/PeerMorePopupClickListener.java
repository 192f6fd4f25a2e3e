/*
 * Captures the popup, the peer, the anchor view and the popup window at construction. On each
 * click it passes them, together with the clicked view, to ChatInfoPeerMorePopup.onPeerMenuClick,
 * and it holds no other state or logic.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.prilavel.gui.popups.ChatInfoPeerMorePopup;
import com.vc.data.contacts.abitems.ABPeerItem;

public final class PeerMorePopupClickListener implements View.OnClickListener
{
    public final ChatInfoPeerMorePopup popup;
    public final ABPeerItem peer;
    public final View anchorView;
    public final PopupWindow window;

    public PeerMorePopupClickListener( View anchorView, PopupWindow window, ChatInfoPeerMorePopup popup,
        ABPeerItem peer) {
        this.popup = popup;
        this.peer = peer;
        this.anchorView = anchorView;
        this.window = window;
    }

    @Override
    public final void onClick(View popupView)
    {
        ChatInfoPeerMorePopup.onPeerMenuClick(popup, peer, anchorView, window, popupView);
    }
}
