package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.views.notification.ConferenceRequestNotificationView;
import com.prilavel.videochat.R;
import com.vc.data.enums.ConferenceType;
import com.vc.intent.CustomIntent;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.AccessType;
import com.vc.model.session_manager.CreateConferenceData;
import com.vc.model.session_manager.SessionManager;
import com.vc.utils.LibUtils;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.engine.EngineServer;

/** Recording in a conference: a member whose rights allow recording asks to record Alice, who is asked each time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordRequestTest {

    @After
    public void hangup() throws Exception {
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }

    /** Bob's request accepted on the banner: he records, and the record page lists him under recording, no longer under the requests. */
    @Test
    public void acceptedRecordRequestLetsThePeerRecord() throws Exception {
        Call call = reviewWhereBobAsksToRecord();
        EngineServer server = EngineServer.get();
        SignedInApp.await(() -> banner(call) != null);
        View banner = banner(call);
        MainScreen.idle();
        assertEquals(call.getString(com.prilavel.media.R.string.record_request), ((TextView) banner.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(server.recordRequests().contains("bob@video.test")); // nothing answered it before her tap
        MainScreen.tapOn(banner.findViewById(R.id.btnAccept));
        assertTrue(server.recorders().contains("bob@video.test") && server.recordRequests().isEmpty());
        assertNull(banner(call));
        // the record page as the app opens it (MainActivity.handleIntent); no control of the app starts it
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(call, MainActivity.class).putExtra(CustomIntent.ACTION_OPEN_CONFERENCE_RECORDERS, true)).setup().get();
        ViewGroup recording = main.findViewById(R.id.request_accepted_list_container), requests = main.findViewById(R.id.request_record_list_container);
        SignedInApp.await(() -> { MainScreen.idle(); return recording.isShown() && recording.getChildCount() == 1; });
        assertTrue(AppStart.texts(recording).contains(LibUtils.getInstance().getDisplayName("bob@video.test")));
        assertTrue(!requests.isShown() && !main.findViewById(R.id.record_request_header).isShown());
    }

    /**
     * Bob asks to record Alice, who chose to be asked each time: the request shows over the window and in the call
     * screen's notification area. Her Reject on the window's banner ends both; asked again, her Accept in the
     * notification area ends both and lets him record.
     */
    @Test
    public void recordRequestAnsweredOnOneBannerEndsTheOther() throws Exception {
        Call call = reviewWhereBobAsksToRecord();
        EngineServer server = EngineServer.get();
        SignedInApp.await(() -> { MainScreen.idle(); return banner(call) != null && areaBanner(call) != null; });
        MainScreen.tapOn(banner(call).findViewById(R.id.btnReject));
        SignedInApp.await(() -> banner(call) == null && areaBanner(call) == null); // the main thread's clock stands: no banner's own timeout ends it
        assertTrue(server.recorders().isEmpty());

        assertTrue(server.peerAsksToRecord("bob@video.test"));
        SignedInApp.await(() -> { MainScreen.idle(); return banner(call) != null && areaBanner(call) != null; });
        MainScreen.tapOn(areaBanner(call).findViewById(R.id.btnAccept));
        SignedInApp.await(() -> banner(call) == null && areaBanner(call) == null);
        assertTrue(server.recorders().contains("bob@video.test"));
    }

    /** Alice, asked each time (the app's default), opens "Review" with bob, who asks once he is in the room. */
    private static Call reviewWhereBobAsksToRecord() throws Exception {
        EngineServer server = SignedInApp.start("alice@video.test", "alice-secret");
        SessionManager.INSTANCE.createConference(new CreateConferenceData(ConferenceType.ALL2ALL, AccessType.Private.INSTANCE,
                List.of("bob@video.test"), "Review", "", false, false, false, false, false, 0, "", false));
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        Intent shown = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (com.prilavel.gui.activities.Call.class.getName().equals(next.getComponent().getClassName())) shown = next;
        }
        Call call = Robolectric.buildActivity(com.prilavel.gui.activities.Call.class, shown).setup().get();
        boolean[] asked = {false};
        SignedInApp.await(() -> asked[0] || (asked[0] = server.peerAsksToRecord("bob@video.test")));
        return call;
    }

    /** The request banner in the call screen's notification area, else null. */
    private static View areaBanner(Call call) {
        for (androidx.fragment.app.Fragment shown : call.getSupportFragmentManager().getFragments()) {
            if (shown instanceof com.vc.gui.fragments.PeerConferenceNotificationFragment && shown.isAdded() && shown.getView() != null) return shown.getView();
        }
        return null;
    }

    /** The request banner the app lays over the call screen's window, else null. */
    private static View banner(Call call) {
        ViewGroup window = (ViewGroup) call.getWindow().getDecorView();
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i) instanceof ConferenceRequestNotificationView) return window.getChildAt(i);
        }
        return null;
    }
}
