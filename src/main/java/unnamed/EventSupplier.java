/*
 * Defers one of three calls on a stored target until invoke runs, with kind deciding how the
 * target is cast and which call is made.
 */
package unnamed;

import com.prilavel.data.UnreadMissedMsgStorage;
import com.prilavel.gui.logic.FragmentChangedListener;
import com.vc.events.EventUnreadChatUpdated;

public final class EventSupplier implements Action0 {
    public final Object target;
    public final int kind;

    public EventSupplier(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return FragmentChangedListener.setFilterPanel1Ref$lambda$1$lambda$0((FragmentChangedListener) this.target);
            case 1:
                // The held value must be a Boolean, or the cast throws ClassCastException.
                return (Boolean) ((ResultHolder) this.target).getValue();
            default:
                return UnreadMissedMsgStorage.onEventUnreadChatUpdate$lambda$1((EventUnreadChatUpdated) this.target);
        }
    }
}
