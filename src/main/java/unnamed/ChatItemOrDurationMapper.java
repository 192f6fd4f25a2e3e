/*
 * One Action1 whose behaviour is fixed by type: 0 passes a JniChatItem to the default open-media
 * handler, and any other value maps a selection state to an IntPair or null.
 */
package unnamed;

import com.prilavel.gui.profile.view.adapter.ChatItemsAdapter;
import com.vc.jnilib.chat.JniChatItem;

public final class ChatItemOrDurationMapper implements Action1
{
    public final int type;

    public ChatItemOrDurationMapper( int type)
    {
        this.type = type;
    }

    @Override
    public final Object invoke( Object item)
    {
        switch (type)
        {
            case 0:
                return ChatItemsAdapter.defaultOpenMediaClick((JniChatItem)item);

            default:
                SelectionState state = (SelectionStateImpl)item;
                Number target = state.getTargetOffset();
                IntPair result;
                // No target offset gives null. Otherwise the first component is 0, since 0L >> 32
                // is 0, and the second is the target minus the low 32 bits of the selection range;
                // target 10 with a low half of 3 gives (0, 7).
                if(target != null)
                {
                    int i = target.intValue();
                    long l = state.getSelectionRange();
                    int j = androidx.compose.ui.text.s.c;
                    result = new IntPair((int)(0L >> 32), i - (int)(l & 0xFFFFFFFFL));
                } else
                {
                    result = null;
                }
                return result;
        }
    }
}
