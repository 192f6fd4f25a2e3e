package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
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
import com.vc.gui.dialogs.ShareReactionsStatisticConferenceDialog;
import com.vc.jnilib.FSM;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.AccessType;
import com.vc.model.session_manager.CreateConferenceData;
import com.vc.model.session_manager.SessionManager;

import java.util.List;

import standin.engine.EngineServer;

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

    /** In a call with Bob, Carol's profile (from the contacts, opened over the call's chat) invites her: the call becomes one conference room of the three. */
    @Test
    public void invitingAThirdPersonTurnsTheCallIntoAConference() throws Exception {
        Call call = CallScreenTest.inCall();
        SignedInApp.freshParticipantsStore();
        EngineServer.get().peerAnswers("carol@video.test", "accept"); // she picks up this time
        EngineServer.get().peerSends("bob@video.test", "Can you hear me?");
        SignedInApp.await(() -> ChatManagerHelper.getChatPageForCurrentCall() != null);
        MainScreen.tapOn(call.findViewById(R.id.chats));
        MainActivity main = opened();
        main.getOnBackPressedDispatcher().onBackPressed(); // from the chat back to the main pages
        MainScreen.idle();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_contacts);
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).stream().anyMatch(text -> text.contains("1/2")); }); // the closed group of contacts, Bob busy
        ((RecyclerView) main.findViewById(R.id.chatsRecyclerView)).getChildAt(0).performClick(); // opens the contacts' group
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).contains("Carol Reed"); });
        MainScreen.click(main.getWindow().getDecorView(), "Carol Reed");
        SignedInApp.await(() -> { MainScreen.idle(); View invite = main.findViewById(R.id.btn_invite_to_conf); return invite != null && invite.isShown(); });
        MainScreen.tapOn(main.findViewById(R.id.btn_invite_to_conf));
        SignedInApp.await(() -> SessionManager.INSTANCE.isConference() && !SessionManager.INSTANCE.isP2PCall()
                && ParticipantsStorage.INSTANCE.getParticipantsRealId().stream().map(id -> id.split("/")[0]).collect(java.util.stream.Collectors.toSet())
                        .containsAll(List.of("bob@video.test", "carol@video.test"))); // their ids, with or without the instance part
        assertEquals(FSM.GetConferenceId(), SessionManager.INSTANCE.getActiveSession().getValue().getSessionID());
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
        EngineServer server = EngineServer.get();
        String room = server.peerOpensRoom("bob@video.test", "Planning", "");
        Call call = AboutConferenceTest.joined("alice@video.test", "alice-secret", room).get();
        SignedInApp.await(() -> ParticipantsStorage.INSTANCE.getParticipantsRealId().stream().anyMatch(id -> id.startsWith("bob@video.test/")));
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
        SignedInApp.freshParticipantsStore();
        SessionManager.INSTANCE.createConference(new CreateConferenceData(ConferenceType.ALL2ALL, AccessType.Private.INSTANCE,
                List.of("bob@video.test"), "Weekly sync", "", false, false, false, false, false, 0, "", false));
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        Intent shown = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (com.prilavel.gui.activities.Call.class.getName().equals(next.getComponent().getClassName())) shown = next;
        }
        Call call = Robolectric.buildActivity(com.prilavel.gui.activities.Call.class, shown).setup().get();
        SignedInApp.await(() -> ParticipantsStorage.INSTANCE.getParticipantsRealId().stream().anyMatch(id -> id.startsWith("bob@video.test/")));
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

    /** The participants' real ids hold the member's instance (user@host/instance), as the engine gives them. */
    private static boolean joined(String id) {
        return ParticipantsStorage.INSTANCE.getParticipantsRealId().stream().anyMatch(real -> real.startsWith(id + "/"));
    }

    /**
     * In a conference of Alice, Bob and Carol, Alice taps Yes on the reactions panel and Bob raises his hand: the panel shows
     * her reaction chosen and two of three reacted, the call screen's reactions badge counts two, and the results she shares name both.
     */
    @Test
    public void reactionsAreCounted() throws Exception {
        Call call = inConference();
        EngineServer server = EngineServer.get();
        server.peerJoins("carol@video.test", FSM.GetConferenceId());
        SignedInApp.await(() -> joined("carol@video.test") && joined("alice@video.test"));
        MainScreen.idle();
        MainScreen.tapOn(call.findViewById(R.id.reaction_open_icon));
        MainScreen.idle();
        View panel = call.findViewById(R.id.reactions_view);
        MainScreen.tapOn(panel.findViewById(R.id.yes_zone_send));
        server.peerReacts("bob@video.test", "LS_HAND");
        String reacted = call.getString(R.string.reacted, "2/3");
        SignedInApp.await(() -> reacted.equals(((TextView) panel.findViewById(R.id.reactions_count)).getText().toString()));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.selected_reaction).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.reaction_list).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.reactions_count_zone).getVisibility());
        assertEquals("2", ((TextView) call.findViewById(R.id.reaction_count)).getText().toString());
        // The poll's results, shared by the conference's owner, name who reacted.
        MainScreen.tapOn(panel.findViewById(R.id.btn_reactions));
        MainScreen.tapOn(panel.findViewById(R.id.share_result));
        MainScreen.idle();
        DialogFragment share = (DialogFragment) call.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareReactionsStatisticConferenceDialog).findFirst().get();
        MainScreen.tapOn(share.getDialog().findViewById(R.id.more_txt));
        Intent chooser = shadowOf(call).getNextStartedActivity();
        String results = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(results, results.contains("Alice Morgan") && results.contains("Bob Lane"));
    }

    /** Carol joins Alice's conference with Bob before anyone reacts: the reactions panel, opened then, counts three members. */
    @Test
    public void reactionsPanelCountsTheMembersWhenOpened() throws Exception {
        Call call = inConference();
        EngineServer.get().peerJoins("carol@video.test", FSM.GetConferenceId());
        SignedInApp.await(() -> joined("carol@video.test") && joined("alice@video.test"));
        MainScreen.idle();
        MainScreen.tapOn(call.findViewById(R.id.reaction_open_icon));
        MainScreen.idle();
        assertEquals(call.getString(R.string.reacted, "0/3"),
                ((TextView) call.findViewById(R.id.reactions_view).findViewById(R.id.reactions_count)).getText().toString());
    }

    /**
     * Alice, who sent no reaction, opens the results' list of those who said Yes, and Bob then raises his hand: one of the
     * two members has reacted, and her own reaction stays unchosen.
     */
    @Test
    public void openingAReactionsListLeavesOnesOwnReactionUnchosen() throws Exception {
        Call call = inConference();
        SignedInApp.await(() -> joined("alice@video.test"));
        MainScreen.idle();
        MainScreen.tapOn(call.findViewById(R.id.reaction_open_icon));
        MainScreen.idle();
        View panel = call.findViewById(R.id.reactions_view);
        MainScreen.tapOn(panel.findViewById(R.id.btn_reactions));
        MainScreen.idle();
        MainScreen.tapOn(panel.findViewById(R.id.yes_zone));
        MainScreen.idle();
        EngineServer.get().peerReacts("bob@video.test", "LS_HAND");
        String reacted = call.getString(R.string.reacted, "1/2");
        SignedInApp.await(() -> reacted.equals(((TextView) panel.findViewById(R.id.reactions_count)).getText().toString()));
        assertEquals(View.GONE, panel.findViewById(R.id.selected_reaction).getVisibility());
    }

    /** In a conference with Bob the peers count below the toolbar reads the room's two members, and a tap on it opens the members page. */
    @Test
    public void peersCountOpensTheMembersPage() throws Exception {
        Call call = inConference();
        TextView count = call.findViewById(R.id.peers_count);
        SignedInApp.await(() -> "2".equals(count.getText().toString()));
        MainScreen.idle();
        MainScreen.tapOn(call.findViewById(R.id.peers_count_zone));
        MainActivity main = opened();
        SignedInApp.await(() -> { MainScreen.idle(); return member(main, "bob@video.test") != null; });
    }

    /** In a conference with Bob, Bob holds: the members page shows him under On hold; he resumes, and he is back in the conference. */
    @Test
    public void memberOnHoldShowsUnderOnHold() throws Exception {
        Call call = inConference();
        MainScreen.tapOn(call.findViewById(R.id.members));
        MainActivity main = opened();
        String bob = "bob@video.test", onHold = main.getString(com.prilavel.media.R.string.conference_interlocutors_group_on_hold).toUpperCase();
        SignedInApp.await(() -> { MainScreen.idle(); return member(main, bob) != null; });
        assertTrue(EngineServer.get().peerHolds(bob, true));
        SignedInApp.await(() -> { MainScreen.idle(); return member(main, bob).getOrder() == ParticipantItem.ON_HOLD && AppStart.texts(main).containsAll(List.of(onHold, "Bob Lane")); });
        assertTrue(EngineServer.get().peerHolds(bob, false));
        SignedInApp.await(() -> { MainScreen.idle(); return member(main, bob).getOrder() == ParticipantItem.COMMON && !AppStart.texts(main).contains(onHold); });
    }

    /** In a conference with Bob, a finger held on the video over his tile opens his member popup. */
    @Test
    public void longTapOnATileOpensTheMembersPopup() throws Exception {
        Call call = inConference();
        MainScreen.idle();
        View video = call.findViewById(R.id.vg_call);
        int[] at = new int[2];
        video.getLocationInWindow(at);
        float x = at[0] + video.getWidth() / 2f, y = at[1] + video.getHeight() / 2f;
        long now = SystemClock.uptimeMillis(), held = now + ViewConfiguration.getLongPressTimeout() + 200;
        video.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        video.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, held, MotionEvent.ACTION_UP, x, y, 0));
        SignedInApp.await(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.popupActionsLayout) != null;
        });
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupActionsLayout);
        assertNotNull(MainScreen.find(items, call.getString(com.prilavel.media.R.string.menu_mute_microphone)));
    }
}
