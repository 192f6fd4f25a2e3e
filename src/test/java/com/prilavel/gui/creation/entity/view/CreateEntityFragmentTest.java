package com.prilavel.gui.creation.entity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.fragments.edit.profile.view.EditProfileFragmentTest;
import com.prilavel.gui.fragments.groupchat.view.GroupChatFragmentTest;
import com.prilavel.gui.views.TCTextField;
import com.prilavel.videochat.R;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.SignedInApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreateEntityFragmentTest {


    /** A group chat named on the creation screen for a contact, with a picture picked by a tap on its avatar, is created on the server with me and that contact in it, and its picture. */
    @Test
    public void groupChatIsCreatedWithItsMembers() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        MainActivity main = MainScreen.signedIn(); // contacts tab → the contacts' group → Bob's avatar held → the multiselect bar's group chat
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_contacts);
        SignedInApp.await(() -> AppStart.texts(main).stream().anyMatch(text -> text.contains("2/2")));
        ((RecyclerView) main.findViewById(R.id.chatsRecyclerView)).getChildAt(0).performClick();
        SignedInApp.await(() -> AppStart.texts(main).contains("Bob Lane"));
        View row = MainScreen.find(main.findViewById(R.id.chatsRecyclerView), "Bob Lane");
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.findViewById(R.id.contact_list_item_view1).performLongClick(); // the avatar: the row's own long press opens its popup
        MainScreen.idle();
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.group_chat, 0);
        SignedInApp.await(() -> main.findViewById(R.id.etChatName) != null);
        ((TCTextField) main.findViewById(R.id.etChatName)).setText("Project team");
        MainScreen.tapOn(main.findViewById(R.id.bg_avatar)); // the library's picker opens
        File picture = new File(main.getCacheDir(), "team.png");
        Bitmap square = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditProfileFragmentTest.pickedAndCropped(main, picture);
        MainScreen.idle();
        MainScreen.tapOn(main.findViewById(R.id.btnCreate));
        String[] chat = new String[1];
        SignedInApp.await(() -> (chat[0] = GroupChatFragmentTest.chatNamed("Project team")) != null && JniChatManager.GetInstance().GetParticipants(chat[0]).length == 2);
        assertEquals(Set.of("alice@video.test", "bob@video.test"), new TreeSet<>(Set.of(JniChatManager.GetInstance().GetParticipants(chat[0]))));
        int pixel = JniChatManager.GetInstance().GetChatAvatar(chat[0], false).getPixel(0, 0); // green, through the cropper's encoding
        assertTrue(Color.green(pixel) > 250 && Color.red(pixel) < 5 && Color.blue(pixel) < 5);
    }

    /** Chats page → create (+) → New chat → Add contacts → Bob and Carol picked → Add: the new chat's creation screen with them. */
    private static MainActivity bobAndCarolPicked() throws Exception {
        MainActivity main = bobAndCarolInThePicker();
        MainScreen.tapOn(main.findViewById(R.id.btn_add));
        SignedInApp.await(() -> main.findViewById(R.id.etChatName) != null);
        return main;
    }

    /** Chats page → create (+) → New chat → Add contacts → Bob and Carol picked, still in the picker. */
    private static MainActivity bobAndCarolInThePicker() throws Exception {
        MainActivity main = MainScreen.signedIn();
        MainScreen.idle();
        main.findViewById(R.id.create).performClick();
        MainScreen.idle();
        MainScreen.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), main.getString(R.string.new_chat));
        MainScreen.idle();
        MainScreen.tapOn(main.findViewById(R.id.btnAddMembers));
        SignedInApp.await(() -> AppStart.texts(main).stream().anyMatch(text -> text.contains("2/2"))); // the closed group of contacts
        ((RecyclerView) main.findViewById(R.id.recyclerVertical)).getChildAt(0).performClick();
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).contains("Carol Reed"); });
        MainScreen.click(main.getWindow().getDecorView(), "Bob Lane");
        MainScreen.click(main.getWindow().getDecorView(), "Carol Reed");
        SignedInApp.await(() -> main.findViewById(R.id.btn_add).isEnabled());
        return main;
    }

    /** Bob and Carol picked for a new chat → name → Create: the group is made with them, and the Chats page shows again. */
    @Test
    public void groupCreatedAfterPickingMembersLeavesTheChatsPage() throws Exception {
        MainActivity main = bobAndCarolPicked();
        ((TCTextField) main.findViewById(R.id.etChatName)).setText("Project team");
        MainScreen.tapOn(main.findViewById(R.id.btnCreate));
        String[] chat = new String[1];
        SignedInApp.await(() -> (chat[0] = GroupChatFragmentTest.chatNamed("Project team")) != null && JniChatManager.GetInstance().GetParticipants(chat[0]).length == 3);
        MainScreen.idle();
        assertEquals(R.id.navigation_chats, main.navController.getCurrentDestination().getId());
    }

    /** Bob and Carol picked for a new chat → its members button: the selected members page lists both, each in a row laid out. */
    @Test
    public void selectedMembersPageListsThePicked() throws Exception {
        MainActivity main = bobAndCarolPicked();
        MainScreen.tapOn(main.findViewById(R.id.btnMembers));
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.etChatName) == null && AppStart.texts(main).containsAll(List.of("Bob Lane", "Carol Reed")); });
        for (String name : List.of("Bob Lane", "Carol Reed")) assertTrue(MainScreen.find(main.findViewById(R.id.recyclerView), name).getHeight() > 0);
    }

    /** Bob and Carol picked for a new chat, Bob's chip tapped in the picker (armed, then tapped again) takes him off: the creation screen counts me and Carol. */
    @Test
    public void pickedMemberTakenOffByHisChip() throws Exception {
        MainActivity main = bobAndCarolInThePicker();
        View chips = main.findViewById(R.id.chipsSelected);
        SignedInApp.await(() -> { MainScreen.idle(); return MainScreen.find(chips, "Bob Lane") != null && MainScreen.find(chips, "Carol Reed") != null; });
        MainScreen.tapOn(MainScreen.find(chips, "Bob Lane"));
        MainScreen.tapOn(MainScreen.find(chips, "Bob Lane"));
        SignedInApp.await(() -> { MainScreen.idle(); return MainScreen.find(chips, "Bob Lane") == null && MainScreen.find(chips, "Carol Reed") != null; });
        MainScreen.tapOn(main.findViewById(R.id.btn_add));
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.tvMembersCount) != null && "2".contentEquals(((android.widget.TextView) main.findViewById(R.id.tvMembersCount)).getText()); });
    }

    /** Chats page → create (+) → Create channel → Add contacts → Carol → Add → "Harbour news" → Create: the channel is made
     *  with Carol in it and shows in the list; opened there, alice, its owner, writes in it. */
    @Test
    public void channelCreatedWithCarol() throws Exception {
        MainActivity main = MainScreen.signedIn();
        MainScreen.idle();
        MainScreen.tapOn(main.findViewById(R.id.create));
        MainScreen.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), main.getString(R.string.create_channel));
        MainScreen.idle();
        MainScreen.tapOn(main.findViewById(R.id.btnAddMembers));
        SignedInApp.await(() -> AppStart.texts(main).stream().anyMatch(text -> text.contains("2/2"))); // the closed group of contacts
        ((RecyclerView) main.findViewById(R.id.recyclerVertical)).getChildAt(0).performClick();
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).contains("Carol Reed"); });
        MainScreen.click(main.getWindow().getDecorView(), "Carol Reed");
        SignedInApp.await(() -> main.findViewById(R.id.btn_add).isEnabled());
        MainScreen.tapOn(main.findViewById(R.id.btn_add));
        SignedInApp.await(() -> main.findViewById(R.id.etChatName) != null);
        ((TCTextField) main.findViewById(R.id.etChatName)).setText("Harbour news");
        MainScreen.tapOn(main.findViewById(R.id.btnCreate));
        String[] chat = new String[1];
        SignedInApp.await(() -> (chat[0] = GroupChatFragmentTest.chatNamed("Harbour news")) != null && JniChatManager.GetInstance().GetParticipants(chat[0]).length == 2);
        assertTrue(JniChatManager.GetInstance().IsChannel(chat[0]));
        assertEquals(Set.of("alice@video.test", "carol@video.test"), new TreeSet<>(Set.of(JniChatManager.GetInstance().GetParticipants(chat[0]))));
        MainScreen.openChat(main, "Harbour news");
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.et_chat_message) != null && main.findViewById(R.id.et_chat_message).isShown(); });

        // alice logs out (my profile → Logout, confirmed) and carol logs in: the channel is among her chats, where she reads only
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the main screen's own avatar check runs, as a user's second passes
        MainScreen.myProfile(main);
        main.materialToolbar.getMenu().performIdentifierAction(R.id.logout, 0);
        MainScreen.idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag(com.vc.gui.dialogs.tc_dialogs.TCAlertDialog.class.getName());
        MainScreen.clickFirst(dialog.requireDialog().getWindow().getDecorView(), main.getString(com.prilavel.media.R.string.exit_btn));
        MainScreen.idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the login screen the logout opens, and the screens before
        android.app.Activity login = AppStart.launch();
        MainScreen.tapOn(login.findViewById(R.id.btnChangeServer));
        MainScreen.idle();
        MainScreen.tapOn(login.findViewById(R.id.btnLogin));
        MainScreen.idle();
        for (String typed : new String[] {"carol", "carol-secret"}) {
            ((android.widget.EditText) login.findViewById(R.id.editText)).setText(typed);
            MainScreen.tapOn(login.findViewById(R.id.btnNext));
            MainScreen.idle();
        }
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity carol = org.robolectric.Robolectric.buildActivity(MainActivity.class, next).setup().get();
        MainScreen.openChat(carol, "Harbour news");
        SignedInApp.await(() -> { MainScreen.idle(); View bell = carol.findViewById(R.id.chat_bottom_channel_notification_view); // or the read-only hint
            return bell != null && !carol.findViewById(R.id.et_chat_message).isShown() && !carol.findViewById(R.id.chat_action_button).isShown() && (bell.isShown() || carol.findViewById(R.id.chat_bottom_read_only_view).isShown()); }); // no input: she reads only
    }
}
