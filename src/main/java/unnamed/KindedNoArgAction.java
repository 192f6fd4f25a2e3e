package unnamed;

import com.prilavel.data.UnreadMissedMsgStorage;
import com.vc.events.EventOnChatMarkedAsUnreadUpdated;

public final class KindedNoArgAction
implements Action0 {
    public final int kind;
    public final Object source;

    public KindedNoArgAction(Object object, int n) {
        this.kind = n;
        this.source = object;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                EventOnChatMarkedAsUnreadUpdated eventOnChatMarkedAsUnreadUpdated = (EventOnChatMarkedAsUnreadUpdated)this.source;
                return UnreadMissedMsgStorage.chatMarkedUnreadAction(eventOnChatMarkedAsUnreadUpdated);
            }
            case 0: 
        }
        return Tracker.evaluate((Tracker)this.source);
    }
}
