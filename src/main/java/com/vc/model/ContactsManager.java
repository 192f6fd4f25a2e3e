/*
 * Java side of the contacts manager, whose work is done mostly in native code. Most
 * IContactsManager methods forward straight to native methods, and the constructor registers this
 * instance with the native layer. The add methods first record the added URIs, or a conference id,
 * with PendingContactsManager before the native call. The class also holds a T9 search dictionary
 * built by T9DictionaryLoadTask, which is handed back through onT9DictionaryLoaded and announced
 * on EventBus. Sending the user's own phone number and Google account addresses is throttled by a
 * timestamp kept in preferences.
 */
package com.vc.model;

import android.text.format.DateUtils;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.GroupInfo;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.preference.PreferencesManager;
import com.vc.data.struct.T9Trie;
import com.vc.events.EventT9DictionaryLoaded;
import com.vc.hwlib.DeviceInfo;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.tasks.T9DictionaryLoadTask;
import com.vc.utils.accounts.GoogleAccountsManager;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.contacts.DefaultCountry;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.JniManagerProvider;
import org.greenrobot.eventbus.EventBus;

public class ContactsManager implements T9DictionaryLoadTask.TaskListener, IContactsManager {

    private final static String TAG = ContactsManager.class.getSimpleName();

    private final PreferencesManager preferencesManager = PreferencesManager.getInstance();

    /**
     * True while a T9DictionaryLoadTask is running, so repeated loadT9Dictionary calls start only
     * one task. It is cleared in onT9DictionaryLoaded.
     */
    private boolean mDictionaryLoading;

    /**
     * Cache of ContactInfo keyed by URI, kept in key order by the TreeMap and filled on demand by
     * GetContactInfo.
     */
    private Map<String, ContactInfo> mContactsMap;
    /**
     * Null until the first dictionary load completes; replaced by each later load.
     */
    private T9Trie<SearchContact> mT9Dictionary;

    /**
     * Wraps a ContactInfo as a T9Trie entry; the trie sets and reads the search pattern on it.
     */
    public static class SearchContact implements T9Trie.T9SearchableObject {
        private String mSearchPattern;
        private final ContactInfo mContact;

        public SearchContact(ContactInfo contactInfo) {
            mContact = contactInfo;
        }

        public ContactInfo GetContactInfo() {
            return mContact;
        }

        @Override
        public String getSearchPattern() {
            return mSearchPattern;
        }

        @Override
        public void setSearchPattern(String pattern) {
            mSearchPattern = pattern;
        }
    }

    public ContactsManager() {
        mContactsMap = new TreeMap<>();
        // The native layer receives this instance before the constructor returns, after
        // mContactsMap has been created.
        SetJniContactsManager(this);
    }

    @Override
    public void startManager() {}

    @Override
    public void stopManager() {}

    @Override
    public void configureManager() {}

    @Override
    public T9Trie<SearchContact> getT9Dictionary() {
        return mT9Dictionary;
    }

    @Override
    public void loadT9Dictionary() {
        // Example: two calls before the task reports back start one task; a call made after
        // onT9DictionaryLoaded starts a new load.
        if (!mDictionaryLoading) {
            mDictionaryLoading = true;
            final T9DictionaryLoadTask taskLoadDictionary = new T9DictionaryLoadTask();
            taskLoadDictionary.setTaskListener(this);
            taskLoadDictionary.execute();
        }
    }

    private void ClearContacts()
    {
        mContactsMap.clear();
    }

    /**
     * Returns the cached ContactInfo for a URI, creating and storing one on first request. A null
     * or empty URI gives null and leaves the map unchanged.
     */
    private ContactInfo GetContactInfo(String uri)
    {
        if (uri == null || (uri.length() == 0))
            return null;
        if (mContactsMap.containsKey(uri))
            return mContactsMap.get(uri);
        ContactInfo user = new ContactInfo(uri);
        mContactsMap.put(uri, user);
        return user;
    }

    @Override
    public void onT9DictionaryLoaded(T9Trie<SearchContact> trie) {
        // The trie is stored before the flag is cleared and the event is posted, so a subscriber
        // that calls getT9Dictionary on the event sees the new trie.
        mT9Dictionary = trie;
        mDictionaryLoading = false;
        notifyT9DictionaryLoaded();
    }

