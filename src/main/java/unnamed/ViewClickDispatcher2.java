/*
 * Click listener that sends each click to one of three fixed handlers. kind 0 goes to
 * ChatContentFragment.setupTopAppBar, kind 1 to ChatOwnerTransferFragment.onBackPressed, and any
 * other value to MediaAttachView.handleClick. The stored target is cast to the matching class.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.fragments.chat.transfer.ChatOwnerTransferFragment;
import com.prilavel.gui.fragments.chatcontent.view.ChatContentFragment;
import com.vc.gui.views.attach_menu.MediaAttachView;

public final class ViewClickDispatcher2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickDispatcher2(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: ChatContentFragment.setupTopAppBar((ChatContentFragment) this.target, view); break;
            case 1: ChatOwnerTransferFragment.onBackPressed((ChatOwnerTransferFragment) this.target, view); break;
            default:       MediaAttachView.handleClick((MediaAttachView) this.target, view);
        }
    }

}
