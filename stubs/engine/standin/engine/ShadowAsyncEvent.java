package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: Robolectric shadow of the app's AsyncEvent, whose native PostEvent hands each event back
 * to the private Post, which posts it on the app's EventBus (sticky or not).
 */
@Implements(className = "com.vc.intent.AsyncEvent", isInAndroidSdk = false)
public class ShadowAsyncEvent {
    @Implementation
    protected static void PostEvent(Object event, boolean isSticky, boolean forceRemove) {
        EngineServer.call(EngineServer.type("com.vc.intent.AsyncEvent"), "Post", event, isSticky, forceRemove);
    }
}
