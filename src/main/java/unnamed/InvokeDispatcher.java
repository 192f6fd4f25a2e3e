/*
 * Dispatches a single-argument call by kind. Kind 0 opens contact editing for an
 * EditingDestination, and kind 1 wraps a holder's value and submits it to a ResultSink. Kind 2
 * sets a Provider3's enabled flag from a Boolean, and any other kind forwards a participants-menu
 * item click.
 */
package unnamed;

import com.prilavel.gui.editing.model.EditingDestination;
import com.prilavel.gui.main.contacts.view.ContactsFragment;
import com.prilavel.tv.gui.model.participants_menu.ParticipantMenuItem;
import com.prilavel.tv.gui.model.participants_menu.TvConferenceInterlocutorsMenu;

public final class InvokeDispatcher implements Action1 {
    public final int kind;
    public final Object target;

    public InvokeDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument) {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 0, 1 and the default return whatever the callee returns; kind 2 returns Unit. A
        // target or argument of the wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                return ContactsFragment.openEditing((ContactsFragment) target, (EditingDestination) argument);
            case 1:
                return ((ResultSink) target).submit(ValueWrapper.wrap(((ValueHolder) argument).getValue()));
            case 2:
                ((Provider3) target).setEnabled((Boolean) argument);
                return Unit.INSTANCE;
            default:
                return TvConferenceInterlocutorsMenu.onMenuItemClick((TvConferenceInterlocutorsMenu) target, (ParticipantMenuItem) argument);
        }
    }
}
