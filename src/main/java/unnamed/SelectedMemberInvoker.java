/*
 * Binds a view model and one peer item. invoke tests any other peer item against them through
 * isSameMember and returns the result, so an instance works as a one-argument predicate.
 */
package unnamed;

import com.prilavel.gui.creation.selected.viewmodel.SelectedMembersViewModel;
import com.vc.data.contacts.abitems.ABPeerItem;

public final class SelectedMemberInvoker implements Action1 {
    public final ABPeerItem item;
    public final SelectedMembersViewModel viewModel;

    public SelectedMemberInvoker(SelectedMembersViewModel selectedMembersViewModel, ABPeerItem peerItem) {
        this.viewModel = selectedMembersViewModel;
        this.item = peerItem;
    }

    @Override // unnamed.Action1
    public final Object invoke(Object obj) {
        return SelectedMembersViewModel.isSameMember(this.viewModel, this.item, (ABPeerItem) obj);
    }
}
