package standin.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Engine stand-in: the small in-process server that stands in for the native library PrilaVel and the
 * conferencing server behind it, which can't be had here. The Robolectric shadows in this folder turn the
 * app's native calls into calls on this server; it keeps accounts, presence, contacts, rooms, a chat store
 * and call history, and answers the way the native side does: by calling the app's own callback methods
 * (the private On* methods and the registered I*Callback objects) by name, on one worker thread.
 * Accounts and peers come from a data file (accounts.properties beside this file, or the file named by
 * the system property engine.data); nothing is answered that the calls made did not produce.
 */
public final class EngineServer {
    // FSM.State ordinals and VOMState values, as the app reads them.
    static final int FSM_NONE = 0, FSM_CONNECT = 1, FSM_LOGIN = 2, FSM_NORMAL = 3, FSM_WAIT = 4, FSM_CONFERENCE = 5;
    static final int VOM_OFFLINE = 0, VOM_ONLINE = 1;
    // LoginCallback.LoginResult codes.
    static final int LOGIN_OK = 0, LOGIN_ACCESS_DENIED = 3;
    // CallInfoJni directions.
    static final int DIRECTION_IN = 0, DIRECTION_OUT = 1, DIRECTION_MISS = 2;

    static final class Account {
        String id, password, name, presence = "offline", answer = "none", tariff = "Free";
        final Set<String> contacts = new LinkedHashSet<>();
        final Set<String> blocked = new LinkedHashSet<>();
        int status;
        Object forwarding; // the call forwarding it set (JniCallForwardingStatus)
        final ShadowJniChatManager.Settings chat = new ShadowJniChatManager.Settings(); // its own chat settings: mutes, folders, marks
        final Map<Integer, ShadowContactsManager.Group> groups = new LinkedHashMap<>(); // its address book's groups
        final Map<String, Object> ext = new java.util.concurrent.ConcurrentHashMap<>(); // its extended statuses by key (status_do_not_disturb, emoji, ...)
        final Map<String, Long> expiry = new java.util.concurrent.ConcurrentHashMap<>(); // when each ends (seconds since the epoch); none: for good
        final List<String> commands = new java.util.concurrent.CopyOnWriteArrayList<>(); // the commands peers sent it in a call, in order
    }

    static final class Message {
        String id, chatId, from, text, replyId;
        Object replyData; // the replied message's preview, as the sender gave it
        String group = ""; // the file group it belongs to: a caption and its files share one
        int width, height; byte[] preview = new byte[0]; // a sent picture's size and preview (JPEG), as the app gave them
        String type = ""; // a file's type (image/..., voice/...), as the app gave it, else by the file's name
        long time, editTime;
        boolean deleted, pinned;
        final Set<String> readBy = new LinkedHashSet<>();
    }

    static final class Chat {
        String id, title, owner;
        int type;
        final Set<String> members = new LinkedHashSet<>();
        final List<Message> messages = new ArrayList<>();
        final Set<String> moderators = new LinkedHashSet<>(); // members the owner made moderators
    }

    static final class Room {
        String id, name, password, owner;
        int type, subType;
        boolean p2p, signIn; // signIn: only signed-in accounts join, no guests
        long start;
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> hands = new LinkedHashSet<>(); // podium requests waiting for the leader
        volatile String slide; // the slide shown in the room's slide show: "<name> <index+1>/<count> <url> <width>x<height>"
        final Set<String> recorders = new LinkedHashSet<>(); // members allowed to record the signed-in account
        final Set<String> recordAsks = new LinkedHashSet<>(); // members whose record request waits for the signed-in account's answer
        final Set<String> screens = java.util.concurrent.ConcurrentHashMap.newKeySet(); // members sharing their screen (set from the capture thread)
        final Set<String> moderators = new LinkedHashSet<>(); // members the leader made moderators
        final Set<String> podium = new LinkedHashSet<>(); // members on the podium, where the leader invited them
        final Set<String> muted = new LinkedHashSet<>(); // members whose microphone the leader turned off, or is off as the room was made
        final Set<String> camerasOff = new LinkedHashSet<>(); // members whose camera is off (the room was made so)
        final Set<String> holding = new LinkedHashSet<>(); // members who put the conference on hold (peerHolds)
        // waiting room, knocks and a leader's offer (ConferenceSteps)
        volatile boolean waitingRoom; // the leader switched its waiting room on: members who join wait there
        volatile boolean vad; // the role room is in voice activation: made so (MakeConferenceRoom's auto selector), or a leader's VadSelectorEnable
        int podiums = -1; // its podiums: the count its maker asked for (MakeConferenceRoom's 11th argument); -1, a server's room: conference.podium
        final Set<String> waiting = new LinkedHashSet<>(); // members in its waiting room
        final Set<String> knocks = new LinkedHashSet<>(); // accounts that asked to be let in, until invited
        volatile String offer; // the role a leader offered the signed-in member (a JniParticipantRole name), until it answers
        boolean muteMic, muteCam; // made so (MakeConferenceRoom): members come in with their microphone, their camera off

