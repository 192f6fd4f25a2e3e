package standin.engine;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: Robolectric shadow of com.vc.jnilib.chat.JniChatManager, the native chat engine. Chats,
 * messages, unread marks and sent files are kept in the in-process EngineServer's chat store, shared by all
 * accounts, so what one account sends another reads after its own login. Results come back through the
 * JniChatManager instance's On* and *Callback methods, as the native side sends them.
 */
@Implements(className = "com.vc.jnilib.chat.JniChatManager", isInAndroidSdk = false)
public class ShadowJniChatManager {
    private static final String ITEM = "com.vc.jnilib.chat.JniChatItem";
    private static final String CONTEXT = "com.vc.jnilib.chat.JniPersonalContext";
    static final int P2P = 1, SYMMETRIC = 2, FAVORITES = 5;
    static final int FILE_UPLOADING_COMPLETE = 206;

    private static EngineServer s() {
        return EngineServer.get();
    }

    private static String me() {
        EngineServer s = s();
        return s.me == null ? null : s.me.id;
    }

    static Object item(Message m) {
        Object item = make(ITEM, m.id);
        set(item, "chatId", m.chatId);
        set(item, "peerId", m.from);
        set(item, "text", m.text);
        set(item, "time", m.time);
        set(item, "editTime", m.editTime);
        set(item, "isMy", m.from.equals(me()));
        set(item, "delivered", m.readBy.size() > 1 || online(m));
        set(item, "isReadByMe", m.readBy.contains(me()));
        set(item, "isReadByOthers", m.readBy.size() > 1);
        set(item, "extendsGroup", m.group);
        set(item, "forwardId", ""); // not forwarded
        set(item, "isPinnedForAll", m.pinned);
        String path = s().offered.containsKey(m.id) ? s().offered.get(m.id) : s().files.get(m.id);
        if (path != null) {
            java.io.File file = new java.io.File(path);
            String mime = java.net.URLConnection.guessContentTypeFromName(path);
            set(item, "type", enumOf("com.vc.jnilib.chat.JniChatTypes$ItemType", "ITFile"));
            String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1).toUpperCase(java.util.Locale.ROOT);
            // a file goes by torrent: its magnet link names the message, the format and size as the native side writes them
            set(item, "extInfo", make("com.vc.jnilib.chat.JniFileInfo", ext + ", " + file.length() + " B", "magnet:?xt=urn:btih:" + m.id + "&dn=" + file.getName(),
                    file.getName(), sha1(file), mime == null ? "" : mime, m.id, m.type, m.preview, file.length(), m.width, m.height, 0, 0, false));
        }
        located(item, m);
        set(item, "replyId", m.replyId == null ? "" : m.replyId);
        if (m.replyId != null) {
            set(item, "mode", mode("Reply"));
            set(item, "replyData", m.replyData);
        }
        return item;
    }

    /** The file's content hash (SHA-1, hex), as the native side names a file by it. */
    private static String sha1(java.io.File file) {
        try {
            return String.format("%040x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("SHA-1").digest(java.nio.file.Files.readAllBytes(file.toPath()))));
        } catch (java.io.IOException | java.security.NoSuchAlgorithmException e) {
            return ""; // the file is gone: no content to hash
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object mode(String name) {
        return Enum.valueOf((Class) type("com.vc.jnilib.chat.JniChatTypes$MessageMode"), name);
    }

    private static boolean online(Message m) {
        EngineServer s = s();
        Chat c = s.chats.get(m.chatId);
        for (String id : c.members) if (!id.equals(m.from) && s.online(s.accounts.get(id))) return true;
        return false;
    }

    private static void set(Object target, String field, Object value) {
        try {
            target.getClass().getField(field).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(field, e);
        }
    }

    private static Chat chat(String chatId) {
        Chat c = s().chats.get(chatId);
        return c != null && c.members.contains(me()) && !s().me.chat.deleted.contains(chatId) ? c : null;
    }

    private static int unread(Chat c) {
        int n = 0;
        for (Message m : c.messages) if (!m.readBy.contains(me())) n++;
        return n;
    }

    private static String peer(Chat c) {
        for (String id : c.members) if (!id.equals(me())) return id;
        return me();
    }

    private static Object context(Chat c) {
        Message last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
        String title = c.type == P2P ? peer(c) : c.title; // a P2P chat's title field carries the peer id, which the app reads as its contact
        Settings mine = s().me.chat;
        boolean muted = mine.mutes.containsKey(c.id) && mine.mutes.get(c.id)[0] != UNMUTED;
        return make(CONTEXT, me(), c.id, title, c.type, "", "", "", unread(c), lastMessage(last), null, 0L,
                mine.pins.getOrDefault(ALL_CHATS, List.of()).contains(c.id), muted, mine.unread.contains(c.id), last == null ? empty(c) : item(last), true, false);
    }

    /** An empty chat's last item as the native side gives it: a text item with no id and no text. */
    private static Object empty(Chat c) {
        Object item = make(ITEM, "");
        set(item, "chatId", c.id);
        set(item, "peerId", "");
        set(item, "text", "");
        set(item, "extendsGroup", "");
        return item;
    }

    /** The name the signed-in account gave the peer, else his own (a P2P chat's title). */
    private static String nameOf(String id) {
        Account a = s().accounts.get(id);
        return a == null ? id : s().name(a);
    }

    private static Object lastMessage(Message m) {
        if (m == null) return make("com.vc.jnilib.chat.JniLastMessage", "", 0, "", 0L, "", 0, 0, 0); // an empty chat's: no id
        return make("com.vc.jnilib.chat.JniLastMessage", m.id, 0, m.from, m.time, m.text,
                online(m) ? 1 : 0, m.readBy.size() > 1 ? 1 : 0, m.readBy.contains(me()) ? 1 : 0);
    }

    // ------------------------------------------------------------------ chats

    @Implementation
    protected String GenerateChatId(String myId, String peerId) {
        return chatIdOf(myId, peerId);
    }

    /** The favourites chat is the account's chat with itself; it exists once created. */
    @Implementation
    protected String GenerateFavoritesChatId(String myId) {
        return myId == null ? "" : chatIdOf(myId, myId);
    }

    /** The chats the account pinned in a folder, in their order. */
    @Implementation
    protected String[] GetPins(String folderId) {
        EngineServer s = s();
        return s.me == null ? new String[0] : s.me.chat.pins.getOrDefault(folderId, List.of()).toArray(new String[0]);
    }

    @Implementation
    protected String[] GetPinsAll() {
        return GetPins(ALL_CHATS);
    }

    /** The all-chats folder's pins, reported with OnChatPinsUpdated. */
    @Implementation
    protected void SetPinsAll(String[] pins) {
        EngineServer s = s();
        if (s.me == null) return;
        String[] kept = pin(s, ALL_CHATS, pins);
        s.post(() -> call(s.chatManager, "OnChatPinsUpdated", (Object) kept));
    }

    /** A folder's pins, reported with the folders' new state (OnFoldersExtChanged). */
    @Implementation
    protected void SetPins(String folderId, String[] pins) {
        EngineServer s = s();
        if (s.me == null) return;
        pin(s, folderId, pins);
        folders(s);
    }

    private static String[] pin(EngineServer s, String folderId, String[] pins) {
        List<String> kept = new ArrayList<>(new java.util.LinkedHashSet<>(pins == null ? List.of() : java.util.Arrays.asList(pins)));
        s.me.chat.pins.put(folderId, kept);
        return kept.toArray(new String[0]);
    }

    /** Escapes the HTML markup characters of typed text, so only the tags the app adds around it are read as markup. */
    @Implementation
    protected static String ReplaceTags(String str) {
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The conference a chat is linked to (GetLinkedChat made it), else none. */
    @Implementation
    protected String GetLinkedConference(String chatId) {
        return chatId != null && chatId.startsWith(LINKED) && s().rooms.containsKey(chatId.substring(LINKED.length())) ? chatId.substring(LINKED.length()) : "";
    }

    static final String LINKED = "chat."; // a conference's linked chat is "chat.<conference id>"

    /** A conference's chat: a group chat of the room's members, named as the room, there while the room is. */
    @Implementation
    protected String GetLinkedChat(String conferenceId) {
        EngineServer s = s();
        Room r = conferenceId == null ? null : s.rooms.get(conferenceId);
        if (s.me == null || r == null || !(r.members.contains(s.me.id) || r.owner.equals(s.me.id))) return "";
        Chat c = s.chats.get(LINKED + r.id);
        if (c == null) {
            c = new Chat();
            c.id = LINKED + r.id;
            c.title = r.name;
            c.type = SYMMETRIC;
            c.owner = r.owner;
            s.chats.put(c.id, c);
        }
        c.members.add(r.owner);
        c.members.addAll(r.members);
        return c.id;
    }

    /** The archive is a folder of its own; this server keeps no chats in it. */
    @Implementation
    protected String GetArchiveID() {
        return "archive";
    }

    // ------------------------------------------------------------------ the server's chat capabilities and the account's own chat settings

    static final String ALL_CHATS = "all_chats_folder_id";
    static final int UNMUTED = 0, MENTION_ONLY = 1, MUTED = 2; // MuteMode values

    /** An account's own settings of its chats, kept by the server: mutes, unread marks, pins. */
    static final class Settings {
        final java.util.Map<String, long[]> mutes = new java.util.HashMap<>(); // chat id: {MuteMode, expiry in ms or 0}
        final java.util.Set<String> unread = new java.util.HashSet<>(); // the chats marked as unread
        final java.util.Map<String, List<String>> pins = new java.util.HashMap<>(); // folder id: its pinned chats
        final java.util.Map<String, String> folders = new java.util.LinkedHashMap<>(); // the account's chat folders: id: title, in order
        final java.util.Map<String, java.util.Set<String>> folderChats = new java.util.HashMap<>(); // folder id (the archive too): its chats
        final java.util.Set<String> deleted = new java.util.HashSet<>(); // the chats deleted for this account alone
        boolean showAutoEvents = true; // its chats show their automatic events
    }

    /** The server's chat features (chat.capabilities, as its capability list names them). */
    @Implementation
    protected boolean CheckCapability(String name) {
        return java.util.Arrays.asList(s().settings.getProperty("chat.capabilities", "").split(",")).contains(name);
    }

    @Implementation
    protected void SetMuteInChatSettings(String chatId, boolean isMuted) {
        mute(chatId, isMuted ? MUTED : UNMUTED, 0);
    }

    @Implementation
    protected void SetMuteInChatSettingsWithExpiration(String chatId, long seconds) {
        mute(chatId, MUTED, System.currentTimeMillis() + seconds * 1000);
    }

    @Implementation
    protected void SetMuteInChatSettingsOnlyMention(String chatId) {
        mute(chatId, MENTION_ONLY, 0);
    }

    private static void mute(String chatId, int mode, long expires) {
        EngineServer s = s();
        if (s.me == null || chatId == null || chatId.isEmpty()) return;
        s.me.chat.mutes.put(chatId, new long[] {mode, expires});
        s.post(() -> call(s.chatManager, "OnChatMuteUpdated", chatId, mode, expires));
    }

    /** The chat's mute as the account set it; a timed mute that ran out reads as unmuted. */
    @Implementation
    protected Object GetMuteFromChatSettings(String chatId) {
        EngineServer s = s();
        long[] mute = s.me == null ? null : s.me.chat.mutes.get(chatId);
        if (mute == null || (mute[1] != 0 && mute[1] <= System.currentTimeMillis())) mute = new long[] {UNMUTED, 0};
        return make("com.vc.jnilib.chat.JniMuteInfo", (int) mute[0], mute[1]);
    }

    @Implementation
    protected void MarkChatAsUnread(String chatId) {
        EngineServer s = s();
        if (chat(chatId) == null || !s.me.chat.unread.add(chatId)) return;
        s.post(() -> call(s.chatManager, "OnChatMarkedAsUnreadUpdated", chatId, true));
    }

    @Implementation
    protected boolean IsChatMarkedAsUnread(String chatId) {
        EngineServer s = s();
        return s.me != null && s.me.chat.unread.contains(chatId);
    }

    /** The favourites chat: the account's chat with itself, reported with OnFavoritesChatCreated. */
    @Implementation
    protected void CreateFavoritesChat() {
        EngineServer s = s();
        if (s.me == null) return;
        boolean fresh = chat(chatIdOf(s.me.id, s.me.id)) == null;
        Chat c = open(chatIdOf(s.me.id, s.me.id));
        s.post(() -> {
            call(s.chatManager, "OnFavoritesChatCreated", c.id);
            call(s.chatManager, "OnChatListUpdated");
            if (fresh) sync(s);
        });
    }

    @Implementation
    protected void DeleteFavoritesChat(String chatId) {
        EngineServer s = s();
        Chat c = chat(chatId);
        if (c == null || c.type != FAVORITES) return;
        s.chats.remove(chatId);
        s.post(() -> {
            call(s.chatManager, "OnChatDeleted", chatId);
            call(s.chatManager, "OnChatUpdated", chatId);
            call(s.chatManager, "OnChatListUpdated");
        });
    }

    static String chatIdOf(String myId, String peerId) {
        return (myId.compareTo(peerId) < 0 ? myId + "#" + peerId : peerId + "#" + myId).replace('@', '!'); // no '@': the app reads an id with one as a peer's
    }

    @Implementation
    protected String PeerIdChat(String peerId) {
        String me = me();
        if (me == null) return "";
        String id = chatIdOf(me, peerId);
        return s().chats.containsKey(id) ? id : "";
    }

    @Implementation
    protected String ChatPeerId(String chatId) {
        Chat c = chat(chatId);
        if (c != null) return peer(c);
        String me = me();
        if (me == null || !chatId.contains("#")) return "";
        String[] ids = chatId.replace('!', '@').split("#", 2);
        return ids[0].equals(me) ? ids[1] : ids[1].equals(me) ? ids[0] : "";
    }

    @Implementation
    protected boolean IsChatExist(String chatId) {
        return chat(chatId) != null;
    }

    @Implementation
    protected boolean IsChatEmpty(String chatId) {
        Chat c = chat(chatId);
        return c == null || c.messages.isEmpty();
    }

    @Implementation
    protected int GetChatTypeNative(String chatId) {
        Chat c = chat(chatId);
        return c == null ? 0 : c.type;
    }

    @Implementation
    protected String GetChatTitle(String chatId) {
        Chat c = chat(chatId);
        return c == null ? "" : c.type == P2P ? nameOf(peer(c)) : c.title;
    }

    @Implementation
    protected Object GetChat(String chatId) {
        Chat c = chat(chatId);
        return c == null ? null : context(c);
    }

    /** The account's chats but those in its archive, delta of them from marker on. */
    @Implementation
    protected Object GetSomeChats(int delta, int marker) {
        return GetSomeChatsFolder(null, delta, marker);
    }

    /** The chats of a folder (all chats but the archived ones for none), delta of them from marker on. */
    @Implementation
    protected Object GetSomeChatsFolder(String folderId, int delta, int marker) {
        List<Object> list = new ArrayList<>();
        List<Chat> mine = new ArrayList<>();
        for (Chat c : s().chats.values()) {
            if (chat(c.id) != null && (folderId == null ? !IsChatArchived(c.id) : inFolder(folderId, c.id))) mine.add(c);
        }
        for (int i = Math.max(marker, 0); i < mine.size() && (delta <= 0 || list.size() < delta); i++) list.add(context(mine.get(i)));
        return array(CONTEXT, list);
    }

    // ------------------------------------------------------------------ a chat's search, picture and the account's show-events setting

    /** The chat's messages holding the query (any case), newest first, from the author if named, a page of Count after the Terminator message. */
    @Implementation
    protected void GetMessagesBySearchString(@ClassName("com.vc.data.chat.SearchInfo") Object info) {
        EngineServer s = s();
        Chat c = chat((String) call(info, "getChatId"));
        String query = ((String) call(info, "getQuery")).toLowerCase(java.util.Locale.ROOT), author = (String) call(info, "getAuthor");
        String after = (String) call(info, "getTerminator");
        int count = (Integer) call(info, "getCount");
        List<Object> found = new ArrayList<>();
        long earliest = 0;
        boolean reached = after.isEmpty();
        for (int i = c == null ? -1 : c.messages.size() - 1; i >= 0 && (count <= 0 || found.size() < count); i--) {
            Message m = c.messages.get(i);
            if (!reached) {
                reached = m.id.equals(after);
                continue;
            }
            if (!m.text.toLowerCase(java.util.Locale.ROOT).contains(query) || (!author.isEmpty() && !author.equals(m.from))) continue;
            found.add(item(m));
            earliest = m.time;
        }
        Object items = array(ITEM, found);
        long date = earliest;
        boolean incomplete = count <= 0 || found.size() < count; // a page that is not full: the search reached the chat's start
        s.post(() -> call(s.chatManager, "GetMessagesBySearchStringCallback", info, c == null ? 3 : 1, date, items, incomplete));
    }

    /** A chat's picture, shared by its members; null removes it. */
    @Implementation
    protected void SetChatAvatar(String chatId, android.graphics.Bitmap bitmap) {
        EngineServer s = s();
        Chat c = chat(chatId);
        if (c == null || c.type == P2P) return;
        if (bitmap == null) s.pictures.remove(chatId); else s.pictures.put(chatId, bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, false));
        s.post(() -> call(s.chatManager, "OnChatAvatarChanged", chatId));
    }

    @Implementation
    protected android.graphics.Bitmap GetChatAvatar(String chatId, boolean big) {
        return chat(chatId) == null ? null : s().pictures.get(chatId);
    }

    @Implementation
    protected boolean HasChatAvatar(String chatId) {
        return GetChatAvatar(chatId, false) != null;
    }

    /** Whether the account's chats show their automatic events (joins, renames, calls). */
    @Implementation
    protected void SetShowAutoEvents(boolean showAutoEvents) {
        EngineServer s = s();
        if (s.me != null) s.me.chat.showAutoEvents = showAutoEvents;
    }

    @Implementation
    protected boolean GetShowAutoEvents() {
        EngineServer s = s();
        return s.me != null && s.me.chat.showAutoEvents;
    }

    // ------------------------------------------------------------------ the account's chat folders and its archive

    private static boolean inFolder(String folderId, String chatId) {
        EngineServer s = s();
        return s.me != null && s.me.chat.folderChats.getOrDefault(folderId, java.util.Set.of()).contains(chatId);
    }

    /** The account's own folders with their unread chats (muted ones apart); the app adds its "all chats" folder itself. */
    @Implementation
    protected Object GetFolderDescriptions() {
        EngineServer s = s();
        List<Object> list = new ArrayList<>();
        if (s.me != null) {
            for (java.util.Map.Entry<String, String> f : s.me.chat.folders.entrySet()) {
                long[] unread = unreadChats(f.getKey());
                list.add(make("com.vc.jnilib.chat.JniFolderDescription", f.getKey(), f.getValue(), unread[0], unread[1]));
            }
        }
        return array("com.vc.jnilib.chat.JniFolderDescription", list);
    }

    /** A folder's chats with unread messages: {not muted, muted}. */
    private static long[] unreadChats(String folderId) {
        long[] n = new long[2];
        for (String id : s().me.chat.folderChats.getOrDefault(folderId, java.util.Set.of())) {
            Chat c = chat(id);
            if (c != null && unread(c) > 0) n[s().me.chat.mutes.containsKey(id) && s().me.chat.mutes.get(id)[0] != UNMUTED ? 1 : 0]++;
        }
        return n;
    }

    @Implementation
    protected Object GetArchiveDescription() {
        EngineServer s = s();
        return make("com.vc.jnilib.chat.JniArchiveDescription", GetArchiveID(), s.me == null ? 0L : unreadChats(GetArchiveID())[0]);
    }

    @Implementation
    protected String CreateFolderWithChats(String folderName, String[] chatIds) {
        EngineServer s = s();
        if (s.me == null) return "";
        String id = s.newId("folder");
        s.me.chat.folders.put(id, folderName);
        s.me.chat.folderChats.put(id, new java.util.LinkedHashSet<>());
        folders(s);
        for (String chatId : chatIds == null ? new String[0] : chatIds) AddChatToFolder(chatId, id);
        return id;
    }

    @Implementation
    protected void RemoveFolder(String folderId) {
        EngineServer s = s();
        if (s.me == null || s.me.chat.folders.remove(folderId) == null) return;
        java.util.Set<String> chats = s.me.chat.folderChats.remove(folderId);
        s.me.chat.pins.remove(folderId);
        folders(s);
        for (String chatId : chats) foldersOf(s, chatId);
    }

    @Implementation
    protected void SetTitleFolder(String folderId, String title) {
        EngineServer s = s();
        if (s.me == null || !s.me.chat.folders.containsKey(folderId)) return;
        s.me.chat.folders.put(folderId, title);
        folders(s);
    }

    /** Moves the folder at fromPos to toPos in the account's order of folders. */
    @Implementation
    protected void MoveDraggedFolder(int toPos, int fromPos) {
        EngineServer s = s();
        if (s.me == null) return;
        List<String> ids = new ArrayList<>(s.me.chat.folders.keySet());
        if (fromPos < 0 || fromPos >= ids.size() || toPos < 0 || toPos >= ids.size()) return;
        ids.add(toPos, ids.remove(fromPos));
        java.util.Map<String, String> moved = new java.util.LinkedHashMap<>();
        for (String id : ids) moved.put(id, s.me.chat.folders.get(id));
        s.me.chat.folders.clear();
        s.me.chat.folders.putAll(moved);
        folders(s);
    }

    /** The app calls it with the chat first and the folder (a folder of the account's, or the archive) second. */
    @Implementation
    protected void AddChatToFolder(String chatId, String folderId) {
        EngineServer s = s();
        if (chat(chatId) == null || !(s.me.chat.folders.containsKey(folderId) || folderId.equals(GetArchiveID()))) return;
        if (s.me.chat.folderChats.computeIfAbsent(folderId, k -> new java.util.LinkedHashSet<>()).add(chatId)) foldersOf(s, chatId);
    }

    /** As AddChatToFolder, the chat first. */
    @Implementation
    protected void RemoveChatFromFolder(String chatId, String folderId) {
        EngineServer s = s();
        if (s.me == null || !s.me.chat.folderChats.getOrDefault(folderId, new java.util.HashSet<>()).remove(chatId)) return;
        foldersOf(s, chatId);
    }

    @Implementation
    protected void SetFoldersForChat(String chatId, String[] folderIds) {
        EngineServer s = s();
        if (chat(chatId) == null) return;
        List<String> wanted = java.util.Arrays.asList(folderIds == null ? new String[0] : folderIds);
        for (java.util.Map.Entry<String, java.util.Set<String>> f : s.me.chat.folderChats.entrySet()) {
            if (wanted.contains(f.getKey())) f.getValue().add(chatId); else f.getValue().remove(chatId);
        }
        foldersOf(s, chatId);
    }

    @Implementation
    protected String[] GetFoldersForChat(String chatId) {
        EngineServer s = s();
        return s.me == null ? new String[0] : foldersFor(s, chatId);
    }

    @Implementation
    protected boolean IsChatArchived(String chatId) {
        return inFolder(GetArchiveID(), chatId);
    }

    @Implementation
    protected void MarkFolderAsRead(String folderId) {
        EngineServer s = s();
        if (s.me == null) return;
        for (String chatId : new ArrayList<>(s.me.chat.folderChats.getOrDefault(folderId, java.util.Set.of()))) MarkChatAsRead(chatId);
    }

    /** The folders changed: reported as the native side does, with each folder's pins. */
    private static void folders(EngineServer s) {
        List<Object> raw = new ArrayList<>();
        for (java.util.Map.Entry<String, String> f : s.me.chat.folders.entrySet()) {
            raw.add(make("com.vc.jnilib.chat.JniRawFolder", f.getKey(), f.getValue(), s.me.chat.pins.getOrDefault(f.getKey(), List.of()).toArray(new String[0])));
        }
        Object array = array("com.vc.jnilib.chat.JniRawFolder", raw);
        s.post(() -> {
            call(s.chatManager, "OnFoldersChanged");
            call(s.chatManager, "OnFoldersExtChanged", array);
        });
    }

    /** A chat's folders changed (the archive among them): reported with the folders it is now in. */
    private static void foldersOf(EngineServer s, String chatId) {
        String[] ids = foldersFor(s, chatId);
        s.post(() -> {
            call(s.chatManager, "OnFoldersOfChatChanged", chatId, ids);
            call(s.chatManager, "OnFoldersChanged");
        });
    }

    private static String[] foldersFor(EngineServer s, String chatId) {
        List<String> ids = new ArrayList<>();
        for (java.util.Map.Entry<String, java.util.Set<String>> f : s.me.chat.folderChats.entrySet()) if (f.getValue().contains(chatId)) ids.add(f.getKey());
        return ids.toArray(new String[0]);
    }

    /** A P2P chat, named by its peer as the app calls it, deleted for the account alone or, erasing for both, from the server. */
    @Implementation
    protected void DeleteP2PChat(String peerId, boolean removeLocal) {
        EngineServer s = s();
        if (s.me == null) return;
        String chatId = chatIdOf(s.me.id, peerId);
        if (chat(chatId) == null) return;
        if (removeLocal) s.chats.remove(chatId);
        else s.me.chat.deleted.add(chatId);
        for (java.util.Set<String> f : s.me.chat.folderChats.values()) f.remove(chatId);
        s.post(() -> {
            call(s.chatManager, "OnChatDeleted", chatId);
            call(s.chatManager, "OnChatUpdated", chatId);
            call(s.chatManager, "OnChatListUpdated");
        });
    }

    /** A group chat the account leaves (delete and quit): he is no longer among its members, and it is gone from his list. */
    @Implementation
    protected void DeleteGroupChat(String chatId, boolean removeOnly) {
        EngineServer s = s();
        Chat c = chat(chatId);
        if (s.me == null || c == null || c.type == P2P) return;
        c.members.remove(s.me.id);
        s.post(() -> {
            call(s.chatManager, "OnChatDeleted", chatId);
            call(s.chatManager, "OnChatUpdated", chatId);
            call(s.chatManager, "OnChatListUpdated");
        });
    }

    @Implementation
    protected void CreateGroupChat(String title, byte[] image) {
        group(title, false);
    }

    /** A group chat the signed-in account makes and owns; a channel is one only its owner and moderators write in. */
    private static void group(String title, boolean channel) {
        EngineServer s = s();
        if (s.me == null) return;
        Chat c = new Chat();
        c.id = s.newId("chat") + "@" + s.me.id.substring(s.me.id.indexOf('@') + 1);
        c.title = title;
        c.type = SYMMETRIC;
        c.members.add(s.me.id);
        c.owner = s.me.id;
        if (channel) s.channels.add(c.id);
        s.chats.put(c.id, c);
        s.post(() -> {
            call(s.chatManager, "OnOwnGroupChatCreated", c.id);
            call(s.chatManager, "OnChatUpdated", c.id);
            call(s.chatManager, "OnChatListUpdated");
        });
    }

    // ------------------------------------------------------------------ a group chat's invite links (https://<domain>/h/<link>)

    private static void links(EngineServer s, String chatId) {
        Object links = array("com.vc.jnilib.chat.JniInviteLink", s.inviteLinks.getOrDefault(chatId, List.of()));
        s.post(() -> call(s.chatManager, "OnInviteLinksChanged", chatId, links));
    }

    @Implementation
    protected void FetchInviteLinks(String chatId) {
        links(s(), chatId);
    }

    /** A new link named as given, for users of any number (-1), joining without moderation. */
    @Implementation
    protected void AddInviteLink(String chatId, String name) {
        EngineServer s = s();
        if (s.me == null) return;
        Object link = make("com.vc.jnilib.chat.JniInviteLink", s.newId("link"), s.me.id.substring(s.me.id.indexOf('@') + 1), false, name, -1);
        s.inviteLinks.computeIfAbsent(chatId, k -> new ArrayList<>()).add(link);
        links(s, chatId);
    }

    @Implementation
    protected void RemoveInviteLink(String chatId, String link) {
        EngineServer s = s();
        s.inviteLinks.getOrDefault(chatId, new ArrayList<>()).removeIf(l -> link.equals(call(l, "getLink")));
        links(s, chatId);
    }

    @Implementation
    protected void AddParticipant(String chatId, String peerId, String role, boolean sendMessage) {
        EngineServer s = s();
        Chat c = chat(chatId);
        if (c == null || c.type == P2P || !s.accounts.containsKey(peerId) || !c.members.add(peerId)) return;
        s.post(() -> call(s.chatManager, "OnParticipantAdded", chatId, make("com.vc.jnilib.chat.JniParticipant", peerId, code("com.vc.jnilib.chat.JniParticipant$ParticipantType", "client"), -1)));
        s.post(() -> call(s.chatManager, "OnParticipantsUpdated", chatId));
    }

    @Implementation
    protected void RemoveParticipant(String chatId, String peerId, boolean sendMessage) {
        EngineServer s = s();
        Chat c = chat(chatId);
        if (c == null || c.type == P2P || !c.members.remove(peerId)) return;
        s.post(() -> call(s.chatManager, "OnParticipantRemoved", chatId, peerId));
    }

    /** A member may write to a chat and has its rights; anyone else none. */
    private static boolean member(String chatId) {
        EngineServer s = s();
        if (s.me == null || chatId == null) return false;
        if (chat(chatId) != null) return true;
        String peer = s.accounts.containsKey(chatId) ? chatId : peerOf(chatId);
        return s.accounts.containsKey(peer) && !peer.equals(s.me.id);
    }

    /** The rights a group chat's owner (its admin, role 1) keeps to itself; its other members have the rest. */
    private static final String[] OWNER_RIGHTS = {"remove_part", "remove_anothers_msg_for_all", "clear_history_for_all", "edit_chat_title",
        "edit_chat_avatar", "change_part_role", "grant_permission_to_part", "revoke_permission_from_part", "ban_part", "change_chat_owner", "manage_invite_links"};

    /** A member's rights by its role there: a group's owner has all, its other members all but the owner's; a P2P chat has no owner to hand on. */
    private static java.util.BitSet permissions(String chatId) {
        java.util.BitSet bits = new java.util.BitSet();
        if (!member(chatId)) return bits;
        bits.set(0, 64);
        Chat c = chat(chatId);
        String owner = c == null ? null : c.owner;
        if (me().equals(owner)) return bits;
        for (String right : owner == null ? new String[] {"change_chat_owner"} : OWNER_RIGHTS) bits.clear(code("com.vc.jnilib.chat.ChatPermissionHelper$Permissions", right));
        return bits;
    }

    @Implementation
    protected boolean CanWriteToChat(String chatId) {
        return member(chatId) && !readOnly(chatId);
    }

    @Implementation
    protected java.util.BitSet GetPermissions(String chatId) {
        return permissions(chatId);
    }

    @Implementation
    protected java.util.BitSet GetPermissionsP2P(String chatId) {
        return permissions(chatId);
    }

    @Implementation
    protected java.util.BitSet GetPermissionsGroup(String chatId) {
        return permissions(chatId);
    }

    // ------------------------------------------------------------------ messages

    private static Chat open(String chatId) {
        EngineServer s = s();
        if (s.me != null) s.me.chat.deleted.remove(chatId); // a chat deleted for the account comes back with a new message
        Chat c = chat(chatId);
        if (c != null) return c;
        String peer = peerOf(chatId);
        if (peer.isEmpty() || !s.accounts.containsKey(peer)) return null;
        c = new Chat();
        c.id = chatId;
        c.type = peer.equals(s.me.id) ? FAVORITES : P2P;
        c.title = c.type == FAVORITES ? s.me.name : null; // the favourites chat goes by the account's name
        c.members.add(s.me.id);
        c.members.add(peer);
        s.chats.put(chatId, c);
        return c;
    }

    private static String peerOf(String chatId) {
        String me = me();
        if (me == null || chatId == null || !chatId.contains("#")) return "";
        String[] ids = chatId.replace('!', '@').split("#", 2);
        return ids[0].equals(me) ? ids[1] : ids[1].equals(me) ? ids[0] : "";
    }

    /** Stores a message from the signed-in account and answers as the native side does; an empty one is dropped. */
    static Message send(String chatId, String text, String file) {
        return send(chatId, text, file, null, null);
    }

    static Message send(String chatId, String text, String file, String replyId, Object replyData) {
        return send(chatId, text, file, replyId, replyData, "", null);
    }

    /** A message; a file's group and its picture's size and preview (the app's JniFileData) go with it. One at a time, as the
     *  app sends from several IO threads at once. */
    static synchronized Message send(String chatId, String text, String file, String replyId, Object replyData, String group, Object data) {
        EngineServer s = s();
        if (s.me == null || ((text == null || text.trim().isEmpty()) && file == null)) return null;
        Chat c = open(chatId);
        if (c == null || readOnly(c.id)) return null; // the server refuses a message from an account that can't write there
        Message m = new Message();
        m.id = s.newId("msg");
        m.chatId = c.id;
        m.from = s.me.id;
        m.text = text == null ? "" : text;
        m.time = System.currentTimeMillis();
        m.replyId = replyId;
        m.replyData = replyData;
        m.group = group;
        if (data != null) picture(m, data);
        if (file != null) fromFile(m, file);
        m.readBy.add(s.me.id);
        if (file != null) s.files.put(m.id, file);
        sent(s, c, m);
        return m;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumOf(String enumClass, String constant) {
        return Enum.valueOf((Class) type(enumClass), constant);
    }

    static Message receive(String peerId, String text, String file) {
        return receive(peerId, text, file, "");
    }

    /** A peer's message; a file's type as his app gave it ("": by the file's name). */
    static Message receive(String peerId, String text, String file, String type) {
        return receive(peerId, text, file, type, "");
    }

    /** The same, one of the files he sends together in a group. */
    static synchronized Message receive(String peerId, String text, String file, String type, String group) {
        EngineServer s = s();
        if (s.me == null || !s.online(s.accounts.get(peerId)) || ((text == null || text.trim().isEmpty()) && file == null)) return null;
        if (s.me.blocked.contains(peerId)) return null;
        boolean fresh = chat(chatIdOf(s.me.id, peerId)) == null; // a chat new to the account: its chat list is synced again
        Chat c = open(chatIdOf(s.me.id, peerId));
        Message m = new Message();
        m.id = s.newId("msg");
        m.chatId = c.id;
        m.from = peerId;
        m.text = text == null ? "" : text;
        m.time = System.currentTimeMillis();
        m.readBy.add(peerId);
        m.type = type;
        m.group = group;
        if (file != null) s.offered.put(m.id, file);
        if (file != null) fromFile(m, file);
        deliver(s, c, m, fresh);
        return m;
    }

    /** The whole chat list synced with the server ("": no one chat), as after a sign-in. */
    static void sync(EngineServer s) {
        call(s.chatManager, "OnSyncStarted", "");
        call(s.chatManager, "OnSyncEnded", "", true);
    }

    @Implementation
    protected void SendMessage(String chatId, String convertedText, String originalText) {
        send(chatId, convertedText, null);
    }

    /**
     * A group of files: the app passes the chat, its peer, the files and the caption. Each goes as a file message of its
     * own, as SendFileMessage sends one, in one group where they are several or captioned; a caption follows as a text
     * message of the files' group, as the chat reads it.
     */
    @Implementation
    protected void SendFileMessages(String chatId, String peerId, @ClassName("[Lcom.vc.jnilib.chat.JniFileData;") Object files,
            String text, boolean isImages) {
        String group = (text == null || text.isEmpty()) && java.lang.reflect.Array.getLength(files) < 2 ? "" : s().newId("group");
        for (int i = 0; i < java.lang.reflect.Array.getLength(files); i++) sendFile(chatId, group, java.lang.reflect.Array.get(files, i));
        if (!group.isEmpty()) send(chatId, text, null, null, null, group, null);
    }

    /** The app calls it with the typed text first and the chat id second; plain text stays as typed. */
    @Implementation
    protected String MsgTextFromInput(String input, String chatId) {
        return input;
    }

    /** A message's text as the markup the chat shows; this server's texts carry no styles of their own, only their web links. */
    @Implementation
    protected String StyledMsgText(String text) {
        return text == null ? null : text.replaceAll("(https?://[^\\s<>\"]+)", "<a href=\"$1\">$1</a>");
    }

    /** A reply: the app passes the chat, the typed text, the peer, the replied message's preview and its id. */
    @Implementation
    protected void ReplyToMessage(String chatId, String text, String peerId,
            @ClassName("com.vc.jnilib.chat.JniReplyData") Object replyData, String replyId) {
        send(chatId, text, null, replyId, replyData);
    }

    /** One file with no text: the app passes the chat, its peer and the file. */
    @Implementation
    protected void SendFileMessage(String chatId, String peerId, @ClassName("com.vc.jnilib.chat.JniFileData") Object file) {
        sendFile(chatId, "", file);
    }

    private static void sendFile(String chatId, String group, Object file) {
        EngineServer s = s();
        String path = (String) call(file, "getPath");
        Message m = send(chatId, "", path, null, null, group, file);
        s.post(() -> {
            call(s.chatManager, "OnSendFileResult", m == null ? 0 : FILE_UPLOADING_COMPLETE);
            if (m != null) call(type("com.vc.jnilib.FileTransferJni"), "OnFileTransferEvent", FILE_UPLOADING_COMPLETE, m.id);
        });
        if (m != null) uploaded(s, m.id, path);
    }

    /** The picture's size and its preview, compressed as the native side keeps it. */
    private static void picture(Message m, Object data) {
        m.type = (String) call(data, "getType");
        m.width = (int) call(data, "getWidth");
        m.height = (int) call(data, "getHeight");
        android.graphics.Bitmap preview = (android.graphics.Bitmap) call(data, "getPreviewBitmap");
        if (preview != null) preview(m, preview);
    }

    /** The picture's preview, compressed as the native side keeps it. */
    private static void preview(Message m, android.graphics.Bitmap preview) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        preview.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, bytes);
        m.preview = bytes.toByteArray();
    }

    /**
     * What the sender did not give: the file's type by its name and, for a picture, its size and a small preview
     * (64 px on its longer side) from the file, as the app's own sender works them out (FileType, BitmapCreator).
     */
    private static void fromFile(Message m, String path) {
        if (m.type == null || m.type.isEmpty()) {
            String mime = java.net.URLConnection.guessContentTypeFromName(path);
            m.type = mime == null ? "" : mime;
        }
        if (!m.type.startsWith("image/") || m.width > 0) return;
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeFile(path);
        if (picture == null) return;
        m.width = picture.getWidth();
        m.height = picture.getHeight();
        if (m.preview.length > 0) return;
        float scale = 64f / Math.max(m.width, m.height);
        preview(m, android.graphics.Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(m.width * scale)), Math.max(1, Math.round(m.height * scale)), true));
    }

    /** The upload of a sent file as the native side reports it: started, then complete with its size in bytes. */
    private static void uploaded(EngineServer s, String msgId, String path) {
        String status = "com.vc.jnilib.FileTransferJni$TorrentStatus";
        int size = (int) new java.io.File(path).length();
        s.post(() -> {
            call(type("com.vc.jnilib.FileTransferJni"), "OnUpdateTransferState", msgId, code(status, "upload_started"), 0);
            call(type("com.vc.jnilib.FileTransferJni"), "OnUpdateTransferState", msgId, code(status, "upload_complete"), size);
        });
    }

    private static Message find(Chat c, String msgId) {
        if (c != null) for (Message m : c.messages) if (m.id.equals(msgId)) return m;
        return null;
    }

    /** Forwarded messages: each goes to the chat as a new message of its text and file, as the app's forward mode shows it. */
    @Implementation
    protected void SendForwardMessages(String chatId, @ClassName("[Lcom.vc.jnilib.chat.JniChatItem;") Object items, String originalText) {
        for (int i = 0; i < java.lang.reflect.Array.getLength(items); i++) {
            Object item = java.lang.reflect.Array.get(items, i);
            String id = (String) get(item, "id");
            send(chatId, (String) get(item, "text"), s().files.containsKey(id) ? s().files.get(id) : s().offered.get(id));
        }
    }

    private static Object get(Object target, String field) {
        try {
            return target.getClass().getField(field).get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(field, e);
        }
    }

    // ------------------------------------------------------------------ pinned messages (pinned for all members)

    @Implementation
    protected boolean CanPinMessage(String chatId, String msgId) {
        Message m = find(chat(chatId), msgId);
        return m != null && !m.pinned;
    }

    @Implementation
    protected boolean CanPinMessageForAll(String chatId, String msgId) {
        return CanPinMessage(chatId, msgId);
    }

    @Implementation
    protected boolean CanUnpinMessage(String chatId, String msgId) {
        Message m = find(chat(chatId), msgId);
        return m != null && m.pinned;
    }

    @Implementation
    protected void AddPinnedMessageToChat(String chatId, String msgId, boolean last) {
        pin(chatId, msgId, true);
    }

    @Implementation
    protected void RemovePinnedMessageFromChat(String chatId, String msgId) {
        pin(chatId, msgId, false);
    }

    private static void pin(String chatId, String msgId, boolean pinned) {
        EngineServer s = s();
        Message m = find(chat(chatId), msgId);
        if (m == null || m.pinned == pinned) return;
        m.pinned = pinned;
        s.post(() -> call(s.chatManager, "OnChatPinnedMessagesUpdated", chatId));
    }

    /** The chat's pinned messages, answered through GetPinnedMessagesFromChatCallback. */
    @Implementation
    protected void GetPinnedMessagesFromChat(String chatId) {
        EngineServer s = s();
        Chat c = chat(chatId);
        List<Object> items = new ArrayList<>();
        for (Message m : c == null ? List.<Message>of() : c.messages) {
            if (!m.pinned) continue;
            items.add(item(m));
        }
        Object array = array(ITEM, items);
        s.post(() -> call(s.chatManager, "GetPinnedMessagesFromChatCallback", chatId, array));
    }

    @Implementation
    protected void EditMessage(String chatId, String id, String convertedText, String replyId, String originalText) {
        EngineServer s = s();
        Message m = find(chat(chatId), id);
        if (m == null || !m.from.equals(me()) || convertedText == null || convertedText.trim().isEmpty()) return;
        m.text = convertedText;
        m.editTime = System.currentTimeMillis();
        Object item = item(m);
        s.post(() -> {
            call(s.chatManager, "OnMessageEdited", chatId, item);
            call(s.chatManager, "OnChatUpdated", chatId);
        });
    }

    @Implementation
    protected void DeleteMessage(String chatId, String msgId, boolean forAll) {
        EngineServer s = s();
        Chat c = chat(chatId);
        Message m = find(c, msgId);
        if (m == null || (forAll && !m.from.equals(me()))) return;
        c.messages.remove(m);
        s.post(() -> {
            call(s.chatManager, "OnMessageRemoved", chatId, msgId);
            call(s.chatManager, "OnChatUpdated", chatId);
        });
    }

    @Implementation
    protected boolean GetItems(String chatId, String msgId, int amount, boolean forward) {
        EngineServer s = s();
        Chat c = chat(chatId);
        if (c == null) return false;
        int at = c.messages.size();
        Message from = find(c, msgId);
        if (from != null) at = c.messages.indexOf(from) + (forward ? 1 : 0);
        int start = forward ? at : Math.max(0, at - amount), end = forward ? Math.min(c.messages.size(), at + amount) : at;
        List<Object> items = new ArrayList<>();
        for (Message m : c.messages.subList(start, end)) items.add(item(m));
        Object array = array(ITEM, items);
        boolean startReached = start == 0, endReached = end == c.messages.size();
        s.post(() -> call(s.chatManager, "GetItemsCallback", chatId, array, 0, startReached, endReached));
        return true;
    }

    /** The countBefore messages before msgId (the chat's end when none is named) and the countAfter from it on, newest first as the app's list is. */
    @Implementation
    protected Object GetItemsAround(String chatId, String msgId, int countBefore, int countAfter) {
        Chat c = chat(chatId);
        if (c == null) return null;
        Message from = find(c, msgId);
        int at = from == null ? c.messages.size() : c.messages.indexOf(from);
        int start = Math.max(0, at - countBefore), end = Math.min(c.messages.size(), at + countAfter);
        List<Object> items = new ArrayList<>();
        for (Message m : c.messages.subList(start, end)) items.add(0, item(m));
        return make("com.vc.jnilib.chat.JniGetItemsAroundResult", array(ITEM, items), start == 0, end == c.messages.size(), 0);
    }

    /** This server keeps the whole history, so a fetched segment is there at once: the chat is reported updated. */
    @Implementation
    protected void FetchHistorySegment(String chatId, String msgId, int msgCount) {
        EngineServer s = s();
        s.post(() -> call(s.chatManager, "OnChatUpdated", chatId));
    }

    /** The chat's sent files, newest first, a page of count (pages count from 1); media are the pictures and videos. */
    @Implementation
    protected Object GetChatFiles(String chatId, int page, int count) {
        return chatFiles(chatId, page, count, false);
    }

    @Implementation
    protected Object GetChatMedia(String chatId, int page, int count) {
        return chatFiles(chatId, page, count, true);
    }

    private static Object chatFiles(String chatId, int page, int count, boolean media) {
        Chat c = chat(chatId);
        List<Object> found = new ArrayList<>();
        for (int i = c == null ? -1 : c.messages.size() - 1; i >= 0; i--) {
            Message m = c.messages.get(i);
            String path = s().files.get(m.id);
            String mime = path == null ? null : java.net.URLConnection.guessContentTypeFromName(path);
            if (path != null && media == (mime != null && (mime.startsWith("image/") || mime.startsWith("video/")))) {
                java.io.File file = new java.io.File(path);
                found.add(make("com.vc.jnilib.chat.JniChatFile", m.id, file.getName(), path, m.time, file.length(), new byte[0]));
            }
        }
        int from = Math.min(found.size(), Math.max(0, page - 1) * count);
        return array("com.vc.jnilib.chat.JniChatFile", found.subList(from, Math.min(found.size(), from + count)));
    }

    @Implementation
    protected Object GetItem(String chatId, String msgId) {
        Message m = find(chat(chatId), msgId);
        return m == null ? null : item(m);
    }

    @Implementation
    protected Object GetLastMessage(String chatId) {
        Chat c = chat(chatId);
        return c == null ? null : lastMessage(c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1));
    }

    @Implementation
    protected long GetNumberOfUnreadMessages(String chatId) {
        Chat c = chat(chatId);
        return c == null ? 0 : unread(c);
    }

    @Implementation
    protected void MarkChatAsRead(String chatId) {
        EngineServer s = s();
        Chat c = chat(chatId);
        if (c == null) return;
        for (Message m : c.messages) m.readBy.add(me());
        String last = c.messages.isEmpty() ? "" : c.messages.get(c.messages.size() - 1).id;
        s.post(() -> call(s.chatManager, "OnUnreadCountUpdated", chatId, 0));
        s.post(() -> call(s.chatManager, "OnChatReadMarkerUpdated", chatId, last)); // the read marker moves to the last message
        if (s.me.chat.unread.remove(chatId)) s.post(() -> call(s.chatManager, "OnChatMarkedAsUnreadUpdated", chatId, false));
    }

    @Implementation
    protected void ResetChatUnreadMark(String chatId) {
        MarkChatAsRead(chatId);
    }

    @Implementation
    protected void ClearHistory(String chatId, boolean forAll) {
        EngineServer s = s();
        Chat c = chat(chatId);
        if (c == null) return;
        c.messages.clear();
        s.post(() -> call(s.chatManager, "OnHistoryCleared", chatId));
    }

    /** A group chat's members, as client participants with no role given. */
    @Implementation
    protected Object GetAllParticipants(String chatId) {
        return GetParticipantsPaged(chatId, 0, Integer.MAX_VALUE);
    }

    /** count of the group chat's members from offset on, in the order they joined. */
    @Implementation
    protected Object GetParticipantsPaged(String chatId, int offset, int count) {
        Chat c = chat(chatId);
        List<Object> list = new ArrayList<>();
        for (String id : c == null ? java.util.Set.<String>of() : c.members) {
            if (offset-- <= 0 && list.size() < count) list.add(make("com.vc.jnilib.chat.JniParticipant", id, code("com.vc.jnilib.chat.JniParticipant$ParticipantType", "client"), -1));
        }
        return array("com.vc.jnilib.chat.JniParticipant", list);
    }

    @Implementation
    protected int GetParticipantsCount(String chatId) {
        Chat c = chat(chatId);
        return c == null ? 0 : c.members.size();
    }

    /** The group chat's owner is its admin (role 1), the ones it made moderators moderators (role 2), the other members are members (role 3). */
    @Implementation
    protected int GetRoleId(String chatId, String peerId) {
        Chat c = chat(chatId);
        return c == null || !c.members.contains(peerId) ? -1 : peerId.equals(c.owner) ? 1 : c.moderators.contains(peerId) ? 2 : 3;
    }

    /** The owner makes a member a moderator (role 2) or a plain member again (role 3). */
    @Implementation
    protected void ChangeRole(String chatId, String memberId, int roleId) {
        EngineServer s = s();
        Chat c = chat(chatId);
        if (c == null || !me().equals(c.owner) || !c.members.contains(memberId) || memberId.equals(c.owner)) return;
        if (roleId == 2) c.moderators.add(memberId);
        else if (roleId == 3) c.moderators.remove(memberId);
        s.post(() -> call(s.chatManager, "OnParticipantsUpdated", chatId));
    }

    /** The owner hands the chat to another member, who becomes its admin. */
    @Implementation
    protected void TransferOwnership(String chatId, String newOwnerId) {
        EngineServer s = s();
        Chat c = chat(chatId);
        if (c == null || !me().equals(c.owner) || !c.members.contains(newOwnerId)) return;
        c.owner = newOwnerId;
        s.post(() -> call(s.chatManager, "OnParticipantsUpdated", chatId));
    }

    @Implementation
    protected void SetChatTitle(String chatId, String title) {
        EngineServer s = s();
        Chat c = chat(chatId);
        if (c == null || c.type == P2P) return;
        c.title = title;
        s.post(() -> {
            call(s.chatManager, "OnChatTitleChanged", chatId, title);
            call(s.chatManager, "OnChatListUpdated");
        });
    }

    // ------------------------------------------------------------------ typing, who viewed, chat and member search, jump to a message, mentions

    /** How long a peer's activity (typing…) shows, in seconds: the server's chat.activity.display. */
    @Implementation
    protected int GetActivityDisplayInterval(int activityId) {
        return (int) s().setting("chat.activity.display", 0);
    }

    /** How often the app may tell its own activity, in seconds: the server's chat.activity.restriction. */
    @Implementation
    protected int GetActivityRestrictionInterval(int activityId) {
        return (int) s().setting("chat.activity.restriction", 0);
    }

    /** A peer types in his chat with the account: the app is told, and told again when the display interval has passed. */
    static boolean typing(String peerId) {
        EngineServer s = s();
        String chatId = s.me == null ? null : chatIdOf(s.me.id, peerId);
        if (chat(chatId) == null) return false;
        Object active = array("com.vc.jnilib.chat.ChatUserActivity", List.of(make("com.vc.jnilib.chat.ChatUserActivity", peerId, 0))); // 0: typing
        Object since = new Object(); // this spell of typing, which a later one replaces
        s.typing.put(chatId + " " + peerId, since);
        s.post(() -> call(s.chatManager, "OnChatUserActivity", chatId, active));
        new java.util.Timer(true).schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                if (!s.typing.remove(chatId + " " + peerId, since)) return; // he typed again since
                try {
                    s.post(() -> {
                        call(s.chatManager, "OnActivityRemoved", chatId, peerId);
                        call(s.chatManager, "OnChatUserActivity", chatId, array("com.vc.jnilib.chat.ChatUserActivity", List.of()));
                    });
                } catch (RuntimeException gone) {
                    // the server stopped (the app that ran it is gone)
                }
            }
        }, s.setting("chat.activity.display", 0) * 1000);
        return true;
    }

    /** A peer reads the chat's messages: the server keeps him among their readers. */
    static boolean read(String peerId, String chatId) {
        EngineServer s = s();
        Chat c = s.chats.get(chatId);
        if (c == null || !c.members.contains(peerId)) return false;
        for (Message m : c.messages) m.readBy.add(peerId);
        s.post(() -> call(s.chatManager, "OnChatUpdated", chatId));
        return true;
    }

    /** Who of the chat's other members read the message. */
    @Implementation
    protected void UpdateWhoViewedMessage(String chatId, String msgId) {
        EngineServer s = s();
        Message m = find(chat(chatId), msgId);
        if (m == null) return;
        List<String> readers = new ArrayList<>(m.readBy);
        readers.remove(m.from);
        String[] ids = readers.toArray(new String[0]);
        s.post(() -> call(s.chatManager, "OnWhoViewedMessageUpdated", chatId, msgId, ids));
    }

    /** The server's public groups (group.<id>=<title>|<owner>|<members>), kept with its other chats. */
    private static void groups(EngineServer s) {
        for (String key : s.settings.stringPropertyNames()) {
            if (!key.startsWith("group.") || s.chats.containsKey(key.substring("group.".length()))) continue;
            String[] f = s.settings.getProperty(key).split("\\|", -1);
            Chat c = new Chat();
            c.id = key.substring("group.".length());
            c.title = f[0];
            c.owner = f[1];
            c.type = SYMMETRIC;
            c.members.add(f[1]);
            for (String id : f[2].split(",")) if (!id.trim().isEmpty()) c.members.add(id.trim());
            s.chats.put(c.id, c);
        }
    }

    /** The chats whose title holds the query (any case): the account's own and the server's public groups; the search is named by its query. */
    @Implementation
    protected void FindChat(String query) {
        EngineServer s = s();
        if (s.me == null || query == null) return;
        groups(s);
        String q = query.toLowerCase(java.util.Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Chat c : s.chats.values()) {
            boolean mine = chat(c.id) != null, open = s.settings.containsKey("group." + c.id);
            String title = mine ? GetChatTitle(c.id) : c.title;
            if ((mine || open) && title != null && title.toLowerCase(java.util.Locale.ROOT).contains(q)) found.add(context(c));
        }
        Object chats = array(CONTEXT, found);
        s.post(() -> {
            call(s.chatManager, "OnChatsFound", query, chats, 0);
            call(s.chatManager, "OnChatsSearchComplete", query);
        });
    }

    /** The group's members whose name or id holds the query (any case). */
    @Implementation
    protected void SearchParticipants(String chatId, String query) {
        EngineServer s = s();
        Chat c = chat(chatId);
        String q = query == null ? "" : query.trim().toLowerCase(java.util.Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (String id : c == null ? java.util.Set.<String>of() : c.members) {
            if (id.toLowerCase(java.util.Locale.ROOT).contains(q) || nameOf(id).toLowerCase(java.util.Locale.ROOT).contains(q)) {
                found.add(make("com.vc.jnilib.chat.JniParticipant", id, code("com.vc.jnilib.chat.JniParticipant$ParticipantType", "client"), -1));
            }
        }
        Object list = array("com.vc.jnilib.chat.JniParticipant", found);
        s.post(() -> call(s.chatManager, "OnSearchParticipantsCallback", chatId, query, list, false));
    }

    /** The whole history is here, so the message is there at once (status undefined: found), else it is deleted. */
    @Implementation
    protected void FetchHistoryUntilMsg(String chatId, String msgId) {
        EngineServer s = s();
        Chat c = chat(chatId);
        Message m = find(c, msgId);
        Message first = c == null || c.messages.isEmpty() ? null : c.messages.get(0);
        Object earliest = first == null ? null : make("com.vc.jnilib.chat.JniMessage", first.id, first.time, 1, first.readBy.size() > 1 ? 1 : 0, first.readBy.contains(me()) ? 1 : 0);
        s.post(() -> call(s.chatManager, "FetchHistoryUntilMsgCallback", chatId, msgId, m == null ? 0 : -1, earliest));
    }

    /** A message mentions the account where it holds "@" and the account's first name or its login (any case). */
    @Implementation
    protected boolean HasMention(@ClassName("com.vc.jnilib.chat.JniChatItem") Object item) {
        EngineServer s = s();
        String text = item == null ? null : (String) get(item, "text");
        if (s.me == null || text == null) return false;
        text = text.toLowerCase(java.util.Locale.ROOT);
        String me = s.me.id.toLowerCase(java.util.Locale.ROOT);
        return text.contains("@" + s.me.name.split(" ")[0].toLowerCase(java.util.Locale.ROOT)) || text.contains("@" + me.split("@")[0]);
    }

    /** A member's message in a group chat of the account's, delivered as a peer's in his own chat is. */
    static Message receiveIn(String peerId, String chatId, String text) {
        EngineServer s = s();
        Chat c = chat(chatId);
        if (c == null || c.type == P2P || !c.members.contains(peerId) || text == null || text.trim().isEmpty()) return null;
        Message m = new Message();
        m.id = s.newId("msg");
        m.chatId = c.id;
        m.from = peerId;
        m.text = text;
        m.time = System.currentTimeMillis();
        m.readBy.add(peerId);
        deliver(s, c, m, false);
        return m;
    }

    // ------------------------------------------------------------------ read marks, replies with files, location, channels, chat links, drafts

    /** The account has read the chat up to the message: it and the ones before are read, and the app is told the count left. */
    @Implementation
    protected void ChangeReadMarker(String chatId, String msgId) {
        EngineServer s = s();
        Chat c = chat(chatId);
        Message upTo = find(c, msgId);
        if (upTo == null) return;
        for (Message m : c.messages.subList(0, c.messages.indexOf(upTo) + 1)) m.readBy.add(me());
        int unread = unread(c);
        s.post(() -> call(s.chatManager, "OnUnreadCountUpdated", chatId, unread));
        s.post(() -> call(s.chatManager, "OnChatReadMarkerUpdated", chatId, msgId));
    }

    /** A reply with one file: the app passes the chat, its peer, the file, the replied message's preview and its id. */
    @Implementation
    protected void ReplyWithFile(String chatId, String peerId, @ClassName("com.vc.jnilib.chat.JniFileData") Object file,
            @ClassName("com.vc.jnilib.chat.JniReplyData") Object replyData, String replyId) {
        replyFile(chatId, "", file, replyId, replyData);
    }

    /** A reply with files and a caption: each file replies, as SendFileMessages sends them, and so does the caption. */
    @Implementation
    protected void ReplyWithFiles(String chatId, String peerId, @ClassName("[Lcom.vc.jnilib.chat.JniFileData;") Object files, String text,
            @ClassName("com.vc.jnilib.chat.JniReplyData") Object replyData, String replyId) {
        String group = text == null || text.isEmpty() ? "" : s().newId("group");
        for (int i = 0; i < java.lang.reflect.Array.getLength(files); i++) replyFile(chatId, group, java.lang.reflect.Array.get(files, i), replyId, replyData);
        if (!group.isEmpty()) send(chatId, text, null, replyId, replyData, group, null);
    }

    private static void replyFile(String chatId, String group, Object file, String replyId, Object replyData) {
        EngineServer s = s();
        String path = (String) call(file, "getPath");
        Message m = send(chatId, "", path, replyId, replyData, group, file);
        s.post(() -> {
            call(s.chatManager, "OnSendFileResult", m == null ? 0 : FILE_UPLOADING_COMPLETE);
            if (m != null) call(type("com.vc.jnilib.FileTransferJni"), "OnFileTransferEvent", FILE_UPLOADING_COMPLETE, m.id);
        });
        if (m != null) uploaded(s, m.id, path);
    }

    /** A location: the app passes the chat, the message's text, the peer and the place (its coordinates, address and map picture). */
    @Implementation
    protected void SendGeo(String chatId, String text, String peerId, @ClassName("com.vc.jnilib.chat.JniGeoInfo") Object geo) {
        EngineServer s = s();
        Chat c = s.me == null || geo == null ? null : open(chatId);
        if (c == null) return;
        Message m = new Message();
        m.id = s.newId("msg");
        m.chatId = c.id;
        m.from = s.me.id;
        m.text = text == null ? "" : text.trim();
        m.time = System.currentTimeMillis();
        m.readBy.add(s.me.id);
        s.places.put(m.id, geo);
        sent(s, c, m);
    }

    /** A location message's item: its type and place. */
    private static void located(Object item, Message m) {
        Object geo = s().places.get(m.id);
        if (geo == null) return;
        set(item, "type", enumOf("com.vc.jnilib.chat.JniChatTypes$ItemType", "ITLocation"));
        set(item, "extInfo", geo);
    }

    /** A channel: a group chat only its owner and moderators write in, reported as CreateGroupChat reports one. */
    @Implementation
    protected void CreateChannel(String title, byte[] image) {
        group(title, true);
    }

    @Implementation
    protected boolean IsChannel(String chatId) {
        return chatId != null && s().channels.contains(chatId);
    }

    /** In a channel only its owner and moderators write. */
    private static boolean readOnly(String chatId) {
        Chat c = chat(chatId);
        return c != null && s().channels.contains(c.id) && !me().equals(c.owner) && !c.moderators.contains(me());
    }

    /** The chat an invite link (https://<domain>/h/<link>) leads to, else null. */
    private static Chat linked(String link) {
        EngineServer s = s();
        for (java.util.Map.Entry<String, List<Object>> links : s.inviteLinks.entrySet()) {
            for (Object l : links.getValue()) if (l != null && call(l, "getLink").equals(link)) return s.chats.get(links.getKey());
        }
        return null;
    }

    /** A chat link tapped: the app passes the link's server and its code; the chat's preview comes back, or that he is already in it. */
    @Implementation
    protected void ResolveChatLink(String domain, String link) {
        EngineServer s = s();
        Chat c = s.me == null ? null : linked(link);
        int result = c == null ? 1 : c.members.contains(s.me.id) ? 4 : 0; // failed, user_already_in_part_list, success
        Object preview = call(type("com.vc.jnilib.chat.JniChatPreview"), "create", c == null ? "" : c.id, c == null ? "" : c.owner,
                c == null ? "" : c.title, c == null ? null : s.pictures.get(c.id), (long) (c == null ? 0 : c.members.size()), false);
        s.post(() -> call(s.chatManager, "OnResolveChatLinkCallback", domain, link, result, preview));
    }

    /** Joining by a link: the account becomes the chat's member, and the chat is ensured on its side. */
    @Implementation
    protected void JoinChatViaLink(String domain, String link) {
        EngineServer s = s();
        Chat c = s.me == null ? null : linked(link);
        boolean joined = c != null && c.members.add(s.me.id);
        int result = c == null ? 1 : joined ? 0 : 4;
        Object context = c == null ? null : context(c);
        s.post(() -> {
            call(s.chatManager, "OnJoinChatViaLinkCallback", c == null ? "" : c.id, link, result);
            if (!joined) return;
            call(s.chatManager, "OnParticipantsUpdated", c.id);
            call(s.chatManager, "OnEnsureChat", context);
            call(s.chatManager, "OnChatListUpdated");
        });
    }

    /** A chat's draft, kept for the account with its time; an empty one is none. */
    @Implementation
    protected void UpdateDraft(String chatId, @ClassName("com.vc.jnilib.chat.JniChatDraft") Object draft, int pos) {
        EngineServer s = s();
        if (chat(chatId) == null || draft == null) return;
        boolean empty = ((String) get(draft, "Content")).isEmpty() && ((String) get(draft, "ReplyMsgId")).isEmpty();
        long time = empty ? 0 : System.currentTimeMillis();
        if (empty) s.drafts.remove(draftKey(chatId));
        else s.drafts.put(draftKey(chatId), new Object[] {draft, time});
        s.post(() -> call(s.chatManager, "OnChatDraftUpdated", chatId, draft, time));
    }

    @Implementation
    protected Object GetChatDraft(String chatId) {
        Object[] kept = keptDraft(chatId);
        return kept != null ? kept[0] : make("com.vc.jnilib.chat.JniChatDraft", "", "", "");
    }

    @Implementation
    protected long GetChatDraftTime(String chatId) {
        Object[] kept = keptDraft(chatId);
        return kept != null ? (Long) kept[1] : 0;
    }

    /** The signed-in account's draft of the chat as kept, {JniChatDraft, its time}, else null. */
    private static Object[] keptDraft(String chatId) {
        return s().me == null ? null : s().drafts.get(draftKey(chatId));
    }

    private static String draftKey(String chatId) {
        return s().me.id + " " + chatId;
    }

    // ------------------------------------------------------------------ a peer's message delivered to the account

    /** A peer's message added to its chat and the app told as the native side tells it; a chat new to the account is synced again. */
    private static void deliver(EngineServer s, Chat c, Message m, boolean fresh) {
        c.messages.add(m);
        Object item = item(m);
        int position = c.messages.size() - 1, unread = unread(c);
        s.post(() -> {
            call(s.chatManager, "OnNewChatMessageReceived", item);
            call(s.chatManager, "OnMessageAdded", item, position);
            call(s.chatManager, "OnChatUpdated", c.id);
            call(s.chatManager, "OnUnreadCountUpdated", c.id, unread);
            call(s.chatManager, "OnChatListUpdated");
            if (fresh) sync(s);
        });
    }

    /** The account's own message added to its chat: the app is told, and of its delivery where the peer is online. */
    private static void sent(EngineServer s, Chat c, Message m) {
        c.messages.add(m);
        Object item = item(m);
        int position = c.messages.size() - 1;
        boolean delivered = online(m);
        s.post(() -> {
            call(s.chatManager, "OnMessageAdded", item, position);
            call(s.chatManager, "OnChatUpdated", m.chatId);
            call(s.chatManager, "OnChatListUpdated");
            if (delivered) call(s.chatManager, "OnMessageDelivered", m.chatId, m.id);
        });
    }
}
