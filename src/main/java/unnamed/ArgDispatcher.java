/*
 * One Action1 that picks one of four callbacks by the kind fixed at construction, casting target
 * and the argument to the types that callback needs. Kinds 0, 1 and 2 are matched explicitly, and
 * any other value falls through to the invite-list offset measurement.
 */
package unnamed;

import com.prilavel.gui.fragments.chat.transfer.ChatOwnerTransferFragment;
import com.prilavel.gui.main.contacts.view.ContactsFragment;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.gui.multiconference.InviteListContentKt;

import java.util.List;

public final class ArgDispatcher implements Action1 {
	public ArgDispatcher(Object object, int i) {
		this.kind = i;
		this.target = object;
	}

	@Override
	public final Object invoke(Object object) {
		switch (kind) {
			case 0: {
				TransferContext fragment = (TransferContext) target;
				// The cast only checks the argument's type; the returned holder is built from the
				// fragment alone.
				object = (ChatEvent) object;
				return new TransferContextHolder(fragment);
			}

			case 1: {
				ChatOwnerTransferFragment fragment = (ChatOwnerTransferFragment) target;
				return ChatOwnerTransferFragment.onParticipantsChanged(fragment, (List) object);
			}

			case 2: {
				ContactsFragment fragment = (ContactsFragment) target;
				return ContactsFragment.openProfile(fragment, (ABPeerItem) object);
			}
        }

		// Reached for every kind other than 0, 1 or 2; a target of another type throws
		// ClassCastException.
		InviteListScope scope = (InviteListScope) target;
        LayoutDensity density = (LayoutDensity) object;
		return InviteListContentKt.measureOffset(scope, density);
	}

	public final int kind;

    public final Object target;
}
