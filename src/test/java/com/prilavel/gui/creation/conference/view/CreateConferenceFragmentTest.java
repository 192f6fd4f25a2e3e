package com.prilavel.gui.creation.conference.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.ComposeNodes;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.Call;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.logic.adapters.common.ItemViewHolder;
import com.prilavel.gui.logic.adapters.conference.ConferenceMembersAdapter;
import com.prilavel.gui.views.TCTextField;
import com.prilavel.videochat.R;
import com.prilavel.videochat.databinding.ConferenceMemberConnectedBinding;
import com.prilavel.videochat.databinding.ConferenceMemberPendingBinding;
import com.vc.data.conference.ParticipantItem;
import com.vc.gui.dialogs.HangupDialogFragment;
import com.vc.gui.dialogs.VadDialogFragment;
import com.vc.jnilib.FSM;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.model.session_manager.instances.SessionInfoKt;

import unnamed.JniManagerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.engine.EngineServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreateConferenceFragmentTest {

    /** The mode row that shows the text. */
    private static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (View) view.getParent();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * A symmetric conference created on the creation screen, opened from a chat's more menu with its contact, opens with its name and type (About conference, a tap on its name, reads its 9 podiums of 9 members), and the contact joins;
     * its owner's hang-up on the call screen's footer offers to end it for all, whose Cancel keeps the call; asked again, ending it for all ends the room
     * for the contact too.
     */
    @Test
    public void symmetricConferenceWithAContactIsCreated() throws Exception {
        MainActivity main = MainScreen.signedIn();
        inviteFromBobsChat(main);
        ((TCTextField) main.findViewById(R.id.etConfName)).setText("Weekly sync");
        pickModes(main, com.prilavel.media.R.string.autoselect, com.prilavel.media.R.string.symmetric);
        Call call = created(main, "2").get(); // the call screen counts the two members
        assertTrue(SessionInfoKt.isConferenceAllToAll(SessionManager.INSTANCE));
        MainScreen.tapOn(call.findViewById(R.id.conferenceName)); // About conference: the mode with its podiums and members' limit
        MainScreen.idle();
        View about = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Symmetric  (9/9)", ((TextView) about.findViewById(R.id.conference_mode)).getText().toString());
        MainScreen.tapOn(about.findViewById(R.id.btn_cancel));
        assertEquals("Weekly sync", FSM.GetConferenceName());
        String room = FSM.GetConferenceId();
        View dialog = hangupDialog(call);
        MainScreen.tapOn(dialog.findViewById(R.id.positive_button_moderator1));
        MainScreen.idle();
        MainScreen.tapOn(dialog.findViewById(R.id.cancel_button_moderator2));
        SignedInApp.await(() -> call.getSupportFragmentManager().findFragmentByTag(HangupDialogFragment.HANGUP_DIALOG_TAG) == null);
        assertTrue(SessionManager.INSTANCE.isConference());
        dialog = hangupDialog(call);
        MainScreen.tapOn(dialog.findViewById(R.id.positive_button_moderator1));
        MainScreen.idle();
        MainScreen.tapOn(dialog.findViewById(R.id.positive_button_moderator2));
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
        assertFalse(JniManagerProvider.getJniManager().DoesConferenceExist(room));
    }

    /**
     * Alice's conference with Bob, made from his chat: her hang-up's Leave leaves it, and the room stays with him. A conference she then makes alone,
     * in the page's default Autoselect mode, starts in voice activation (the server's room, and More offers role based mode), counts her, one member,
     * and her hang-up ends it at once.
     */
    @Test
    public void theOwnerLeavesBobInHerRoomAndAloneHangsUpAtOnce() throws Exception {
        MainActivity main = MainScreen.signedIn();
        inviteFromBobsChat(main);
        ActivityController<Call> withBob = created(main, "2");
        String room = FSM.GetConferenceId();
        MainScreen.tapOn(hangupDialog(withBob.get()).findViewById(R.id.cancel_button_moderator1));
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
        assertTrue(JniManagerProvider.getJniManager().DoesConferenceExist(room)); // Bob stays in it
        withBob.destroy();
        newConferencePage(main);
        Call alone = created(main, "1").get();
        assertTrue(EngineServer.get().voiceActivation());
        MainScreen.tapOn(alone.findViewById(R.id.settings_btn));
        assertNotNull(MainScreen.find(alone.findViewById(R.id.more_list), alone.getString(R.string.switch_to_role_base_mode)));
        MainScreen.tapOn(alone.findViewById(R.id.settings_btn));
        MainScreen.tapOn(alone.findViewById(R.id.hangup));
        SignedInApp.await(() -> SessionManager.INSTANCE.isIdle() && alone.isFinishing());
    }

    /** Bob writes, and alice opens his chat's more menu, Invite participants: the new conference's page, with him. */
    private static void inviteFromBobsChat(MainActivity main) throws Exception {
        SignedInApp.freshParticipantsStore();
        EngineServer.get().peerSends("bob@video.test", "Sync this week?");
        MainScreen.openChat(main, "Bob Lane");
        MainScreen.tapOn(main.findViewById(R.id.btn_more)); // the chat's more menu: Invite participants
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.string.invite_participants, 0);
        SignedInApp.await(() -> main.findViewById(R.id.etConfName) != null);
    }

    /** The page's Create: the call screen the app starts for the conference, once it counts that many members. */
    private static ActivityController<Call> created(MainActivity main, String members) throws Exception {
        MainScreen.tapOn(main.findViewById(R.id.btnCreate));
        Intent[] shown = new Intent[1];
        SignedInApp.await(() -> {
            for (Intent next; (next = shadowOf(main.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && Call.class.getName().equals(next.getComponent().getClassName())) shown[0] = next; // the chat asks for the photo permissions too
            }
            return SessionManager.INSTANCE.isConference() && shown[0] != null;
        });
        ActivityController<Call> call = Robolectric.buildActivity(Call.class, shown[0]).setup();
        SignedInApp.await(() -> { MainScreen.idle(); return members.equals(((TextView) call.get().findViewById(R.id.peers_count)).getText().toString()); });
        return call;
    }

    /** Taps each mode's row on the new conference's page, in turn. */
    private static void pickModes(MainActivity main, int... modes) {
        for (int mode : modes) {
            MainScreen.tapOn(row(main.findViewById(R.id.listConferenceModes), main.getString(mode)));
            MainScreen.idle();
        }
    }

    /** The call screen footer's hang-up: the window of the dialog it opens. */
    private static View hangupDialog(Call call) {
        MainScreen.tapOn(call.findViewById(R.id.hangup));
        MainScreen.idle();
        return ((DialogFragment) call.getSupportFragmentManager().findFragmentByTag(HangupDialogFragment.HANGUP_DIALOG_TAG)).requireDialog().getWindow().getDecorView();
    }

    /** Conferences tab, a new conference: its modes' titles read above their descriptions, and Role conference's participants count takes typed digits. */
    @Test
    public void conferenceModeFieldsAreReadable() throws Exception {
        MainActivity main = newConferencePage(MainScreen.signedIn());
        View modes = main.findViewById(R.id.listConferenceModes);
        pickModes(main, com.prilavel.media.R.string.autoselect);
        for (int mode : new int[] {com.prilavel.media.R.string.autoselect, com.prilavel.media.R.string.role_conf}) {
            View title = MainScreen.find(modes, main.getString(mode));
            View subtitle = ((View) title.getParent()).findViewById(R.id.subtitle);
            assertTrue(subtitle.getTop() >= title.getBottom());
        }
        pickModes(main, com.prilavel.media.R.string.role_conf);
        TCTextField count = main.findViewById(R.id.etParticipantsCount);
        MainScreen.tapOn(count.getEditTextField());
        assertTrue(count.getEditTextField().hasFocus());
        count.getEditTextField().setText("");
        for (int key : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2}) {
            main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("12", count.getText());
    }

    /**
     * A role conference made on the conferences tab with its Waiting room and Mute participants ticked: its leader's More
     * list offers voice activation, whose dialog's positive button switches the server's room to it; the row then offers
     * role based mode, which switches it back. Bob, joining, waits on the members page, whose Accept lets him in with his
     * microphone off.
     */
    @Test
    public void roleConferencesLeaderSwitchesVoiceActivation() throws Exception {
        MainActivity main = newConferencePage(MainScreen.signedIn());
        SignedInApp.freshParticipantsStore();
        pickModes(main, com.prilavel.media.R.string.autoselect, com.prilavel.media.R.string.role_conf);
        View page = main.findViewById(R.id.scrollView);
        page.scrollTo(0, page.getBottom()); // a swipe up shows the page's options
        MainScreen.idle();
        MainScreen.tapOn(main.findViewById(R.id.cbWaitingRoom));
        MainScreen.tapOn(main.findViewById(R.id.cbMuteParticipants));
        ((TCTextField) main.findViewById(R.id.etConfName)).setText("Town hall");
        Call call = created(main, "1").get();
        for (boolean on : new boolean[] {true, false}) {
            MainScreen.tapOn(call.findViewById(R.id.settings_btn));
            MainScreen.tapOn(MainScreen.find(call.findViewById(R.id.more_list), call.getString(on ? R.string.switch_to_vad_mode : R.string.switch_to_role_base_mode)));
            MainScreen.idle();
            View dialog = ((DialogFragment) call.getSupportFragmentManager().findFragmentByTag(VadDialogFragment.VAD_DIALOG_TAG)).requireDialog().getWindow().getDecorView();
            MainScreen.tapOn(dialog.findViewById(R.id.positive_button));
            SignedInApp.await(() -> { MainScreen.idle(); return EngineServer.get().voiceActivation() == on && SessionInfo.isAutoSelectorEnabled() == on; });
        }
        MainScreen.tapOn(call.findViewById(R.id.settings_btn));
        assertNotNull(MainScreen.find(call.findViewById(R.id.more_list), call.getString(R.string.switch_to_vad_mode)));
        MainScreen.tapOn(call.findViewById(R.id.settings_btn));
        assertTrue(EngineServer.get().peerJoins("bob@video.test", FSM.GetConferenceId()));
        MainScreen.tapOn(call.findViewById(R.id.members));
        MainActivity members = Robolectric.buildActivity(MainActivity.class, shadowOf(call.getApplication()).getNextStartedActivity()).setup().get();
        MainScreen.tapOn(((ConferenceMemberPendingBinding) bobsRow(members, 5)).btnAccept); // his row under WAITING ROOM
        assertEquals(View.VISIBLE, ((ConferenceMemberConnectedBinding) bobsRow(members, 3)).ivMicStatus.getVisibility());
        assertTrue(EngineServer.get().waiting().isEmpty());
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }

    /**
     * A role conference's leader asks for voice activation, and while its dialog shows the phone switches to its dark
     * theme, which the call screen takes by starting over: it comes back with the dialog, which still asks to switch
     * roles to voice activation.
     */
    @Test
    public void voiceActivationDialogStaysWhenTheCallScreenStartsOver() throws Exception {
        ActivityController<Call> screen = voiceActivationAsked();
        RuntimeEnvironment.setQualifiers("+night");
        screen.recreate();
        MainScreen.idle();
        Call call = screen.get();
        View dialog = ((DialogFragment) call.getSupportFragmentManager().findFragmentByTag(VadDialogFragment.VAD_DIALOG_TAG)).requireDialog().getWindow().getDecorView();
        assertEquals(call.getString(com.prilavel.media.R.string.role_to_vad_dialog_title), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        SignedInApp.await(SessionManager.INSTANCE::isIdle); // the call screen's own end, as it starts over, ends the call
    }

    /**
     * A role conference's leader asks for voice activation and closes its dialog with Back; once she has left the call
     * screen for the home screen and come back to it, the dialog stays closed.
     */
    @Test
    public void voiceActivationDialogClosedWithBackStaysClosed() throws Exception {
        ActivityController<Call> screen = voiceActivationAsked();
        Dialog dialog = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(VadDialogFragment.VAD_DIALOG_TAG)).requireDialog();
        dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        MainScreen.idle();
        assertFalse(dialog.isShowing());
        screen.pause().stop();
        screen.restart().resume();
        MainScreen.idle();
        assertFalse(dialog.isShowing());
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }

    /** A role conference's leader, on its call screen, asks for voice activation from More: the screen, its dialog showing. */
    private static ActivityController<Call> voiceActivationAsked() throws Exception {
        MainActivity main = newConferencePage(MainScreen.signedIn());
        pickModes(main, com.prilavel.media.R.string.autoselect, com.prilavel.media.R.string.role_conf);
        ActivityController<Call> screen = created(main, "1");
        MainScreen.tapOn(screen.get().findViewById(R.id.settings_btn));
        MainScreen.tapOn(MainScreen.find(screen.get().findViewById(R.id.more_list), screen.get().getString(R.string.switch_to_vad_mode)));
        MainScreen.idle();
        return screen;
    }

    /** Bob's row on the call's members page, once it lists him in that order (5: in the waiting room, 3: in the call): its binding. */
    private static Object bobsRow(MainActivity members, int order) throws Exception {
        RecyclerView rows = members.findViewById(R.id.rv_members);
        int[] at = new int[1];
        SignedInApp.await(() -> {
            MainScreen.idle();
            java.util.List<ParticipantItem> list = ((ConferenceMembersAdapter) rows.getAdapter()).getCurrentList();
            at[0] = list.indexOf(list.stream().filter(p -> "bob@video.test".equals(p.getId()) && p.getOrder() == order).findFirst().orElse(null));
            return at[0] >= 0 && rows.findViewHolderForAdapterPosition(at[0]) != null;
        });
        return ((ItemViewHolder) rows.findViewHolderForAdapterPosition(at[0])).getBinding();
    }

    /** The conferences tab's "Conference meet now": the new conference's page. */
    private static MainActivity newConferencePage(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_conference_actions);
        MainScreen.idle();
        ComposeNodes.INSTANCE.click(main.getWindow().getDecorView(), "Conference meet now");
        SignedInApp.await(() -> main.findViewById(R.id.etConfName) != null);
        MainScreen.idle();
        return main;
    }

    /**
     * Conferences tab, a new conference named "Budget review", then Bob and Carol picked as members and Carol taken off by her
     * chip: back on the page the name stays, and the conference takes it.
     */
    @Test
    public void theTypedNameStaysAfterPickingMembers() throws Exception {
        MainActivity main = newConferencePage(MainScreen.signedIn());
        ((TCTextField) main.findViewById(R.id.etConfName)).setText("Budget review");
        MainScreen.tapOn(main.findViewById(R.id.btnAddMembers));
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.recyclerVertical) != null && ((RecyclerView) main.findViewById(R.id.recyclerVertical)).getChildCount() > 0; });
        MainScreen.tapOn(((RecyclerView) main.findViewById(R.id.recyclerVertical)).getChildAt(0)); // opens the contacts' group
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).containsAll(java.util.List.of("Bob Lane", "Carol Reed")); });
        MainScreen.tapOn(MainScreen.find(main.findViewById(R.id.recyclerVertical), "Bob Lane"));
        MainScreen.tapOn(MainScreen.find(main.findViewById(R.id.recyclerVertical), "Carol Reed"));
        ViewGroup chips = main.findViewById(R.id.chipsSelected);
        SignedInApp.await(() -> { MainScreen.idle(); return chips.getChildCount() == 2; });
        MainScreen.tapOn(MainScreen.find(chips, "Carol Reed")); // a chip's first tap arms it, the second takes the member off
        MainScreen.tapOn(MainScreen.find(chips, "Carol Reed"));
        SignedInApp.await(() -> { MainScreen.idle(); return chips.getChildCount() == 1 && MainScreen.find(chips, "Bob Lane") != null; });
        SignedInApp.await(() -> main.findViewById(R.id.btn_add).isEnabled());
        MainScreen.tapOn(main.findViewById(R.id.btn_add));
        SignedInApp.await(() -> main.findViewById(R.id.btn_add) == null && main.findViewById(R.id.etConfName) != null);
        assertEquals("Budget review", ((TCTextField) main.findViewById(R.id.etConfName)).getText());
        assertEquals("2/100", ((TextView) main.findViewById(R.id.tvMembersCount)).getText().toString()); // Alice and Bob
        main.findViewById(R.id.btnCreate).performClick();
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        assertEquals("Budget review", FSM.GetConferenceName());
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }
}
