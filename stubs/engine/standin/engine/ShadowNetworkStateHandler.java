package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Engine stand-in: Robolectric shadow of com.vc.model.NetworkStateHandler's native task queue. A queued
 * reconnect reaches the in-process EngineServer as the native queue's ConnectLast would, signing in again
 * with a saved login; a queued network change comes back to the handler's setNetwork on the queue's thread.
 * With no network the server connection drops and the library asks the handler to reconnect the last
 * session once a network is back; the other queued network notices need no answer from it.
 */
@Implements(className = "com.vc.model.NetworkStateHandler", isInAndroidSdk = false)
public class ShadowNetworkStateHandler {
    @RealObject
    private Object handler;

    @Implementation
    protected void QueueConnectLast() {
        ShadowJniMethods.connectLast();
    }

    @Implementation
    protected void QueueSetNetwork(android.net.Network net, boolean available) {
        EngineServer.get().post(() -> EngineServer.call(handler, "setNetwork", net, available));
    }

    @Implementation
    protected void SetNetworkType(int type, boolean reset) {
        if (type == 0 && ShadowJniMethods.drop()) EngineServer.call(handler, "connectLastWhenReady", true);
    }
}
