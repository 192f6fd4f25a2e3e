/*
 * Provider2 that calls one of two fragment factory methods chosen by kind: 0 asks AddChatFragment
 * for its view-model factory, and any other value returns the result of setting up a
 * FragmentChangedListener's request listeners.
 */
package unnamed;

import com.prilavel.gui.addition.chats.view.AddChatFragment;
import com.prilavel.gui.logic.FragmentChangedListener;

public final class FragmentSupplier implements Provider2 {
	public FragmentSupplier(Object object, int i) {
		this.kind = i;
		this.target = object;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			case 0: {
				AddChatFragment fragment = (AddChatFragment) target;
				return AddChatFragment.createViewModelFactory(fragment);
			}

			// Covers every kind except 0; target must then be a FragmentChangedListener or the
			// cast throws ClassCastException.
			default: {
				FragmentChangedListener fragment = (FragmentChangedListener) target;
				return FragmentChangedListener.setupFragmentRequestListeners(fragment);
			}
        }
	}

    public final int kind;

    public final Object target;
}
