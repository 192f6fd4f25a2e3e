package standin.engine;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: Robolectric shadow of com.vc.jnilib.JniMethods, the bridge to the native library. The
 * library load succeeds, GetVersionCode answers the app's own version code, and the connect, login, status,
 * call, conference and call-history natives go to the in-process EngineServer, which answers through the
 * registered I*Callback objects and FSM's private callbacks. Natives not written here keep Robolectric's
 * default (no-op, zero, null).
 */
@Implements(className = "com.vc.jnilib.JniMethods", isInAndroidSdk = false)
public class ShadowJniMethods {
    private static final String LOGIN_CB = "com.vc.jnilib.convention.ILoginCallback";
    private static final String CONF_CB = "com.vc.jnilib.convention.IConferenceCallback";
    private static final String CALL_INFO = "com.vc.jnilib.data.CallInfoJni";
    private static final String VARIANT = "com.vc.jnilib.data.VariantData";

    private static EngineServer s() {
        return EngineServer.get();
    }

    @Implementation
    protected static String loadNativeLibrary(boolean useCustomFile) {
        return null;
    }

    @Implementation
    protected int GetVersionCode() {
        Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The library's default bandwidth pair (kbit/s in, out) for a network type; the stand-in has one pair. */
    @Implementation
    protected int[] GetBandwidthPair(int confType) {
        return new int[] {1024, 1024};
    }

    @Implementation
    protected boolean IsDebug() {
        return false;
    }

    /** The native side creates its ContactCallback with the context it is prepared with. */
    @Implementation
    protected void PrepareJni(Context context, String uuid, Object assetManager, boolean useCustomLibFile) {
        EngineServer s = s();
        s.context = context;
        s.contactCallback = make("com.vc.jnilib.callbacks.ContactCallback", context);
        s.commandManager = make("com.vc.jnilib.command.JniCommandManager");
        s.chatManager = make("com.vc.jnilib.chat.JniChatManager"); // there from the start, for a guest too
    }

    /** The opened client starts its video thread, which registers the video device manager, and its audio engine. */
    @Implementation
    protected int OpenClient(boolean login) {
        ShadowVideoDeviceManager.open(s());
        ShadowAudioDevicesList.open();
        return 0;
    }

    /** The library keeps the last successful login in the app's own files, so that it outlives a start. */
    private static java.io.File savedLoginFile() {
        return new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "engine-login");
    }

