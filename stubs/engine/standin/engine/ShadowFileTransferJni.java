package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: Robolectric shadow of com.vc.jnilib.FileTransferJni. A file sent in a chat is kept by
 * path in the in-process EngineServer; its path and progress are read back from there. A file a peer sent
 * is downloaded when the app accepts the file request: the peer's copy is fetched into the download folder
 * (the one the app set, else the app's files/downloads) and reported started, then complete with its size.
 */
@Implements(className = "com.vc.jnilib.FileTransferJni", isInAndroidSdk = false)
public class ShadowFileTransferJni {
    private static final String STATUS = "com.vc.jnilib.FileTransferJni$TorrentStatus";

    @Implementation
    protected static String GetFilePath(String messageUniqueId) {
        String path = EngineServer.get().files.get(messageUniqueId);
        return path == null ? "" : path;
    }

    @Implementation
    protected static int GetFileProgress(String messageUniqueId) {
        return EngineServer.get().files.containsKey(messageUniqueId) ? 100 : 0;
    }

    /** A downloaded file is download_complete; a file sent from here upload_complete; any other none yet. */
    @Implementation
    protected static int GetFileTorrentStatusNative(String messageUniqueId) {
        EngineServer s = EngineServer.get();
        if (!s.files.containsKey(messageUniqueId)) return code(STATUS, "not_implemented");
        return code(STATUS, s.offered.containsKey(messageUniqueId) ? "download_complete" : "upload_complete");
    }

    @Implementation
    protected static int OnFileRequestResponse(String messageUniqueId, boolean accept) {
        EngineServer s = EngineServer.get();
        String source = s.offered.get(messageUniqueId);
        if (!accept || source == null || s.files.containsKey(messageUniqueId)) return 0;
        String folder = (String) call(type("com.vc.jnilib.FileTransferJni"), "GetDownloadPath");
        File dir = folder == null || folder.isEmpty() ? new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "downloads") : new File(folder);
        File target = new File(dir, new File(source).getName());
        s.post(() -> {
            Class<?> jni = type("com.vc.jnilib.FileTransferJni");
            call(jni, "OnUpdateTransferState", messageUniqueId, code(STATUS, "download_started"), 0);
            try {
                dir.mkdirs();
                Files.copy(new File(source).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                call(jni, "OnUpdateTransferState", messageUniqueId, code(STATUS, "undefined_error"), 0);
                return;
            }
            s.files.put(messageUniqueId, target.getPath());
            call(jni, "OnUpdateTransferState", messageUniqueId, code(STATUS, "download_complete"), (int) target.length());
        });
        return 0;
    }
}
