package com.prilavel.gui.main.chats.view;

import static com.prilavel.gui.MainScreen.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.fragments.groupchat.view.GroupChatFragmentTest;
import com.prilavel.gui.views.TCTextField;
import com.prilavel.videochat.R;
import com.prilavel.videochat.databinding.ArchiveListItemBinding;
import com.prilavel.videochat.databinding.ChatListItemBinding;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.gui.fragments.settings.SettingsType;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniFolderDescription;
import com.vc.model.SignedInApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.engine.EngineServer;
import unnamed.JniManagerProvider;

/** The chats tab: a first chat after an empty start, a chat row's menu (pin, mark as unread, archive, mute, delete), and chat folders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatsListJobTest {
    private static final String PEER = "bob@video.test";

    /** Signed in with no chats, the tab shows bob's chat once he writes. */
    private static MainActivity bobWrites() throws Exception {
        MainActivity main = MainScreen.signedIn();
        EngineServer.get().peerSends(PEER, "Hi Alice");
        SignedInApp.await(() -> AppStart.texts(main).contains("Bob Lane"));
        return main;
    }

    /** Long-presses the chat's row; gives the menu it opens. */
    private static View rowPopup(MainActivity main, String title) {
        View list = main.findViewById(R.id.chatsRecyclerView), row = find(list, title);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performLongClick();
        MainScreen.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Closes the last popup; false, to wait on. */
    private static boolean dismissed() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        return false;
    }

    /** Long-presses the chat's row and taps the menu's item. */
    private static void rowMenu(MainActivity main, String title, int item) {
        rowPopup(main, title).findViewById(item).performClick();
        MainScreen.idle();
    }

    /** The row menu pins the chat, marks it read, then unread, as the server keeps them for the account. */
    @Test
    public void aFirstChatShowsAndItsMenuPinsAndMarksItUnread() throws Exception {
        MainActivity main = bobWrites();
        String chatId = ChatManagerHelper.getChatIdByPeerId(PEER);
        rowMenu(main, "Bob Lane", R.id.itemPin);
        SignedInApp.await(() -> JniChatManager.GetInstance().GetPinsAll().length == 1);
        assertArrayEquals(new String[] {chatId}, JniChatManager.GetInstance().GetPinsAll());
        rowMenu(main, "Bob Lane", R.id.itemMarkRead); // bob's message unread: "Mark as read"
        SignedInApp.await(() -> JniChatManager.GetInstance().GetNumberOfUnreadMessages(chatId) == 0);
        TextView[] item = new TextView[1]; // the row learns it is read a moment later: till then its menu still offers "Mark as read"
        SignedInApp.await(() -> main.getString(R.string.mark_as_unread_chat).contentEquals((item[0] = rowPopup(main, "Bob Lane").findViewById(R.id.itemMarkRead)).getText())
                || dismissed());
        item[0].performClick();
        SignedInApp.await(() -> JniChatManager.GetInstance().IsChatMarkedAsUnread(chatId));
    }

    /** "Add to archive" takes the chat from the list into the archive, whose row, titled Archive, appears over carol's chat. */
    @Test
    public void archivedChatLeavesTheListForTheArchiveRow() throws Exception {
        MainActivity main = bobWrites();
        EngineServer.get().peerSends("carol@video.test", "Hello");
        SignedInApp.await(() -> AppStart.texts(main).contains("Carol Reed"));
        rowMenu(main, "Bob Lane", R.id.itemArchive);
        RecyclerView rows = main.findViewById(R.id.chatsRecyclerView);
        SignedInApp.await(() -> rows.getAdapter().getItemCount() == 2 && rows.getAdapter().getItemViewType(0) == AddressBookItem.ItemType.ARCHIVE.getValue());
        assertTrue(JniChatManager.GetInstance().IsChatArchived(ChatManagerHelper.getChatIdByPeerId(PEER)));
        SignedInApp.await(() -> { MainScreen.idle(); ArchiveListItemBinding row = DataBindingUtil.getBinding(rows.getChildAt(0)); return row != null && main.getString(R.string.archive).contentEquals(row.tvTitle.getText()); });
    }

    /** "Disable chat notifications" opens the mute sheet; its "Mute for 1 hour" mutes the chat on the server. */
    @Test
    public void muteSheetOptionMutesTheChat() throws Exception {
        MainActivity main = bobWrites();
        MainScreen.touchMode();
        rowMenu(main, "Bob Lane", R.id.tvMute);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(MainScreen.tap(sheet, main.getString(com.prilavel.media.R.string.mute_for_1_hour)));
        SignedInApp.await(() -> ChatManagerHelper.isMuteChatNotification(ChatManagerHelper.getChatIdByPeerId(PEER)));
        RecyclerView rows = main.findViewById(R.id.chatsRecyclerView);
        SignedInApp.await(() -> { MainScreen.idle(); ChatListItemBinding row = DataBindingUtil.getBinding(rows.getChildAt(0)); return row != null && row.ivMute.isShown(); });
    }

    /** The row menu's Delete, confirmed in its dialog. */
    private static void delete(MainActivity main, String title) {
        rowMenu(main, title, R.id.delete_item);
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        MainScreen.click(((DialogFragment) shown.get(shown.size() - 1)).getDialog().getWindow().getDecorView(), main.getString(R.string.delete_btn));
    }

    /** Delete, confirmed in its dialog, removes bob's chat from the list and the server. */
    @Test
    public void deletedChatLeavesTheList() throws Exception {
        MainActivity main = bobWrites();
        String chatId = ChatManagerHelper.getChatIdByPeerId(PEER);
        delete(main, "Bob Lane");
        SignedInApp.await(() -> !AppStart.texts(main).contains("Bob Lane"));
        assertFalse(JniChatManager.GetInstance().IsChatExist(chatId));
    }

    /** Alice's Favourites chat is on the chats tab: its row menu's "Clear chat history" asks first, and Clear closes the question. */
    @Test
    public void favouritesRowMenuAsksBeforeClearingItsHistory() throws Exception {
        JniManagerProvider.getJniManager().LoginUser("alice@video.test", "alice-secret", false, true);
        MainScreen.idle();
        JniChatManager.GetInstance().CreateFavoritesChat(); // made, with a note, in an earlier session
        SignedInApp.await(ChatManagerHelper::isFavouriteChatCreated);
        JniChatManager.GetInstance().SendMessage(JniChatManager.GetInstance().GenerateFavoritesChatId("alice@video.test"), "Buy stamps", "Buy stamps");
        MainActivity main = (MainActivity) AppStart.launch();
        String favourites = main.getString(R.string.favourites);
        SignedInApp.await(() -> { MainScreen.idle(); return find(main.findViewById(R.id.chatsRecyclerView), favourites) != null; });
        rowMenu(main, favourites, R.id.itemClearHistory);
        View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppStart.texts(question).toString(), AppStart.texts(question).contains(main.getString(R.string.clear_chat_history_in_fav_chat)));
        MainScreen.tapOn(find(question, main.getString(R.string.btn_clear)));
        MainScreen.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A group Alice is a plain member of (she handed it to Bob), deleted from its row, is left: its row goes from the list. */
    @Test
    public void groupLeftFromItsRowGoesFromTheList() throws Exception {
        String[] chat = new String[1];
        GroupChatFragmentTest.team(chat, "bob");
        JniChatManager.GetInstance().TransferOwnership(chat[0], "bob@video.test");
        MainActivity main = (MainActivity) AppStart.launch();
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).contains("Team"); });
        delete(main, "Team");
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.btnStartConversation).isShown() && GroupChatFragmentTest.chatNamed("Team") == null; }); // her list is empty
    }

    /** On the Folders page: Create folder, the chat of the title picked, the name typed, Create. */
    public static void createFolder(MainActivity main, String name, String chat) throws InterruptedException {
        main.findViewById(R.id.btnCreateFolder).performClick();
        MainScreen.idle();
        MainScreen.tapOn(main.findViewById(R.id.btnAddMembers));
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.btn_add) != null && AppStart.texts(main).contains(chat); }); // time passes for the list's delayed posts
        MainScreen.click(main.getWindow().getDecorView(), chat);
        SignedInApp.await(() -> main.findViewById(R.id.btn_add).isEnabled()); // one picked
        MainScreen.tapOn(main.findViewById(R.id.btn_add));
        MainScreen.idle();
        ((TCTextField) main.findViewById(R.id.etChatName)).setText(name);
        MainScreen.tapOn(main.findViewById(R.id.btnCreate));
    }

    /** Whether the views show in one line, each after the one before, their middles at one height. */
    public static boolean inALine(View... views) {
        int[] at = new int[2];
        int right = Integer.MIN_VALUE, middle = -1;
        for (View view : views) {
            view.getLocationInWindow(at);
            if (view.getWidth() == 0 || at[0] < right || middle >= 0 && Math.abs(at[1] + view.getHeight() / 2 - middle) > 2) return false;
            right = at[0] + view.getWidth();
            middle = at[1] + view.getHeight() / 2;
        }
        return true;
    }

    /** Settings → Folders → Create folder "Work" with bob's chat picked: the server keeps the folder with the chat, and the page lists it. */
    @Test
    public void folderCreatedInSettingsHoldsTheChat() throws Exception {
        MainActivity main = bobWrites();
        MainScreen.settingsRow(main, SettingsType.FOLDERS);
        createFolder(main, "Work", "Bob Lane");
        SignedInApp.await(() -> JniChatManager.GetInstance().GetFolderDescriptions().length == 1 && AppStart.texts(main).contains("Work"));
        JniFolderDescription work = JniChatManager.GetInstance().GetFolderDescriptions()[0];
        assertEquals("Work", work.Title);
        assertArrayEquals(new String[] {work.FolderId}, JniChatManager.GetInstance().GetFoldersForChat(ChatManagerHelper.getChatIdByPeerId(PEER)));
    }

    /**
     * A chat row's menu → Add to folder lists the account's folders, each with its icon and a check on the one the chat
     * is in; the one tapped takes the chat, a snackbar names both, and its tab lists it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn: the popup is as wide as its rows' names
    public void chatAddedToAFolderFromItsRowMenuShowsInTheFolderTab() throws Exception {
        MainActivity main = bobWrites();
        EngineServer.get().peerSends("carol@video.test", "Hello");
        SignedInApp.await(() -> AppStart.texts(main).contains("Carol Reed"));
        JniChatManager.GetInstance().CreateFolderWithChats("Receipts", new String[] {ChatManagerHelper.getChatIdByPeerId("carol@video.test"), ChatManagerHelper.getChatIdByPeerId(PEER)});
        String trips = JniChatManager.GetInstance().CreateFolderWithChats("Trips", null); // folders the account made elsewhere
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).contains("Trips"); }); // their tabs
        View popup = rowPopup(main, "Bob Lane");
        MainScreen.click(popup, "Add to folder");
        RecyclerView folders = popup.findViewById(R.id.rvFolders);
        SignedInApp.await(() -> { MainScreen.idle(); return folders.getHeight() > 0 && AppStart.texts(folders).equals(List.of("Receipts", "Trips")); });
        SignedInApp.await(() -> { // each row in one line: its icon, its name, and the check on Receipts only
            MainScreen.idle();
            for (int i = 0; i < folders.getChildCount(); i++) {
                View row = folders.getChildAt(i), check = row.findViewById(R.id.ivSelected);
                if (find(row, "Receipts") != null != check.isShown()) return false;
                if (!(check.isShown() ? inALine(row.findViewById(R.id.ivFolder), row.findViewById(R.id.tvFolderName), check) : inALine(row.findViewById(R.id.ivFolder), row.findViewById(R.id.tvFolderName)))) return false;
            }
            return true;
        });
        SignedInApp.await(() -> { // the Receipts tab's unread badge, after its name
            TextView receipts = (TextView) find(main.findViewById(R.id.tabLayout), "Receipts");
            View badge = ((View) receipts.getParent()).findViewById(R.id.badge);
            return badge.isShown() && badge.getLeft() >= receipts.getLeft() + receipts.getPaddingLeft() + receipts.getLayout().getLineWidth(0);
        });
        MainScreen.tapOn(find(folders, "Trips"));
        assertTrue(List.of(JniChatManager.GetInstance().GetFoldersForChat(ChatManagerHelper.getChatIdByPeerId(PEER))).contains(trips));
        assertTrue(AppStart.texts(main).contains("User added to folder: Bob Lane, Trips"));
        MainScreen.tapOn(find(main.findViewById(R.id.tabLayout), "Trips"));
        androidx.viewpager2.widget.ViewPager2 pager = main.findViewById(R.id.viewPager);
        SignedInApp.await(() -> { // the Trips tab's list, the page on the screen (the others' stay in the pager a while)
            MainScreen.idle();
            View page = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(pager.getCurrentItem());
            List<String> shown = page == null ? List.of() : AppStart.texts(page);
            return shown.contains("Bob Lane") && !shown.contains("Carol Reed");
        });
    }

    /** A folder tab's long-press menu offers to disable the notifications of its chats, none of them muted, and its tap mutes them. */
    @Test
    public void folderTabsMenuMutesItsChats() throws Exception {
        MainActivity main = bobWrites();
        String chatId = ChatManagerHelper.getChatIdByPeerId(PEER);
        JniChatManager.GetInstance().CreateFolderWithChats("Work", new String[] {chatId}); // a folder the account made elsewhere
        SignedInApp.await(() -> { MainScreen.idle(); return find(main.findViewById(R.id.tabLayout), "Work") != null; });
        View tab = find(main.findViewById(R.id.tabLayout), "Work");
        while (!tab.isLongClickable()) tab = (View) tab.getParent();
        tab.performLongClick();
        MainScreen.idle();
        TextView item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.itemNotification);
        assertEquals(main.getString(R.string.disable_chat_notifications), item.getText().toString());
        MainScreen.tapOn(item);
        SignedInApp.await(() -> ChatManagerHelper.isMuteChatNotification(chatId));
    }

    /** The toolbar's create (+) opens the popup of New chat, Create channel and Qr scanner; New chat opens the create page, whose chat shows in the list at once. */
    @Test
    public void chatMadeFromTheCreatePopupShowsInTheList() throws Exception {
        MainActivity main = MainScreen.signedIn();
        MainScreen.idle();
        main.findViewById(R.id.create).performClick();
        MainScreen.idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(List.of(main.getString(R.string.new_chat), main.getString(R.string.create_channel), "Qr scanner"), AppStart.texts(popup));
        MainScreen.click(popup, main.getString(R.string.new_chat));
        MainScreen.idle();
        assertEquals(R.id.create_entity, main.navController.getCurrentDestination().getId());
        ((TCTextField) main.findViewById(R.id.etChatName)).setText("Sunday brunch");
        MainScreen.tapOn(main.findViewById(R.id.btnCreate));
        SignedInApp.await(() -> { MainScreen.idle(); return main.navController.getCurrentDestination().getId() != R.id.create_entity && AppStart.texts(main).contains("Sunday brunch"); });
    }

    /** Bob typing shows "Typing" in his row of the chats list, and under his name in his chat once it is open. */
    @Test
    public void peerTypingShowsInTheListAndTheChat() throws Exception {
        MainActivity main = bobWrites();
        String typing = main.getString(R.string.typing);
        assertTrue(EngineServer.get().peerTypes(PEER));
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main.findViewById(R.id.chatsRecyclerView)).stream().anyMatch(text -> text.startsWith(typing)); });
        MainScreen.openChat(main, "Bob Lane");
        assertTrue(EngineServer.get().peerTypes(PEER));
        TextView subtitle = main.findViewById(R.id.base_view).findViewById(R.id.subtitle);
        SignedInApp.await(() -> { MainScreen.idle(); return subtitle.isShown() && subtitle.getText().toString().startsWith(typing); });
    }

    /** The chats page's search, "Choir" typed, lists the group of that name, which the server keeps and alice isn't in. */
    @Test
    public void searchFindsAGroupOnTheServer() throws Exception {
        MainActivity main = MainScreen.signedIn();
        MainScreen.idle();
        MainScreen.tapOn(main.findViewById(R.id.search));
        MainScreen.idle();
        ((EditText) main.findViewById(R.id.search_edit_text)).setText("Choir");
        SignedInApp.await(() -> { MainScreen.idle(); View found = main.findViewById(R.id.searchRecyclerView); return found != null && AppStart.texts(found).contains("Choir"); });
    }

    /** The chats page's search, "day" typed, lists alice's group "İzmir Day", found by the last word of its title. */
    @Test
    public void searchFindsAGroupByTheLastWordOfItsTitle() throws Exception {
        MainActivity main = MainScreen.signedIn();
        JniChatManager.GetInstance().CreateGroupChat("İzmir Day", null);
        MainScreen.idle();
        MainScreen.tapOn(main.findViewById(R.id.search));
        MainScreen.idle();
        ((EditText) main.findViewById(R.id.search_edit_text)).setText("day");
        SignedInApp.await(() -> { MainScreen.idle(); View found = main.findViewById(R.id.searchRecyclerView); return found != null && AppStart.texts(found).contains("İzmir Day"); });
    }

    /** Group Team muted to "Only mentions" from its row's mute sheet: bob's "@Alice" there shows the row's "@" badge and notifies. */
    @Test
    public void mentionShowsTheBadgeAndNotifiesThroughOnlyMentions() throws Exception {
        String[] chat = new String[1];
        GroupChatFragmentTest.team(chat, "bob", "carol");
        MainActivity main = (MainActivity) AppStart.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The launcher's icon for the app, which the system's package manager gives by package name.
        PackageManager packages = main.getPackageManager();
        shadowOf(packages).setApplicationIcon(main.getPackageName(), packages.getApplicationIcon(main.getApplicationInfo()));
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).contains("Team"); });
        MainScreen.touchMode();
        rowMenu(main, "Team", R.id.tvMute);
        assertTrue(MainScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.only_mentions)));
        SignedInApp.await(() -> ChatManagerHelper.isOnlyMentionsMute(chat[0]));
        EngineServer.get().peerWritesIn(PEER, chat[0], "@Alice the plan is ready");
        RecyclerView rows = main.findViewById(R.id.chatsRecyclerView);
        SignedInApp.await(() -> { MainScreen.idle(); ChatListItemBinding row = DataBindingUtil.getBinding(rows.getChildAt(0)); return row != null && row.ivMentioned.isShown(); });
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        SignedInApp.await(() -> { MainScreen.idle(); return shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> String.valueOf(n.extras).contains("the plan is ready")); });
    }

    /** Bob's three unread messages show on his row and on the chats tab's badge; his chat opened by a tap on the row reads them: back on the list, both are gone. */
    @Test
    public void chatOpenedReadsItsUnreadMessages() throws Exception {
        MainActivity main = bobWrites();
        EngineServer.get().peerSends(PEER, "Are you there?");
        EngineServer.get().peerSends(PEER, "Call me");
        RecyclerView rows = main.findViewById(R.id.chatsRecyclerView);
        com.google.android.material.badge.BadgeDrawable badge = ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.nav_view)).getOrCreateBadge(R.id.navigation_chats);
        SignedInApp.await(() -> { MainScreen.idle(); ChatListItemBinding row = DataBindingUtil.getBinding(rows.getChildAt(0));
            return row != null && row.tvUnreadMsgCount.isShown() && "3".contentEquals(row.tvUnreadMsgCount.getText()) && badge.isVisible(); });
        MainScreen.tapOn(find(rows, "Bob Lane"));
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.rv_chat_msg) != null && find(main.findViewById(R.id.rv_chat_msg), "Call me") != null; });
        main.getOnBackPressedDispatcher().onBackPressed();
        SignedInApp.await(() -> { MainScreen.idle(); RecyclerView list = main.findViewById(R.id.chatsRecyclerView); // the list's view made anew
            ChatListItemBinding row = list == null ? null : DataBindingUtil.getBinding(list.getChildAt(0));
            return row != null && row.tvTitle.isShown() && !row.tvUnreadMsgCount.isShown() && !badge.isVisible(); });
        assertEquals(0, JniChatManager.GetInstance().GetNumberOfUnreadMessages(ChatManagerHelper.getChatIdByPeerId(PEER)));
    }

    /** Bob writes three times and Carol once before the app's start: once it has started, its rows show 3 and 1 and the chats tab's badge counts the two chats. */
    @Test
    public void unreadChatsShowOnTheTabsBadgeAtTheStart() throws Exception {
        unnamed.JniManagerProvider.getJniManager().LoginUser("alice@video.test", "alice-secret", false, true); // the engine's sign-in with the saved login
        MainScreen.idle();
        EngineServer server = EngineServer.get();
        for (String text : new String[] {"Hi Alice", "Are you there?", "Call me"}) server.peerSends(PEER, text);
        server.peerSends("carol@video.test", "Lunch?");
        MainScreen.idle();
        MainActivity main = (MainActivity) AppStart.launch();
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).containsAll(List.of("Bob Lane", "Carol Reed", "3", "1")); });
        com.google.android.material.badge.BadgeDrawable badge = ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.nav_view)).getBadge(R.id.navigation_chats);
        assertTrue(badge != null && badge.isVisible());
        assertEquals(2, badge.getNumber());
    }

    /** A draft typed in bob's chat, opened by a tap on his row, shows on the row as "Draft: …" once alice is back on the list, and is in the input when his chat opens again. */
    @Test
    public void draftLeftInAChatShowsInTheListAndComesBack() throws Exception {
        MainActivity main = bobWrites();
        RecyclerView rows = main.findViewById(R.id.chatsRecyclerView);
        MainScreen.tapOn(find(rows, "Bob Lane"));
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.et_chat_message) != null; });
        ((android.widget.EditText) main.findViewById(R.id.et_chat_message)).setText("See you at the pier");
        MainScreen.idle();
        main.getOnBackPressedDispatcher().onBackPressed();
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.chatsRecyclerView) != null && AppStart.texts(main.findViewById(R.id.chatsRecyclerView)).contains("Draft: See you at the pier"); });
        MainScreen.tapOn(find(main.findViewById(R.id.chatsRecyclerView), "Bob Lane"));
        SignedInApp.await(() -> { MainScreen.idle(); TextView input = main.findViewById(R.id.et_chat_message);
            return input != null && input.isShown() && "See you at the pier".contentEquals(input.getText()); });
    }
}
