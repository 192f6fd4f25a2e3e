package standin.engine;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: Robolectric shadow of com.vc.model.ContactsManager, the native contact list. The own
 * account's address book, presence, details, search and blocking live in the in-process EngineServer;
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

    /** The stand-in keeps no contact groups: the whole address book is the ungrouped group. */
    @Implementation
    protected Object GetAllGroups() {
        return array("com.vc.data.contacts.GroupInfo", List.of());
    }

    @Implementation
    protected Object GetUngroupedGroup() {
        EngineServer s = s();
        String[] ids = s.me == null ? new String[0] : s.me.contacts.toArray(new String[0]);
        Object name = get(type("com.vc.data.contacts.GroupInfo"), "NO_GROUP_NAME");
        return make("com.vc.data.contacts.GroupInfo", get(type("com.vc.data.contacts.GroupInfo"), "UNDEFINED_ID"), 0, name, ids, ids);
    }

    @Implementation
    protected List<Object> GetContactsWithoutGroup() {
        EngineServer s = s();
        return s.me == null ? new ArrayList<>() : s.contactList(s.me.contacts);
    }

    @Implementation
    protected List<Object> GetContactsForGroup(int groupId) {
        return new ArrayList<>();
    }

    @Implementation
    protected int GetContactsCount() {
        EngineServer s = s();
        return s.me == null ? 0 : s.me.contacts.size();
    }

    @Implementation
    protected Object FindContact(String uri) {
        EngineServer s = s();
        // A gateway address (#tel:, #SIP:, #H323:, #RTSP:) names a peer the server reaches outside its accounts.
        return s.accounts.containsKey(uri) || uri.startsWith("#") ? s.contact(uri) : null;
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
        return s.accounts.containsKey(uri) ? s.instance(uri) : null;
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
        Object contact = s.contact(uri);
        Object all = array(CONTACT, s.contactList(s.me.contacts));
        s.post(() -> {
            call(s.contactCallback, "OnContactDeleted", contact, new ArrayList<>());
            call(s.contactCallback, "OnUpdateAllContacts", all);
        });
        return true;
    }

    @Implementation
    protected void FindUser(String criterion) {
        EngineServer s = s();
        String q = criterion == null ? "" : criterion.toLowerCase();
        List<Object> found = new ArrayList<>();
        for (Account a : s.accounts.values()) {
            if (!q.isEmpty() && (a.id.toLowerCase().contains(q) || a.name.toLowerCase().contains(q))) found.add(s.contact(a));
        }
        Object results = array(CONTACT, found);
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
}
