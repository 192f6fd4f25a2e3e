/*
 * Routes clicks to one of three static handlers, chosen by a kind fixed at construction. The
 * stored target is cast to the type the chosen handler needs, together with the clicked view.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.prilavel.gui.fragments.chat.ChatItemDetailsFragment;
import com.prilavel.gui.fragments.groupchat.view.adapter.GroupChatAdapter;
import com.prilavel.gui.fragments.search.view.SearchFragment;

public final class DispatchClickListenerTwo implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DispatchClickListenerTwo(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                ChatItemDetailsFragment.closeClickLambda((ChatItemDetailsFragment) this.target, v);
                break;
            case 1:
                GroupChatAdapter.invokeActionButtonClick((GroupChatAdapter) this.target, v);
                break;
            // Every kind other than 0 and 1 treats the target as a PopupWindow and passes it to
            // the search popup dismissal.
            default:
                SearchFragment.dismissPopup((PopupWindow) this.target, v);
                break;
        }
    }
}