        /** A member comes into the room (false: he was in it); where it was made so, his microphone and camera start off (its owner's do not). */
        boolean enter(String id) {
            if (!members.add(id)) return false;
            if (muteMic && !id.equals(owner)) muted.add(id);
            if (muteCam && !id.equals(owner)) camerasOff.add(id);
            return true;
        }
    }

    static final class CallEntry {
        long id, start, end;
        String owner, peer, confId, confName;
        int direction, type, state, cause;
        boolean read;
    }

    /** A conference planned in the calendar of the server's web site (CalendarSite). */
    static final class Event {
        String id, topic, owner;
        long start, end;
    }

    private static EngineServer current;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Properties settings = new Properties();
    final Map<String, Chat> chats = new LinkedHashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final List<CallEntry> calls = new ArrayList<>();
    final Map<String, String> files = new LinkedHashMap<>();
    /** Files peers sent, by message id: the peer's copy, which a download fetches into the app's download folder. */
    final Map<String, String> offered = new LinkedHashMap<>();
    final Map<String, android.graphics.Bitmap> pictures = new LinkedHashMap<>();
    final List<Event> events = new ArrayList<>();
    final Map<String, byte[]> slides = new LinkedHashMap<>(); // the slide show's pictures uploaded to the site
    final Map<String, List<Object>> inviteLinks = new LinkedHashMap<>(); // a chat's JniInviteLinks
    String sessionKey;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "engine-standin");
        t.setDaemon(true);
        return t;
    });

    Object app, context, loginCallback, conferenceCallback, transportCallback, commandCallback, chatCallback;
    Object contactCallback, contactsManager, chatManager;
    Object commandManager;
    boolean videoOpen;
    int fsm = FSM_NONE, vom = VOM_OFFLINE;
    Account me;
    Room room;
    String pendingInvite, pendingInviter;
    Room pinRoom, loginRoom; // the rooms a link's task waits on for a PIN, for a login pair
    String link; // the link a task joins by, which its join result carries
    long nextId = 1;

    /** The server of the running app: each new Application (each test) starts with a fresh one. */
    public static EngineServer get() {
        // The application is read before taking the lock: a worker still answering for the last
        // application must not hold the lock while the main thread creates the next one.
        Object app = org.robolectric.RuntimeEnvironment.getApplication();
        synchronized (EngineServer.class) {
            if (current != null && current.app != app) reset();
            if (current == null) {
                current = new EngineServer();
                current.app = app;
                current.load();
            }
            return current;
        }
    }

    static synchronized void reset() {
        if (current != null) current.worker.shutdownNow();
        current = null;
    }

    /** Waits until every answer queued so far has been delivered. */
    public void idle() {
        try {
            worker.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void post(Runnable r) {
        worker.execute(() -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    private void load() {
        File file = new File(System.getProperty("engine.data", "stubs/engine/standin/engine/accounts.properties"));
        if (!file.exists()) file = new File("..", file.getPath());
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            settings.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("engine stand-in: no data file " + file.getAbsolutePath(), e);
        }
        for (String key : settings.stringPropertyNames()) {
            if (!key.startsWith("account.")) continue;
            String[] f = settings.getProperty(key).split("\\|", -1);
            Account a = new Account();
            a.id = key.substring("account.".length());
            a.password = f[0];
            a.name = f.length > 1 ? f[1] : a.id;
            if (f.length > 2 && !f[2].isEmpty()) a.presence = f[2];
            if (f.length > 3 && !f[3].isEmpty()) a.answer = f[3];
            if (f.length > 4) a.tariff = f[4]; // empty: an account with no plan, as a company server's
            accounts.put(a.id, a);
        }
        for (String key : settings.stringPropertyNames()) {
            if (!key.startsWith("room.")) continue;
            String[] f = settings.getProperty(key).split("\\|", -1);
            Room r = new Room();
            r.id = key.substring("room.".length());
            r.name = f[0];
            r.owner = f[1];
            r.password = f[2];
            r.type = code("com.vc.data.enums.JniConferenceType", "CT_MULTISTREAM");
            r.subType = subType(code("com.vc.data.enums.ConferenceType", f[3]));
            r.start = System.currentTimeMillis();
            rooms.put(r.id, r);
        }
        for (Account a : accounts.values()) {
            for (String c : settings.getProperty("contacts." + a.id, "").split(",")) {
                if (!c.trim().isEmpty()) a.contacts.add(c.trim());
            }
        }
    }

    /** The group sub-type (GroupConferenceSubType code) of a conference created as the ConferenceType code says. */
    static int subType(int conferenceType) {
        int[] byType = {0, 0, 1, 3}; // P2P and ALL2ALL: GCST_FULL; ONE2ALL: GCST_ALL_TO_OWNER; ROLE: GCST_ROLE
        return byType[Math.max(0, Math.min(conferenceType, 3))];
    }

    /** The accounts whose podium request (raised hand) waits in the signed-in account's room. */
    public Set<String> raisedHands() {
        return room == null ? Set.of() : room.hands;
    }

    /** Whether the signed-in account's room is in voice activation (made so, or a leader's VadSelectorEnable). */
    public boolean voiceActivation() {
        return room != null && room.vad;
    }

    /** The accounts that share their screen in the signed-in account's room. */
    public Set<String> screenSharers() {
        return room == null ? Set.of() : room.screens;
    }

    /** The account's picture: the one it set, else a square of the colour its data gives (picture.<id>=#RRGGBB). */
    android.graphics.Bitmap picture(String id) {
        String colour = settings.getProperty("picture." + id);
        if (!pictures.containsKey(id) && colour != null) {
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
            b.eraseColor(android.graphics.Color.parseColor(colour));
            pictures.put(id, b);
        }
        return pictures.get(id);
    }

    long setting(String key, long def) {
        return Long.parseLong(settings.getProperty(key, String.valueOf(def)));
    }

    Account account(String login) {
        if (login == null) return null;
        Account a = accounts.get(bare(login));
        if (a != null) return a;
        for (Account b : accounts.values()) {
            if (b.id.substring(0, b.id.indexOf('@') < 0 ? b.id.length() : b.id.indexOf('@')).equals(login)) return b;
        }
        return null;
    }

    boolean online(Account a) {
        return a != null && (a == me || "online".equals(a.presence));
    }

    synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    // ----------------------------------------------------------------- what peers signed in elsewhere do

    /** A peer signed in elsewhere calls the signed-in account; the invitation arrives as the native side sends it. */
    public String peerCalls(String peerId) {
        Account peer = accounts.get(peerId);
        if (me == null || !online(peer) || pendingInvite != null) return null; // during a call, a second call as the server offers hold
        Room r = new Room();
        r.id = newId("conf") + peerId.substring(peerId.indexOf('@'));
        r.name = peerId;
        r.type = code("com.vc.data.enums.JniConferenceType", "CT_PRIVATE");
        r.password = "";
        r.owner = peerId;
        r.p2p = true;
        r.start = System.currentTimeMillis();
        r.members.add(peerId);
        rooms.put(r.id, r);
        pendingInvite = r.id;
        post(() -> call(conferenceCallback, "OnInviteReceived", peerId, peer.name, r.id, r.type, true, false, r.name));
        return r.id;
    }

    /** A peer signed in elsewhere opens a conference room (a PIN, or "" for none); its link /c/<id> joins it. */
    public String peerOpensRoom(String ownerId, String name, String pin) {
        return peerOpensRoom(ownerId, name, pin, false);
    }

    /** The same for a room only signed-in accounts may join (signIn): its link asks a guest for a login and password. */
    public String peerOpensRoom(String ownerId, String name, String pin, boolean signIn) {
        Room r = new Room();
        r.signIn = signIn;
        r.id = newId("conf") + ownerId.substring(ownerId.indexOf('@'));
        r.name = name;
        r.type = code("com.vc.data.enums.JniConferenceType", "CT_MULTISTREAM");
        r.password = pin;
        r.owner = ownerId;
        r.start = System.currentTimeMillis();
        r.members.add(ownerId);
        rooms.put(r.id, r);
        return r.id;
    }

    /**
     * A peer in the signed-in account's room asks to record it; the server passes the request on where the peer's
     * user rights (rights.<id>, else rights) allow recording (UR_COMM_RECORDING).
     */
    public boolean peerAsksToRecord(String peerId) {
        if (room == null || !room.members.contains(peerId) || (setting("rights." + peerId, setting("rights", 0)) & (1 << 18)) == 0) return false;
        room.recordAsks.add(peerId);
        post(() -> call(commandManager, "OnRecordRequestReceived", real(peerId))); // the asking instance, as a command's sender
        return true;
    }

    /** A peer in the signed-in account's room asks for the podium: the request waits for the room's leader, who is told. */
    public boolean peerAsksForPodium(String peerId) {
        if (room == null || !room.members.contains(peerId) || room.podium.contains(peerId) || !room.hands.add(peerId)) return false;
        ShadowJniCommandManager.askPodium(peerId);
        return true;
    }

    /** The members on the podium of the signed-in account's room. */
    public Set<String> podium() {
        return room == null ? Set.of() : room.podium;
    }

    /** The slide the signed-in account shows in its room's slide show ("<name> <number>/<count> <url> <width>x<height>"), else null. */
    public String slideShown() {
        return room == null ? null : room.slide;
    }

    /** The members whose record request waits for the signed-in account's answer in its room. */
    public Set<String> recordRequests() {
        return room == null ? Set.of() : room.recordAsks;
    }

    /** The members the signed-in account allowed to record it in its room. */
    public Set<String> recorders() {
        return room == null ? Set.of() : room.recorders;
    }

    volatile boolean micOn = true; // the signed-in account's microphone, as the app last turned it on or off

    /** Whether the app has the signed-in account's microphone on (SetAudioInputEnabledState). */
    public boolean micOn() {
        return micOn;
    }

    /** A peer signed in elsewhere writes to the signed-in account; the message arrives as the native side sends it. */
    public String peerSends(String peerId, String text) {
        return peerSends(peerId, text, null);
    }

    /** The same with a file attached: the app sees a file message, whose file it can download (ShadowFileTransferJni). */
    public String peerSends(String peerId, String text, File file) {
        Message m = ShadowJniChatManager.receive(peerId, text, file == null ? null : file.getPath());
        return m == null ? null : m.id;
    }

    /** A peer sends several files together, a file message each in one group, as SendFileMessages sends them. */
    public String peerSends(String peerId, File... files) {
        String group = newId("group");
        for (File file : files) ShadowJniChatManager.receive(peerId, "", file.getPath(), "", group);
        return group;
    }

    /** A peer records a voice message that many milliseconds long and sends it, typed as the app types its own (JniFileData.VOICE_TYPE). */
    public String peerSendsVoice(String peerId, int millis) {
        try {
            File recording = File.createTempFile("voice-", ".m4a"); // the peer's copy, in the recorder's format
            recording.deleteOnExit();
            java.nio.file.Files.write(recording.toPath(), ShadowAudioMessageRecorder.silence(millis));
            Message m = ShadowJniChatManager.receive(peerId, "", recording.getPath(), "voice/m4a");
            return m == null ? null : m.id;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A peer signed in elsewhere sets one of his extended statuses (status_do_not_disturb true, status_description "..."). */
    public void peerSetsExtStatus(String peerId, String key, Object value) {
        ext(accounts.get(peerId), key, value);
    }

    /** A peer plans a conference in the web site's calendar, from start to end (ms). */
    public String peerSchedules(String ownerId, String topic, long start, long end) {
        Event e = new Event();
        e.id = newId("event");
        e.topic = topic;
        e.owner = ownerId;
        e.start = start;
        e.end = end;
        synchronized (events) {
            events.add(e);
        }
        return e.id;
    }

    // ----------------------------------------------------------------- the app's own types, by name

    static ClassLoader loader() {
        return EngineServer.class.getClassLoader();
    }

    static Class<?> type(String name) {
        try {
            return Class.forName(name, true, loader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The numeric code of an app enum constant, as the app converts it (toInt/ToInt/getValue, else ordinal). */
    static int code(String enumClass, String constant) {
        for (Object e : type(enumClass).getEnumConstants()) {
            if (!((Enum<?>) e).name().equals(constant)) continue;
            for (String m : new String[] {"toInt", "ToInt", "getValue", "getCode", "getType"}) {
                try {
                    Method method = e.getClass().getMethod(m);
                    if (method.getReturnType() == int.class) return (Integer) method.invoke(e);
                } catch (ReflectiveOperationException ignored) {
                    // try the next accessor name
                }
            }
            return ((Enum<?>) e).ordinal();
        }
        throw new IllegalArgumentException(enumClass + "." + constant);
    }

    static Object make(String className, Object... args) {
        for (Constructor<?> c : type(className).getDeclaredConstructors()) {
            if (fits(c, args)) {
                try {
                    c.setAccessible(true);
                    return c.newInstance(args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no constructor " + className + "/" + args.length);
    }

    /** Calls a method by name on an object, or a static one when the target is a Class, as the native side does. */
    static Object call(Object target, String name, Object... args) {
        if (target == null) return null;
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && fits(m, args)) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target instanceof Class ? null : target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(name, e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + "/" + args.length);
    }

    private static boolean fits(Executable m, Object[] args) {
        Class<?>[] p = m.getParameterTypes();
        if (p.length != args.length) return false;
        for (int i = 0; i < p.length; i++) {
            if (args[i] == null) {
                if (p[i].isPrimitive()) return false;
            } else if (!box(p[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }

    static Object array(String className, List<?> items) {
        Object a = Array.newInstance(type(className), items.size());
        for (int i = 0; i < items.size(); i++) Array.set(a, i, items.get(i));
        return a;
    }

    // ----------------------------------------------------------------- state as the app sees it

    void state(int next) {
        int prev = fsm;
        fsm = next;
        post(() -> call(type("com.vc.jnilib.FSM"), "OnStateChanged", next, prev));
    }

    int presenceCode(Account a) {
        if (!online(a)) return code("com.vc.data.enums.PresenceStatus", "LOGOFF");
        if (a == me && a.status != 0) return a.status;
        if (a != me && ConferenceSteps.hosted(this, a.id) != null) return code("com.vc.data.enums.PresenceStatus", "MULTIHOST");
        boolean busy = room != null && room.members.contains(a.id) || talking.contains(a.id);
        return code("com.vc.data.enums.PresenceStatus", busy ? "BUSY" : "ONLINE");
    }

    Object contact(Account a) {
        Object c = make("com.vc.data.contacts.ContactInfo", a.id);
        call(c, "SetDisplayName", name(a));
        call(c, "SetPresenceStatus", presenceCode(a));
        call(c, "SetTariffName", a.tariff);
        call(c, "SetDetailsReceived", true);
        call(c, "SetExtStatus", extStatus(a));
        if (me != null) {
            call(c, "SetIsInAB", me.contacts.contains(a.id));
            call(c, "SetBlocked", me.blocked.contains(a.id));
            call(c, "SetEditable", a == me || me.contacts.contains(a.id)); // the own profile and the address book's contacts
        }
        return c;
    }

    /** The account's extended statuses as the app reads them (ExtStatus, with their expiry); those whose expiry passed are gone. */
    Object extStatus(Account a) {
        long now = System.currentTimeMillis() / 1000;
        a.expiry.forEach((key, end) -> {
            if (end <= now) {
                a.ext.remove(key);
                a.expiry.remove(key);
            }
        });
        String[] keys = a.expiry.keySet().toArray(new String[0]);
        long[] ends = new long[keys.length];
        for (int i = 0; i < keys.length; i++) ends[i] = a.expiry.getOrDefault(keys[i], now);
        Map<String, Object> e = a.ext;
        return make("com.vc.data.contacts.ExtStatus", String.valueOf(e.getOrDefault("status_description", "")), "", "", "",
                String.valueOf(e.getOrDefault("emoji", "")), 0, ((Number) e.getOrDefault("device_type", 0)).intValue(), 0, 0, 0, false,
                Boolean.TRUE.equals(e.get("status_do_not_disturb")), "1".equals(String.valueOf(e.get("in_cloud"))), 0L,
                make("com.vc.data.contacts.ExtStatusExpiry", keys, ends));
    }

    /** Keeps one of the account's extended statuses (null drops it) and reports the change. */
    void ext(Account a, String key, Object value) {
        if (value == null) a.ext.remove(key);
        else a.ext.put(key, value);
        extChanged(a);
    }

    /** Reports an account's extended statuses as the native side does: the own ones as mine, a peer's as a contact's update. */
    void extChanged(Account a) {
        Object c = contact(a);
        if (a == me) post(() -> call(contactCallback, "OnMyUpdateExtStatus", c));
        else if (me != null) post(() -> call(contactCallback, "OnUpdateExtStatus", new ArrayList<>(List.of(c))));
    }

    Object contact(String id) {
        Account a = accounts.get(bare(id));
        if (a != null) return contact(a);
        if (rooms.containsKey(id)) return room(rooms.get(id));
        Object c = make("com.vc.data.contacts.ContactInfo", id);
        call(c, "SetDisplayName", id);
        return c;
    }

    /** A member of the signed-in account's room carries its state there: owner or moderator, podium, microphone (on, or paused by the leader). */
    Object instance(String id) {
        Object i = make("com.vc.data.contacts.InstanceInfo", contact(id), real(id));
        Room r = room;
        if (r == null || r.p2p || !r.members.contains(id)) return i;
        call(i, "SetLeaderType", code("com.vc.data.enums.LeaderType", id.equals(r.owner) ? "LT_OWNER" : r.moderators.contains(id) ? "LT_MODERATOR" : "LT_COMMON"));
        call(i, "SetOnPodium", r.podium.contains(id));
        call(i, "SetWaitingRoom", r.waiting.contains(id));
        call(i, "SetOnHold", r.holding.contains(id));
        if (r.podium.contains(id)) call(i, "SetRole", code("com.vc.data.enums.JniParticipantRole", "PR_PODIUM"));
        call(i, "SetDeviceStatus", make("com.vc.jnilib.data.DeviceStatus", id, false, !r.muted.contains(id), true, true, r.muted.contains(id), false, r.camerasOff.contains(id), false, false, false));
        call(i, "SetLStatus", reaction(r, id));
        conference.member(i, id, r);
        return i;
    }

    ArrayList<Object> contactList(Iterable<String> ids) {
        ArrayList<Object> list = new ArrayList<>();
        for (String id : ids) list.add(contact(id));
        return list;
    }

    /** The server's administrator sets one of its properties (FSM.GetProperty), as the data file's property.<name> does. */
    public void adminSets(String name, String value) {
        settings.setProperty("property." + name, value);
    }

    // ----------------------------------------------------------------- members' instances and reactions

    /** The instance the engine names an account's one signed-in client by, in its real id. */
    static final String INSTANCE = "1";

    /** An account's real id in the engine's form, "user@host/instance"; any other id (a gateway's, one with its instance) as given. */
    String real(String id) {
        return id != null && accounts.containsKey(id) ? id + "/" + INSTANCE : id;
    }

    /** The id without its instance part ("user@host/instance" gives "user@host"), as the server's lookups take either form. */
    static String bare(String id) {
        return id == null || id.indexOf('/') < 0 ? id : id.substring(0, id.indexOf('/'));
    }

    /** Each room's members' reactions (LeruaStatus codes) by member; one not kept is LS_NONE (0). */
    final Map<Room, Map<String, Integer>> reactions = new java.util.concurrent.ConcurrentHashMap<>();

    int reaction(Room r, String id) {
        return reactions.getOrDefault(r, Map.of()).getOrDefault(id, 0);
    }

    /** The members' reaction becomes the status (a LeruaStatus code); the room learns of the change, the signed-in account of its own. */
    void react(Room r, Iterable<String> ids, int status) {
        ArrayList<Object> changed = new ArrayList<>();
        Object mine = null;
        for (String id : ids) {
            reactions.computeIfAbsent(r, x -> new java.util.concurrent.ConcurrentHashMap<>()).put(id, status);
            changed.add(instance(id));
            if (me != null && id.equals(me.id)) mine = changed.get(changed.size() - 1);
        }
        Object own = mine;
        post(() -> {
            call(contactCallback, "OnUpdateLStatus", changed);
            if (own != null) call(contactCallback, "OnMyUpdateLStatus", own);
        });
    }

    /** A peer in the signed-in account's room reacts: status names a LeruaStatus (LS_HAND, LS_YES, ...; LS_NONE takes it back). */
    public boolean peerReacts(String peerId, String status) {
        Room r = room;
        if (r == null || r.p2p || !r.members.contains(peerId)) return false;
        react(r, List.of(peerId), code("com.vc.data.enums.LeruaStatus", status));
        return true;
    }

    // ----------------------------------------------------------------- live presence, pictures, own names for contacts, rooms as contacts, servers

    final Set<String> talking = java.util.concurrent.ConcurrentHashMap.newKeySet(); // peers in a call elsewhere (busy)
    final Map<String, Map<String, String>> names = new java.util.concurrent.ConcurrentHashMap<>(); // each account's own names for its contacts

    /** The name the signed-in account gave the peer in its address book, else the peer's own. */
    String name(Account a) {
        Map<String, String> mine = me == null ? null : names.get(me.id);
        return mine != null && mine.containsKey(a.id) ? mine.get(a.id) : a.name;
    }

    /** Tells the signed-in account a peer's presence changed, as the server does for the contacts it watches. */
    void statusChanged(Account a) {
        if (me == null || a == null || a == me) return;
        Object c = contact(a);
        post(() -> call(contactCallback, "OnUpdateStatus", new ArrayList<>(List.of(c))));
    }

    /** A peer signs in elsewhere: he is online. */
    public void peerSignsIn(String peerId) {
        Account a = accounts.get(peerId);
        a.presence = "online";
        statusChanged(a);
    }

    /** A peer signs out elsewhere: he is offline. */
    public void peerSignsOut(String peerId) {
        Account a = accounts.get(peerId);
        a.presence = "offline";
        talking.remove(peerId);
        statusChanged(a);
    }

    /** A peer enters (true) or leaves (false) a call with someone else: he is busy while in it. */
    public void peerTalks(String peerId, boolean inCall) {
        if (inCall) talking.add(peerId);
        else talking.remove(peerId);
        statusChanged(accounts.get(peerId));
    }

    /** A peer sets a new picture; the signed-in account is told (OnPictureUpdate). */
    public void peerSetsPicture(String peerId, android.graphics.Bitmap picture) {
        pictures.put(peerId, picture.copy(android.graphics.Bitmap.Config.ARGB_8888, false));
        if (me == null) return;
        Object c = contact(peerId);
        post(() -> call(contactCallback, "OnPictureUpdate", c));
    }

    /** Whether an address (host, or host:port) reaches a server here: one of the stand-in server's names (server.names) or the online service's domain. */
    boolean serves(String address) {
        String host = (address.contains(":") ? address.substring(0, address.lastIndexOf(':')) : address).trim().toLowerCase();
        if (host.equals(settings.getProperty("service.domain"))) return true;
        for (String name : settings.getProperty("server.names", "localhost").split(",")) if (name.trim().equals(host)) return true;
        return false;
    }

    /** A conference room as a contact (a room added to the address book): its name, a conference holder's presence. */
    Object room(Room r) {
        Object c = make("com.vc.data.contacts.ContactInfo", r.id);
        call(c, "SetDisplayName", r.name);
        call(c, "SetPresenceStatus", code("com.vc.data.enums.PresenceStatus", "MULTIHOST"));
        call(c, "SetDetailsReceived", true);
        if (me != null) call(c, "SetIsInAB", me.contacts.contains(r.id));
        return c;
    }

    // ----------------------------------------------------------------- peers typing and reading

    final Map<String, Object> typing = new java.util.concurrent.ConcurrentHashMap<>(); // "<chat> <peer>": the peer's latest spell of typing there

    /** A peer types in his chat with the signed-in account ("typing…" shows there and in its list). */
    public boolean peerTypes(String peerId) {
        return ShadowJniChatManager.typing(peerId);
    }

    /** A peer (a member) reads the chat's messages, as its "viewed by" then lists him. */
    public boolean peerReads(String peerId, String chatId) {
        return ShadowJniChatManager.read(peerId, chatId);
    }

    /** A peer signed in elsewhere writes in a group chat he and the signed-in account are members of. */
    public String peerWritesIn(String peerId, String chatId, String text) {
        Message m = ShadowJniChatManager.receiveIn(peerId, chatId, text);
        return m == null ? null : m.id;
    }

    // ----------------------------------------------------------------- calls: hold, transfer, how peers answer

    final Map<Integer, Room> held = new java.util.concurrent.ConcurrentHashMap<>(); // the signed-in account's held calls, by the number the app resumes them by

    /**
     * The peer of the signed-in account's 1:1 call puts it on hold (true) or resumes it (false): the app hears of his instance's hold.
     * A member of its conference does so there: the room's participants list gives his instance on hold or back.
     */
    public boolean peerHolds(String peerId, boolean onHold) {
        Room r = room;
        if (me == null || r == null || !r.members.contains(peerId)) return false;
        if (!r.p2p) {
            if (onHold) r.holding.add(peerId); else r.holding.remove(peerId);
            Object list = ShadowJniMethods.participants(this, r), one = array("com.vc.data.contacts.InstanceInfo", List.of(instance(peerId)));
            post(() -> call(conferenceCallback, "OnParticipantsListChanged", list, one, array("com.vc.data.contacts.InstanceInfo", List.of())));
            return true;
        }
        Object peer = instance(peerId);
        call(peer, "SetOnHold", onHold);
        Object list = array("com.vc.data.contacts.InstanceInfo", List.of(peer));
        post(() -> call(conferenceCallback, "OnHoldStatusChanged", list));
        return true;
    }

    /** A peer changes how he answers his calls from now on: accept, reject or none (as his account line gives it at the start). */
    public void peerAnswers(String peerId, String answer) {
        accounts.get(peerId).answer = answer;
    }

    /** The commands the peer received from the signed-in account in a call (JniCommandManager.SendCommand, e.g. "#dtmf:5"), in order. */
    public List<String> commands(String peerId) {
        return accounts.get(peerId).commands;
    }

    /** The accounts the peer is in a call with on the server (a call the signed-in account handed on, a held one, its own), else none. */
    public Set<String> inCallWith(String peerId) {
        Set<String> with = new LinkedHashSet<>();
        for (Room r : rooms.values()) {
            if (r.members.contains(peerId)) with.addAll(r.members);
        }
        with.remove(peerId);
        return with;
    }

    // ----------------------------------------------------------------- waiting room, knocks, a leader's offer and command (ConferenceSteps)

    /** A peer signed in elsewhere joins the room (its id); where its waiting room is on, he waits there to be admitted. */
    public boolean peerJoins(String peerId, String roomId) {
        return ConferenceSteps.peerJoins(peerId, roomId);
    }

    /** A leader of the room (its id), signed in elsewhere, switches its waiting room on or off. */
    public boolean peerSwitchesWaitingRoom(String leaderId, String roomId, boolean on) {
        return ConferenceSteps.peerSwitchesWaitingRoom(leaderId, roomId, on);
    }

    /** A leader of the signed-in account's room, signed in elsewhere, lets a member waiting in its waiting room in. */
    public boolean peerAdmits(String leaderId, String memberId) {
        return ConferenceSteps.peerAdmits(leaderId, memberId);
    }

    /** A peer signed in elsewhere knocks on the room the signed-in account leads, asking to be let in. */
    public boolean peerKnocks(String peerId) {
        return ConferenceSteps.peerKnocks(peerId);
    }

    /** A leader of the signed-in account's room offers it the podium, or (moderator) the moderator's role. */
    public boolean peerOffersRole(String leaderId, boolean moderator) {
        return ConferenceSteps.peerOffersRole(leaderId, moderator);
    }

    /** A leader of the signed-in account's room switches its microphone ("mic") or camera ("cam") off or on. */
    public boolean peerSwitchesMyDevice(String leaderId, String device, boolean on) {
        return ConferenceSteps.peerSwitchesMyDevice(leaderId, device, on);
    }

    /** Whether the signed-in account's room has its waiting room on. */
    public boolean waitingRoomOn() {
        return room != null && room.waitingRoom;
    }

    /** The members waiting in the waiting room of the signed-in account's room. */
    public Set<String> waiting() {
        return room == null ? Set.of() : room.waiting;
    }

    /** The members of the signed-in account's room (those waiting too). */
    public Set<String> members() {
        return room == null ? Set.of() : room.members;
    }


    // the licence server's conference slot
    int confSlotRequests; // RequestConfSlot calls, each refused


    // ----------------------------------------------------------------- a conference's time, link, replica, receiving, end (ConferenceServer)

    final ConferenceServer conference = new ConferenceServer(this);

    /** A leader of the signed-in account's room (its owner or a moderator, in the room) removes the account from it. */
    public boolean peerRemoves(String leaderId, String memberId) {
        Room r = room;
        if (me == null || r == null || r.p2p || !me.id.equals(memberId) || !r.members.contains(leaderId)
                || !(leaderId.equals(r.owner) || r.moderators.contains(leaderId))) return false;
        conference.ended(r, "BY_KICK");
        return true;
    }

    /** The members saying a replica in the signed-in account's room. */
    public Set<String> speaking() {
        return conference.speaking();
    }

    /** The members whose audio (else video) the signed-in account stopped receiving. */
    public Set<String> notReceived(boolean audio) {
        return conference.notReceived(audio);
    }

    // ----------------------------------------------------------------- chat: locations, channels, drafts

    final Map<String, Object> places = new java.util.concurrent.ConcurrentHashMap<>(); // a location message's place (JniGeoInfo), by message id
    final Set<String> channels = java.util.concurrent.ConcurrentHashMap.newKeySet(); // the group chats that are channels
    final Map<String, Object[]> drafts = new java.util.concurrent.ConcurrentHashMap<>(); // "<account> <chat>": {JniChatDraft, its time in ms}

    /** A peer opens a channel of that title with an invite link (AddInviteLink's); gives the link as the app shows it, https://<domain>/h/<link>. */
    public String peerOpensChannel(String ownerId, String title) {
        Chat channel = new Chat();
        channel.id = newId("chat") + ownerId.substring(ownerId.indexOf('@'));
        channel.title = title;
        channel.type = ShadowJniChatManager.SYMMETRIC;
        channel.owner = ownerId;
        channel.members.add(ownerId);
        channels.add(channel.id);
        chats.put(channel.id, channel);
        String domain = ownerId.substring(ownerId.indexOf('@') + 1);
        Object link = make("com.vc.jnilib.chat.JniInviteLink", newId("link"), domain, false, title, -1);
        inviteLinks.computeIfAbsent(channel.id, k -> new ArrayList<>()).add(link);
        return "https://" + domain + "/h/" + call(link, "getLink");
    }
}
