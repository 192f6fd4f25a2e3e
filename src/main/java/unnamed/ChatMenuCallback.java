/*
 * Menu callback that passes a selected item to ChatItemDetailsFragment.popupMenuItemLambda,
 * together with the fragment and chat item held by the owner's click listener.
 */
package unnamed;

import com.prilavel.gui.fragments.chat.ChatItemDetailsFragment;
import com.vc.jnilib.chat.JniChatItem;

final class ChatMenuCallback implements androidx.appcompat.view.menu.g.a {
    final ViewPopupMenu owner;

    ChatMenuCallback(ViewPopupMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void a(androidx.appcompat.view.menu.g menu) {}

    @Override
    public final boolean b(androidx.appcompat.view.menu.g menu, androidx.appcompat.view.menu.i item) {
        // The listener is read on each selection, so a listener set or cleared on the owner after
        // construction takes effect; with no listener the selection reports false.
        PopupMenuItemClickListener popupMenuItemClickListener = this.owner.clickListener;
        if (popupMenuItemClickListener != null) {
            return ChatItemDetailsFragment.popupMenuItemLambda((ChatItemDetailsFragment) popupMenuItemClickListener.fragment, (JniChatItem) popupMenuItemClickListener.chatItem, item);
        }
        return false;
    }
}