    private void notifyT9DictionaryLoaded() {
        EventBus.getDefault().post(new EventT9DictionaryLoaded());
    }

    @Override
    public boolean AddToContacts(String uri) {
        // Each AddToContacts overload marks its URIs as pending before the native call, whatever
        // the native result turns out to be.
        PendingContactsManager.INSTANCE.markAsPending(uri);
        return AddToContactsSingle(uri);
    }

    private native boolean AddToContactsSingle(String uri);

    @Override
    public boolean AddToContacts(String[] uriList) {
        PendingContactsManager.INSTANCE.markAsPending(uriList);
        return AddToContactsArray(uriList);
    }

    private native boolean AddToContactsArray(String[] uriList);

    @Override
    public boolean AddToContacts(String uri, String name) {
        PendingContactsManager.INSTANCE.markAsPending(uri);
        return AddToContactsSingleNamed(uri, name);
    }

    private native boolean AddToContactsSingleNamed(String uri, String name);

    @Override
    public boolean AddToContacts(String[] uriList, String[] nameList) {
        PendingContactsManager.INSTANCE.markAsPending(uriList);
        return AddToContactsArrayNamed(uriList, nameList);
    }

    private native boolean AddToContactsArrayNamed(String[] uriList, String[] nameList);


    private native boolean AddToContactsFromVisicall(String visicallURI);

    @Override
    public boolean AddUriToContacts(String visicallURI) {
        // When no conference id can be taken from the URI (null), nothing is marked pending, but
        // the native add still runs.
        String conferenceId = VisicallHandler.GetConferenceIdFromUri(visicallURI);
        if(conferenceId != null) {
            PendingContactsManager.INSTANCE.markAsPending(conferenceId);
        }
        return AddToContactsFromVisicall(visicallURI);
    }

    private native boolean AddToExternalContactsSingleNamed(String email, String name);

    @Override
    public boolean AddToExternalContacts(String email, String name) {
        return AddToExternalContactsSingleNamed(email, name);
    }

    private native boolean AddToExternalContactsArrayNamed(String[] emailList, String[] nameList);

    @Override
    public boolean AddToExternalContacts(String[] emailList, String[] nameList) {
        return AddToExternalContactsArrayNamed(emailList, nameList);
    }

    private native boolean RemoveFromContactsList(String uri);

    @Override
    public boolean RemoveFromContacts(String uri) {
        return RemoveFromContactsList(uri);
    }

    private native boolean RemoveFromExternalContactsList(String email);

    @Override
    public boolean RemoveFromExternalContacts(String email) {
        return RemoveFromExternalContactsList(email);
    }

    @Override
    public ContactInfo GetContact(String uri) //  возможно дублирование обоих методов
    {
        // A null or empty URI returns null without a native call; otherwise the native lookup
        // decides the result.
        if (uri == null || uri.isEmpty())
            return null;
        return FindContact(uri);
    }

    @Override
    public ContactInfo GetContactNotNull(String uri) //  возможно дублирование обоих методов
    {
        // Same checks and same native lookup as GetContact, so a null or empty URI also returns
        // null here.
        if (uri == null || uri.isEmpty())
            return null;
        return FindContact(uri);
    }

    private native ContactInfo FindContact(String uri);

    private native ContactInfo GetContactOnly(String uri);

    @Override
    public boolean IsInAB(String uri) {
        // Uses the separate GetContactOnly native lookup; a contact it does not find counts as not
        // in the address book.
        ContactInfo contact = GetContactOnly(uri);
        return contact != null && contact.IsInAB();
    }

    private native boolean IsEditable(int field);

    @Override
    public boolean IsEditable(IContactsManager.EditableFields field) {
        // Passes the enum's ordinal, so the native side depends on the declaration order of
        // EditableFields; reordering the enum changes which field is queried.
        return IsEditable(field.ordinal());
    }

    private native boolean Unblock(String uri);

    @Override
    public boolean UnblockUser(String userName) {
        return Unblock(userName);
    }

    private native boolean Block(String uri, int no_ip);

    @Override
    public boolean BlockUser(String destination, int no_ip) {
        return Block(destination, no_ip);
    }

