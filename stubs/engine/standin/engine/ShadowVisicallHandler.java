package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: Robolectric shadow of com.vc.jnilib.callbacks.VisicallHandler's natives, the engine's task
 * that joins a conference from a link (https://<domain>/c/<conference id>). The in-process EngineServer looks
 * the room up: an unknown one ends the task with the wrong-conference error, a room with a PIN waits for
 * PincodeComplete, and a signed-in account then joins it as JoinWithPassword does. With no one signed in the
 * task asks for a guest name (RequestGuestName); GuestNameProvided signs a guest in for that room and joins it
 * without a PIN, so a room with one answers that its password is required, and the app joins with the PIN.
 * Stages and errors come back through VisicallHandler's own static callbacks, by name, on the stand-in's worker
 * thread. A room only signed-in accounts may join asks instead for a login pair (OnLoginRequired);
 * LoginPairProvided signs that account in as LoginUser does (a wrong pair is refused there) and joins the room.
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
        if (r == null) {
            back("OnConnectError", code(HANDLER + "$TaskError", "TE_WRONG_CONF_ID"));
        } else if (s.me == null && r.signIn) {
            s.loginRoom = r;
            back("OnStage", stage("WAITING_LOGIN"));
            // in the order EventRequestConferenceLogin takes them: domain, link id, room name, not a P2P call, federated
            back("OnLoginRequired", r.id.substring(r.id.indexOf('@') + 1), confId, r.name, false, false);
            return;
        } else if (s.me == null) {
            back("OnStage", stage("WAITING_DISPLAY_NAME"));
            // in the order EventRequestGuestName takes them: the room's domain, the link's id, the room's name
            back("RequestGuestName", r.id.substring(r.id.indexOf('@') + 1), confId, r.name);
            return;
        } else if (pin == null && !r.password.isEmpty()) {
            s.pinRoom = r;
            back("OnStage", stage("WAITING_PINCODE"));
            back("RequestPinCode", r.id);
            return;
        } else {
            back("OnStage", stage("TRY_JOIN"));
            ShadowJniMethods.join(r.id, pin == null ? "" : pin, s.link);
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
        EngineServer.get().link = url;
        if (GetConferenceIdFromUri(url) == null && request(url)) return;
        tryJoin(GetConferenceIdFromUri(url), null);
    }

    /** Answers the task that waits for the room's PIN (none waits: nothing happens); a null PIN cancels it. */
    @Implementation
    protected static void PincodeComplete(String confUri, String pin) {
        String id = confUri != null && confUri.contains("/c/") ? GetConferenceIdFromUri(confUri) : confUri;
        EngineServer s = EngineServer.get();
        if (s.pinRoom == null || s.pinRoom != room(id)) return;
        s.pinRoom = null;
        if (pin == null) back("OnStage", stage("STOP"));
        else tryJoin(id, pin);
    }

    /** A guest of the name given joins the room the task asked the name for; no name cancels the task. */
    @Implementation
    protected static void GuestNameProvided(String confUri, String name) {
        EngineServer s = EngineServer.get();
        Room r = room(confUri);
        if (r == null || name == null || name.isEmpty()) {
            back("OnStage", stage("STOP"));
            return;
        }
        if (s.me == null) {
            EngineServer.Account guest = new EngineServer.Account();
            guest.id = "#guest:" + name + "@" + r.id.substring(r.id.indexOf('@') + 1);
            guest.name = name;
            s.me = guest;
        }
        ShadowJniMethods.connect();
        back("OnStage", stage("TRY_JOIN"));
        ShadowJniMethods.join(r.id, "", s.link);
        back("OnStage", stage("STOP"));
    }

    /** Signs in with the login pair the task asked for, then joins its room; a wrong pair leaves the task waiting. */
    @Implementation
    protected static void LoginPairProvided(String login, String password) {
        EngineServer s = EngineServer.get();
        Room r = s.loginRoom;
        if (r == null || !ShadowJniMethods.login(login, password, false) || s.me == null) return;
        s.loginRoom = null;
        tryJoin(r.id, null);
    }

    @Implementation
    protected static void CancelAllTasks() {
        EngineServer.get().pinRoom = null;
        EngineServer.get().loginRoom = null;
        back("OnStage", stage("STOP"));
    }

    // A user's link (prilavel:<id>&do=chat, https://<host>/<id>?do=profile, ...) calls him, opens his chat or profile, or shares

    /** A link naming an account asks the app for what its do= says: profile, chat, share, else a call. False where it names none. */
    private static boolean request(String url) {
        String rest = url == null ? "" : url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*:(//)?", "");
        String[] parts = rest.split("[?&]");
        String path = parts[0].endsWith("/") ? parts[0].substring(0, parts[0].length() - 1) : parts[0];
        String id = java.net.URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), java.nio.charset.StandardCharsets.UTF_8);
        EngineServer.Account a = EngineServer.get().account(id);
        if (a == null) return false;
        String action = "";
        for (String p : parts) if (p.startsWith("do=")) action = p.substring(3);
        back(action.equals("profile") ? "RequestProfile" : action.equals("chat") ? "RequestChat" : action.equals("share") ? "RequestShare" : "RequestCall", a.id);
        back("OnStage", stage("STOP"));
        return true;
    }
}
