/*
 * Turns a view click into a call to one of two static handlers, chosen by the id given at
 * construction, and passes the view and the stored listener cast to that handler's owner type.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.dialogs.AboutConferenceDialog;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.ConferenceReactionView;

public final class AboutReactionClickListener implements View.OnClickListener {
    public final ThemeChangeListener listener;
    public final int actionId;

    public AboutReactionClickListener(ThemeChangeListener listener, int i) {
        this.actionId = i;
        this.listener = listener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        ThemeChangeListener themeChangeListener = this.listener;
        switch (i) {
            case 0:
                AboutConferenceDialog.onCopyLinkClick((AboutConferenceDialog) themeChangeListener, view);
                return;
            // Every id except 0 ends up here, so the listener must then be a
            // ConferenceReactionView or the cast throws ClassCastException.
            default:
                ConferenceReactionView.toggleStatisticZone((ConferenceReactionView) themeChangeListener, view);
                return;
        }
    }
}
