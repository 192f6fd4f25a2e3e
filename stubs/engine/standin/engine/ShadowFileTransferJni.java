package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: Robolectric shadow of com.vc.jnilib.FileTransferJni. A file sent in a chat is kept by
 * path in the in-process EngineServer; its path and progress are read back from there.
 */
@Implements(className = "com.vc.jnilib.FileTransferJni", isInAndroidSdk = false)
public class ShadowFileTransferJni {
    @Implementation
    protected static String GetFilePath(String messageUniqueId) {
        String path = EngineServer.get().files.get(messageUniqueId);
        return path == null ? "" : path;
    }

    @Implementation
    protected static int GetFileProgress(String messageUniqueId) {
        return EngineServer.get().files.containsKey(messageUniqueId) ? 100 : 0;
    }
}
