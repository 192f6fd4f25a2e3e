package com.prilavel.gui.main.contacts.viewmodel;

import static com.prilavel.gui.MainScreen.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.model.states.Content;
import com.prilavel.gui.views.TCTextField;
import com.prilavel.videochat.R;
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
import org.robolectric.annotation.Config;

import standin.engine.EngineServer;

/** The contacts page and the jobs it opens (search, a peer's profile), against the engine stand-in's address book, presence and directory. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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

    private static MainActivity contactsTab() throws Exception {
        MainActivity main = MainScreen.signedIn();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_contacts);
        SignedInApp.await(() -> AppStart.texts(main).stream().anyMatch(text -> text.contains("2/2"))); // the closed group header
        return main;
    }


    /** The contacts tab shows the ungrouped contacts' header, and opening it shows a row for each contact. */
    @Test
    public void contactsTabOpensTheGroupOfBothContacts() throws Exception {
        MainActivity main = contactsTab();
        ((RecyclerView) main.findViewById(R.id.chatsRecyclerView)).getChildAt(0).performClick();
        SignedInApp.await(() -> AppStart.texts(main).containsAll(List.of("Bob Lane", "Carol Reed")));
    }

    /** A search from the contacts tab finds a peer outside the address book on the server, and his profile adds him. */
    @Test
    public void searchFindsAPeerWhomHisProfileAdds() throws Exception {
        MainActivity main = contactsTab();
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.search, 0);
        MainScreen.idle();
        ((EditText) main.findViewById(R.id.search_edit_text)).setText("dave");
        MainScreen.idle(); // the typing pause the search waits for
        SignedInApp.await(() -> AppStart.texts(main).contains("Dave Stone"));
        click(main.getWindow().getDecorView(), "Dave Stone");
        String add = main.getString(R.string.add_user);
        SignedInApp.await(() -> AppStart.texts(main).contains(add));
        click(main.getWindow().getDecorView(), add);
        SignedInApp.await(() -> VCEngine.getManagers().getData().getContactsManager().GetContact("dave@video.test").IsInAB());
    }

    /** The rows a popup shows, each with its words; a row without words fails. */
    private static List<String> rows(View popup) {
        List<String> rows = new java.util.ArrayList<>();
        if (popup.getVisibility() != View.VISIBLE) return rows;
        if (popup instanceof TextView) {
            assertFalse("a row without words", ((TextView) popup).getText().toString().isEmpty());
            rows.add(((TextView) popup).getText().toString());
        }
        for (int i = 0; popup instanceof ViewGroup && i < ((ViewGroup) popup).getChildCount(); i++) rows.addAll(rows(((ViewGroup) popup).getChildAt(i)));
        return rows;
    }

    /** The contacts tab's more popup shows its rows with their words: create group, the QR scanner, and showing groups. */
    @Test
    public void morePopupRowsShowTheirWords() throws Exception {
        MainActivity main = contactsTab();
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.more, 0);
        MainScreen.idle();
        List<String> rows = rows(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(rows.toString(), rows.containsAll(List.of(main.getString(R.string.create_group), main.getString(R.string.qr_code_scanner))));
        assertTrue(rows.toString(), rows.contains(main.getString(R.string.pr_list_title_show_groups)) || rows.contains(main.getString(R.string.pr_list_title_hide_groups)));
    }

    /** Opens bob's profile from the contacts tab and taps its menu's item; the dialog it opens, if any, confirms with the button. */
    private static void profileMenu(MainActivity main, int item, String confirm) throws Exception {
        if (!AppStart.texts(main).contains("Bob Lane")) ((RecyclerView) main.findViewById(R.id.chatsRecyclerView)).getChildAt(0).performClick();
        SignedInApp.await(() -> AppStart.texts(main).contains("Bob Lane"));
        click(main.getWindow().getDecorView(), "Bob Lane");
        SignedInApp.await(() -> main.getMaterialToolbar().getMenu().findItem(R.id.more) != null);
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.more, 0);
        MainScreen.idle();
        assertTrue(rows(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains(main.getString(R.string.block)));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        MainScreen.idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1);
        click(dialog.getDialog().getWindow().getDecorView(), confirm);
    }

    /** A contact's profile blocks him through its menu and the confirmation dialog; reopened, it offers Unblock, which unblocks him. */
    @Test
    public void profileMenuBlocksTheContactWhomUnblockFrees() throws Exception {
        MainActivity main = contactsTab();
        profileMenu(main, R.id.block_contact, main.getString(R.string.block));
        SignedInApp.await(() -> VCEngine.getManagers().getData().getContactsManager().GetContact("bob@video.test").IsBlocked());
        main.getOnBackPressedDispatcher().onBackPressed();
        MainScreen.idle();
        click(main.getWindow().getDecorView(), "Bob Lane");
        String unblock = main.getString(R.string.unblock);
        SignedInApp.await(() -> AppStart.texts(main).contains(unblock));
        click(main.getWindow().getDecorView(), unblock);
        SignedInApp.await(() -> !VCEngine.getManagers().getData().getContactsManager().GetContact("bob@video.test").IsBlocked());
    }

    /** Bob's do-not-disturb, set on the server while his profile is open from the contacts tab, shows as his status there. */
    @Test
    public void peersDoNotDisturbShowsOnHisProfile() throws Exception {
        MainActivity main = contactsTab();
        ((RecyclerView) main.findViewById(R.id.chatsRecyclerView)).getChildAt(0).performClick();
        SignedInApp.await(() -> AppStart.texts(main).contains("Bob Lane"));
        click(main.getWindow().getDecorView(), "Bob Lane");
        SignedInApp.await(() -> AppStart.texts(main).contains(main.getString(R.string.profile_status_online)));
        String dnd = main.getString(R.string.profile_status_dnd);
        assertFalse(AppStart.texts(main).contains(dnd));
        EngineServer.get().peerSetsExtStatus("bob@video.test", "status_do_not_disturb", true);
        SignedInApp.await(() -> AppStart.texts(main).contains(dnd));
    }

    /** Carol's status text, set on the server while the contacts tab shows her row, shows on her row. */
    @Test
    public void peersStatusTextShowsOnHerRow() throws Exception {
        MainActivity main = contactsTab();
        ((RecyclerView) main.findViewById(R.id.chatsRecyclerView)).getChildAt(0).performClick();
        SignedInApp.await(() -> AppStart.texts(main).contains("Carol Reed"));
        EngineServer.get().peerSetsExtStatus("carol@video.test", "status_description", "On leave");
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).contains("On leave"); });
    }

    /** A contact's profile menu deletes him from the address book, confirmed in its dialog. */
    @Test
    public void profileMenuRemovesTheContact() throws Exception {
        MainActivity main = contactsTab();
        profileMenu(main, R.id.delete_item, main.getString(R.string.delete_btn));
        SignedInApp.await(() -> !VCEngine.getManagers().getData().getContactsManager().GetContact("bob@video.test").IsInAB());
    }

    /** The contacts tab's menu creates a group, which the tab then shows with its header. */
    @Test
    public void contactsMenuCreatesAGroup() throws Exception {
        MainActivity main = contactsTab();
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.more, 0);
        MainScreen.idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.createGroupItem).performClick();
        MainScreen.idle();
        ((TCTextField) main.findViewById(R.id.etChatName)).setText("Family");
        main.findViewById(R.id.btnCreate).performClick();
        SignedInApp.await(() -> AppStart.texts(main).stream().anyMatch(text -> text.contains("Family")));
        assertEquals("Family", VCEngine.getManagers().getData().getContactsManager().GetAllGroups()[0].GetName());
    }
}
