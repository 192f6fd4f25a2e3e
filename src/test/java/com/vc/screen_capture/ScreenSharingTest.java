/*
 * Signs in, creates a private all-to-all conference with one invitee, and waits until the server's
 * rights allow screen sharing. It then builds the Call screen from the intent the app started and
 * clicks the sharing item in its more list. It answers the capture request with a granted
 * projection and runs ScreenCaptureService from the app's own service intent. Once the server
 * lists this account as a sharer, a pause and resume of the call screen must end the sharing and
 * leave the capture presenter idle.
 */
package com.vc.screen_capture;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.widget.ListView;

import com.prilavel.gui.activities.Call;
import com.prilavel.videochat.R;
import com.vc.data.enums.ConferenceType;
import com.vc.jnilib.CMRFlags;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.AccessType;
import com.vc.model.session_manager.CreateConferenceData;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.instances.SessionInfo;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import standin.engine.EngineServer;

/** Share screen in a conference: the capture the system grants runs in ScreenCaptureService until the call screen shows again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenSharingTest {

    @After
    public void hangup() throws Exception {
        // Runs after every test, including a failing one, so no conference is left open on the
        // shared SessionManager for the next test.
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }

    /** The system's grant: the media projection it hands back in the result, as its projection service does. */
    private static Intent granted() {
        // This binder is what the projection's asBinder returns. Attaching the proxy to it under
        // the stub descriptor lets code that reads the extra turn the binder back into this same
        // projection locally.
        Binder token = new Binder();
        // The dynamic proxy answers every interface method: asBinder gives the token, boolean
        // methods give true, int methods give 0, and anything else gives null. Calls on the
        // granted projection therefore need no system service.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (p, m, a) -> m.getName().equals("asBinder") ? token
                        : m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null);
        token.attachInterface(projection, IMediaProjection.Stub.DESCRIPTOR);
        Bundle extras = new Bundle();
        // The platform's media projection extra key, under which the capture result is read.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    @Test
    public void grantedCaptureSharesTheScreenUntilTheCallShowsAgain() throws Exception {
        EngineServer server = SignedInApp.start("alice@video.test", "alice-secret");
        SessionManager.INSTANCE.createConference(new CreateConferenceData(ConferenceType.ALL2ALL, AccessType.Private.INSTANCE,
                List.of("bob@video.test"), "Demo", "", false, false, false, false, false, 0, "", false));
        // memberRights is indexed by the flag's int value, and the wait lasts until the DS_ALLOWED
        // entry is true.
        SignedInApp.await(() -> SessionInfo.memberRights().get(CMRFlags.DS_ALLOWED.toInt())); // the server's rights for its members
        Intent shown = null;
        // Drains every activity the app has started and keeps the last one aimed at Call, so the
        // screen is built from the app's own intent and extras.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (Call.class.getName().equals(next.getComponent().getClassName())) shown = next;
        }
        ActivityController<Call> screen = Robolectric.buildActivity(Call.class, shown).setup();
        Call call = screen.get();
        ShadowSettings.setCanDrawOverlays(true);
        ListView more = call.findViewById(R.id.more_list);
        int share = call.getResources().getInteger(R.integer.menu_sharing);
        // Finds the adapter row whose id equals the menu_sharing integer and clicks it with that
        // id, as a tap on the more list would.
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            if (more.getAdapter().getItemId(i) == share) more.performItemClick(more.getAdapter().getView(i, null, more), i, share);
        }
        // The sharing click starts the capture request for a result. Answering it with RESULT_OK
        // and the built grant plays the user's consent.
        Intent request = shadowOf(call).getNextStartedActivityForResult().intent;
        shadowOf(call).receiveResult(request, Activity.RESULT_OK, granted());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started services are taken in order, and others are skipped until the intent for
        // ScreenCaptureService.
        while (!ScreenCaptureService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Robolectric only records started services, so the capture service is created here and
        // given its start command with start id 1.
        Robolectric.buildService(ScreenCaptureService.class, service).create().startCommand(0, 1);
        SignedInApp.await(() -> server.screenSharers().contains("alice@video.test"));
        screen.pause().resume(); // back on the call screen
        SignedInApp.await(() -> server.screenSharers().isEmpty());
        assertTrue(ScreenCapturePresenter.INSTANCE.isIdle());
    }
}
