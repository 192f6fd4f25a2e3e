/*
 * Holds one of three one-argument mappings, chosen by the type given at construction and switched
 * on at each invoke.
 */
package unnamed;

import androidx.compose.ui.text.m;

import com.prilavel.gui.fragments.groupchat.model.items.GroupChatItem;
import com.prilavel.gui.fragments.groupchat.view.adapter.GroupChatAdapter;

import java.util.Arrays;
import java.util.Map;

public final class ValueToStringMapper implements ur3 {
    /**
     * 0 formats a Map.Entry, 1 tests a GroupChatItem, and any other value hands the argument to
     * m.l.
     */
    public final int type;

    public ValueToStringMapper(int i) {
        this.type = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                // A null entry fails here with NullPointerException, and a key that is not a
                // String fails the cast below.
                entry.getClass();
                String str = (String) entry.getKey();
                Object value = entry.getValue();
                StringBuilder sbB = StringBuilders.newBuilder(str, " : ");
                // Object arrays are expanded, so a value of new Object[]{1, 2} is appended as [1,
                // 2]; primitive arrays are not Object[] and are appended through their default
                // toString.
                if (value instanceof Object[]) {
                    value = Arrays.toString((Object[]) value);
                    value.getClass();
                }
                sbB.append(value);
                return sbB.toString();
            case 1:
                // Returns what GroupChatAdapter.isParticipantFileOrMedia gives; an argument that
                // is not a GroupChatItem throws ClassCastException.
                return GroupChatAdapter.isParticipantFileOrMedia((GroupChatItem) obj);
            default:
                return m.l(obj);
        }
    }
}
