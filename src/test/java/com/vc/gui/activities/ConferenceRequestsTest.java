package com.vc.gui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.logic.ConferenceRequestManager;
import com.prilavel.gui.logic.adapters.common.ItemViewHolder;
import com.prilavel.gui.logic.adapters.conference.ConferenceMembersAdapter;
import com.prilavel.videochat.R;
import com.prilavel.videochat.databinding.ConferenceMemberDisconnectedBinding;
import com.prilavel.videochat.databinding.ConferenceMemberPendingBinding;
import com.vc.data.conference.ParticipantItem;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.jnilib.CMRFlags;
import com.vc.data.enums.ConferenceType;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.jnilib.FSM;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.AccessType;
import com.vc.model.session_manager.CreateConferenceData;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.instances.SessionInfo;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.engine.EngineServer;

/** What the server and the other members start in a conference: its waiting room, knocks, a leader's podium offer and mute. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConferenceRequestsTest {
    private static final String ALICE = "alice@video.test", BOB = "bob@video.test", CAROL = "carol@video.test";

    @After
    public void hangup() throws Exception {
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }

    /** The call screen callScreen built, to pause and resume it. */
    private static ActivityController<com.prilavel.gui.activities.Call> screen;

    /** The call screen the app started for the conference it is in. */
    private static Call callScreen() throws Exception {
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        Intent shown = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (com.prilavel.gui.activities.Call.class.getName().equals(next.getComponent().getClassName())) shown = next;
        }
        return (screen = Robolectric.buildActivity(com.prilavel.gui.activities.Call.class, shown).setup()).get();
    }

    /** Alice's own conference "Weekly sync", which nobody else is in yet, on its call screen. */
    private static Call ownConference() throws Exception {
        SignedInApp.start(ALICE, "alice-secret");
        SignedInApp.freshParticipantsStore();
        SessionManager.INSTANCE.createConference(new CreateConferenceData(ConferenceType.ALL2ALL, AccessType.Private.INSTANCE,
                List.of(), "Weekly sync", "", false, false, false, false, false, 0, "", false));
        return callScreen();
    }

    /** Alice in Bob's conference (its id), which he is in and leads, on its call screen. */
    private static Call inBobsRoom(String room) throws Exception {
        SignedInApp.start(ALICE, "alice-secret");
        SignedInApp.freshParticipantsStore();
        SessionManager.INSTANCE.joinByConferenceId(room, "");
        Call call = callScreen();
        SignedInApp.await(() -> ParticipantsStorage.INSTANCE.getParticipantsRealId().stream().anyMatch(id -> id.startsWith(BOB)));
        return call;
    }

    /** The member's row on the members page, else null. */
    private static ParticipantItem member(MainActivity main, String id) {
        RecyclerView rows = main.findViewById(R.id.rv_members);
        if (rows == null) return null;
        return ((ConferenceMembersAdapter) rows.getAdapter()).getCurrentList().stream().filter(p -> id.equals(p.getId())).findFirst().orElse(null);
    }

    /** The waiting member's row as the members page shows it. */
    private static ConferenceMemberPendingBinding waitingRow(MainActivity main, String id) {
        RecyclerView rows = main.findViewById(R.id.rv_members);
        int at = ((ConferenceMembersAdapter) rows.getAdapter()).getCurrentList().indexOf(member(main, id));
        MainScreen.idle();
        return (ConferenceMemberPendingBinding) ((ItemViewHolder) rows.findViewHolderForAdapterPosition(at)).getBinding();
    }

    /** The newest request banner over the screen (entry request, podium invitation): its button. */
    private static View banner(int button) throws Exception {
        SignedInApp.await(() -> { MainScreen.idle(); return !ConferenceRequestManager.Companion.getViewDeque().isEmpty(); });
        return ConferenceRequestManager.Companion.getViewDeque().last().findViewById(button);
    }

    /**
     * Alice turns the waiting room on in About conference; Bob and Carol join and wait on the members page, where
     * Accept lets Bob in and Disconnect all sends Carol away.
     */
    @Test
    public void waitingRoomHoldsMembersUntilTheLeaderAdmitsThem() throws Exception {
        Call call = ownConference();
        EngineServer server = EngineServer.get();
        SignedInApp.await(() -> { MainScreen.idle(); return !SessionInfo.isWaitingRoomOn(); }); // the room's state as the server reports it after the join
        MainScreen.tapOn(call.findViewById(R.id.conferenceName));
        View about = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MainScreen.tapOn(about.findViewById(R.id.checkbox_waiting_room));
        SignedInApp.await(() -> SessionInfo.isWaitingRoomOn() && server.waitingRoomOn()); // the app shows it at once, the server has it once the switch is sent
        ShadowDialog.getLatestDialog().dismiss();
        String room = FSM.GetConferenceId();
        assertTrue(server.peerJoins(BOB, room) && server.peerJoins(CAROL, room));
        MainScreen.tapOn(call.findViewById(R.id.members));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SignedInApp.await(() -> { MainScreen.idle(); return member(main, BOB) != null && member(main, BOB).getOrder() == 5 && member(main, CAROL) != null && member(main, CAROL).getOrder() == 5; });
        MainScreen.tapOn(waitingRow(main, BOB).btnAccept);
        SignedInApp.await(() -> { MainScreen.idle(); return !server.waiting().contains(BOB) && member(main, BOB).getOrder() == 3; });
        ConferenceMemberPendingBinding carol = waitingRow(main, CAROL);
        assertTrue(carol.buttons.getVisibility() == View.VISIBLE && AppStart.texts(carol.getRoot()).contains(main.getString(R.string.waiting_rooms_turn_off_dialog_disconnect_all)));
        MainScreen.tapOn(carol.buttonDisconnectAll);
        SignedInApp.await(() -> { MainScreen.idle(); return member(main, CAROL) == null; });
        assertFalse(server.members().contains(CAROL) || server.waiting().contains(CAROL));
        assertTrue(server.members().contains(BOB));
    }

    /** The About conference's waiting room switch, ticked or unticked by a tap; the About dialog closes where it unticks it with members waiting. */
    private static void tapWaitingRoomSwitch(Call call) {
        MainScreen.tapOn(call.findViewById(R.id.conferenceName));
        MainScreen.idle();
        MainScreen.tapOn(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.checkbox_waiting_room));
        MainScreen.idle();
    }

    /**
     * Alice turns the waiting room off while Carol waits: a dialog asks what to do with those waiting; its Cancel keeps
     * the waiting room on, and its OK with Invite all lets Carol in.
     */
    @Test
    public void turningTheWaitingRoomOffAsksWhatToDoWithThoseWaiting() throws Exception {
        Call call = ownConference();
        EngineServer server = EngineServer.get();
        SignedInApp.await(() -> { MainScreen.idle(); return !SessionInfo.isWaitingRoomOn(); });
        tapWaitingRoomSwitch(call);
        SignedInApp.await(() -> SessionInfo.isWaitingRoomOn() && server.waitingRoomOn());
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(server.peerJoins(CAROL, FSM.GetConferenceId()));
        SignedInApp.await(() -> { MainScreen.idle(); return ParticipantsStorage.INSTANCE.getParticipantsCountByOrder(5) == 1; });

        tapWaitingRoomSwitch(call);
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        View dialog = asked.getWindow().getDecorView();
        assertTrue(AppStart.texts(dialog).containsAll(List.of(call.getString(R.string.menu_waiting_room), call.getString(R.string.waiting_rooms_turn_off_dialog_text),
                call.getString(R.string.waiting_rooms_turn_off_dialog_invite_all), call.getString(R.string.waiting_rooms_turn_off_dialog_disconnect_all),
                call.getString(R.string.cancel), call.getString(R.string.ok))));
        MainScreen.tapOn(dialog.findViewById(R.id.negativeButton));
        SignedInApp.await(() -> { MainScreen.idle(); return !asked.isShowing(); });
        assertTrue(server.waitingRoomOn() && server.waiting().contains(CAROL));

        tapWaitingRoomSwitch(call);
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MainScreen.tapOn(again.findViewById(R.id.radio_invite_all));
        MainScreen.tapOn(again.findViewById(R.id.positiveButton));
        SignedInApp.await(() -> { MainScreen.idle(); return !server.waitingRoomOn() && server.waiting().isEmpty() && server.members().contains(CAROL); });
    }

    /** Whether the call screen's more menu offers the slide show. */
    private static boolean offersSlideshow(Call call) {
        MainScreen.tapOn(call.findViewById(R.id.settings_btn));
        MainScreen.idle();
        ListView more = call.findViewById(R.id.more_list);
        boolean offered = false;
        for (int i = 0; i < more.getAdapter().getCount(); i++) offered |= more.getAdapter().getItemId(i) == call.getResources().getInteger(R.integer.menu_slideshow);
        MainScreen.tapOn(call.findViewById(R.id.settings_btn)); // closes it
        MainScreen.idle();
        return offered;
    }

    /** Alice joins Bob's conference, whose waiting room is on: she reads that she waits (no slide show of hers) until Bob lets her in. */
    @Test
    public void aliceWaitsInBobsWaitingRoomUntilHeLetsHerIn() throws Exception {
        EngineServer server = EngineServer.get();
        String room = server.peerOpensRoom(BOB, "Bob's room", "");
        assertTrue(server.peerSwitchesWaitingRoom(BOB, room, true));
        Call call = inBobsRoom(room);
        SignedInApp.await(() -> SessionInfo.myWaitingRoomStatus() && SessionInfo.memberRights().get(CMRFlags.SS_SEND.toInt()));
        String waiting = call.getString(R.string.you_are_now_in_waiting_room);
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(call).contains(waiting); });
        assertFalse(offersSlideshow(call));
        assertTrue(server.peerAdmits(BOB, ALICE));
        SignedInApp.await(() -> { MainScreen.idle(); return !SessionInfo.myWaitingRoomStatus() && !AppStart.texts(call).contains(waiting); });
        assertTrue(offersSlideshow(call));
    }

    /** Bob hosts a conference: Alice calls him from his profile, which knocks on it, and Bob lets her in. */
    @Test
    public void knockOnBobsConferenceLetsAliceIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        EngineServer.get().peerOpensRoom(BOB, "Bob's room", "");
        MainActivity main = MainScreen.signedIn();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_contacts);
        SignedInApp.await(() -> AppStart.texts(main).stream().anyMatch(text -> text.contains("2/2"))); // the contacts' group header
        ((RecyclerView) main.findViewById(R.id.chatsRecyclerView)).getChildAt(0).performClick();
        SignedInApp.await(() -> AppStart.texts(main).contains("Bob Lane"));
        MainScreen.click(main.getWindow().getDecorView(), "Bob Lane");
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.btn_video_call) != null; });
        MainScreen.tapOn(main.findViewById(R.id.btn_video_call));
        Call call = CallScreenTest.callScreenStarted();
        SignedInApp.await(() -> { MainScreen.idle(); return SessionManager.INSTANCE.isConference() && AppStart.texts(call).contains("Bob's room"); });
        assertTrue(EngineServer.get().members().containsAll(List.of(BOB, ALICE)));
    }

    /** In Alice's conference Carol knocks: the entry request banner shows, and its Accept lets her in. */
    @Test
    public void entryRequestBannerLetsCarolIn() throws Exception {
        ownConference();
        EngineServer server = EngineServer.get();
        assertTrue(server.peerKnocks(CAROL));
        MainScreen.tapOn(banner(R.id.btnAccept));
        SignedInApp.await(() -> server.members().contains(CAROL)
                && ParticipantsStorage.INSTANCE.getParticipantsRealId().stream().anyMatch(id -> id.startsWith(CAROL)));
    }

    /** In Alice's conference Bob knocks and she refuses him: the members page shows him; he knocks again, and her Accept lets him in. */
    @Test
    public void refusedKnockerShowsOnTheMembersPageAndMayKnockAgain() throws Exception {
        EngineServer server = EngineServer.get();
        MainActivity main = membersWithBobRefused();
        ConferenceMemberDisconnectedBinding row = bobsRow(main);
        assertTrue(AppStart.texts(row.getRoot()).contains("Bob Lane"));
        assertTrue(server.peerKnocks(BOB));
        MainScreen.tapOn(banner(R.id.btnAccept));
        SignedInApp.await(() -> { MainScreen.idle(); return server.members().contains(BOB) && member(main, BOB) != null && member(main, BOB).getOrder() == 3; });
    }

    /**
     * In Alice's conference Bob, refused at the door, shows out of the conference; her Invite again on his row brings him in,
     * and once the time an invitation may ring (1,000 s) has passed he is still in it: nothing rejects him, his row stays in.
     */
    @Test
    public void reinvitedMemberWhoJoinedStaysInPastTheRingingTime() throws Exception {
        EngineServer server = EngineServer.get();
        MainActivity main = membersWithBobRefused();
        ConferenceMemberDisconnectedBinding row = bobsRow(main);
        MainScreen.tapOn(row.btnInviteAgain); // Bob answers his calls: he comes in
        SignedInApp.await(() -> { MainScreen.idle(); return server.members().contains(BOB) && member(main, BOB) != null && member(main, BOB).getOrder() == 3; });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1001)); // the app's clock passes the time an invitation may ring
        MainScreen.idle();
        assertFalse(ParticipantsStorage.INSTANCE.isPeerOutOfConference(BOB));
        SignedInApp.await(() -> { MainScreen.idle(); return server.members().contains(BOB) && member(main, BOB) != null && member(main, BOB).getOrder() == 3; });
    }

    /** Alice's own conference, where Bob knocks and she refuses him, then her members page, where he shows out of it. */
    private static MainActivity membersWithBobRefused() throws Exception {
        Call call = ownConference();
        assertTrue(EngineServer.get().peerKnocks(BOB));
        MainScreen.tapOn(banner(R.id.btnReject));
        MainScreen.tapOn(call.findViewById(R.id.members));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SignedInApp.await(() -> { MainScreen.idle(); return member(main, BOB) != null && member(main, BOB).getOrder() == 4; });
        return main;
    }

    /** Bob's row, out of the conference, on the members page. */
    private static ConferenceMemberDisconnectedBinding bobsRow(MainActivity main) throws Exception {
        RecyclerView rows = main.findViewById(R.id.rv_members);
        int at = ((ConferenceMembersAdapter) rows.getAdapter()).getCurrentList().indexOf(member(main, BOB));
        SignedInApp.await(() -> { MainScreen.idle(); return rows.findViewHolderForAdapterPosition(at) != null; });
        return (ConferenceMemberDisconnectedBinding) ((ItemViewHolder) rows.findViewHolderForAdapterPosition(at)).getBinding();
    }

    /** In Bob's role conference Bob invites Alice to the podium: the invitation banner's Accept puts her there, and her role panel shows it. */
    @Test
    public void podiumInvitationAcceptedPutsAliceOnThePodium() throws Exception {
        Call call = aliceOnThePodium();
        assertTrue(AppStart.texts(call).contains(call.getString(R.string.role_on_podium)));
    }

    /**
     * Alice, on the podium of Bob's role conference, opens the members page and comes back by its toolbar's back: her
     * role panel still has her on the podium, and its leave takes her off it, as the room and the members page show.
     */
    @Test
    public void leavingThePodiumTakesAliceOffIt() throws Exception {
        Call call = aliceOnThePodium();
        MainScreen.tapOn(call.findViewById(R.id.members));
        ActivityController<MainActivity> members = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        screen.pause().stop(); // covered by the members page
        MaterialToolbar bar = members.get().getMaterialToolbar();
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton && ((ImageButton) bar.getChildAt(i)).getDrawable() == bar.getNavigationIcon()) MainScreen.tapOn(bar.getChildAt(i));
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(com.prilavel.gui.activities.Call.class.getName().equals(back.getComponent().getClassName()));
        screen.restart().newIntent(back).resume();
        members.pause().stop();
        MainScreen.idle();
        View role = call.findViewById(R.id.role_view);
        assertTrue(AppStart.texts(role).contains(call.getString(R.string.role_on_podium)) && role.findViewById(R.id.btn_leave_podium).isShown());
        MainScreen.tapOn(role.findViewById(R.id.btn_leave_podium));
        MainScreen.tapOn(call.findViewById(R.id.members));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SignedInApp.await(() -> { MainScreen.idle(); return !EngineServer.get().podium().contains(ALICE) && member(main, ALICE) != null && member(main, ALICE).getOrder() == 3; });
    }

    /** Alice in Bob's role conference, on its podium by his invitation's Accept, her role panel showing it. */
    private static Call aliceOnThePodium() throws Exception {
        EngineServer server = EngineServer.get();
        assertTrue(server.peerJoins(BOB, "4321@video.test")); // his standing role conference
        Call call = inBobsRoom("4321@video.test");
        TextView panel = call.findViewById(R.id.role_view).findViewById(R.id.status_text);
        SignedInApp.await(() -> { MainScreen.idle(); return call.getString(R.string.role_out_podium).equals(panel.getText().toString()); });
        assertTrue(server.peerOffersRole(BOB, false));
        MainScreen.tapOn(banner(R.id.btnAccept));
        SignedInApp.await(() -> { MainScreen.idle(); return server.podium().contains(ALICE) && call.getString(R.string.role_on_podium).equals(panel.getText().toString()); });
        return call;
    }

    /** In Bob's conference Alice turns her microphone on; Bob turns it off: the call screen tells her, and her microphone is off. */
    @Test
    public void leaderTurnsAlicesMicrophoneOff() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        CallScreenTest.deviceAudio();
        EngineServer server = EngineServer.get();
        Call call = inBobsRoom(server.peerOpensRoom(BOB, "Bob's room", ""));
        MainScreen.tapOn(call.findViewById(R.id.mic)); // a conference starts with the microphone off (the settings' default): she turns it on
        SignedInApp.await(() -> !PrilavelAudioManager.Instance().getMuteMicrophone().getValue() && server.micOn());
        assertTrue(server.peerSwitchesMyDevice(BOB, "mic", false));
        SignedInApp.await(() -> { MainScreen.idle(); return PrilavelAudioManager.Instance().getMuteMicrophone().getValue() && !server.micOn()
                && AppStart.texts(call).contains(call.getString(R.string.leader_action_mic_off)); });
    }
}
