package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.logic.adapters.conference.ConferenceMembersAdapter;
import com.prilavel.gui.logic.adapters.common.ItemViewHolder;
import com.prilavel.videochat.R;
import com.prilavel.videochat.databinding.ConferenceMemberConnectedBinding;
import com.vc.data.conference.ParticipantItem;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.LeaderType;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.call.VirtualBackgroundHelper;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.AccessType;
import com.vc.model.session_manager.CreateConferenceData;
import com.vc.model.session_manager.SessionManager;

import java.util.List;

import standin.engine.EngineServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The call screen's top buttons that open the call's chat and its members on the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InCallPanelsTest {

    @After
    public void hangup() throws Exception {
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }

    /** The screen the call screen started, shown. */
    private static MainActivity opened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        MainScreen.idle();
        return main;
    }

    /** In a call with Bob, who wrote before, the chat button shows their chat, and a message sent there reaches the server. */
    @Test
    public void chatButtonOpensTheCallsChat() throws Exception {
        Call call = CallScreenTest.inCall();
        EngineServer.get().peerSends("bob@video.test", "Can you hear me?");
        SignedInApp.await(() -> ChatManagerHelper.getChatPageForCurrentCall() != null);
        MainScreen.tapOn(call.findViewById(R.id.chats));
        MainActivity main = opened();
        ((EditText) main.findViewById(R.id.et_chat_message)).setText("Hello Bob");
        main.findViewById(R.id.chat_action_button).performClick();
        MainScreen.idle();
        String chatId = ChatManagerHelper.getChatIdByPeerId("bob@video.test");
        assertEquals("Hello Bob", JniChatManager.GetInstance().GetLastMessage(chatId).content);
    }

    /** The row of the member on the members page, else null. */
    private static ParticipantItem member(MainActivity main, String id) {
        RecyclerView.Adapter<?> members = ((RecyclerView) main.findViewById(R.id.rv_members)).getAdapter();
        return ((ConferenceMembersAdapter) members).getCurrentList().stream().filter(p -> id.equals(p.getId())).findFirst().orElse(null);
    }

    /** The member's row as the members page shows it. */
    private static ConferenceMemberConnectedBinding row(MainActivity main, String id) {
        RecyclerView rows = main.findViewById(R.id.rv_members);
        int at = ((ConferenceMembersAdapter) rows.getAdapter()).getCurrentList().indexOf(member(main, id));
        MainScreen.idle();
        return (ConferenceMemberConnectedBinding) ((ItemViewHolder) rows.findViewHolderForAdapterPosition(at)).getBinding();
    }

    /** Long-presses the member's row on the members page and picks the item of the member menu it opens. */
    private static void memberMenu(MainActivity main, String id, int item) {
        RecyclerView rows = main.findViewById(R.id.rv_members);
        int at = ((ConferenceMembersAdapter) rows.getAdapter()).getCurrentList().indexOf(member(main, id));
        rows.findViewHolderForAdapterPosition(at).itemView.performLongClick();
        MainScreen.clickFirst(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), main.getString(item));
        MainScreen.idle();
    }

    /**
     * In a conference with Bob, the members button lists him; the owner's member menu on his row makes him a moderator,
     * mutes his microphone and removes him, and his row follows each change.
     */
    @Test
    public void membersButtonListsTheConferencesMembers() throws Exception {
        Call call = inConference();
        MainScreen.tapOn(call.findViewById(R.id.members));
        MainActivity main = opened();
        SignedInApp.await(() -> {
            RecyclerView.Adapter<?> members = ((RecyclerView) main.findViewById(R.id.rv_members)).getAdapter();
            return ((ConferenceMembersAdapter) members).getCurrentList().stream().anyMatch(p -> "bob@video.test".equals(p.getId()));
        });
        memberMenu(main, "bob@video.test", com.prilavel.media.R.string.menu_appoint_as_moderator);
        SignedInApp.await(() -> member(main, "bob@video.test").getInfo().GetLeaderType() == LeaderType.LT_MODERATOR
                && row(main, "bob@video.test").ivRoleInGroupChat.getVisibility() == View.VISIBLE);
        memberMenu(main, "bob@video.test", com.prilavel.media.R.string.menu_mute_microphone);
        SignedInApp.await(() -> member(main, "bob@video.test").getInfo().GetDeviceStatus().HasNoAudio()
                && row(main, "bob@video.test").ivMicStatus.getVisibility() == View.VISIBLE);
        memberMenu(main, "bob@video.test", com.prilavel.media.R.string.menu_disconnect_participant);
        SignedInApp.await(() -> member(main, "bob@video.test") == null);
    }

    /**
     * In a conference with Bob, his member menu's Don't receive audio stops his audio reaching Alice: the server keeps it,
     * his row tells it, and his menu then offers to receive it again.
     */
    @Test
    public void memberMenuStopsReceivingAMembersAudio() throws Exception {
        Call call = inConference();
        MainScreen.tapOn(call.findViewById(R.id.members));
        MainActivity main = opened();
        SignedInApp.await(() -> { MainScreen.idle(); return member(main, "bob@video.test") != null; });
        memberMenu(main, "bob@video.test", com.prilavel.media.R.string.menu_dont_receive_participants_audio);
        SignedInApp.await(() -> { MainScreen.idle(); return EngineServer.get().notReceived(true).contains("bob@video.test")
                && row(main, "bob@video.test").ivAudioReceiveStatus.getVisibility() == View.VISIBLE; });
        RecyclerView rows = main.findViewById(R.id.rv_members);
        rows.findViewHolderForAdapterPosition(((ConferenceMembersAdapter) rows.getAdapter()).getCurrentList().indexOf(member(main, "bob@video.test"))).itemView.performLongClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(MainScreen.find(menu, main.getString(com.prilavel.media.R.string.menu_receive_participants_audio)));
        assertNull(MainScreen.find(menu, main.getString(com.prilavel.media.R.string.menu_dont_receive_participants_audio)));
    }

    /** Alice joins the room Bob opened; Bob removes her: the server ends her conference, and her call screen closes. */
    @Test
    public void removedByTheLeaderAlicesCallEnds() throws Exception {
        EngineServer server = SignedInApp.start("alice@video.test", "alice-secret");
        if (!EventBus.getDefault().isRegistered(ParticipantsStorage.INSTANCE)) EventBus.getDefault().register(ParticipantsStorage.INSTANCE);
        String room = server.peerOpensRoom("bob@video.test", "Planning", "");
        SessionManager.INSTANCE.joinByConferenceId(room, "");
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        Intent shown = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (com.prilavel.gui.activities.Call.class.getName().equals(next.getComponent().getClassName())) shown = next;
        }
        Call call = Robolectric.buildActivity(com.prilavel.gui.activities.Call.class, shown).setup().get();
        SignedInApp.await(() -> ParticipantsStorage.INSTANCE.getParticipantsRealId().contains("bob@video.test"));
        assertTrue(server.peerRemoves("bob@video.test", "alice@video.test"));
        SignedInApp.await(() -> { MainScreen.idle(); return SessionManager.INSTANCE.isIdle() && call.isFinishing(); });
    }

    /** In a conference with Bob, the chat button shows the conference's chat, and a message sent there reaches it. */
    @Test
    public void chatButtonOpensTheConferencesChat() throws Exception {
        Call call = inConference();
        assertEquals("Weekly sync", ((TextView) call.findViewById(R.id.conferenceName)).getText().toString());
        MainScreen.tapOn(call.findViewById(R.id.chats));
        MainActivity main = opened();
        SignedInApp.await(() -> main.findViewById(R.id.et_chat_message) != null);
        ((EditText) main.findViewById(R.id.et_chat_message)).setText("Agenda first");
        main.findViewById(R.id.chat_action_button).performClick();
        MainScreen.idle();
        String chatId = ChatManagerHelper.getLinkedChatIdForCurrentCall();
        assertEquals("Weekly sync", JniChatManager.GetInstance().GetChatTitle(chatId));
        assertEquals("Agenda first", JniChatManager.GetInstance().GetLastMessage(chatId).content);
    }

    /** Alice's conference "Weekly sync" with Bob, on its call screen once Bob is in. */
    private static Call inConference() throws Exception {
        SignedInApp.start("alice@video.test", "alice-secret");
        // The participants store is a process object that Robolectric keeps from an earlier test; a new process's one listens on the new bus.
        if (!EventBus.getDefault().isRegistered(ParticipantsStorage.INSTANCE)) EventBus.getDefault().register(ParticipantsStorage.INSTANCE);
        SessionManager.INSTANCE.createConference(new CreateConferenceData(ConferenceType.ALL2ALL, AccessType.Private.INSTANCE,
                List.of("bob@video.test"), "Weekly sync", "", false, false, false, false, false, 0, "", false));
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        Intent shown = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (com.prilavel.gui.activities.Call.class.getName().equals(next.getComponent().getClassName())) shown = next;
        }
        Call call = Robolectric.buildActivity(com.prilavel.gui.activities.Call.class, shown).setup().get();
        SignedInApp.await(() -> ParticipantsStorage.INSTANCE.getParticipantsRealId().contains("bob@video.test"));
        return call;
    }

    /** The more menu's Change background shows the call's backgrounds (none, blur, the stored pictures, add); blur, chosen there, becomes the call's background. */
    @Test
    public void changeBackgroundAppliesTheChosenBackground() throws Exception {
        Call call = CallScreenTest.inCall();
        MainScreen.idle();
        MainScreen.tapOn(call.findViewById(R.id.settings_btn));
        MainScreen.idle();
        MainScreen.tapOn(MainScreen.find(call.findViewById(R.id.more_list), call.getString(R.string.call_background_label_context)));
        MainScreen.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView().findViewById(R.id.grid)).getChildAt(1).performClick();
        assertEquals(VirtualBackgroundHelper.BLUR_PREF_IDENTIFIER, PreferencesManager.getInstance().getVirtualBackground());
        assertFalse(popup.isShowing());
    }
}