    @Override
    public void sendExternalContacts() {
        // Only updates the stored time, on the first run (stored 0) or once more than a week has
        // passed. Example: a last run 8 days ago resets the time to now; one 6 days ago leaves it
        // as it is.
        long current_time = DateTimeHelper.getCurrentTimeMillis();
        long last_run = preferencesManager.getSendExternalContactsTime();    // Get last run time
        final long oneWeek = DateUtils.WEEK_IN_MILLIS;
        if (last_run == 0 || (current_time - last_run) > oneWeek) {    // First time run or run after one week
            preferencesManager.putSendExternalContactsTime(current_time);
        }
    }

    @Override
    public void sendMyExternalContacts() {
        long current_time = DateTimeHelper.getCurrentTimeMillis();

        long last_run = preferencesManager.getSendMyExternalContactsTime();

        long delta = current_time - last_run;
        AppLogger.d(TAG, "Run Delay " + delta);

        // Returns when at most one day (86,400,000 ms) has passed since the last send. A stored 0
        // gives a huge delta, so the first call goes ahead. Example: a send 23 hours ago means
        // this call is skipped.
        if (delta <= DateUtils.DAY_IN_MILLIS) {
            return;
        }

        GoogleAccountsManager am = new GoogleAccountsManager(VCEngine.appInfo().getAppCtx());
        String accounts[] = am.getGoogleAccountNames();
        ArrayList<String> contacts = new ArrayList<String>();
        String phoneNumber = DeviceInfo.getPhone();
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            // The number is normalized against the user's country; if that yields an empty string,
            // no number is sent.
            phoneNumber = ContactNormalizer.normalizeOrDropPhoneNumber(phoneNumber, DefaultCountry.getUserCountry(), true);
            if (!phoneNumber.isEmpty()){
                contacts.add(phoneNumber);
            }
        }

        // Each non-empty Google account name is sent prefixed with #mailto:, after the phone
        // number if there is one.
        for (int i = 0; i < accounts.length; i++) {
            String ct = accounts[i];
            if (ct.length() > 0) {
                contacts.add("#mailto:" + ct);
            }
        }
        String[] arrCT = contacts.toArray(new String[contacts.size()]);
        // The list is sent even when empty, and the time is stored only after the send call
        // returns.
        JniManagerProvider.getManager().SendMyExternalContacts(arrCT);
        AppLogger.d(TAG, "sent " + Arrays.toString(arrCT));

        preferencesManager.putSendMyExternalContactsTime(current_time);
    }

    private native boolean BanUser(String destination);

    @Override
    public boolean AddToBan(String destination) {
        return BanUser(destination);
    }

    private native boolean UnbanUser(String destination);

    @Override
    public boolean RemoveFromBan(String destination) {
        return UnbanUser(destination);
    }

    // Group management functions

    @Override
    public native GroupInfo GetGroup(int groupId);

    @Override
    public native boolean DeleteGroup(int groupId);

    @Override
    public native boolean RenameGroup(int groupId, String name);

    @Override
    public native boolean CreateGroup(String name);


    @Override
    public native boolean AddUserToGroup(int groupId, String uri);

    @Override
    public native boolean RemoveUserFromGroup(int groupId, String uri);

    @Override
    public native ContactInfo[] GetAllContacts();

    @Override
    public native GroupInfo GetUngroupedGroup();

    @Override
    public native List<ContactInfo> GetContactsWithoutGroup();

    @Override
    public native List<ContactInfo> GetContactsForGroup(int groupId);

    @Override
    public native GroupInfo[] GetAllGroups();

    @Override
    public native List<GroupInfo> GetGroups(int[] ids);

    @Override
    public native void FindUser(String criterion);

    @Override
    public native int GetContactsCount();

    @Override
    public native boolean RequestDetails(String uri);

    /**
     * Called once from the constructor to hand this instance to native code.
     */
    private native void SetJniContactsManager(ContactsManager mgr);

    private native InstanceInfo GetMyInstanceInfo();

    @Override
    public InstanceInfo GetInstanceInfo(String uri)
    {
        // Both instance-info lookups are direct native calls with no checks on the Java side.
        return FindInstanceInfo(uri);
    }

    @Override
    public InstanceInfo GetMyInfo()
    {
        return GetMyInstanceInfo();
    }

    private native InstanceInfo FindInstanceInfo(String uri);
}
