package com.prilavel.gui.main.contacts.viewmodel;

import static org.junit.Assert.assertEquals;

import com.prilavel.gui.model.states.Content;
import com.prilavel.utills.selection.core.SelectionSession;
import com.vc.data.contacts.GroupInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.data.enums.PresenceStatus;
import com.vc.data.preference.PreferencesManager;
import com.vc.model.SignedInApp;
import com.vc.model.VCEngine;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contacts page's model after sign-in, against the engine stand-in's address book and presence. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {

    @SuppressWarnings("unchecked")
    private static Set<String> peers(ContactsViewModel model) {
        Set<String> peers = new TreeSet<>();
        if (model.getUiState().getValue() instanceof Content) {
            for (AddressBookItem item : ((Content<List<AddressBookItem>>) model.getUiState().getValue()).getData()) {
                if (item instanceof ABPeerItem) peers.add(((ABPeerItem) item).getPeerId());
            }
        }
        return peers;
    }

    /** The list holds the account's address book from the server, and a peer has the presence the server reports. */
    @Test
    public void contactsComeFromTheServerWithPresence() throws Exception {
        SignedInApp.start("alice@video.test", "alice-secret");
        PreferencesManager.getInstance().addVisibleGroup(GroupInfo.UNDEFINED_ID); // the user left the ungrouped contacts open
        ContactsViewModel model = new ContactsViewModel(new SelectionSession<String>(String::equals), RuntimeEnvironment.getApplication());
        model.fetchContacts();
        SignedInApp.await(() -> peers(model).size() >= 2);
        assertEquals(Set.of("bob@video.test", "carol@video.test"), peers(model));
        assertEquals(PresenceStatus.ONLINE, VCEngine.getManagers().getData().getContactsManager()
                .GetContact("bob@video.test").GetFullStatus().GetPresenceStatus());
    }
}
