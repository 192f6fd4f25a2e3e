/*
 * Routes a one-argument item callback to one of four handlers picked by the type code fixed at
 * construction. It casts the stored target and the argument to the types that handler needs and
 * returns its result. Type 0 handles a contact click, type 1 a group click in search, type 2 calls
 * u.a with a SelectableInfo, and any other code goes to the about-conference dialog handler.
 */
package unnamed;

import com.prilavel.gui.fragments.search.viewmodel.SearchViewModel;
import com.prilavel.gui.main.contacts.view.ContactsFragment;
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType;
import com.prilavel.tv.gui.fragments.about_conference_dialog.view.TvAboutConferenceDialog;
import com.vc.data.contacts.abitems.ABGroupItem;
import com.vc.data.contacts.abitems.AddressBookItem;

public final class ItemActionDispatcher implements Action1
{
    public final int type;
    public final Object target;

    public ItemActionDispatcher( Object target, int type )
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
                return ContactsFragment.onContactItemClicked( (ContactsFragment) target, (AddressBookItem) arg0 );
            case 1:
                return SearchViewModel.onGroupItemClicked( (SearchViewModel) target, (ABGroupItem) arg0 );
            case 2:
                return androidx.compose.foundation.text.selection.u.a( (androidx.compose.foundation.text.selection.u) target,
                        (SelectableInfo) arg0 );
            // The default covers every code outside 0 to 2. A target of the wrong class fails with
            // ClassCastException only when invoke runs.
            default:
                return TvAboutConferenceDialog.onAboutItemClicked( (TvAboutConferenceDialog) target, (AboutConferenceItemType) arg0 );
        }
    }
}
