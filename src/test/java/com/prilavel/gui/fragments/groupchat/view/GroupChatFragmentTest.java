package com.prilavel.gui.fragments.groupchat.view;

import static com.prilavel.gui.MainScreen.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniPersonalContext;
import com.vc.model.ChatItemsHolder;
import com.vc.model.SignedInApp;
import com.vc.utils.FileManager;
import com.vc.utils.chat.MessageSender;
import unnamed.JniManagerProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupChatFragmentTest {

    /** The id of my chat of that title on the server, or null. */
    public static String chatNamed(String title) {
        for (JniPersonalContext chat : JniChatManager.GetInstance().GetSomeChats(0, 0)) {
            if (title.equals(chat.title)) return chat.chatId;
        }
        return null;
    }

    /** Whether the screen shows the text once a frame has passed (the lists lay out their new rows in a frame). */
    private static boolean shows(MainActivity main, String text) {
        MainScreen.idle();
        return AppStart.texts(main).contains(text);
    }


    /** The owner of a group chat adds a contact from its members page, and the members list then shows him. */
    @Test
    public void memberAddedFromTheMembersPageIsListed() throws Exception {
        String[] chat = new String[1];
        MainActivity main = teamPage(chat);
        SignedInApp.await(() -> main.findViewById(R.id.tv_action) != null);
        ((View) main.findViewById(R.id.tv_action).getParent()).performClick(); // the members page's add button
        SignedInApp.await(() -> AppStart.texts(main).stream().anyMatch(text -> text.contains("2/2"))); // the closed group of contacts
        ((RecyclerView) main.findViewById(R.id.recyclerVertical)).getChildAt(0).performClick(); // opens the contacts' group
        SignedInApp.await(() -> shows(main, "Carol Reed"));
        click(main.getWindow().getDecorView(), "Carol Reed");
        SignedInApp.await(() -> main.findViewById(R.id.btn_add).isEnabled()); // one picked
        MainScreen.tapOn(main.findViewById(R.id.btn_add));
        SignedInApp.await(() -> List.of(JniChatManager.GetInstance().GetParticipants(chat[0])).contains("carol@video.test"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list refreshes its members at most once a second
        SignedInApp.await(() -> main.findViewById(R.id.btn_add) == null && shows(main, "Carol Reed"));
        SignedInApp.await(() -> shows(main, "2 participants"));
    }

    /** The group chat renamed while its page waits behind the members' add page shows the new title when the page comes back. */
    @Test
    public void renamedGroupShowsItsNewTitle() throws Exception {
        String[] chat = new String[1];
        MainActivity main = teamPage(chat);
        SignedInApp.await(() -> main.findViewById(R.id.tv_action) != null && shows(main, "Team"));
        ((View) main.findViewById(R.id.tv_action).getParent()).performClick(); // the members page's add button
        SignedInApp.await(() -> main.findViewById(R.id.btn_add) != null);
        JniChatManager.GetInstance().SetChatTitle(chat[0], "Team Two"); // as the chat's edit page saves it
        SignedInApp.await(() -> chatNamed("Team Two") != null);
        main.navController.navigateUp();
        SignedInApp.await(() -> main.findViewById(R.id.btn_add) == null && shows(main, "Team Two"));
    }

    /** The owner removes a member through the member row's menu and its confirming dialog, and the engine and the page drop him. */
    @Test
    public void memberRemovedFromItsRowsMenuLeavesTheChat() throws Exception {
        String[] chat = new String[1];
        MainActivity main = teamPage(chat, "carol");
        SignedInApp.await(() -> shows(main, "Carol Reed"));
        View row = MainScreen.find(main.getWindow().getDecorView(), "Carol Reed");
        while (row.findViewById(R.id.btn_more) == null) row = (View) row.getParent();
        MainScreen.tapOn(row.findViewById(R.id.btn_more));
        MainScreen.tapOn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_item));
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();
        SignedInApp.await(() -> !List.of(JniChatManager.GetInstance().GetParticipants(chat[0])).contains("carol@video.test"));
        SignedInApp.await(() -> !shows(main, "Carol Reed") && shows(main, "1 participant"));
    }

    /** Alice's group "Team" with these peers, there before the app's start. */
    public static void team(String[] chat, String... peers) throws Exception {
        JniManagerProvider.getJniManager().LoginUser("alice@video.test", "alice-secret", false, true);
        MainScreen.idle();
        JniChatManager.GetInstance().CreateGroupChat("Team", null);
        SignedInApp.await(() -> (chat[0] = chatNamed("Team")) != null);
        for (String peer : peers) JniChatManager.GetInstance().AddParticipant(chat[0], peer + "@video.test", null, false);
    }

    /** That group's page, opened from its chat's title on the chat screen. */
    public static MainActivity teamPage(String[] chat, String... peers) throws Exception {
        team(chat, peers);
        MainActivity main = (MainActivity) AppStart.launch();
        MainScreen.openChat(main, "Team");
        main.findViewById(R.id.base_view).performClick();
        String members = (peers.length + 1) + (peers.length == 0 ? " participant" : " participants");
        SignedInApp.await(() -> main.findViewById(R.id.rv_group_chat) != null && shows(main, members));
        return main;
    }

    /** The owner hands the group to a member through the member row's menu and its confirming dialog. */
    @Test
    public void ownershipHandedOverFromAMembersRow() throws Exception {
        String[] chat = new String[1];
        MainActivity main = teamPage(chat, "bob", "carol");
        View row = MainScreen.find(main.getWindow().getDecorView(), "Bob Lane");
        while (row.findViewById(R.id.btn_more) == null) row = (View) row.getParent();
        MainScreen.tapOn(row.findViewById(R.id.btn_more));
        MainScreen.tapOn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.appoint_as_an_owner));
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();
        SignedInApp.await(() -> JniChatManager.GetInstance().GetRoleId(chat[0], "bob@video.test") == 1);
    }

    /** The group's title shows over its member count; the owner's menu of Bob's row offers "Appoint as moderator", which, confirmed, makes him a moderator. */
    @Test
    public void memberAppointedModeratorFromHisRowsMenu() throws Exception {
        String[] chat = new String[1];
        MainActivity main = teamPage(chat, "bob", "carol");
        View title = MainScreen.find(main.findViewById(R.id.rv_group_chat), "Team"), count = MainScreen.find(main.findViewById(R.id.rv_group_chat), "3 participants");
        int[] at = new int[2], under = new int[2];
        title.getLocationInWindow(at);
        count.getLocationInWindow(under);
        assertTrue(at[1] + title.getHeight() <= under[1]);
        View row = MainScreen.find(main.getWindow().getDecorView(), "Bob Lane");
        while (row.findViewById(R.id.btn_more) == null) row = (View) row.getParent();
        MainScreen.tapOn(row.findViewById(R.id.btn_more));
        TextView appoint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.appoint_as_a_moderator);
        assertEquals(main.getString(R.string.menu_appoint_as_moderator), appoint.getText().toString());
        MainScreen.tapOn(appoint);
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();
        SignedInApp.await(() -> JniChatManager.GetInstance().GetRoleId(chat[0], "bob@video.test") == 2);
    }

    /** The group page's more → delete and quit, confirmed. */
    private static void deleteAndQuit(MainActivity main) {
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.more, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_item).performClick();
        MainScreen.idle();
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        click(((DialogFragment) shown.get(shown.size() - 1)).getDialog().getWindow().getDecorView(), main.getString(R.string.delete_btn));
    }

    /** The owner leaving the group picks its next owner there (Appoint is clickable once Bob is picked), and the group leaves her chats. */
    @Test
    public void ownerLeavingHandsTheGroupOn() throws Exception {
        MainActivity main = teamPage(new String[1], "bob", "carol");
        deleteAndQuit(main);
        SignedInApp.await(() -> main.findViewById(R.id.btnAppointDelete) != null && shows(main, "Bob Lane"));
        click(main.findViewById(R.id.rvParticipants), "Bob Lane");
        SignedInApp.await(() -> main.findViewById(R.id.btnAppointDelete).isClickable());
        main.findViewById(R.id.btnAppointDelete).performClick();
        SignedInApp.await(() -> chatNamed("Team") == null && main.findViewById(R.id.btnAppointDelete) == null);
    }

    /** A member who doesn't own the group (Alice handed it to Bob) leaves it at once on delete and quit: no longer its member, it leaves her chats, and its chat screen under the page closes. */
    @Test
    public void memberLeavingQuitsAtOnce() throws Exception {
        String[] chat = new String[1];
        MainActivity main = teamPage(chat, "bob", "carol");
        JniChatManager.GetInstance().TransferOwnership(chat[0], "bob@video.test");
        deleteAndQuit(main);
        SignedInApp.await(() -> chatNamed("Team") == null && main.findViewById(R.id.btnAppointDelete) == null);
        SignedInApp.await(() -> { MainScreen.idle(); return main.navController.getCurrentDestination().getId() == R.id.navigation_chats; });
    }

    /** Scrolled down its members, the group page shows the expanded toolbar: the group's title, readable, and member count.
     *  A small phone's screen, where the page's one-line member rows run past its end. */
    @Test
    @Config(qualifiers = "w360dp-h480dp-xhdpi")
    public void scrolledPageShowsTheExpandedToolbar() throws Exception {
        MainActivity main = teamPage(new String[1], "bob", "carol", "dave");
        RecyclerView members = main.findViewById(R.id.rv_group_chat);
        members.scrollBy(0, 2000);
        MainScreen.idle();
        TextView title = main.getMaterialToolbar().findViewById(R.id.title);
        assertTrue(title.isShown() && title.getHeight() > 0 && "Team".equals(title.getText().toString()));
        assertEquals("4 participants", ((TextView) main.getMaterialToolbar().findViewById(R.id.subtitle)).getText().toString());
    }

    /** The page's more → Disable chat notifications → the sheet's "Mute for 1 hour" mutes the group on the server, and its notifications switch turns off. */
    @Test
    public void moreMenuMutesTheGroup() throws Exception {
        String[] chat = new String[1];
        MainActivity main = teamPage(chat, "bob", "carol", "dave");
        MainScreen.touchMode();
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.more, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvMute).performClick();
        MainScreen.idle();
        assertTrue(MainScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(com.prilavel.media.R.string.mute_for_1_hour)));
        SignedInApp.await(() -> ChatManagerHelper.isMuteChatNotification(chat[0]));
        SignedInApp.await(() -> { MainScreen.idle(); return !((CompoundButton) main.findViewById(R.id.sw_notifications)).isChecked(); });
    }

    /** The group page's notifications switch tapped off mutes the group on the server, and tapped on again unmutes it. */
    @Test
    public void notificationsSwitchMutesAndUnmutesTheGroup() throws Exception {
        String[] chat = new String[1];
        MainActivity main = teamPage(chat, "bob");
        assertTrue(((CompoundButton) main.findViewById(R.id.sw_notifications)).isChecked());
        MainScreen.tapOn(main.findViewById(R.id.sw_notifications));
        SignedInApp.await(() -> ChatManagerHelper.isMuteChatNotification(chat[0]));
        SignedInApp.await(() -> { MainScreen.idle(); return !((CompoundButton) main.findViewById(R.id.sw_notifications)).isChecked(); });
        MainScreen.tapOn(main.findViewById(R.id.sw_notifications));
        SignedInApp.await(() -> !ChatManagerHelper.isMuteChatNotification(chat[0]));
    }

    /** The group page's member rows show each member's id under his name: alice's own row her id "alice", bob's "bob". */
    @Test
    public void memberRowsShowTheMembersIds() throws Exception {
        String[] chat = new String[1];
        MainActivity main = teamPage(chat, "bob");
        SignedInApp.await(() -> shows(main, "Bob Lane") && shows(main, "bob") && shows(main, "alice"));
    }

    /** The group page's search on its members, "car" typed, lists Carol and no longer Bob. */
    @Test
    public void memberSearchFindsCarol() throws Exception {
        MainActivity main = teamPage(new String[1], "bob", "carol");
        MainScreen.tapOn(main.findViewById(R.id.search));
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.search_edit_text) != null && main.findViewById(R.id.rv_content) != null; });
        ((android.widget.EditText) main.findViewById(R.id.search_edit_text)).setText("car");
        SignedInApp.await(() -> { MainScreen.idle(); List<String> shown = AppStart.texts(main.findViewById(R.id.rv_content)); return shown.contains("Carol Reed") && !shown.contains("Bob Lane"); });
    }

    /** The group page's Gallery with two photos: the first opened, the viewer moved on to the next by the D-pad's right key,
     *  its forward takes the photo shown, not the one first opened. */
    @Test
    public void viewerForwardsThePhotoItShows() throws Exception {
        String[] chat = new String[1];
        team(chat);
        for (String name : new String[] {"pier.png", "dock.png"}) {
            File photo = new File(FileManager.getINSTANCE().getChatDir(), name);
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MessageSender.INSTANCE.sendFile(chat[0], new TCFileEntry(null, 1, 0, "", name, photo.getPath(), 0, photo.length(), "image/png", false), "");
        }
        SignedInApp.await(() -> JniChatManager.GetInstance().GetChatMedia(chat[0], 1, 2).length == 2);
        String[] ids = {JniChatManager.GetInstance().GetChatMedia(chat[0], 1, 2)[0].MsgId, JniChatManager.GetInstance().GetChatMedia(chat[0], 1, 2)[1].MsgId};
        MainActivity main = (MainActivity) AppStart.launch();
        MainScreen.openChat(main, "Team");
        main.findViewById(R.id.base_view).performClick();
        String gallery = main.getString(R.string.gallery_str);
        SignedInApp.await(() -> { MainScreen.idle(); return MainScreen.find(main.findViewById(R.id.rv_group_chat), gallery) != null; });
        MainScreen.click(main.findViewById(R.id.rv_group_chat), gallery);
        RecyclerView list = main.findViewById(R.id.rv_group_chat);
        SignedInApp.await(() -> { MainScreen.idle(); return photos(list).size() == 2; });
        MainScreen.tapOn(photos(list).get(0)); // the newest photo, the Gallery's first
        SignedInApp.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.media_pager) != null);
        View viewer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        viewer.findViewById(R.id.media_pager).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        viewer.findViewById(R.id.media_pager).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        MainScreen.idle();
        MainScreen.tapOn(viewer.findViewById(R.id.btn_media_forward));
        SignedInApp.await(() -> ChatItemsHolder.getInstance().getSelectedItems().size() == 1 && chat[0].equals(ChatItemsHolder.getInstance().getSelectedItems().get(0).chatId));
        String forwarded = ChatItemsHolder.getInstance().getSelectedItems().get(0).id;
        ChatItemsHolder.getInstance().clear(); // the holder outlives the test
        assertEquals(ids[1], forwarded);
    }

    /** The Gallery's photo cells in the list's order. */
    private static List<View> photos(RecyclerView list) {
        List<View> cells = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.iv_media) != null) cells.add(list.getChildAt(i));
        return cells;
    }

    /** The group page's search on its members, "zz" typed, which no member's name or id holds, lists none of them. */
    @Test
    public void memberSearchWithNoMatchListsNoOne() throws Exception {
        MainActivity main = teamPage(new String[1], "bob");
        MainScreen.tapOn(main.findViewById(R.id.search));
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.rv_content) != null && AppStart.texts(main.findViewById(R.id.rv_content)).contains("Bob Lane"); });
        ((android.widget.EditText) main.findViewById(R.id.search_edit_text)).setText("zz");
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main.findViewById(R.id.rv_content)).isEmpty(); });
    }
}
