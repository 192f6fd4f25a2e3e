/*
 * Answers contact-list calls from the shared EngineServer state: its accounts and rooms, and the
 * signed-in account's contacts, groups and block list, which are empty or refused while no account
 * is signed in (s.me null). Changing calls update that state at once and return whether anything
 * changed. They then post the matching ContactCallback notices, built from snapshots taken before
 * posting. Groups take their ids from the server's shared counter, and a contact in no group falls
 * into an ungrouped group that is rebuilt on each call. Adding accepts only known accounts other
 * than the own one, or a room named by its web link.
 */
package standin.engine;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: Robolectric shadow of com.vc.model.ContactsManager, the native contact list. The own
 * account's address book and its groups, presence, details, search and blocking live in the in-process EngineServer;
 * changes come back through ContactCallback's private On* methods, as the native side sends them.
 */
@Implements(className = "com.vc.model.ContactsManager", isInAndroidSdk = false)
public class ShadowContactsManager {
    private static final String CONTACT = "com.vc.data.contacts.ContactInfo";

    private static EngineServer s() {
        return EngineServer.get();
    }

    private static Object get(Class<?> type, String field) {
        try {
            return type.getField(field).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(field, e);
        }
    }

    @Implementation
    protected void SetJniContactsManager(@ClassName("com.vc.model.ContactsManager") Object manager) {
        s().contactsManager = manager;
    }

    @Implementation
    protected Object GetAllContacts() {
        EngineServer s = s();
        return array(CONTACT, s.me == null ? List.of() : s.contactList(s.me.contacts));
    }

    /** A group of the account's address book: its name and the contacts in it. */
    static final class Group {
        int id;
        String name;
        final java.util.Set<String> peers = new java.util.LinkedHashSet<>();
    }

    private static Object info(Group g) {
        String[] ids = g.peers.toArray(new String[0]);
        return make("com.vc.data.contacts.GroupInfo", g.id, 0, g.name, ids, ids);
    }

    private static List<Object> infos(EngineServer s) {
        List<Object> list = new ArrayList<>();
        if (s.me != null) for (Group g : s.me.groups.values()) list.add(info(g));
        return list;
    }

    /** The account's own groups; the contacts in none make the ungrouped group. */
    @Implementation
    protected Object GetAllGroups() {
        return array("com.vc.data.contacts.GroupInfo", infos(s()));
    }

    @Implementation
    protected Object GetGroup(int groupId) {
        EngineServer s = s();
        Group g = s.me == null ? null : s.me.groups.get(groupId);
        return g == null ? null : info(g);
    }

    @Implementation
    protected List<Object> GetGroups(int[] ids) {
        List<Object> list = new ArrayList<>();
        for (int id : ids == null ? new int[0] : ids) {
            Object g = GetGroup(id);
            if (g != null) list.add(g);
        }
        return list;
    }

    private static List<String> ungrouped(EngineServer s) {
        List<String> ids = new ArrayList<>();
        if (s.me == null) return ids;
        for (String id : s.me.contacts) if (s.me.groups.values().stream().noneMatch(g -> g.peers.contains(id))) ids.add(id);
        return ids;
    }

    @Implementation
    protected Object GetUngroupedGroup() {
        String[] ids = ungrouped(s()).toArray(new String[0]);
        Object name = get(type("com.vc.data.contacts.GroupInfo"), "NO_GROUP_NAME");
        return make("com.vc.data.contacts.GroupInfo", get(type("com.vc.data.contacts.GroupInfo"), "UNDEFINED_ID"), 0, name, ids, ids);
    }

    @Implementation
    protected List<Object> GetContactsWithoutGroup() {
        EngineServer s = s();
        return s.contactList(ungrouped(s));
    }

    @Implementation
    protected List<Object> GetContactsForGroup(int groupId) {
        EngineServer s = s();
        Group g = s.me == null ? null : s.me.groups.get(groupId);
        return g == null ? new ArrayList<>() : s.contactList(g.peers);
    }

