package com.prilavel.gui.main.contacts.viewmodel;

import static com.prilavel.gui.MainScreen.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.model.states.Content;
import com.prilavel.gui.views.TCTextField;
import com.prilavel.videochat.R;
import com.prilavel.videochat.databinding.ContactListItemBinding;
import com.prilavel.videochat.databinding.SearchPlaceholderItemBinding;
import com.prilavel.utills.selection.core.SelectionSession;
import com.vc.data.contacts.FullStatus;
import com.vc.data.contacts.GroupInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.data.enums.PresenceStatus;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.PermissionActivity;
import com.vc.model.SignedInApp;
import com.vc.model.VCEngine;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.engine.EngineServer;
import unnamed.JniManagerProvider;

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

    /** Holds a finger on the view's place as long as a long press takes. */
    private static void longPressOn(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        MainScreen.idle();
    }

    /** Opens the contacts' group and long-presses the row of that name; gives the menu it opens. */
    private static View contactMenu(MainActivity main, String name) throws Exception {
        ((RecyclerView) main.findViewById(R.id.chatsRecyclerView)).getChildAt(0).performClick();
        SignedInApp.await(() -> { MainScreen.idle(); return MainScreen.find(main.findViewById(R.id.chatsRecyclerView), name) != null; });
        View row = MainScreen.find(main.findViewById(R.id.chatsRecyclerView), name);
        while (row.getParent() != main.findViewById(R.id.chatsRecyclerView)) row = (View) row.getParent();
        longPressOn(row);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Video call in carol's long-press menu calls her; she rejects, which the app says. */
    @Test
    public void contactMenusVideoCallCallsCarol() throws Exception {
        MainActivity main = contactsTab();
        MainScreen.tapOn(MainScreen.find(contactMenu(main, "Carol Reed"), "Video call"));
        Intent[] asked = new Intent[1];
        SignedInApp.await(() -> {
            MainScreen.idle();
            for (Intent next; asked[0] == null && (next = shadowOf(main.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && PermissionActivity.class.getName().equals(next.getComponent().getClassName())) asked[0] = next;
            }
            return asked[0] != null;
        });
        assertEquals("carol@video.test", asked[0].getStringExtra("peerID"));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO); // the system's dialog, answered Allow
        Robolectric.buildActivity(PermissionActivity.class, asked[0]).setup();
        String rejected = main.getString(R.string.msg_call_reject_cause_0);
        SignedInApp.await(() -> { MainScreen.idle(); return ShadowToast.showedToast(rejected); });
    }

    /** Select in carol's long-press menu selects her row: the toolbar counts one. */
    @Test
    public void contactMenusSelectSelectsHerRow() throws Exception {
        MainActivity main = contactsTab();
        MainScreen.tapOn(MainScreen.find(contactMenu(main, "Carol Reed"), main.getString(R.string.select)));
        SignedInApp.await(() -> { MainScreen.idle(); return "1".contentEquals(main.getMaterialToolbar().getTitle()); });
    }

    /** The contacts search's prefix button opens the prefix dialog. */
    @Test
    public void searchsPrefixButtonOpensThePrefixDialog() throws Exception {
        MainActivity main = contactsTab();
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.search, 0);
        MainScreen.idle();
        MainScreen.tapOn(main.findViewById(R.id.btnPrefixDialog));
        MainScreen.idle();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
    }

    /** The phone's gallery: each picture saved to it goes to a file of the test. */
    public static class Gallery extends ContentProvider {
        static final List<File> saved = new java.util.ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return "image/*"; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            saved.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            return ContentUris.withAppendedId(uri, saved.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(saved.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** Bob's picture, opened from his profile, is saved to the phone's gallery by its viewer's more button. */
    @Test
    public void avatarViewersMoreSavesBobsPictureToTheGallery() throws Exception {
        Gallery.saved.clear();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        MainActivity main = contactsTab();
        ((RecyclerView) main.findViewById(R.id.chatsRecyclerView)).getChildAt(0).performClick();
        SignedInApp.await(() -> AppStart.texts(main).contains("Bob Lane"));
        click(main.getWindow().getDecorView(), "Bob Lane");
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.profile_status_item_view2) != null; });
        MainScreen.tapOn(main.findViewById(R.id.profile_status_item_view2));
        MainScreen.idle();
        View viewer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MainScreen.tapOn(viewer.findViewById(R.id.btn_more));
        MainScreen.tapOn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save_to_gallery));
        MainScreen.idle();
        assertEquals(1, Gallery.saved.size());
        assertTrue(Gallery.saved.get(0).length() > 0);
    }

    /** Opens the contacts' group (its header, the first row) until the row of that name shows. */
    private static void openGroup(MainActivity main, String name) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.chatsRecyclerView);
        MainScreen.tapOn(list.getChildAt(0));
        SignedInApp.await(() -> { MainScreen.idle(); return MainScreen.find(list, name) != null; });
    }

    /** The binding of the contacts tab's row that shows the name, or null. */
    private static ContactListItemBinding row(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.chatsRecyclerView);
        View row = MainScreen.find(list, name);
        while (row != null && row.getParent() != list) row = (View) row.getParent();
        return row == null ? null : DataBindingUtil.getBinding(row);
    }

    /** The status drawable of the row that shows the name. */
    private static int dot(MainActivity main, String name) {
        MainScreen.idle();
        ContactListItemBinding row = row(main, name);
        return row == null || row.ivStatus.getDrawable() == null ? 0 : shadowOf(row.ivStatus.getDrawable()).getCreatedFromResId();
    }

    /** Bob signs out elsewhere: his row's dot turns offline; he signs in again: it turns online; he enters a call: busy. */
    @Test
    public void bobsDotFollowsHisSignOutSignInAndCall() throws Exception {
        MainActivity main = contactsTab();
        int online = VCEngine.appInfo().getGuiHelper().getContactResources().getStatusResId(FullStatus.CombinedStatus.ONLINE);
        int offline = VCEngine.appInfo().getGuiHelper().getContactResources().getStatusResId(FullStatus.CombinedStatus.LOGOFF);
        assertTrue(online != offline);
        openGroup(main, "Bob Lane");
        SignedInApp.await(() -> dot(main, "Bob Lane") == online);
        EngineServer.get().peerSignsOut("bob@video.test");
        SignedInApp.await(() -> dot(main, "Bob Lane") == offline);
        EngineServer.get().peerSignsIn("bob@video.test");
        SignedInApp.await(() -> dot(main, "Bob Lane") == online);
        int busy = VCEngine.appInfo().getGuiHelper().getContactResources().getStatusResId(FullStatus.CombinedStatus.BUSY);
        EngineServer.get().peerTalks("bob@video.test", true);
        SignedInApp.await(() -> dot(main, "Bob Lane") == busy);
    }

    /** Bob signs out elsewhere: the group header counts one of two online; he signs in again: two of two. */
    @Test
    public void groupHeaderCountFollowsBobSigningOutAndIn() throws Exception {
        MainActivity main = contactsTab();
        EngineServer.get().peerSignsOut("bob@video.test");
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).stream().anyMatch(text -> text.contains("( 1/2 )")); });
        EngineServer.get().peerSignsIn("bob@video.test");
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).stream().anyMatch(text -> text.contains("( 2/2 )")); });
    }

    /** The colour at the middle of the row's avatar. */
    private static int avatarColour(MainActivity main, String name) {
        MainScreen.idle();
        ContactListItemBinding row = row(main, name);
        ImageView avatar = row == null ? null : row.ivAvatar;
        if (avatar == null || !(avatar.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** Bob sets a new picture elsewhere: his row in alice's contacts shows it in place of the old one. */
    @Test
    public void bobsNewPictureShowsOnHisRow() throws Exception {
        MainActivity main = contactsTab();
        openGroup(main, "Bob Lane");
        SignedInApp.await(() -> avatarColour(main, "Bob Lane") == Color.parseColor("#3366CC"));
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        EngineServer.get().peerSetsPicture("bob@video.test", picture);
        SignedInApp.await(() -> avatarColour(main, "Bob Lane") == Color.RED);
    }

    /** From the contacts tab, opens the contact's profile, renames him on its editing page and goes back to the list. */
    private static void rename(MainActivity main, String name, String newName) throws Exception {
        openGroup(main, name);
        MainScreen.tapOn(row(main, name).getRoot());
        SignedInApp.await(() -> { MainScreen.idle(); return main.getMaterialToolbar().getMenu().findItem(R.id.more) != null; });
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.more, 0);
        MainScreen.idle();
        MainScreen.tapOn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit_profile));
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.rv_info) != null && ((RecyclerView) main.findViewById(R.id.rv_info)).getChildCount() > 0; });
        EditText field = ((RecyclerView) main.findViewById(R.id.rv_info)).getChildAt(0).findViewById(R.id.et_value);
        assertEquals(name, field.getText().toString());
        field.setText(newName);
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.accept_to_edit, 0);
        MainScreen.idle();
        main.getOnBackPressedDispatcher().onBackPressed();
    }

    /** Alice renames bob "Bobby" on his profile's editing page: the contacts tab says Bobby. */
    @Test
    public void bobRenamedOnHisEditPageIsBobbyInTheList() throws Exception {
        MainActivity main = contactsTab();
        rename(main, "Bob Lane", "Bobby");
        SignedInApp.await(() -> { MainScreen.idle(); return MainScreen.find(main.findViewById(R.id.chatsRecyclerView), "Bobby") != null; });
    }

    /** Carol, whose chat the chats tab shows, renamed "Caroline R." from the contacts tab: her chat's row says Caroline R. */
    @Test
    public void carolRenamedFromTheContactsTabIsRenamedOnHerChatsRow() throws Exception {
        MainActivity main = MainScreen.signedIn();
        EngineServer.get().peerSends("carol@video.test", "Hello");
        SignedInApp.await(() -> { MainScreen.idle(); return MainScreen.find(main.findViewById(R.id.chatsRecyclerView), "Carol Reed") != null; });
        MainScreen.tapOn(main.findViewById(R.id.navigation_contacts));
        SignedInApp.await(() -> AppStart.texts(main).stream().anyMatch(text -> text.contains("2/2")));
        rename(main, "Carol Reed", "Caroline R.");
        SignedInApp.await(() -> { MainScreen.idle(); return MainScreen.find(main.findViewById(R.id.chatsRecyclerView), "Caroline R.") != null; });
        MainScreen.tapOn(main.findViewById(R.id.navigation_chats));
        SignedInApp.await(() -> { MainScreen.idle(); return MainScreen.find(main.findViewById(R.id.chatsRecyclerView), "Caroline R.") != null; });
        assertTrue(MainScreen.find(main.findViewById(R.id.chatsRecyclerView), "Carol Reed") == null);
    }

    /**
     * Bob's room's link typed in the contacts search: the result's add adds the room, which the contacts tab then lists by
     * its name, also once the search, opened again, has loaded the groups and Chats and back build the tab anew, its
     * header counting the room with the two people (a room is online, as a conference's host); nothing fails on the
     * app's threads.
     */
    @Test
    public void roomsLinkTypedInTheSearchAddsTheRoom() throws Exception {
        MainActivity main = contactsTab();
        Throwable[] failed = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failed[0] = e);
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.search, 0);
        MainScreen.idle();
        ((EditText) main.findViewById(R.id.search_edit_text)).setText("https://video.test/c/4321");
        View[] row = new View[1];
        SignedInApp.await(() -> { MainScreen.idle(); return (row[0] = MainScreen.find(main.getWindow().getDecorView(), "https://video.test/c/4321@video.test")) != null; });
        while (!(row[0].getParent() instanceof RecyclerView)) row[0] = (View) row[0].getParent();
        MainScreen.tapOn(((SearchPlaceholderItemBinding) DataBindingUtil.getBinding(row[0])).btnAdd);
        main.getOnBackPressedDispatcher().onBackPressed(); // the search closes
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.chatsRecyclerView) != null; });
        openGroup(main, "Podium talk"); // once the app's lookup of the link's web page is over (15 s), it adds the room
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.search, 0); // its empty text loads the groups
        MainScreen.idle();
        main.getOnBackPressedDispatcher().onBackPressed();
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.chatsRecyclerView) != null; });
        MainScreen.tapOn(main.findViewById(R.id.navigation_chats));
        MainScreen.idle();
        MainScreen.tapOn(main.findViewById(R.id.navigation_contacts));
        SignedInApp.await(() -> { MainScreen.idle(); return MainScreen.find(main.findViewById(R.id.chatsRecyclerView), "Podium talk") != null
                && AppStart.texts(main).stream().anyMatch(text -> text.contains("( 3/3 )")); });
        Thread.setDefaultUncaughtExceptionHandler(before); // the later tests' failures are theirs
        assertEquals(null, failed[0]);
    }

    /** With the groups hidden, bob's only contact deleted from her profile leaves his contacts list, which is then empty. */
    @Test
    public void onlyContactDeletedWithTheGroupsHiddenLeavesTheList() throws Exception {
        JniManagerProvider.getJniManager().LoginUser("bob@video.test", "bob-secret", false, true);
        MainScreen.idle();
        MainActivity main = (MainActivity) AppStart.launch();
        MainScreen.tapOn(main.findViewById(R.id.navigation_contacts));
        SignedInApp.await(() -> { MainScreen.idle(); return main.getMaterialToolbar().getMenu().findItem(R.id.more) != null; });
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.more, 0);
        MainScreen.idle();
        MainScreen.tapOn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sortingItem)); // Hide groups
        SignedInApp.await(() -> { MainScreen.idle(); return MainScreen.find(main.findViewById(R.id.chatsRecyclerView), "Alice Morgan") != null; });
        click(main.findViewById(R.id.chatsRecyclerView), "Alice Morgan");
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.chatsRecyclerView) == null; }); // her profile
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.more, 0);
        MainScreen.idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_item).performClick();
        MainScreen.idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1);
        click(dialog.getDialog().getWindow().getDecorView(), main.getString(R.string.delete_btn));
        SignedInApp.await(() -> !VCEngine.getManagers().getData().getContactsManager().GetContact("alice@video.test").IsInAB());
        if (main.findViewById(R.id.chatsRecyclerView) == null) main.getOnBackPressedDispatcher().onBackPressed();
        SignedInApp.await(() -> { MainScreen.idle(); RecyclerView list = main.findViewById(R.id.chatsRecyclerView);
            return list != null && list.isShown() && MainScreen.find(list, "Alice Morgan") == null; });
    }
}
