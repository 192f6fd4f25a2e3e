/*
 * Maps a one-argument callback onto one of four actions by type code. Codes 0 to 2 forward the
 * argument to a theme preview, guest login or search handler and return that handler's result. Any
 * other code treats the stored target as text and binds it into the ContentEmitter argument.
 */
package unnamed;

import com.prilavel.gui.fragments.edit_theme.view.ABPreviewPagerFragment;
import com.prilavel.gui.fragments.search.viewmodel.SearchViewModel;
import com.prilavel.login.presentation.guest.model.GuestLoginState;
import com.prilavel.login.presentation.guest.view.GuestLoginFragment;

public final class EventRouter implements Action1
{
    public final int type;
    public final Object target;

    public EventRouter( Object target, int type )
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke( Object arg0 )
    {
        int type = this.type;
        Object target = this.target;
        switch( type )
        {
            case 0:
                return ABPreviewPagerFragment.onThemeUpdate( (ABPreviewPagerFragment) target, (Boolean) arg0 );
            case 1:
                return GuestLoginFragment.onGuestStateChanged( (GuestLoginFragment) target, (GuestLoginState) arg0 );
            case 2:
                return SearchViewModel.notifyFavouriteChatChanged( (SearchViewModel) target, (Integer) arg0 );
        }
        // Reached for every code other than 0 to 2. Here target must be a String, and the result
        // is UnitResult.INSTANCE.
        String text = (String) target;
        ItemBinder.bindText( (ContentEmitter) arg0, text );
        return UnitResult.INSTANCE;
    }
}