    /** A new group, reported created (an own group) and with all the account's groups. */
    @Implementation
    protected boolean CreateGroup(String name) {
        EngineServer s = s();
        if (s.me == null || name == null || name.trim().isEmpty()) return false;
        Group g = new Group();
        g.id = (int) s.nextId++;
        g.name = name;
        s.me.groups.put(g.id, g);
        Object group = info(g), all = array("com.vc.data.contacts.GroupInfo", infos(s));
        s.post(() -> {
            call(s.contactCallback, "OnGroupCreated", true, group);
            call(s.contactCallback, "OnUpdateAllGroups", all);
        });
        return true;
    }

    @Implementation
    protected boolean DeleteGroup(int groupId) {
        EngineServer s = s();
        Group g = s.me == null ? null : s.me.groups.remove(groupId);
        if (g == null) return false;
        Object group = info(g), all = array("com.vc.data.contacts.GroupInfo", infos(s));
        s.post(() -> {
            call(s.contactCallback, "OnGroupDeleted", true, group, false);
            call(s.contactCallback, "OnUpdateAllGroups", all);
        });
        return true;
    }

    @Implementation
    protected boolean RenameGroup(int groupId, String name) {
        EngineServer s = s();
        Group g = s.me == null ? null : s.me.groups.get(groupId);
        if (g == null || name == null || name.trim().isEmpty()) return false;
        g.name = name;
        Object group = info(g);
        s.post(() -> call(s.contactCallback, "OnGroupRenamed", true, group));
        return true;
    }

    /** A contact of the address book joins a group. */
    @Implementation
    protected boolean AddUserToGroup(int groupId, String uri) {
        EngineServer s = s();
        Group g = s.me == null ? null : s.me.groups.get(groupId);
        if (g == null || !s.me.contacts.contains(uri) || !g.peers.add(uri)) return false;
        Object group = info(g), contact = s.contact(uri);
        s.post(() -> call(s.contactCallback, "OnGroupUserAdded", true, group, contact));
        return true;
    }

    @Implementation
    protected boolean RemoveUserFromGroup(int groupId, String uri) {
        EngineServer s = s();
        Group g = s.me == null ? null : s.me.groups.get(groupId);
        if (g == null || !g.peers.remove(uri)) return false;
        Object group = info(g), contact = s.contact(uri);
        s.post(() -> call(s.contactCallback, "OnGroupUserDeleted", true, group, contact));
        return true;
    }

    @Implementation
    protected int GetContactsCount() {
        EngineServer s = s();
        return s.me == null ? 0 : s.me.contacts.size();
    }

    @Implementation
    protected Object FindContact(String uri) {
        EngineServer s = s();
        // A gateway address (#tel:, #SIP:, #H323:, #RTSP:) names a peer the server reaches outside its accounts; a room
        // added to the address book is one of its contacts.
        return s.accounts.containsKey(bare(uri)) || uri.startsWith("#") || s.me != null && s.me.contacts.contains(uri) ? s.contact(uri) : null;
    }

    @Implementation
    protected Object GetContactOnly(String uri) {
        return FindContact(uri);
    }

    @Implementation
    protected Object GetMyInstanceInfo() {
        EngineServer s = s();
        return s.me == null ? null : s.instance(s.me.id);
    }

    @Implementation
    protected Object FindInstanceInfo(String uri) {
        EngineServer s = s();
        return s.accounts.containsKey(bare(uri)) ? s.instance(bare(uri)) : null;
    }

    private static boolean add(String[] uris) {
        EngineServer s = s();
        if (s.me == null) return false;
        List<String> added = new ArrayList<>();
        for (String uri : uris) {
            if (s.accounts.containsKey(uri) && !uri.equals(s.me.id) && s.me.contacts.add(uri)) added.add(uri);
        }
        if (added.isEmpty()) return false;
        ArrayList<Object> list = s.contactList(added);
        Object all = array(CONTACT, s.contactList(s.me.contacts));
        s.post(() -> {
            call(s.contactCallback, "OnNewContacts", list, false);
            call(s.contactCallback, "OnUpdateAllContacts", all);
        });
        return true;
    }

    @Implementation
    protected boolean AddToContactsSingle(String uri) {
        // a conference id as the app writes a room's link it could not look up (\c\<id>) adds that room, as the link does
        if (uri != null && uri.startsWith("\\c\\")) return AddToContactsFromVisicall("/c/" + uri.substring(3));
        return add(new String[] {uri});
    }

