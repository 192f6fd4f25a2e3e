/*
 * One-argument function that, for each tag, casts both the stored payload and the call argument to
 * what one static handler expects and returns that handler's result. Tag 0 pairs a PresenceStatus
 * with an ABPeerItem, tag 1 a GroupChatFragment with a String, tag 2 an Action1 with a
 * HomePageEntry, tag 3 a SearchFragment with ChatIntentData, and any other tag a
 * SelectedMembersFragment with a List.
 */
package unnamed;

import com.prilavel.gui.creation.selected.view.SelectedMembersFragment;
import com.prilavel.gui.fragments.groupchat.view.GroupChatFragment;
import com.prilavel.gui.fragments.search.view.SearchFragment;
import com.prilavel.tv.gui.fragments.home.view.HomePageComposeKt;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.PresenceStatus;

import java.util.List;

/**
 * Lambda whose target is chosen by the tag passed as the second constructor argument.
 */
public final class SwitchFunction3 implements Action1 {
    public final int tag;
    public final Object payload;

    public SwitchFunction3(final Object payload, final int tag) {
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public final Object invoke(final Object o) {
        final int tag = this.tag;
        final Object payload = this.payload;
        // default is written first but only catches tags other than 0 to 3; for any tag, a payload
        // or argument of the wrong type throws ClassCastException at call time, not at
        // construction.
        switch (tag) {
            default:
                final SelectedMembersFragment selectedMembersFragment = (SelectedMembersFragment) payload;
                // The raw List cast leaves the element type unchecked until the handler reads the
                // elements.
                return SelectedMembersFragment.onMembersChanged(selectedMembersFragment, (List) o);
            case 2:
                final Action1 function1 = (Action1) payload;
                return HomePageComposeKt.participantEntry(function1, (HomePageEntry) o);
            case 1:
                final GroupChatFragment groupChatFragment = (GroupChatFragment) payload;
                return GroupChatFragment.openProfile(groupChatFragment, (String)o);
            case 3:
                final SearchFragment searchFragment = (SearchFragment) payload;
                return SearchFragment.onLaunchChat(searchFragment, (ChatIntentData)o);
            case 0:
                final PresenceStatus presenceStatus = (PresenceStatus) payload;
                return ContactGuiFiller.isPeerWithStatus(presenceStatus, (ABPeerItem)o);
        }
    }
}
