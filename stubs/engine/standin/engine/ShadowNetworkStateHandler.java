package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: Robolectric shadow of com.vc.model.NetworkStateHandler's native task queue. A queued
 * reconnect reaches the in-process EngineServer as the native queue's ConnectLast would; the other queued
 * network notices need no answer from it.
 */
@Implements(className = "com.vc.model.NetworkStateHandler", isInAndroidSdk = false)
public class ShadowNetworkStateHandler {
    @Implementation
    protected void QueueConnectLast() {
        EngineServer s = EngineServer.get();
        if (s.fsm == EngineServer.FSM_NONE) s.state(EngineServer.FSM_CONNECT);
    }
}
