package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: Robolectric shadow of com.vc.jnilib.callbacks.VisicallHandler's natives, the engine's task
 * that joins a conference from a link (https://<domain>/c/<conference id>). The in-process EngineServer looks
 * the room up: an unknown one ends the task with the wrong-conference error, a room with a PIN waits for
 * PincodeComplete, and a signed-in account then joins it as JoinWithPassword does. Stages and errors come back
 * through VisicallHandler's own static callbacks, by name, on the stand-in's worker thread.
 */
@Implements(className = "com.vc.jnilib.callbacks.VisicallHandler", isInAndroidSdk = false)
public class ShadowVisicallHandler {
    private static final String HANDLER = "com.vc.jnilib.callbacks.VisicallHandler";

    private static void back(String method, Object... args) {
        EngineServer.get().post(() -> call(type(HANDLER), method, args));
    }

    private static int stage(String name) {
        return code(HANDLER + "$Stage", name);
    }

    private static Room room(String confId) {
        EngineServer s = EngineServer.get();
        Room r = confId == null ? null : s.rooms.get(confId);
        if (r == null && confId != null) for (Room x : s.rooms.values()) if (x.id.startsWith(confId + "@")) r = x;
        return r;
    }

    /** Joins the link's room with the PIN given (null when none was asked yet). */
    private static void tryJoin(String confId, String pin) {
        EngineServer s = EngineServer.get();
        Room r = room(confId);
        if (r == null || s.me == null) {
            back("OnConnectError", code(HANDLER + "$TaskError", r == null ? "TE_WRONG_CONF_ID" : "TE_LOGIN_REQUIRED"));
        } else if (pin == null && !r.password.isEmpty()) {
            back("OnStage", stage("WAITING_PINCODE"));
            back("RequestPinCode", r.id);
            return;
        } else {
            back("OnStage", stage("TRY_JOIN"));
            ShadowJniMethods.join(r.id, pin == null ? "" : pin);
        }
        back("OnStage", stage("STOP"));
    }

    @Implementation
    protected static String GetConferenceIdFromUri(String uri) {
        int at = uri == null ? -1 : uri.indexOf("/c/");
        if (at < 0) return null;
        String id = uri.substring(at + 3).split("[/?#]")[0];
        return id.isEmpty() ? null : id;
    }

    @Implementation
    protected static void ConnectURI(String url, boolean isUser, boolean noHangup) {
        back("OnStage", stage("START"));
        tryJoin(GetConferenceIdFromUri(url), null);
    }

    /** A null PIN cancels the task. */
    @Implementation
    protected static void PincodeComplete(String confUri, String pin) {
        if (pin == null) back("OnStage", stage("STOP"));
        else tryJoin(confUri.contains("/c/") ? GetConferenceIdFromUri(confUri) : confUri, pin);
    }

    @Implementation
    protected static void CancelAllTasks() {
        back("OnStage", stage("STOP"));
    }
}
