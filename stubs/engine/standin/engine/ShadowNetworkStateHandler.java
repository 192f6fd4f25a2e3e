package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: Robolectric shadow of com.vc.model.NetworkStateHandler's native task queue. A queued
 * reconnect reaches the in-process EngineServer as the native queue's ConnectLast would, signing in again
 * with a saved login; the other queued network notices need no answer from it.
 */
@Implements(className = "com.vc.model.NetworkStateHandler", isInAndroidSdk = false)
public class ShadowNetworkStateHandler {
    @Implementation
    protected void QueueConnectLast() {
        ShadowJniMethods.connectLast();
    }
}
