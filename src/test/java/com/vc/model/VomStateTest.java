package com.vc.model;

import static org.junit.Assert.assertEquals;

import com.vc.data.enums.ServerState;
import com.vc.events.EventServerUnavailable;
import com.vc.events.EventVOMStateChanged;
import com.vc.interfaces.IConnectionChangesHandler;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's VOM state change after a login, as LoginCallback hands it to the app. */
@RunWith(RobolectricTestRunner.class)
public class VomStateTest {

    /** With VOM online after the login, a server-unavailable notice keeps the server state connected. */
    @Test
    public void aSignedInAppStaysConnectedWhileVomIsOnline() throws Exception {
        SignedInApp.start("alice", "alice-secret").idle();
        IConnectionChangesHandler connection = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler();
        SignedInApp.await(() -> connection.getServerState() == ServerState.CONNECTED);
        // The engine's VOM change, posted on its thread after the login, has reached the app's bus.
        assertEquals(VOMState.v_online, EventBus.getDefault().getStickyEvent(EventVOMStateChanged.class).CurrentState);
        EventBus.getDefault().post(new EventServerUnavailable("", false));
        assertEquals(ServerState.CONNECTED, connection.getServerState());
    }
}
