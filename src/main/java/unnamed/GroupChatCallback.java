/*
 * Wraps one of two single-argument callbacks, chosen by kind, with two captured values.
 */
package unnamed;

import com.prilavel.gui.fragments.groupchat.view.GroupChatFragment;
import com.prilavel.gui.fragments.groupchat.view.adapter.GroupChatAdapter;

public final class GroupChatCallback implements Action1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public GroupChatCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0: {
                String text = (String) first;
                String extra = (String) second;
                // Kind 0 sets the semantics description to the two strings joined by a comma and
                // space, so "Photo" and "sent" become "Photo, sent".
                SemanticsHelper.setDescription((SemanticsReceiver) obj, text + ", " + extra);
                return Unit.INSTANCE;
            }
            default:
                // Every other kind treats the argument as an Integer position and passes it, with
                // the fragment and adapter, to notifyItemChangedAt.
                return GroupChatFragment.notifyItemChangedAt((GroupChatFragment) first, (GroupChatAdapter) second, (Integer) obj);
        }
    }
}
