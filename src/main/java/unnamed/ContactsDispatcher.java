/*
 * One-argument callback that routes its argument to one of three owners chosen by kind: 0 sends an
 * AddressBookItem to ContactsFragment.onItemToggle, 1 sends an Integer to
 * SearchViewModel.notifyPeerSelectionChanged, and any other kind sends an AboutConferenceItemType
 * to TvAboutConferenceDialog.onProlongClicked.
 */
package unnamed;

import com.prilavel.gui.fragments.search.viewmodel.SearchViewModel;
import com.prilavel.gui.main.contacts.view.ContactsFragment;
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType;
import com.prilavel.tv.gui.fragments.about_conference_dialog.view.TvAboutConferenceDialog;
import com.vc.data.contacts.abitems.AddressBookItem;

public final class ContactsDispatcher implements Action1 {
    public final int kind;
    public final Object source;

    public ContactsDispatcher(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Object target = this.source;
        // Any kind other than 0 or 1 takes the dialog branch, so a wrong kind shows up as a
        // ClassCastException on source instead of being ignored.
        switch (kind) {
            case 0:
                return ContactsFragment.onItemToggle((ContactsFragment) target, (AddressBookItem) obj);
            case 1:
                return SearchViewModel.notifyPeerSelectionChanged((SearchViewModel) target, (Integer) obj);
            default:
                return TvAboutConferenceDialog.onProlongClicked((TvAboutConferenceDialog) target, (AboutConferenceItemType) obj);
        }
    }
}
