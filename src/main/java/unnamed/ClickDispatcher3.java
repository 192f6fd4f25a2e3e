/*
 * Routes a view click to one of two static handlers, chosen by kind at construction. Kind 0 calls
 * ChatFragment's favourite-toolbar handler, and every other value calls
 * ConferenceReactionView.clearStatus.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.fragments.chat.view.ChatFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.ConferenceReactionView;

public final class ClickDispatcher3 implements View.OnClickListener {
    public final int kind;
    public final ThemeChangeListener listener;

    public ClickDispatcher3(ThemeChangeListener themeChangeListener, int kind) {
        this.kind = kind;
        this.listener = themeChangeListener;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ThemeChangeListener themeChangeListener = this.listener;
        // The stored listener is cast to the class that matches kind, so a mismatched pair throws
        // ClassCastException on click.
        switch (kind) {
            case 0:
                ChatFragment.onFavouriteToolbarClick2((ChatFragment) themeChangeListener, view);
                return;
            default:
                ConferenceReactionView.clearStatus((ConferenceReactionView) themeChangeListener, view);
                return;
        }
    }
}
