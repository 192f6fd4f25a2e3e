package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: Robolectric shadow of com.vc.jnilib.FSM, the native client's state machine. Its getters
 * read the state the in-process EngineServer keeps (connection state, VOM state, own login, the current
 * conference); the state changes themselves reach the app through FSM's private OnStateChanged.
 */
@Implements(className = "com.vc.jnilib.FSM", isInAndroidSdk = false)
public class ShadowFSM {
    private static EngineServer s() {
        return EngineServer.get();
    }

    @Implementation
    protected static int NativeGetState() {
        return s().fsm;
    }

    @Implementation
    protected static int NativeGetVOMState() {
        return s().vom;
    }

    @Implementation
    protected static String GetLogin() {
        EngineServer s = s();
        return s.me == null ? "" : s.me.id;
    }

    @Implementation
    protected static String GetDisplayName() {
        EngineServer s = s();
        return s.me == null ? "" : s.me.name;
    }

    /** The signed-in account's user rights (ClientRights UR_* bits): its rights.<id> line, else the server's rights line. */
    @Implementation
    protected static int GetRights() {
        EngineServer s = s();
        return s.me == null ? 0 : (int) s.setting("rights." + s.me.id, s.setting("rights", 0));
    }

    @Implementation
    protected static String GetServerAddress() {
        return s().settings.getProperty("server.address", "localhost");
    }

    @Implementation
    protected static String GetProperty(String name) {
        if ("slideshow2_upload_url".equals(name)) return CalendarSite.url(s()) + "/slideshow/upload";
        if ("vad_selector".equals(name)) return String.valueOf(s().setting("conference.vad", 0)); // the server's voice activation (the auto selector)
        String value = "site_url".equals(name) ? CalendarSite.url(s()) : s().settings.getProperty("property." + name, "");
        // a value that starts with / is a page of the server's site (CalendarSite), at the site's address
        return value.startsWith("/") ? CalendarSite.url(s()) + value : value;
    }

    @Implementation
    protected static boolean IsPeerExists(String peerId) {
        return s().accounts.containsKey(peerId);
    }

    @Implementation
    protected static String GetConferenceId() {
        EngineServer s = s();
        return s.room == null ? "" : s.room.id;
    }

    @Implementation
    protected static String GetConferenceName() {
        EngineServer s = s();
        return s.room == null ? "" : s.room.name;
    }

    @Implementation
    protected static String GetConferenceTopic() {
        return GetConferenceName();
    }

    @Implementation
    protected static String GetConferenceNameById(String id) {
        EngineServer.Room r = s().rooms.get(id);
        return r == null ? "" : r.name;
    }

    @Implementation
    protected static String GetConferenceOwner() {
        EngineServer s = s();
        return s.room == null ? "" : s.real(s.room.owner);
    }

    @Implementation
    protected static int GetConferenceTypeI() {
        EngineServer s = s();
        return s.room == null ? 0 : s.room.type;
    }

    /** The current group conference's sub-type, as it was created (GroupConferenceSubType code). */
    @Implementation
    protected static int GetConferenceSubTypeI() {
        EngineServer s = s();
        return s.room == null ? 0 : s.room.subType;
    }

    @Implementation
    protected static long GetConferenceStartTimestamp() {
        EngineServer s = s();
        return s.room == null ? 0 : s.room.start * 1000;
    }

    /** The server's role schemes, conference.roles=<podiums>:<members>,... */
    @Implementation
    protected static Object GetConferenceRoleSchema() {
        java.util.List<Object> items = new java.util.ArrayList<>();
        for (String scheme : s().settings.getProperty("conference.roles", "").split(",")) {
            String[] pm = scheme.trim().split(":");
            if (pm.length == 2) items.add(EngineServer.make("com.vc.jnilib.RoleSchemeItem", Integer.valueOf(pm[1]), Integer.valueOf(pm[0])));
        }
        return EngineServer.array("com.vc.jnilib.RoleSchemeItem", items);
    }

    // the server's id
    /** The id of the server the app is signed in to: the data file's server.id. */
    @Implementation
    protected static String GetSID() {
        return s().settings.getProperty("server.id", "");
    }

    // ----------------------------------------------------------------- a conference's time (ConferenceServer)

    /** The current room's planned end (µs, as the start): its start for an unlimited room. */
    @Implementation
    protected static long GetConferenceExpireTimestamp() {
        EngineServer s = s();
        return s.room == null ? 0 : s.conference.end(s.room) * 1000;
    }
}
