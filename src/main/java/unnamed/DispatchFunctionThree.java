package unnamed;

import com.prilavel.gui.fragments.chat.transfer.ChatOwnerTransferFragment;
import com.prilavel.gui.fragments.search.viewmodel.SearchViewModel;
import com.prilavel.gui.main.contacts.view.ContactsFragment;
import com.vc.data.contacts.abitems.ABGroupItem;

/**
 * Action1 with one captured target that forwards the argument to one of three static handlers,
 * picked by kind. Kind 0 goes to the search-mode change of ChatOwnerTransferFragment, kind 1 to
 * ContactsFragment's group toggle, and every other kind to SearchViewModel's title update.
 */
public final class DispatchFunctionThree implements Action1 {
    public final Object target;
    public final int kind;

    public DispatchFunctionThree(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                // The argument must be a Boolean here, an ABGroupItem for kind 1 and an Integer
                // for the rest.
                return ChatOwnerTransferFragment.onSearchModeChanged((ChatOwnerTransferFragment) this.target, (Boolean) arg);
            case 1:
                return ContactsFragment.toggleGroup((ContactsFragment) this.target, (ABGroupItem) arg);
            default:
                return SearchViewModel.notifyGroupTitleChanged((SearchViewModel) this.target, (Integer) arg);
        }
    }
}