    @Implementation
    protected boolean AddToContactsArray(String[] uris) {
        return add(uris);
    }

    @Implementation
    protected boolean AddToContactsSingleNamed(String uri, String name) {
        return add(new String[] {uri});
    }

    @Implementation
    protected boolean AddToContactsArrayNamed(String[] uris, String[] names) {
        return add(uris);
    }

    @Implementation
    protected boolean RemoveFromContactsList(String uri) {
        EngineServer s = s();
        if (s.me == null || !s.me.contacts.remove(uri)) return false;
        ArrayList<Object> left = new ArrayList<>(); // the groups it leaves
        for (Group g : s.me.groups.values()) if (g.peers.remove(uri)) left.add(info(g));
        Object contact = s.contact(uri);
        Object all = array(CONTACT, s.contactList(s.me.contacts));
        s.post(() -> {
            call(s.contactCallback, "OnContactDeleted", contact, left);
            call(s.contactCallback, "OnUpdateAllContacts", all);
        });
        return true;
    }

    @Implementation
    protected void FindUser(String criterion) {
        EngineServer s = s();
        String q = criterion == null ? "" : criterion.toLowerCase();
        List<Object> found = new ArrayList<>();
        List<Object> inBook = new ArrayList<>();
        for (Account a : s.accounts.values()) {
            if (q.isEmpty() || !(a.id.toLowerCase().contains(q) || a.name.toLowerCase().contains(q))) continue;
            found.add(s.contact(a));
            if (s.me != null && s.me.contacts.contains(a.id)) inBook.add(s.contact(a));
        }
        Object results = array(CONTACT, found);
        // The address book's matches come first, from the client's own list, then the server's answer.
        Object local = array(CONTACT, inBook);
        s.post(() -> call(s.contactCallback, "OnLocalSearchFinished", criterion, local, array(CONTACT, List.of())));
        s.post(() -> call(s.contactCallback, "OnSearchFinished", criterion, results));
    }

    @Implementation
    protected boolean RequestDetails(String uri) {
        EngineServer s = s();
        if (!s.accounts.containsKey(uri)) return false;
        ArrayList<Object> list = s.contactList(List.of(uri));
        s.post(() -> call(s.contactCallback, "OnDetailsArrived", list));
        return true;
    }

    @Implementation
    protected boolean Block(String uri, int noIp) {
        EngineServer s = s();
        if (s.me == null || !s.me.blocked.add(uri)) return false;
        Object contact = s.contact(uri);
        s.post(() -> call(s.contactCallback, "OnContactBlocked", contact));
        return true;
    }

    @Implementation
    protected boolean Unblock(String uri) {
        EngineServer s = s();
        if (s.me == null || !s.me.blocked.remove(uri)) return false;
        Object contact = s.contact(uri);
        s.post(() -> call(s.contactCallback, "OnContactUnblocked", contact));
        return true;
    }

    /** Whether the server lets users edit a profile field (an IContactsManager.EditableFields ordinal): profile.editable=<names>. */
    @Implementation
    protected boolean IsEditable(int field) {
        for (String name : s().settings.getProperty("profile.editable", "").split(",")) {
            if (!name.trim().isEmpty() && code("com.vc.interfaces.IContactsManager$EditableFields", name.trim()) == field) return true;
        }
        return false;
    }

    // A conference room added to the address book by its web link

    /** The room the link names (https://<domain>/c/<id>) becomes a contact of the address book, reported as new. */
    @Implementation
    protected boolean AddToContactsFromVisicall(String visicallUri) {
        EngineServer s = s();
        String id = ShadowVisicallHandler.GetConferenceIdFromUri(visicallUri);
        Room r = id == null ? null : s.rooms.get(id);
        if (r == null && id != null) for (Room x : s.rooms.values()) if (x.id.startsWith(id + "@")) r = x;
        if (s.me == null || r == null || !s.me.contacts.add(r.id)) return false;
        ArrayList<Object> list = s.contactList(List.of(r.id));
        Object all = array(CONTACT, s.contactList(s.me.contacts));
        s.post(() -> {
            call(s.contactCallback, "OnNewContacts", list, false);
            call(s.contactCallback, "OnUpdateAllContacts", all);
        });
        return true;
    }
}
