/*
 * One click listener serving five screens: the kind passed to the constructor picks which handler
 * receives the click, and the stored listener is cast to that screen's type before the clicked
 * view is passed on. Kinds 0 to 3 are matched explicitly, and every other value goes to the TV
 * peer adapter's add-button handler.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.editing.view.EditingFragment;
import com.prilavel.gui.main.settings.view.AdvantagesPageFragment;
import com.prilavel.login.presentation.views.LoginToolbar;
import com.prilavel.tv.gui.adapters.TvConferencePeerAdapter;
import com.vc.gui.activities.Call;
import com.vc.gui.logic.ThemeChangeListener;

public final class ClickDispatcher2 implements View.OnClickListener {
	public ClickDispatcher2(ThemeChangeListener themeChangeListener, int i) {
		this.kind = i;
        this.listener = themeChangeListener;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0: {
				AdvantagesPageFragment.onTryClick((AdvantagesPageFragment) listener, view);
				return;
			}

			case 1: {
				Call.onSelfviewButtonTapped((Call) listener, view);
				return;
			}

			case 2: {
				EditingFragment fragment = (EditingFragment) listener;
				EditingFragment.onChatAvatarSelectClicked(fragment, view);
				return;
			}

			case 3: {
				LoginToolbar loginToolbar = (LoginToolbar) listener;
				LoginToolbar.onActionClick(loginToolbar, view);
				return;
			}
        }

		// Default branch for any kind outside 0 to 3; the listener must then be a
		// TvConferencePeerAdapter or the cast throws.
		TvConferencePeerAdapter adapter = (TvConferencePeerAdapter) listener;
		TvConferencePeerAdapter.ViewHolder.onAddButtonClick(adapter, view);
	}

	public final int kind;

    /**
     * Typed as ThemeChangeListener so one field can hold each target; its actual class must match
     * kind.
     */
    public final ThemeChangeListener listener;
}
