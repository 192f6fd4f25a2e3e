/*
 * Click listener that carries an owner and a payload alongside a type code. On click it passes
 * both, with the clicked view, to a static handler. Type 0 sends the guest login fragment and its
 * view binding to the auth-button handler. Any other code sends an items adapter and a peer item
 * to the profile handler. The casts happen at click time.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.logic.adapters.common.ItemsListAdapter;
import com.prilavel.login.presentation.guest.view.GuestLoginFragment;
import com.prilavel.videochat.databinding.FragmentGuestLoginBinding;
import com.vc.data.contacts.abitems.ABPeerItem;

public final class OwnedClickListener implements View.OnClickListener
{
    public final int type;
    public final Object owner;
    public final Object payload;

    public OwnedClickListener( int type, Object owner, Object payload )
    {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick( View view )
    {
        int type = this.type;
        Object payload = this.payload;
        Object owner = this.owner;
        switch( type )
        {
            case 0:
                GuestLoginFragment.onAuthButtonClicked( (GuestLoginFragment) owner, (FragmentGuestLoginBinding) payload, view );
                return;
            default:
                ItemsListAdapter.onChatInfoProfileClick( (ItemsListAdapter) owner, (ABPeerItem) payload, view );
                return;
        }
    }
}
