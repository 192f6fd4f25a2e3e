/*
 * Drives two Robolectric tests of a role conference's members page, where Alice answers Bob's
 * podium request by accepting or refusing it. Each test first calls membersPage, which signs Alice
 * in, creates the conference with Bob, and builds the call screen from the last started Call
 * intent. It then waits for Bob to join, opens the members page through the members button, and
 * has the server report Bob's request. Each test then taps a button on the request row and polls,
 * idling the main looper, until the server's lists and Bob's row order settle.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.logic.adapters.common.ItemViewHolder;
import com.prilavel.gui.logic.adapters.conference.ConferenceMembersAdapter;
import com.prilavel.videochat.R;
import com.prilavel.videochat.databinding.ConferenceMemberPendingBinding;
import com.vc.data.conference.ParticipantItem;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.enums.ConferenceType;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.AccessType;
import com.vc.model.session_manager.CreateConferenceData;
import com.vc.model.session_manager.SessionManager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.engine.EngineServer;

/** In Alice's role conference Bob asks for the podium; Alice answers on the members page's podium request row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PodiumRequestTest {

    private static final String BOB = "bob@video.test";

    @After
    public void hangup() throws Exception {
        // Ending the session and waiting for idle after each test keeps one test's conference from
        // carrying into the next sign-in.
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }

    @Test
    public void acceptedRequestPutsBobOnThePodium() throws Exception {
        MainActivity main = membersPage();
        MainScreen.tapOn(requestRow(main).btnAccept);
        // Once accepted, Bob's row reaches order 2. Calling MainScreen.idle inside the poll lets
        // the adapter apply its update before each check.
        SignedInApp.await(() -> { MainScreen.idle(); return EngineServer.get().podium().contains(BOB) && member(main).getOrder() == 2; });
        assertFalse(EngineServer.get().raisedHands().contains(BOB));
    }

    @Test
    public void refusedRequestLeavesBobOff() throws Exception {
        MainActivity main = membersPage();
        MainScreen.tapOn(requestRow(main).btnCancel);
        // Once refused, Bob's row moves to order 3 and his raised hand leaves the server's list.
        SignedInApp.await(() -> { MainScreen.idle(); return !EngineServer.get().raisedHands().contains(BOB) && member(main).getOrder() == 3; });
        assertFalse(EngineServer.get().podium().contains(BOB));
    }

    /** Alice's role conference with Bob, its members page opened by the call screen's members button, once Bob asked for the podium. */
    private static MainActivity membersPage() throws Exception {
        EngineServer server = SignedInApp.start("alice@video.test", "alice-secret");
        SignedInApp.freshParticipantsStore();
        SessionManager.INSTANCE.createConference(new CreateConferenceData(ConferenceType.ROLE, AccessType.Private.INSTANCE,
                List.of(BOB), "Town hall", "", false, false, false, false, false, 1, "", false));
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        Intent shown = null;
        // The loop drains every started activity and keeps only the last Call intent, since other
        // activities can start around it.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (com.prilavel.gui.activities.Call.class.getName().equals(next.getComponent().getClassName())) shown = next;
        }
        Call call = Robolectric.buildActivity(com.prilavel.gui.activities.Call.class, shown).setup().get();
        // The check matches any real id that starts with Bob's id followed by a slash, not his
        // plain id.
        SignedInApp.await(() -> ParticipantsStorage.INSTANCE.getParticipantsRealId().stream().anyMatch(id -> id.startsWith(BOB + "/")));
        MainScreen.tapOn(call.findViewById(R.id.members));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        SignedInApp.await(() -> { MainScreen.idle(); return member(main) != null; });
        // The assertion checks that the server sent the request. Order 1 afterwards is the state
        // in which requestRow expects a pending row.
        assertTrue(server.peerAsksForPodium(BOB));
        SignedInApp.await(() -> { MainScreen.idle(); return member(main).getOrder() == 1; });
        return main;
    }

    /** Bob's row on the members page, else null. */
    private static ParticipantItem member(MainActivity main) {
        RecyclerView rows = main.findViewById(R.id.rv_members);
        // A null list means the page is not laid out yet, so the callers' polls keep waiting
        // instead of failing.
        if (rows == null) return null;
        return ((ConferenceMembersAdapter) rows.getAdapter()).getCurrentList().stream().filter(p -> BOB.equals(p.getId())).findFirst().orElse(null);
    }

    /** Bob's podium request row as the members page shows it. */
    private static ConferenceMemberPendingBinding requestRow(MainActivity main) {
        RecyclerView rows = main.findViewById(R.id.rv_members);
        // indexOf on Bob's item gives his adapter position. Idling before the lookup lets the
        // RecyclerView bind that row so its holder can be found.
        int at = ((ConferenceMembersAdapter) rows.getAdapter()).getCurrentList().indexOf(member(main));
        MainScreen.idle();
        // The cast holds only while Bob's row is in the pending state that membersPage leaves it
        // in.
        return (ConferenceMemberPendingBinding) ((ItemViewHolder) rows.findViewHolderForAdapterPosition(at)).getBinding();
    }
}