    private static String savedLogin() {
        try {
            return new String(java.nio.file.Files.readAllBytes(savedLoginFile().toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** COOKIE (2) while a login is saved, else NONE (0). */
    @Implementation
    protected int GetAutoLoginType_i() {
        return savedLogin() != null ? 2 : 0;
    }

    @Implementation
    protected void CloseClient() {
        EngineServer s = s();
        ShadowVideoDeviceManager.close(s);
        if (s.me != null) logout(s);
        s.state(FSM_NONE);
    }

    @Implementation
    protected void SetLoginCallback(@ClassName(LOGIN_CB) Object callback) {
        s().loginCallback = callback;
    }

    @Implementation
    protected void SetConferenceCallback(@ClassName(CONF_CB) Object callback) {
        s().conferenceCallback = callback;
    }

    @Implementation
    protected void SetTransportCallback(@ClassName("com.vc.jnilib.convention.ITransportCallback") Object callback) {
        s().transportCallback = callback;
    }

    @Implementation
    protected void SetCommandCallback(@ClassName("com.vc.jnilib.convention.ICommandCallback") Object callback) {
        s().commandCallback = callback;
    }

    @Implementation
    protected void SetChatCallback(@ClassName("com.vc.jnilib.convention.IChatCallback") Object callback) {
        s().chatCallback = callback;
    }

    // ------------------------------------------------------------------ connect, login, logout

    /**
     * Connecting reports the server found and connected to, as the native side's discovery does: the online service
     * (has_errors, as the app reads OnServerUpdate) when the address named is its domain (settings service.domain), else
     * the conferencing server; connected with no one signed in (after a logout) it reports the server it stays connected to again.
     */
    private static boolean connect(String address, int port) {
        EngineServer s = s();
        if (s.fsm > FSM_CONNECT) return true;
        if (address != null && !address.isEmpty() && !s.serves(address)) return unavailable(s, address);
        if (address != null && !address.isEmpty()) s.settings.setProperty("server.address", address);
        if (port > 0) s.settings.setProperty("server.port", String.valueOf(port));
        String host = s.settings.getProperty("server.address", "localhost");
        int at = (int) s.setting("server.port", 4307);
        boolean service = host.equals(s.settings.getProperty("service.domain"));
        if (s.fsm == FSM_NONE) s.state(FSM_CONNECT);
        s.post(() -> {
            call(s.transportCallback, "OnSrvDiscoveryDone", 0, new String[] {host}, new int[] {0});
            call(s.transportCallback, "OnServerUpdate", service, host, at, 0, false, false, "", "");
            call(EngineServer.type("com.vc.jnilib.FSM"), "OnServerPropertiesUpdated", 0);
        });
        return true;
    }

    static boolean connect() {
        return connect(null, 0);
    }

    /** On the online service: connected to it, or connected to none yet, the service being the library's default. */
    @Implementation
    protected boolean IsCloud() {
        EngineServer s = s();
        return s.fsm == FSM_NONE || s.settings.getProperty("server.address", "").equals(s.settings.getProperty("service.domain"));
    }

    @Implementation
    protected boolean ConnectSystem(String address) {
        return connect(address, 0);
    }

    @Implementation
    protected boolean ConnectService() {
        return connect();
    }

    @Implementation
    protected boolean ConnectServer(String address, int port, boolean byWebsocket) {
        return connect(address, port);
    }

    @Implementation
    protected boolean ConnectLast() {
        return connectLast();
    }

    /** Reconnecting the last session signs in again with the login the library saved, as it does with its cookie. */
    static boolean connectLast() {
        Account saved = s().fsm == FSM_NONE ? s().account(savedLogin()) : null;
        return saved != null ? login(saved.id, saved.password, false) : connect();
    }

    @Implementation
    protected void DisconnectServer() {
        EngineServer s = s();
        if (s.me != null) logout(s);
        s.state(FSM_NONE);
    }

    /** Called as LoginUser(login, password, isEncrypted, saveCredentials); a saved login signs in again at the next start. */
    @Implementation
    protected boolean LoginUser(String login, String password, boolean encrypted, boolean save) {
        return login(login, password, save);
    }

    static boolean login(String login, String password, boolean save) {
        EngineServer s = s();
        if (s.fsm > FSM_LOGIN) return false;
        if (s.fsm == FSM_NONE) connect();
        s.state(FSM_LOGIN);
        Account a = s.account(login);
        s.post(() -> call(s.loginCallback, "OnUserLoginProcessing", login, ""));
        if (a == null || !a.password.equals(password)) {
            s.post(() -> call(s.loginCallback, "OnLoginNotify", login, null, LOGIN_ACCESS_DENIED, "", ""));
            s.state(FSM_CONNECT);
            return true;
        }
        s.me = a;
        a.status = 0;
        if (save) {
            try {
                java.nio.file.Files.write(savedLoginFile().toPath(), a.id.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Object instance = s.instance(a.id);
        s.post(() -> call(s.loginCallback, "OnLoginNotify", a.id, instance, LOGIN_OK, "", ""));
        s.vom = VOM_ONLINE;
        s.post(() -> call(s.loginCallback, "OnVOMState", VOM_OFFLINE, VOM_ONLINE));
        s.state(FSM_NORMAL);
        s.post(() -> {
            call(s.contactCallback, "OnMyUpdateStatus", s.contact(a));
            call(s.contactCallback, "OnUpdateAllContacts", array("com.vc.data.contacts.ContactInfo", s.contactList(a.contacts)));
            if (s.chatManager == null) s.chatManager = make("com.vc.jnilib.chat.JniChatManager");
            call(s.chatManager, "OnChateStateActivated", 2);
            call(s.chatManager, "OnPersonalContextsFetched", false);
            call(s.chatManager, "OnPermissionsCfgFetched");
            ShadowJniChatManager.sync(s); // the chat list synced with the server
            call(s.chatManager, "OnUnreadMessagesFetched"); // and its unread messages fetched: the app counts them per chat
        });
        return true;
    }

    private static void logout(EngineServer s) {
        if (s.room != null) hangup(s, false);
        String id = s.me.id;
        s.me = null;
        s.vom = VOM_OFFLINE;
        s.post(() -> {
            call(s.loginCallback, "OnVOMState", VOM_ONLINE, VOM_OFFLINE);
            call(s.loginCallback, "OnLogoutNotify", 0, 0);
            call(s.loginCallback, "OnLoggedOut", id, false);
        });
        s.state(FSM_CONNECT);
    }

    /** The network gone, the server connection drops: no logout, the saved login stays to reconnect with. */
    static boolean drop() {
        EngineServer s = s();
        if (s.me == null) return false;
        if (s.room != null) hangup(s, false);
        s.me = null;
        s.vom = VOM_OFFLINE;
        s.post(() -> call(s.loginCallback, "OnVOMState", VOM_ONLINE, VOM_OFFLINE));
        s.state(FSM_NONE);
        return true;
    }

    @Implementation
    protected boolean Logout(boolean forgetPassword, boolean disconnect) {
        EngineServer s = s();
        if (s.me == null) return false;
        if (forgetPassword) savedLoginFile().delete();
        logout(s);
        if (disconnect) s.state(FSM_NONE);
        return true;
    }

    @Implementation
    protected String GetTariffName() {
        EngineServer s = s();
        return s.me == null ? "" : s.me.tariff;
    }

    @Implementation
    protected String GetDomain() {
        EngineServer s = s();
        return s.me == null ? "" : s.me.id.substring(s.me.id.indexOf('@') + 1);
    }

    @Implementation
    protected long GetMaxFileSize() {
        return s().setting("limit.file", 0);
    }

    @Implementation
    protected long GetMaxVoiceMessageSize() {
        return s().setting("limit.voice", 0);
    }

    @Implementation
    protected long GetMaxImagePreviewSize() {
        return s().setting("limit.preview", 0);
    }

    @Implementation
    protected long GetMaxVideoMessageSize() {
        return s().setting("limit.video", 0);
    }

    // ------------------------------------------------------------------ own status and picture

    private static boolean picture(android.graphics.Bitmap bitmap) {
        EngineServer s = s();
        if (s.me == null) return false;
        if (bitmap == null) s.pictures.remove(s.me.id);
        else s.pictures.put(s.me.id, bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, false));
        Object me = s.contact(s.me);
        s.post(() -> call(s.contactCallback, "OnMyPictureUpdated", me));
        return true;
    }

    @Implementation
    protected boolean SetMyPicture(android.graphics.Bitmap bitmap) {
        return bitmap != null && picture(bitmap);
    }

    @Implementation
    protected boolean WipeMyPicture() {
        return picture(null);
    }

    private static boolean status(int status) {
        EngineServer s = s();
        if (s.me == null) return false;
        s.me.status = status;
        Object me = s.contact(s.me);
        s.post(() -> call(s.contactCallback, "OnMyUpdateStatus", me));
        return true;
    }

    @Implementation
    protected boolean SetMyStatus(int status) {
        return status(status);
    }

    /** The status with one of the account's extended statuses: the note names it (status_do_not_disturb, emoji, ...), the extra is its value. */
    @Implementation
    protected boolean UpdateStatus(int status, String note, @ClassName(VARIANT) Object extra) {
        boolean ok = status(status);
        if (ok && note != null && !note.isEmpty()) s().ext(s().me, note, value(extra));
        return ok;
    }

    /** A VariantData's value (null for an empty one). */
    private static Object value(Object variant) {
        if (variant == null) return null;
        try {
            java.lang.reflect.Field f = variant.getClass().getDeclaredField("m_value");
            f.setAccessible(true);
            return f.get(variant);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets an extended status of the signed-in account, as the app calls it (its id, the key, the value). */
    @Implementation
    protected void SetExtStatus(String id, String key, @ClassName(VARIANT) Object value) {
        EngineServer s = s();
        if (s.me != null && s.me.id.equals(id)) s.ext(s.me, key, value(value));
    }

    /** An extended status of the signed-in account ends at the time given (seconds since the epoch), or is kept for good. */
    @Implementation
    protected void SetExtStatusExpiry(String key, long expirySec) {
        EngineServer s = s();
        if (s.me == null) return;
        s.me.expiry.put(key, expirySec);
        s.extChanged(s.me);
    }

    @Implementation
    protected void ResetExtStatusExpiry(String key) {
        EngineServer s = s();
        if (s.me == null) return;
        s.me.expiry.remove(key);
        s.extChanged(s.me);
    }

    // ------------------------------------------------------------------ 1:1 calls and conferences

    private static int type(String constant) {
        return code("com.vc.data.enums.JniConferenceType", constant);
    }

    private static int cause(String constant) {
        return code("com.vc.data.enums.RejectCause", constant);
    }

    private static Room open(EngineServer s, String name, int type, String password, boolean p2p) {
        Room r = new Room();
        r.id = s.newId("conf") + "@" + s.me.id.substring(s.me.id.indexOf('@') + 1);
        r.name = name;
        r.type = type;
        r.password = password == null ? "" : password;
        r.owner = s.me.id;
        r.p2p = p2p;
        r.start = System.currentTimeMillis();
        r.members.add(s.me.id);
        s.rooms.put(r.id, r);
        s.room = r;
        s.state(FSM_WAIT);
        s.post(() -> call(s.conferenceCallback, "OnConferenceCreated", r.id, type, 0));
        return r;
    }

    static Object participants(EngineServer s, Room r) {
        List<Object> list = new ArrayList<>();
        for (String id : r.members) list.add(s.instance(id));
        return array("com.vc.data.contacts.InstanceInfo", list);
    }

    private static void joined(EngineServer s, Room r, String who) {
        r.enter(who);
        Object all = participants(s, r);
        Object added = array("com.vc.data.contacts.InstanceInfo", List.of(s.instance(who)));
        Object none = array("com.vc.data.contacts.InstanceInfo", List.of());
        s.post(() -> call(s.conferenceCallback, "OnParticipantsListChanged", all, added, none));
    }

    /** Opens the call's room; the app invites the callee with InvitePeer once its session is stored. */
    @Implementation
    protected boolean MakeCallP2P(String calleeId, boolean video) {
        EngineServer s = s();
        if (s.me == null || s.room != null) return false;
        open(s, calleeId, type("CT_PRIVATE"), "", true);
        return true;
    }

    @Implementation
    protected boolean InvitePeer(String peerId, boolean miracast) {
        EngineServer s = s();
        Room r = s.room;
        if (r == null || r.members.contains(peerId)) return false;
        if (ConferenceSteps.admitKnock(s, r, peerId)) return true;
        Account peer = s.accounts.get(peerId);
        s.post(() -> call(s.conferenceCallback, "OnInviteSent", peerId));
        if (!s.online(peer) || "none".equals(peer.answer)) {
            if (s.online(peer)) s.post(() -> call(s.conferenceCallback, "OnUpdateRinging", peerId, peerId, peer.name)); // his device rings unanswered
            return true;
        }
        if ("reject".equals(peer.answer)) {
            s.post(() -> call(s.conferenceCallback, "OnRejectReceived", peerId, peer.name, cause("REJECTED_BY_PARTICIPANT")));
            if (r.p2p) {
                record(s, r, peerId, s.me.id, DIRECTION_OUT, cause("REJECTED_BY_PARTICIPANT"));
                record(s, r, s.me.id, peerId, DIRECTION_IN, cause("REJECTED_BY_PARTICIPANT"));
                close(s, r, cause("REJECTED_BY_PARTICIPANT"));
            }
            return true;
        }
        Object instance = s.instance(peerId);
        s.post(() -> call(s.conferenceCallback, "OnAcceptReceived", instance));
        joined(s, r, peerId);
        started(s);
        return true;
    }

    @Implementation
    protected boolean InvitePeerIds(String[] peerIds, boolean fromChat) {
        boolean any = false;
        for (String id : peerIds) any |= InvitePeer(id, false);
        return any;
    }

    @Implementation
    protected boolean MakeConferenceRoom(int type, boolean isPublic, String[] inviteIds, String topic, String password,
                                         boolean audioOnly, boolean muteMic, boolean muteCam, boolean waitingRoom,
                                         boolean autoSelector, int podiumCount, String chatId) {
        EngineServer s = s();
        if (s.me == null || s.room != null) return false;
        // type is the ConferenceType code: the server opens a multistream conference of that group sub-type.
        open(s, topic == null ? "" : topic, type("CT_MULTISTREAM"), password, false).subType = subType(type);
        s.room.vad = autoSelector && vadSupported(s, s.room); // the maker asks for voice activation (the auto selector) in its 10th argument
        s.room.podiums = podiumCount; // the podiums the maker asks for, in its 11th argument
        s.room.waitingRoom = waitingRoom; // members who join wait there, as when its leader switches it on
        s.room.muteMic = muteMic; // members come in with their microphone off (Room.enter)
        s.room.muteCam = muteCam; // and their camera off
        joined(s, s.room, s.me.id); // the room's members, her in it, as a join sends them
        joinResult(s, s.room, s.room.id, s.room.id, cause("JOIN_OK")); // she is in the room she made as a member who joins
        started(s);
        if (inviteIds != null) InvitePeerIds(inviteIds, false);
        return true;
    }

    static void join(String confId, String password) {
        join(confId, password, confId);
    }

    /** Joins the room; its join result carries the address the client joined by (url: the id it gave, or the link). */
    static void join(String confId, String password, String url) {
        EngineServer s = s();
        Room r = s.rooms.get(confId);
        if (r == null) {
            for (Room x : s.rooms.values()) if (x.name.equals(confId) || x.id.startsWith(confId + "@")) r = x;
        }
        int result = r == null ? cause("INVALID_CONFERENCE")
                : !r.password.isEmpty() && (password == null || password.isEmpty()) ? cause("CONFERENCE_PASSWORD_REQUIRED")
                : !r.password.isEmpty() && !r.password.equals(password) ? cause("REJECTED_BY_WRONG_PASSWORD")
                : cause("JOIN_OK");
        joinResult(s, r, r == null ? confId : r.id, url, result);
        if (result == cause("JOIN_OK")) {
            s.room = r;
            ConferenceSteps.joining(s, r);
            joined(s, r, s.me.id);
            started(s);
        }
    }

    /** The server's answer to the account entering the room (null: none found), with voice activation where it supports it. */
    private static void joinResult(EngineServer s, Room room, String id, String url, int result) {
        String name = room == null ? "" : room.name;
        int type = room == null ? 0 : room.type;
        boolean ok = room != null && result == cause("JOIN_OK"), vad = ok && vadSupported(s, room);
        s.post(() -> call(s.conferenceCallback, "OnConferenceJoinResult", id, name, name, url, type, result, vad, vad && room.vad, vad ? 1 : 0,
                true, false, ok && room.members.contains(room.owner), memberRights(), ok && room.waitingRoom));
    }

    /** The server supports voice activation (the auto selector) in its role rooms where conference.vad is 1. */
    static boolean vadSupported(EngineServer s, Room r) {
        return r != null && !r.p2p && r.subType == subType(code("com.vc.data.enums.ConferenceType", "ROLE")) && s.setting("conference.vad", 0) == 1;
    }

    /** A leader switches the role room to voice activation (true) or back to its roles: the room keeps it, and the conference is told. */
    @Implementation
    protected boolean VadSelectorEnable(boolean enable) {
        EngineServer s = s();
        Room r = s.room;
        if (!vadSupported(s, r) || !s.conference.leads(r)) return false;
        r.vad = enable;
        s.post(() -> call(s.conferenceCallback, "OnVadSelectorChanged", enable, false));
        return true;
    }

    @Implementation
    protected void JoinConference(String conferenceId) {
        join(conferenceId, "");
    }

    @Implementation
    protected void JoinWithPassword(String conferenceId, String password) {
        join(conferenceId, password);
    }

    /** The call's media is up: the engine enters the conference state and starts the conference. */
    private static void started(EngineServer s) {
        s.state(FSM_CONFERENCE);
        Room room = s.room;
        s.post(() -> {
            call(s.conferenceCallback, "OnMediaHandshakeReady");
            call(s.conferenceCallback, "StartConference");
            if (!room.p2p) call(s.conferenceCallback, "OnUpdateCMRFlags", room.id, memberRights());
            if (!room.p2p) call(s.conferenceCallback, "OnUpdateConferenceWRState", room.id, room.waitingRoom);
            if (!room.p2p) s.conference.started(room);
        });
    }

    /**
     * The signed-in member's rights in a conference (CMRFlags bits), as the server gives them from the account's
     * user rights: chat, receiving and media always; sending slides (UR_COMM_SLIDESHOW), the whiteboard, files,
     * desktop sharing (UR_COMM_DSHARING) and recording (UR_COMM_RECORDING) where those allow them.
     */
    static int memberRights() {
        int ur = ShadowFSM.GetRights(), cmr = 0x1 | 0x2 | 0x8 | 0x20 | 0x80 | 0x400 | 0x800 | 0x1000 | 0x2000;
        int[][] sending = {{1 << 13, 0x4}, {1 << 12, 0x10}, {1 << 11, 0x40}, {1 << 17, 0x100}, {1 << 18, 0x200}};
        for (int[] r : sending) if ((ur & r[0]) != 0) cmr |= r[1];
        return cmr;
    }

    /** Accepts the invitation a peer sent (EngineServer.peerCalls) to the conference named. */
    @Implementation
    protected void InviteAccept(String callId, String confId) {
        EngineServer s = s();
        Room r = s.rooms.get(s.pendingInvite);
        if (r == null || !r.id.equals(confId)) return;
        s.pendingInvite = null;
        s.room = r;
        joined(s, r, s.me.id);
        started(s);
    }

    /** A declined call is a rejected incoming call; one that rang out unanswered (the app's own timers) is a missed call, unread. */
    @Implementation
    protected void RejectPeer(String inviteId, String reason, int cause) {
        EngineServer s = s();
        if (ConferenceSteps.refuseKnock(s, inviteId)) return;
        Room r = s.rooms.get(s.pendingInvite);
        if (r == null) return;
        s.pendingInvite = null;
        boolean unanswered = cause == cause("PARTICIPANT_NOT_AVAILABLE_NOW") || cause == cause("REJECTED_BY_TIMEOUT");
        record(s, r, r.owner, s.me.id, unanswered ? DIRECTION_MISS : DIRECTION_IN, cause);
        s.rooms.remove(r.id);
        s.post(() -> call(s.conferenceCallback, "OnConferenceDeleted", r.id, cause));
    }

    static void record(EngineServer s, Room r, String peer, String owner, int direction, int cause) {
        CallEntry e = new CallEntry();
        e.id = s.nextId++;
        e.owner = owner;
        e.peer = peer;
        e.confId = r.id;
        e.confName = r.p2p ? "" : r.name; // a one-to-one call's room is named after its peer: its entry has no conference name
        e.type = r.type;
        e.direction = direction;
        e.end = System.currentTimeMillis() / 1000;
        e.start = cause == 0 ? r.start / 1000 : e.end; // a call no one answered has no talk time (the app reads end <= start so)
        e.state = 999;
        e.cause = cause;
        e.read = direction != DIRECTION_MISS;
        s.calls.add(0, e);
        s.post(() -> call(EngineServer.type("com.vc.jnilib.callbacks.CommonCallback"), "OnLastCallsUpdated"));
    }

    static void close(EngineServer s, Room r, int cause) {
        s.rooms.remove(r.id);
        if (s.room == r) s.room = null;
        s.post(() -> call(s.conferenceCallback, "OnConferenceDeleted", r.id, cause));
        s.state(FSM_NORMAL);
    }

    private static boolean hangup(EngineServer s, boolean stayOnline) {
        Room r = s.room;
        if (r == null) return false;
        r.members.remove(s.me.id);
        List<java.util.Set<String>> kept = List.of(r.hands, r.podium, r.moderators, r.muted, r.screens, r.recorders, r.recordAsks, r.holding, r.waiting, r.knocks);
        for (java.util.Set<String> of : kept) of.remove(s.me.id); // what the room kept of her goes with her
        if (r.p2p) {
            boolean mine = r.owner.equals(s.me.id);
            for (String peer : r.members) {
                record(s, r, peer, s.me.id, mine ? DIRECTION_OUT : DIRECTION_IN, 0);
                record(s, r, s.me.id, peer, mine ? DIRECTION_IN : DIRECTION_OUT, 0);
            }
            if (r.members.isEmpty() && mine) {
                record(s, r, r.name, s.me.id, DIRECTION_OUT, cause("REJECTED_BY_TIMEOUT"));
                record(s, r, s.me.id, r.name, DIRECTION_MISS, cause("REJECTED_BY_TIMEOUT"));
            }
        } else {
            record(s, r, r.owner, s.me.id, r.owner.equals(s.me.id) ? DIRECTION_OUT : DIRECTION_IN, 0);
            // HangupStack passes its stop flag here: the owner's stop ends the conference for all its members.
            if (stayOnline && r.owner.equals(s.me.id)) r.members.clear();
        }
        close(s, r, 0);
        if (!r.p2p && !r.members.isEmpty()) s.rooms.put(r.id, r);
        else if (s.settings.containsKey("room." + r.id)) { // a standing room stays, empty, until its end (ConferenceServer): what it kept of its members goes
            for (java.util.Set<String> of : kept) of.clear();
            s.reactions.remove(r);
            s.rooms.put(r.id, r);
        }
        return true;
    }

    @Implementation
    protected boolean Hangup(boolean stayOnline) {
        return hangup(s(), stayOnline);
    }

    @Implementation
    protected void Hangup(int reason, boolean stayOnline) {
        hangup(s(), stayOnline);
    }

    /** Raises the hand: the podium request waits in the room for the leader's answer. */
    @Implementation
    protected boolean GotoPodium() {
        EngineServer s = s();
        return s.me != null && s.room != null && s.room.hands.add(s.me.id);
    }

    /** The room's leader invites a member to the podium, or takes him off it (ShadowJniCommandManager keeps the room's members). */
    @Implementation
    protected boolean InviteToPodium(String peerId) {
        return ShadowJniCommandManager.podium(peerId, true);
    }

    @Implementation
    protected boolean KickFromPodium(String peerId) {
        return ShadowJniCommandManager.podium(peerId, false);
    }

    /** The room's leader answers a member's podium request (ShadowJniCommandManager keeps the room's members). */
    @Implementation
    protected boolean AnswerRole(String peerId, int role, int answer) {
        return ConferenceSteps.answerOffer(peerId, role, answer) || ShadowJniCommandManager.answerRole(peerId, role, answer);
    }

    /** The member takes his raised hand down, or leaves the podium: then the conference is told his new role, as for a member taken off it. */
    @Implementation
    protected boolean LeaveFromPodium() {
        EngineServer s = s();
        if (s.me == null || s.room == null) return false;
        boolean off = s.room.podium.remove(s.me.id);
        if (off) ConferenceSteps.role(s, "PR_COMMON", "RET_NOTIFY");
        return s.room.hands.remove(s.me.id) | off;
    }

    /** A slide uploaded to the site shows in the room's slide show, as SendTask passes it (its url, name, number, count and size). */
    @Implementation
    protected boolean SlideShowPlay(String url, String ext, String name, int width, int height, int size, int index, int count, String peer) {
        EngineServer s = s();
        if (s.room == null || !url.startsWith(CalendarSite.url(s) + "/slideshow/")) return false;
        s.room.slide = name + " " + (index + 1) + "/" + count + " " + url + " " + width + "x" + height;
        return true;
    }

    @Implementation
    protected boolean SlideShowStop(String confId) {
        EngineServer s = s();
        if (s.room == null) return false;
        s.room.slide = null;
        return true;
    }

    /** The app turns the account's microphone on or off (a DeviceChangingCause code); the server keeps it. */
    @Implementation
    protected void SetAudioInputEnabledState(boolean enable, int cause) {
        s().micOn = enable;
    }

    /**
     * The answer to a member's record request: the room keeps whom the signed-in account allows to record it. The
     * member, newly let record, starts and tells the room by the command OnNotify from his instance, as his client does.
     */
    @Implementation
    protected boolean AcceptRecordRequest(String peerId) {
        EngineServer s = s();
        if (s.room == null || !s.room.members.contains(bare(peerId))) return false;
        boolean asked = s.room.recordAsks.remove(bare(peerId)), let = s.room.recorders.add(bare(peerId));
        if (let) s.post(() -> call(s.commandManager, "OnCommandReceived", s.real(bare(peerId)), "OnNotify"));
        return asked | let;
    }

    @Implementation
    protected boolean RejectRecordRequest(String peerId) {
        EngineServer s = s();
        return s.room != null && s.room.recordAsks.remove(bare(peerId)) | s.room.recorders.remove(bare(peerId));
    }

    /** Screen sharing on or off: the room's members learn that the signed-in account shares its screen. */
    @Implementation
    protected void SetScreenSharingMode(boolean enable) {
        EngineServer s = s();
        if (s.me == null || s.room == null) return;
        if (enable) s.room.screens.add(s.me.id);
        else s.room.screens.remove(s.me.id);
    }

    @Implementation
    protected boolean DoesConferenceExist(String conferenceId) {
        return s().rooms.containsKey(conferenceId);
    }

    // ------------------------------------------------------------------ call history

    private static Object entry(CallEntry e) {
        return make(CALL_INFO, e.id, e.direction, e.type, e.peer, e.read, e.start, e.end, e.end - e.start, e.confId, e.confId,
                e.confName, e.state, false, e.cause, "");
    }

    /** The account's calls, newest first: all, or only the unread (RecentContactsManager.READ_TYPE_UNREAD); the first count, 0 for all. */
    private static List<Object> history(String peer, boolean mask, int type, int count) {
        EngineServer s = s();
        List<Object> page = new ArrayList<>();
        if (s.me == null) return page;
        for (CallEntry e : s.calls) {
            if (e.owner.equals(s.me.id) && (peer == null || (mask ? e.peer.toLowerCase().contains(peer.toLowerCase()) : peer.equals(e.peer))) && (type != 2 || !e.read)
                    && (count <= 0 || page.size() < count)) page.add(entry(e));
        }
        return page;
    }

    @Implementation
    protected Object LastCallsGetList(int type, int count) {
        return array(CALL_INFO, history(null, false, type, count));
    }

    @Implementation
    protected Object LastCallsGetList(String callerId, int type, int count) {
        return array(CALL_INFO, history(callerId, false, type, count));
    }

    @Implementation
    protected void FindLastCalls(String peerId) {
        Object found = array(CALL_INFO, history(peerId, true, 0, 0));
        s().post(() -> call(EngineServer.type("com.vc.jnilib.callbacks.CommonCallback"), "OnLastCallsSearchEnd", peerId, found));
    }

    /** Marks the peer's calls read (null: every call), or one call by its id; a change is reported as the calls updated. */
    @Implementation
    protected void LastCallsSetReadDone(String callerId) {
        read(e -> callerId == null || e.peer.equals(callerId));
    }

    @Implementation
    protected void LastCallsSetReadDone(long entryId) {
        read(e -> e.id == entryId);
    }

    private static void read(java.util.function.Predicate<CallEntry> which) {
        EngineServer s = s();
        boolean changed = false;
        for (CallEntry e : s.calls) {
            if (s.me != null && e.owner.equals(s.me.id) && !e.read && which.test(e)) changed = e.read = true;
        }
        if (changed) s.post(() -> call(EngineServer.type("com.vc.jnilib.callbacks.CommonCallback"), "OnLastCallsUpdated"));
    }

    @Implementation
    protected void LastCallsClear() {
        EngineServer s = s();
        if (s.me != null) s.calls.removeIf(e -> e.owner.equals(s.me.id));
        s.post(() -> call(EngineServer.type("com.vc.jnilib.callbacks.CommonCallback"), "OnLastCallsUpdated"));
    }
    /** A peer's id as the server knows it (a login without the domain finds the full id), or the id asked. */
    @Implementation
    protected String GetPeerId(String peerId) {
        Account a = s().account(peerId);
        return a == null ? peerId : a.id;
    }

    /** A peer id without its instance part ("id/instance" gives "id"). */
    @Implementation
    protected String RemoveInstance(String instance) {
        return instance == null || instance.indexOf('/') < 0 ? instance : instance.substring(0, instance.indexOf('/'));
    }

    @Implementation
    protected String GetDisplayName(String peerId) {
        Account a = s().account(peerId);
        return a == null || a.name == null ? peerId : s().name(a);
    }

    @Implementation
    protected String GetFirstName(String peerId) {
        String name = GetDisplayName(peerId);
        int space = name == null ? -1 : name.indexOf(' ');
        return space < 0 ? name : name.substring(0, space);
    }

    @Implementation
    protected String GetLastName(String peerId) {
        String name = GetDisplayName(peerId);
        int space = name == null ? -1 : name.indexOf(' ');
        return space < 0 ? "" : name.substring(space + 1);
    }

    @Implementation
    protected String GetCompany(String peerId) {
        return "";
    }

    /** The account's contact groups (ShadowContactsManager keeps them). */
    @Implementation
    protected Object GetContactGroups(boolean withCounts) {
        EngineServer s = s();
        List<Object> groups = new ArrayList<>();
        if (s.me != null) for (ShadowContactsManager.Group g : s.me.groups.values()) groups.add(make("com.vc.jnilib.data.ContactGroupDescription", g.id, g.name, 0, g.peers.toArray(new String[0])));
        return array("com.vc.jnilib.data.ContactGroupDescription", groups);
    }

    @Implementation
    protected boolean AddToBanList(String peerId) {
        EngineServer s = s();
        if (s.me == null || peerId == null) return false;
        s.me.blocked.add(peerId);
        return true;
    }

    /** Whether the account blocked the peer (its ban list). */
    @Implementation
    protected boolean IsInBanList(String peerId) {
        EngineServer s = s();
        return s.me != null && s.me.blocked.contains(peerId);
    }

    @Implementation
    protected boolean KickPeer(String peerId) {
        return s().me != null && peerId != null;
    }

    /** The room's leader removes a member from the conference. */
    @Implementation
    protected boolean KickPeer(String peerId, boolean endCall) {
        return ShadowJniCommandManager.remove(peerId);
    }

    /** The server's member limit for a conference type (its ConferenceType code): conference.limit.<code>. */
    @Implementation
    protected int GetConferencePeerLimit(int confType) {
        return (int) s().setting("conference.limit." + confType, 0);
    }

    /** The podiums a role conference opens with: conference.podium. */
    @Implementation
    protected int GetConferenceRolePublic() {
        return (int) s().setting("conference.podium", 0);
    }

    /** The podiums of the signed-in account's room: what its maker asked for, else conference.podium; 0 outside a room. */
    @Implementation
    protected int getCurrentMaxCast() {
        Room r = s().room;
        return r == null ? 0 : r.podiums >= 0 ? r.podiums : GetConferenceRolePublic();
    }

    /** The members' limit of the signed-in account's room: conference.limit.<code> of the ConferenceType its sub-type is made from (subType); 0 outside a room. */
    @Implementation
    protected int GetConferenceMaxParticipants() {
        Room r = s().room;
        if (r == null) return 0;
        for (String type : List.of("ALL2ALL", "ONE2ALL", "ROLE")) {
            int code = code("com.vc.data.enums.ConferenceType", type);
            if (subType(code) == r.subType) return GetConferencePeerLimit(code);
        }
        return 0;
    }

    /** Saves the own profile as the app's callers pass it (id, display name, then the other fields); the new name comes back as the own details. */
    @Implementation
    protected boolean SaveProfile(String id, String displayName, String email, String firstName, String middleName, String lastName,
                                  String company, String department, String job, String branch, String address, String extra) {
        EngineServer s = s();
        if (s.me == null || !s.me.id.equals(id)) return false;
        if (displayName != null && !displayName.isEmpty()) s.me.name = displayName;
        Object contact = s.contact(s.me);
        s.post(() -> call(s.contactCallback, "OnMyDetailsArrived", contact));
        return true;
    }

    /** The key of the signed-in account's session, which the web site's API takes (CalendarSite). */
    @Implementation
    protected String GetLoginSessionKey() {
        EngineServer s = s();
        if (s.me == null) return "";
        if (s.sessionKey == null || !s.sessionKey.startsWith(s.me.id + ":")) s.sessionKey = s.me.id + ":" + java.util.UUID.randomUUID();
        return s.sessionKey;
    }

    /** The account's call forwarding, kept on the server as the signed-in account sets it. */
    @Implementation
    protected void SetCallForwarding(@ClassName("com.vc.data.conference.JniCallForwardingStatus") Object status) {
        EngineServer s = s();
        if (s.me != null) s.me.forwarding = status;
    }

    @Implementation
    protected Object GetCallForwardingStatus(String userId) {
        Account a = s().accounts.get(userId);
        return a == null ? null : a.forwarding;
    }

    // ------------------------------------------------------------------ the conference screen: touches on the video, reactions, peer list

    /**
     * The engine's touch handling on the video: a touch let go before the long-press time is a tap (OnTapDetected,
     * which shows or hides the call's panels); one held longer is a long tap on the member whose tile lies under it
     * (OnLongTapDetected). The engine draws the room's other members in equal rows over the screen.
     */
    @Implementation
    protected boolean ProcessMotionEvent(android.view.MotionEvent event) {
        EngineServer s = s();
        Room r = s.room;
        if (s.me == null || r == null) return false;
        if (event.getActionMasked() != android.view.MotionEvent.ACTION_UP) return true;
        if (event.getEventTime() - event.getDownTime() < android.view.ViewConfiguration.getLongPressTimeout()) {
            s.post(() -> call(s.commandManager, "OnTapDetected"));
            return true;
        }
        List<String> tiles = new ArrayList<>(r.members);
        tiles.remove(s.me.id);
        if (tiles.isEmpty()) return true;
        android.util.DisplayMetrics screen = ((Context) s.context).getResources().getDisplayMetrics();
        int x = (int) event.getRawX(), y = (int) event.getRawY(), height = screen.heightPixels / tiles.size();
        int row = Math.max(0, Math.min(tiles.size() - 1, y / Math.max(1, height)));
        String member = s.real(tiles.get(row));
        android.graphics.Rect tile = new android.graphics.Rect(0, row * height, screen.widthPixels, (row + 1) * height);
        s.post(() -> call(s.commandManager, "OnLongTapDetected", member, x, y, tile));
        return true;
    }

    /** The signed-in member's reaction (a LeruaStatus code) in a conference: the room keeps it and learns of it. */
    @Implementation
    protected boolean SetMyLStatus(int status) {
        EngineServer s = s();
        if (s.me == null || s.room == null || s.room.p2p) return false;
        s.react(s.room, List.of(s.me.id), status);
        return true;
    }

    /** The room's leader (its owner or a moderator) takes back every member's reaction. */
    @Implementation
    protected boolean ClearAllLStatuses() {
        EngineServer s = s();
        Room r = s.room;
        if (s.me == null || r == null || r.p2p || !(s.me.id.equals(r.owner) || r.moderators.contains(s.me.id))) return false;
        s.react(r, new ArrayList<>(r.members), 0);
        return true;
    }

    /** The conference's peer list, as the engine keeps it: every member of the signed-in account's room, by real id. */
    @Implementation
    protected void UpdateConferencePeerList(ArrayList<Object> peers) {
        EngineServer s = s();
        Room r = s.room;
        if (s.me == null || r == null) return;
        for (String id : new ArrayList<>(r.members)) peers.add(make("com.vc.data.contacts.PeerConference", s.real(id)));
    }

    // ------------------------------------------------------------------ servers that aren't there, local servers, own names for contacts, short ids

    /** No server answers at the address: the library tries it, reports it unavailable and is connected to none. */
    private static boolean unavailable(EngineServer s, String address) {
        s.settings.setProperty("server.address", address);
        if (s.fsm == FSM_NONE) s.state(FSM_CONNECT);
        s.post(() -> call(s.transportCallback, "OnServerUnavailable", address, false));
        s.state(FSM_NONE);
        return true;
    }

    /** The search of the local network finds the stand-in's server (server.local=<name>|<IPv4 address>), at its port. */
    @Implementation
    protected boolean FindLocalServers() {
        EngineServer s = s();
        String[] local = s.settings.getProperty("server.local", "localhost|127.0.0.1").split("\\|");
        Object server = make("com.vc.jnilib.data.ServerInfo", local[0], local[0], s.settings.getProperty("server.organization", ""));
        call(server, "addIpV4Port", make("com.vc.jnilib.data.ServerInfo$IpV4Port", local[1], (int) s.setting("server.port", 4307)));
        Object found = array("com.vc.jnilib.data.ServerInfo", List.of(server));
        s.post(() -> call(make("com.vc.jnilib.data.IpInterfaceInfo"), "OnLocalServersFound", found));
        return true;
    }

    /** The organisation the server names (server.organization), "" where it names none. */
    @Implementation
    protected String GetOrganization() {
        return s().settings.getProperty("server.organization", "");
    }

    /** An id's name part, without its domain ("alice@video.test" gives "alice"). */
    @Implementation
    protected String GetShortPeerId(String longId) {
        return longId == null || longId.indexOf('@') < 0 ? longId : longId.substring(0, longId.indexOf('@'));
    }

    /** The signed-in account's own name for a contact: the server keeps it and reports the contact and their chat changed. */
    @Implementation
    protected boolean SetPeerDisplayName(String peerId, String name) {
        EngineServer s = s();
        Account a = s.accounts.get(peerId);
        if (s.me == null || a == null || name == null || name.trim().isEmpty()) return false;
        s.names.computeIfAbsent(s.me.id, k -> new java.util.concurrent.ConcurrentHashMap<>()).put(peerId, name.trim());
        ArrayList<Object> changed = s.contactList(List.of(peerId));
        String chatId = ShadowJniChatManager.chatIdOf(s.me.id, peerId); // their P2P chat's title is that name: the chat list is told
        s.post(() -> {
            call(s.contactCallback, "OnUpdateContacts", changed);
            if (s.chats.containsKey(chatId)) call(s.chatManager, "OnChatUpdated", chatId);
        });
        return true;
    }

    // ------------------------------------------------------------------ calls: a third person, hold and a second call, transfer

    /** The server offers hold (bit 0) and transfer (bit 1); so does each call on it (SessionSnapshot.Features' caps). */
    @Implementation
    protected long GetServerCaps() {
        return 3;
    }

    @Implementation
    protected long GetCurrentConfCaps() {
        return s().room == null ? 0 : 3;
    }

    /** The other member of a 1:1 call's room, else "". */
    private static String peerOf(EngineServer s, Room r) {
        for (String id : r.members) if (s.me == null || !id.equals(s.me.id)) return id;
        return "";
    }

    /** A third person into a 1:1 call: the server opens a group room with both sides in it, ends the 1:1 room and invites the others. */
    @Implementation
    protected boolean ExpandToGroup(String groupName, String[] inviteIds) {
        EngineServer s = s();
        Room old = s.room;
        if (s.me == null || old == null || !old.p2p || inviteIds == null) return false;
        s.rooms.remove(old.id);
        s.post(() -> call(s.chatManager, "OnExpandToGroup", old.id));
        s.post(() -> call(s.conferenceCallback, "OnConferenceDeleted", old.id, 0));
        Room r = open(s, groupName == null ? "" : groupName, type("CT_MULTISTREAM"), "", false);
        r.subType = subType(code("com.vc.data.enums.ConferenceType", "ALL2ALL"));
        r.start = old.start;
        r.members.addAll(old.members);
        Object all = participants(s, r);
        s.post(() -> call(s.conferenceCallback, "OnParticipantsListChanged", all, all, array("com.vc.data.contacts.InstanceInfo", List.of())));
        joinResult(s, r, r.id, r.id, cause("JOIN_OK")); // the account is in the group room as a member who joins
        started(s);
        InvitePeerIds(inviteIds, false);
        return true;
    }

    /** Holds the current call: the server keeps it by a number the app resumes it by; the line is free for another call. */
    @Implementation
    protected void PutOnHold() {
        EngineServer s = s();
        Room r = s.room;
        if (s.me == null || r == null) return;
        int id = (int) s.nextId++;
        s.held.put(id, r);
        s.room = null;
        String peer = peerOf(s, r);
        Object p2p = r.p2p ? make("com.vc.data.conference.JniPutOnHoldData$JniP2PData", s.accounts.containsKey(peer) ? s.accounts.get(peer).name : peer, peer) : null;
        Object group = r.p2p ? null : make("com.vc.data.conference.JniPutOnHoldData$JniGConfData", r.name,
                s.accounts.containsKey(r.owner) ? s.accounts.get(r.owner).name : r.owner, r.owner);
        Object data = make("com.vc.data.conference.JniPutOnHoldData", id, p2p, group);
        s.post(() -> call(s.conferenceCallback, "OnPutOnHold", data));
    }

    /** Resumes a held call (the app holds the current one first): it is the current call again. */
    @Implementation
    protected void RemoveFromHold(int id) {
        EngineServer s = s();
        Room r = s.held.get(id);
        if (r == null || s.room != null) return;
        s.held.remove(id);
        s.room = r;
        Object type = make("com.vc.jnilib.data.ConfTypeJni", r.type, r.subType, false, false);
        Object data = make("com.vc.data.conference.JniRemoveFromHoldData", r.id, peerOf(s, r), type);
        s.post(() -> call(s.conferenceCallback, "OnRemoveFromHold", id, data));
        started(s);
    }

    /** A held call as the server sees it (the app drops a held call it has no snapshot of). */
    @Implementation
    protected Object GetConferenceSnapshotByUniqId(int id) {
        EngineServer s = s();
        Room r = s.held.get(id);
        if (r == null) return null;
        String snapshot = "com.vc.data.conference.SessionSnapshot";
        boolean mine = r.owner.equals(s.me.id);
        return make(snapshot,
                make(snapshot + "$Identity", id, r.id, true, "", r.name),
                make(snapshot + "$Lifecycle", 7, 0, mine, r.start, 0L), // ON_HOLD
                make(snapshot + "$Form", r.type, r.subType, 0, r.p2p),
                make(snapshot + "$Rights", r.owner, mine, 0, memberRights(), r.members.size(), 0, r.p2p ? peerOf(s, r) : "", false),
                make(snapshot + "$Features", false, false, 0, false, false, false, false, false, 0, false, 0, 3L),
                make(snapshot + "$Meta", r.p2p ? "" : r.name, r.name, "", ""));
    }

    /** Hands the peer of the current 1:1 call to another account: the call ends here, and the peer's call goes on to him (he answers as he does). */
    @Implementation
    protected boolean Transfer(String to) {
        EngineServer s = s();
        Room r = s.room;
        Account target = s.account(to);
        String peer = r == null ? "" : peerOf(s, r);
        if (r == null || !r.p2p || peer.isEmpty() || target == null || target == s.me || target.id.equals(peer) || !s.online(target)) return false;
        hangup(s, false);
        Room t = new Room();
        t.id = s.newId("conf") + peer.substring(peer.indexOf('@'));
        t.name = target.id;
        t.type = type("CT_PRIVATE");
        t.password = "";
        t.owner = peer;
        t.p2p = true;
        t.start = System.currentTimeMillis();
        t.members.add(peer);
        if ("accept".equals(target.answer)) t.members.add(target.id);
        s.rooms.put(t.id, t);
        return true;
    }

    // ------------------------------------------------------------------ waiting room and knocks (ConferenceSteps)

    /** The leader switches the room's waiting room (a WaitingRoomScope and UpdateConfTarget ordinal follow). */
    @Implementation
    protected boolean SwitchWaitingRoom(String confId, boolean enabled, boolean inviteParticipants, int mode, int target) {
        return ConferenceSteps.switchWaitingRoom(confId, enabled, inviteParticipants);
    }

    @Implementation
    protected void InviteFromWaitingRoom(String peerId) {
        ConferenceSteps.inviteFromWaitingRoom(peerId);
    }

    @Implementation
    protected void PutInWaitingRoom(String peerId) {
        ConferenceSteps.putInWaitingRoom(peerId);
    }

    /** Knocks on the conference the peer hosts (a contact whose presence is MULTIHOST). */
    @Implementation
    protected boolean InviteRequest(String peerId) {
        return ConferenceSteps.inviteRequest(peerId);
    }


    // the licence server's conference slot: it always refuses
    /** A request for a pro licence's conference slot is recorded; the licence server refuses it (OnConfSlotResult, no slot). */
    @Implementation
    protected boolean RequestConfSlot() {
        EngineServer s = s();
        s.confSlotRequests++;
        s.post(() -> call(s.conferenceCallback, "OnConfSlotResult", false, ""));
        return true;
    }

    // ------------------------------------------------------------------ a conference's time, replica (ConferenceServer)

    /** The current room can be prolonged by the signed-in account: it has an end and the account leads it. */
    @Implementation
    protected boolean ConferenceCanBeProlong() {
        EngineServer s = s();
        return s.conference.limited(s.room) && s.conference.leads(s.room);
    }

    /** A leader prolongs the room by the seconds chosen. */
    @Implementation
    protected boolean ProlongConference(String confId, int seconds) {
        return s().conference.prolong(confId, seconds);
    }

    /** A common member of a role room starts (true) or ends (false) a replica. */
    @Implementation
    protected boolean SayReplica(boolean start) {
        return s().conference.replica(start);
    }
}
