package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: the renderer's page layout, as far as the app asks it: the state of the conference's video page
 * (GfxLayout's VPS_* values), which the engine answers through JniCommandManager.OnVADPageStateChanged.
 */
@Implements(className = "com.vc.jnilib.data.GfxLayout", isInAndroidSdk = false)
public class ShadowGfxLayout {
    @Implementation
    protected static void RequestVADPageState() {
        ConferenceSteps.pageState(EngineServer.get());
    }
}
