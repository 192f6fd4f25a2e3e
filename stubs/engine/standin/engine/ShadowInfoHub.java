package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: Robolectric shadow of com.vc.hwlib.InfoHub's native build and codec queries. The stand-in
 * library is built with the app, for the machine it runs on, and has no hardware codecs.
 */
@Implements(className = "com.vc.hwlib.InfoHub", isInAndroidSdk = false)
public class ShadowInfoHub {
    @Implementation
    protected static String getLibraryBuildDate() {
        return "stand-in";
    }

    @Implementation
    protected static String getLibraryAbi() {
        return System.getProperty("os.arch");
    }

    @Implementation
    protected static String possibleCodecs(boolean asEncoder) {
        return "";
    }
}
