/*
 * Routes a view click to one of six static handlers, chosen by a type code given at construction.
 * Each handler receives the stored target, cast to its own class, along with the clicked view.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.editing.view.EditingFragment;
import com.prilavel.gui.fragments.FragmentDialerFooter;
import com.prilavel.gui.fragments.conference.view.ConferenceMembersFragment;
import com.prilavel.gui.views.OverlayConferenceView;
import com.prilavel.login.presentation.dialogs.LoginSettingsDialog;
import com.vc.gui.views.ChatBottomToolBar;

public final class OnClickRouter implements View.OnClickListener {
    public final int type;
    public final Object target;

    public OnClickRouter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Types 0 to 4 map in turn to the tool bar, the members fragment, the editing fragment,
        // the dialer footer and the login settings dialog. Every other value goes to
        // OverlayConferenceView. The target must be of the class that its type expects, or the
        // cast fails.
        switch (this.type) {
            case 0:
                ChatBottomToolBar.bindInitClickListener((ChatBottomToolBar) this.target, view);
                return;
            case 1:
                ConferenceMembersFragment.onCopyLinkClicked((ConferenceMembersFragment) this.target, view);
                return;
            case 2:
                EditingFragment.onChannelMembersClicked((EditingFragment) this.target, view);
                return;
            case 3:
                FragmentDialerFooter.handleCallClick((FragmentDialerFooter) this.target, view);
                return;
            case 4:
                LoginSettingsDialog.dismissOnClick((LoginSettingsDialog) this.target, view);
                return;
            default:
                OverlayConferenceView.onOrdinaryMicClick((OverlayConferenceView) this.target, view);
                return;
        }
    }
}
