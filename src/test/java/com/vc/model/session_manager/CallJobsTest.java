package com.vc.model.session_manager;

import static org.junit.Assert.assertEquals;

import com.prilavel.media.R;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.model.SignedInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.engine.EngineServer;

/** 1:1 calls through the app's own dialer path (ContactActions) and SessionManager, against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    private static final SessionManager SESSIONS = SessionManager.INSTANCE;

    /** Calling a peer who answers reaches the conference state; hanging up returns to idle. */
    @Test
    public void callAPeerWhoAnswers() throws Exception {
        SignedInApp.start("alice@video.test", "alice-secret");
        ContactActions.makeCallConfirm(RuntimeEnvironment.getApplication(), "bob@video.test", false, true);
        SignedInApp.await(SESSIONS::isConference);
        assertEquals("bob@video.test", SESSIONS.getInterlocutorId());
        SESSIONS.hangupCurrentSession();
        SignedInApp.await(SESSIONS::isIdle);
    }

    /** A peer who rejects the call ends it: the app says so and the session goes back to idle. */
    @Test
    public void callRejectedByThePeerEndsTheSession() throws Exception {
        SignedInApp.start("alice@video.test", "alice-secret");
        ContactActions.makeCallConfirm(RuntimeEnvironment.getApplication(), "carol@video.test", false, true);
        String rejected = RuntimeEnvironment.getApplication().getString(R.string.msg_call_reject_cause_0);
        SignedInApp.await(() -> ShadowToast.showedToast(rejected) && SESSIONS.isIdle());
    }

    /** A peer's call arrives as an invitation; answering it puts the app in the call. */
    @Test
    public void incomingCallAnswered() throws Exception {
        EngineServer server = SignedInApp.start("alice@video.test", "alice-secret");
        server.peerCalls("bob@video.test");
        SignedInApp.await(SESSIONS::isReceiveCall);
        SESSIONS.acceptCall();
        SignedInApp.await(SESSIONS::isConference);
        assertEquals("bob@video.test", SESSIONS.getInterlocutorId());
        SESSIONS.hangupCurrentSession();
        SignedInApp.await(SESSIONS::isIdle);
    }

    /** Declining an incoming call drops the invitation and leaves the app idle. */
    @Test
    public void incomingCallRejected() throws Exception {
        EngineServer server = SignedInApp.start("alice@video.test", "alice-secret");
        server.peerCalls("bob@video.test");
        SignedInApp.await(SESSIONS::isReceiveCall);
        SESSIONS.finishCall(false, false);
        SignedInApp.await(() -> SESSIONS.isIdle() && SESSIONS.getInviteList().getValue().isEmpty());
    }
}
