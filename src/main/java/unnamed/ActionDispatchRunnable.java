/*
 * Defers one of three static calls until run, chosen by actionId, and passes the stored target
 * cast to the type that call takes; ids 0 and 1 pick the chat-selection and register handlers.
 */
package unnamed;

import com.prilavel.gui.chat.list_views.TextViewTextSelection;
import com.prilavel.gui.fragments.chat.view.ChatFragment;
import com.prilavel.tv.gui.fragments.TvAddressBookFragment;
import com.vc.gui.activities.Register;

public final class ActionDispatchRunnable implements Runnable {
    public final int actionId;
    public final Object dispatchTarget;

    public ActionDispatchRunnable(Object dispatchTarget, int actionId) {
        this.actionId = actionId;
        this.dispatchTarget = dispatchTarget;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.actionId;
        Object obj = this.dispatchTarget;
        switch (i) {
            case 0:
                ChatFragment.restoreTextSelectionIfNeed2((TextViewTextSelection) obj);
                return;
            case 1:
                Register.finishActivity((Register) obj);
                return;
            // Any id other than 0 or 1 lands here, so a wrong target type shows up only when run
            // executes, as a ClassCastException.
            default:
                TvAddressBookFragment.invokeRequestSearchFocus((TvAddressBookFragment) obj);
                return;
        }
    }
}
