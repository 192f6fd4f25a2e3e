/*
 * Click listener that passes each click, with the clicked view, to a static handleClick on the
 * host chosen by kind: ConferenceReactionView for 0, ContactsToolbarPopup for 1, FileAttachView
 * for 2, and TVCallActivity for every other kind.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.popups.ContactsToolbarPopup;
import com.prilavel.tv.gui.activities.TVCallActivity;
import com.vc.gui.views.ConferenceReactionView;
import com.vc.gui.views.attach_menu.FileAttachView;

public final class ViewClickDispatcher3 implements View.OnClickListener {
    public final int kind;
    public final Object host;

    public ViewClickDispatcher3(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // kind selects which host handles the click
        switch (this.kind) {
            case 0:
                ConferenceReactionView.handleClick((ConferenceReactionView) this.host, view);
                return;
            case 1:
                ContactsToolbarPopup.handleClick((ContactsToolbarPopup) this.host, view);
                return;
            case 2:
                FileAttachView.handleClick((FileAttachView) this.host, view);
                return;
            // Any kind outside 0 to 2 lands here, so a host that is not a TVCallActivity fails its
            // cast with ClassCastException.
            default:
                TVCallActivity.handleClick((TVCallActivity) this.host, view);
                return;
        }
    }
}
