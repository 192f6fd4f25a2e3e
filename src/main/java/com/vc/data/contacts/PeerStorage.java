/*
 * Keeps an in-memory address book of peers keyed by id, a second map for peers outside the address
 * book, the set of ids currently online, and the timing of pending add and delete requests. The
 * contact map is filled lazily from the native engine by fillContactsListIfEmpty, which every load
 * path calls first. The public get* loaders start a new thread that builds a list of address-book
 * items (recent calls, engine groups, a no-group bucket, or contact/phone pairs for the dialer)
 * and posts it on EventBus rather than returning it. Writes to mContacts replace the whole map,
 * either by set or by a copy-on-write updateAndGet, so a map already fetched by a reader does not
 * change under it. Status updates change the stored PeerDescription objects directly and swap in a
 * rebuilt online set under onlineUsersLock.
 */
package com.vc.data.contacts;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.vc.app.App;
import com.vc.data.db.RecentContactsManager;
import com.vc.data.enums.PeerStatus;
import com.vc.data.enums.PhoneType;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.GroupCountHolder;
import com.vc.intent.CallInfo;
import com.vc.intent.EventCallListLoaded;
import com.vc.intent.EventContactsLoaded;
import com.vc.intent.EventContactsLoadedAddFragment;
import com.vc.intent.EventContactsLoadedHistory;
import com.vc.intent.EventEndStatusUpdate;
import com.vc.intent.EventExtStatusUpdated;
import com.vc.intent.EventPeerPhonesReceived;
import com.vc.jnilib.FSM;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.ContactGroupDescription;
import com.vc.model.VCEngine;
import com.vc.utils.ConcurrencyUtils;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class PeerStorage {
    private static final String TAG = PeerStorage.class.getSimpleName();
    /**
     * Marks recent-call ids that are bare phone numbers; it is five characters long, which is why
     * the dialer strips it with substring(5).
     */
    private static final String PREFIX_TEL = "#tel:";
    /**
     * Address-book snapshot keyed by peer id; never modified in place, only replaced, so iterating
     * a map obtained from get() is stable even while another thread adds or deletes.
     */
    private final AtomicReference<HashMap<String, PeerDescription>> mContacts =
            new AtomicReference<>(new HashMap<>());
    /**
     * Fallback lookup for peers known to the app but absent from the address book; unlike
     * mContacts, addNotInABPeer puts into the current map directly.
     */
    private final AtomicReference<HashMap<String, PeerDescription>> mContactsNotInAB =
            new AtomicReference<>(new HashMap<>());
    /**
     * A start time of 0 means no pending request, because now minus 0 is far beyond either
     * timeout.
     */
    private final AtomicLong mDeleteRequestStartTime = new AtomicLong(0);
    private final AtomicLong mAddRequestStartTime = new AtomicLong(0);
    private final AtomicReference<String> mDeleteRequestLastId = new AtomicReference<>("");
    private final AtomicReference<String> mAddRequestLastId = new AtomicReference<>("");
    /**
     * Both waits last 30 000 ms, that is 30 seconds after waitForAdd or waitForDelete.
     */
    private final static long ADD_CONTACT_TIMEOUT = 30000;
    private final static long DELETE_CONTACT_TIMEOUT = 30000;
    private boolean isPersonalContextLoaded;

    /**
     * Becomes true only after a fill that returned at least one contact, so an empty engine result
     * makes the next load ask the engine again.
     */
    private volatile boolean isContactListFilled = false;

    /**
     * Both avatar caches are plain HashMaps handed out by the getters; this class itself never
     * reads or writes them.
     */
    private final Map<String, Bitmap> avatarCacheRound = new HashMap<>();
    private final Map<String, Bitmap> avatarCacheScaledRound = new HashMap<>();
    /**
     * Ids whose status is above LOGOFF; the reference is replaced with a new set, and a set is
     * never changed after being published, so a caller of getOnlineUsers holds a fixed snapshot.
     */
    private volatile Set<String> onlineUsers = new HashSet<>();
    /**
     * Serialises the copy, modify and replace steps on onlineUsers so two concurrent updates
     * cannot lose each other's changes.
     */
    private final Object onlineUsersLock = new Object();

    /**
     * Synchronized so concurrent loader threads run the engine call at most once at a time; the
     * second caller sees the flag already set and returns.
     */
    private synchronized void fillContactsListIfEmpty() {
        if (isContactListFilled) {
            return;
        }
        final JniMethodConvention jniManager = VCEngine.getManagers().getAppLogic().getJniManager();
        final ArrayList<PeerDescription> contacts = new ArrayList<>();
        // When the engine is not running the list stays empty, and mContacts is still replaced
        // below with an empty map while the flag stays false.
        if (jniManager.isRunning()) {
            jniManager.UpdateContactList(contacts);
        }
        HashMap<String, PeerDescription> map = new HashMap<>();
        for (PeerDescription peer : contacts) {
            // Duplicate ids from the engine collapse to one entry, the last one listed winning.
            map.put(peer.getId(), peer);
        }
        if (map.size() > 0) {
            isContactListFilled = true;
        }

        mContacts.set(map);
    }

    /**
     * Process-wide holder of conference participant ids; the nested holder class gives lazy,
     * thread-safe creation through Java class initialisation.
     */
    public static class ConferenceInterlocutors {
        ArrayList<String> interlocutorsList = new ArrayList<>();

        public static ConferenceInterlocutors getInstance() {
            return ConferenceInterlocutors.SingletonHolder.getInstance2();
        }

        /**
         * Assigns a new list rather than clearing, so a list previously returned by
         * getInterlocutors keeps its old contents.
         */
        public void clearInterlocutors() {
            if (interlocutorsList != null) {
                interlocutorsList = new ArrayList<>();
            }
        }

        ArrayList<String> getInterlocutors() {
            return interlocutorsList;
        }

        /**
         * Clears and refills the same list object, so callers holding the live list see the new
         * contents; passing that live list itself would empty it before addAll, which is why
         * PeerStorage passes a clone.
         */
        void setInterlocutors(ArrayList<String> interlocutorsList) {
            if (this.interlocutorsList.size() > 0) {
                this.interlocutorsList.clear();
            }
            this.interlocutorsList.addAll(interlocutorsList);
        }

        private ConferenceInterlocutors() {}

        private static class SingletonHolder {
            private static final ConferenceInterlocutors INSTANCE = new ConferenceInterlocutors();

            private static ConferenceInterlocutors getInstance2() {
                return SingletonHolder.INSTANCE;
            }
        }
    }

    public PeerStorage() {

    }

    /**
     * Builds a description from the library's display name and presence status, marks it editable,
     * and inserts it only if the id is not already stored; a duplicate only shows a long toast
     * with the already-in-address-book message.
     */
    public void addNewPeer(String peer) {
        String displayName = LibUtils.getInstance().getDisplayName(peer);
        int status = LibUtils.getInstance().getStatus(peer).GetPresenceStatus().ToInt();
        PeerDescription newPeerDescription = new PeerDescription(peer, status, displayName, false);
        newPeerDescription.setEditable(true);

        boolean exist = mContacts.get().get(peer) != null;
        if (!exist) {
            // updateAndGet may rerun its function when another writer wins the race, so the
            // function builds a fresh copy each time instead of changing the shared map.
            mContacts.updateAndGet(map -> {
                HashMap<String, PeerDescription> copy = new HashMap<>(map);
                copy.put(newPeerDescription.getId(), newPeerDescription);
                return copy;
            });
        } else {
            Toast.makeText(App.appInfo().getAppCtx(), App.appInfo().getAppCtx().getString(R.string.user_already_in_the_ab), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when the peer was added; an existing entry with the same id is kept and
     * false is returned.
     */
    public boolean addNotInABPeer(PeerDescription peerDescription) {

        boolean contains = mContactsNotInAB.get().containsKey(peerDescription.getId());
        if (!contains) {
            mContactsNotInAB.get().put(peerDescription.getId(), peerDescription);
            AppLogger.i(TAG, "addNotInABPeer. Not found in AB: " + peerDescription);
            return true;
        }
        return false;
    }

    /**
     * Resets the maps, online set and conference list, and drops the filled flag so the next load
     * asks the engine again; avatar caches and pending add/delete waits are left as they are.
     */
    public void clear() {
        this.mContacts.set(new HashMap<>());
        this.mContactsNotInAB.set(new HashMap<>());
        synchronized (onlineUsersLock) {
            this.onlineUsers = new HashSet<>();
        }
        isContactListFilled = false;
        ConferenceInterlocutors.getInstance().clearInterlocutors();
    }

    public void clearConferenceInterlocutors() {
        ConferenceInterlocutors.getInstance().clearInterlocutors();
    }

    /**
     * Copy-on-write removal; an unknown id just produces an identical copy.
     */
    public void delete(String peer) {
        mContacts.updateAndGet(map -> {
            HashMap<String, PeerDescription> copy = new HashMap<>(map);
            copy.remove(peer);
            return copy;
        });
    }

    public int size() {
        return mContacts.get().size();
    }

    public Map<String, Bitmap> getAvatarCache() {
        return avatarCacheRound;
    }

    public Map<String, Bitmap> getAvatarCacheScaled() {
        return avatarCacheScaledRound;
    }

    /**
     * Returns immediately; the result arrives later as EventContactsLoaded posted from the
     * background thread.
     */
    public void getContacts() {
        new Thread(() -> loadContacts()).start();
    }

    /**
     * Checks the engine before starting the thread; when it is not running only an error is logged
     * and no event is posted.
     */
    public void getContactsWithGroups(boolean showRecent) {
        AppLogger.i(TAG, "getContactsWithGroups");
        JniMethodConvention jniManager = VCEngine.getManagers().getAppLogic().getJniManager();
        if (!jniManager.isRunning()) {
            AppLogger.e(TAG, "JniManager not running");
            return;
        }
        new Thread(() -> loadContactsWithGroups(showRecent)).start();
    }

    public void getContactsWithGroupsAddScreen() {
        new Thread(() -> loadContactsWithGroupsAddScreen()).start();
    }

    /**
     * Recent entries sort before all others and among themselves by call end time, newest first
     * (o2 is compared to o1): end times 200 and 100 give 200 first; two non-recent entries fall
     * back to display name order.
     */
    private static int compareDialerPairsLambda(Pair<PeerDescription, PhoneDescription> o1, Pair<PeerDescription, PhoneDescription> o2) {
        // Compare recents
        PeerDescription first = o1.first;
        PeerDescription second = o2.first;
        if (first.isRecent() && second.isRecent())
            return Long.compare(o2.first.getCallInfo().getM_endTime(),
                    o1.first.getCallInfo().getM_endTime());
        else if(first.isRecent())
            return -1;
        else if(second.isRecent())
            return 1;
        // Compare names
        return first.getDisplayName().compareTo(second.getDisplayName());
    }

    public void getContactsWithPhonesForDialer() {
        new Thread(() -> loadContactsWithPhonesForDialer()).start();
    }

    /**
     * Returns clones of the stored descriptions, so setType or setGroup applied to them does not
     * reach the entries in mContacts.
     */
    public ArrayList<PeerDescription> getContactList() {
        return getImageOfContacts().getPeerList();
    }


    public void getRecentForHistory(final int pageSize) {
        new Thread(() -> loadRecentForHistory(pageSize)).start();
    }

    public void getCallsHistory(final int pageSize) {
        new Thread(() -> loadCallsHistory(pageSize)).start();
    }

    public void getContactCalls(String userId, final int count) {
        Thread t = new Thread(() -> loadContactCalls(userId, count));
        t.start();
    }

    /**
     * Looks in the address book first and then in the not-in-AB map; an id in neither gives 0.
     */
    public int getContactStatus(String peer) {
        int status = 0;
        PeerDescription peerDescription = mContacts.get().get(peer);
        if (peerDescription == null) {
            peerDescription = mContactsNotInAB.get().get(peer);
            AppLogger.i(TAG, "getContactStatus. Not found in AB:" + peer + ", search in new list; peer: " + peerDescription);
        }
        if (peerDescription != null) {
            status = peerDescription.getStatus();
        }
        return status;
    }

    /**
     * Returns the singleton's live list, which later setInterlocutors calls refill in place.
     */
    public List<String> getConferenceInterlocutors() {
        return ConferenceInterlocutors.getInstance().getInterlocutors();
    }

    public void addConferenceInterlocutor(String uri) {
        // Works on a clone because setInterlocutors clears its target first; the id is appended
        // only if absent, so repeated calls do not duplicate it.
        ArrayList<String> oldInterlocutors = (ArrayList<String>) ConferenceInterlocutors.getInstance().getInterlocutors().clone();
        if (!oldInterlocutors.contains(uri)) {
            oldInterlocutors.add(uri);
            ConferenceInterlocutors.getInstance().setInterlocutors(oldInterlocutors);
        }
    }

    /**
     * Writes the same contents back through setInterlocutors and then returns the live list.
     */
    public List<String> updateConferenceInterlocutors() {
        ArrayList<String> oldInterlocutors = (ArrayList<String>) ConferenceInterlocutors.getInstance().getInterlocutors().clone();
        ConferenceInterlocutors.getInstance().setInterlocutors(oldInterlocutors);
        return getConferenceInterlocutors();
    }

    /**
     * Removes the first matching id; an absent id leaves the contents unchanged.
     */
    public void removeConferenceInterlocutor(String uri) {
        ArrayList<String> oldInterlocutors = (ArrayList<String>) ConferenceInterlocutors.getInstance().getInterlocutors().clone();
        oldInterlocutors.remove(uri);
        ConferenceInterlocutors.getInstance().setInterlocutors(oldInterlocutors);
    }

    /**
     * Keeps contacts whose stored status equals the given value and that are not in participants,
     * returning clones.
     */
    public PeerListWrapper getImageOfContacts(List<String> participants, int status) {
        Map<String, PeerDescription> peers = mContacts.get();
        ArrayList<PeerDescription> peerList = new ArrayList<>(peers.size());
        for (String peer: peers.keySet()) {
            if (!participants.contains(peer) && peers.get(peer).getStatus() == status) {
                peerList.add(peers.get(peer).clone());
            }
        }
        return new PeerListWrapper(peerList);
    }

    /**
     * Filters by the status reported by MyProfile.getContacts().getPeerStatus instead of this
     * map's description.
     */
    public PeerListWrapper getImageOfContacts(int status) {
        Map<String, PeerDescription> peers = mContacts.get();
        ArrayList<PeerDescription> peerList = new ArrayList<>(peers.size());
        for (String peer: peers.keySet()) {
            if (MyProfile.getContacts().getPeerStatus(peer) == status) {
                peerList.add(peers.get(peer).clone());
            }
        }
        return new PeerListWrapper(peerList);
    }

    public PeerListWrapper getImageOfContacts() {
        Map<String, PeerDescription> map = mContacts.get();
        ArrayList<PeerDescription> peerList = new ArrayList<>(map.size());
        for (String peer : map.keySet()) {
            peerList.add(map.get(peer).clone());
        }
        return new PeerListWrapper(peerList);
    }

    /**
     * Sorts the cloned list by PeerDescription's natural ordering.
     */
    public PeerListWrapper getSortedImageOfContacts() {
        final ArrayList<PeerDescription> peers = getImageOfContacts().getPeerList();
        Collections.sort(peers);
        return new PeerListWrapper(peers);
    }

    public Set<String> getOnlineUsers() {
        return onlineUsers;
    }

    /**
     * Null or empty ids return null without touching the map.
     */
    public PeerDescription getPeer(String peer) {
        if (!TextUtils.isEmpty(peer)) {
            return mContacts.get().get(peer);
        } else {
            return null;
        }
    }

    /**
     * An unknown id gets a fresh description that is not stored; a known one is the stored object,
     * so setting its status info here changes the address book entry too.
     */
    public PeerDescription getPeerWithCurrentStatus(String id) {
        PeerDescription peer = getPeer(id);
        if (peer == null) {
            peer = new PeerDescription(id);
        }
        PeerStatusInfo peerStatusInfo = MyProfile.getContacts().getPeerStatusInfo(id);

        peer.setStatusInfo(peerStatusInfo);

        return peer;
    }

    /**
     * isPeerInAb needs both a map entry and isInAB(), so a mContacts entry whose isInAB() is false
     * is looked up only in the not-in-AB map; no match gives PeerStatus.UNDEFINED.
     */
    public int getPeerStatus(String id) {
        PeerDescription peer;
        if (isPeerInAb(id)) {
            peer = mContacts.get().get(id);
        } else {
            peer = mContactsNotInAB.get().get(id);
        }

        if (peer != null) {
            return peer.getStatus();
        } else {
            return PeerStatus.UNDEFINED.toInt();
        }
    }

    /**
     * Queries the library only when the profile's status is UNDEFINED; otherwise the profile's
     * info is returned unchanged.
     */
    public PeerStatusInfo updatePeerStatusInfoIfNeed(String contact) {
        PeerStatusInfo peerStatusInfo = MyProfile.getContacts().getPeerStatusInfo(contact);
        if (peerStatusInfo.getPeerStatus() == PeerStatus.UNDEFINED) {
            peerStatusInfo = PeerStatusHelper.getStatusInfoInstance(LibUtils.getInstance().getStatus(contact), contact);
        }
        return peerStatusInfo;
    }

    /**
     * Takes a fresh status from LibUtils rather than the stored one, but only for ids present in
     * one of the two maps; others get UNDEFINED, an empty description and device type 0.
     */
    public PeerStatusInfo getPeerStatusInfo(String id) {
        final PeerStatus status;
        final String desc;
        final int deviceStatus;
        PeerDescription peer;

        peer = mContacts.get().get(id);
        if (peer == null) {// empty contact
            peer = mContactsNotInAB.get().get(id);
        }
        if (peer != null) {
            status = PeerStatusHelper.getStatusInfoInstance(
                    LibUtils.getInstance().getStatus(peer.getId()), peer.getId()).getPeerStatus();
            desc = PeerStatusHelper.getStatusDesc(peer.getId());
            deviceStatus = PeerStatusHelper.getDeviceTypeStatus(peer.getId());
        } else {
            status = PeerStatus.UNDEFINED;
            desc = "";
            deviceStatus = 0;
        }
        return new PeerStatusInfo(status, desc, deviceStatus);
    }

    /**
     * Asks the native FSM, not the local map, so it can differ from isPeerInAb while the map is
     * stale.
     */
    public boolean isInAb(String peer) {
        return FSM.HasContact(peer);
    }

    public boolean isPeerInAb(String contact) {
        PeerDescription peerDescription = mContacts.get().get(contact);
        return peerDescription != null && peerDescription.isInAB();
    }

    public boolean isContactEditable(String peer) {
        PeerDescription peerDescription = mContacts.get().get(peer);
        return peerDescription != null && peerDescription.isEditable();
    }

    /**
     * An empty page is posted one second later on the main looper, a non-empty page right away
     * from this thread; both are sticky, so a subscriber registering later still receives the last
     * one.
     */
    private void loadCallsHistory(final int pageSize) {
        fillContactsListIfEmpty();
        final List<PeerDescription> calls = RecentContactsManager.getCalls(pageSize, false);
        if (calls.size() == 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> PeerStorage.postCallsHistory(calls), 1000);
        } else {
            EventBus.getDefault().postSticky(new EventContactsLoadedHistory(calls));
        }
    }

    private static void postCallsHistory(List<PeerDescription> calls) {
        EventBus.getDefault().postSticky(new EventContactsLoadedHistory(calls));
    }

    /**
     * Builds the item list in order: a history button when 23 or more recents are returned, the
     * RECENT title and recent peers, every contact clone tagged CALL, and finally the CONTACTS
     * title.
     */
    private void loadContacts() {
        fillContactsListIfEmpty();
        final LinkedList<AddressBookItem> abItems = new LinkedList<>();
        final List<PeerDescription> recent = RecentContactsManager.getRecentPeers(5, true);
        if (recent.size() >= 23) {
            ABButton bHistory = new ABButton(ABButton.Type.HISTORY);
            bHistory.setTitleOrderValue(ABTitle.TitleType.RECENT.getOrderValue());
            abItems.add(bHistory);
        }
        if (recent.size() > 0) {
            for (PeerDescription peer : recent) {
                peer.setTitleOrderValue(ABTitle.TitleType.RECENT.getOrderValue());
            }
            abItems.add(new ABTitle(ABTitle.TitleType.RECENT,
                    VCEngine.appInfo().getAppCtx().getString(R.string.group_recent).toUpperCase()));
            abItems.addAll(recent);
        }

        final List<PeerDescription> imageOfContacts = getContactList();

        for (PeerDescription peerDescription : imageOfContacts) {
            peerDescription.setType(AddressBookItem.ItemType.CALL);
            abItems.add(peerDescription);
        }

        // if there're no call records - place all contacts to the beginning of address-book
        if (abItems.isEmpty()) {
            abItems.addAll(getContactList());
        }

        abItems.add(new ABTitle(ABTitle.TitleType.CONTACTS,
                VCEngine.appInfo().getAppCtx().getString(R.string.tab_contacts).toUpperCase()));
        EventBus.getDefault().post(new EventContactsLoaded(abItems));
    }

    /**
     * Produces one pair per contact phone, cloning the contact for each phone, so a contact with
     * two numbers appears twice and one with none is skipped.
     */
    private void loadContactsWithPhonesForDialer() {
        ArrayList<Pair<PeerDescription, PhoneDescription>> pairs = new ArrayList<>();
        final Map<String, PeerDescription> contactsSnapshot = mContacts.get();
        for (String key : contactsSnapshot.keySet()) {
            final PeerDescription peer = contactsSnapshot.get(key);

            ArrayList<PhoneDescription> phones = new ArrayList<>();
            LibUtils.getInstance().getPhoneList(peer.getId(), phones);

            if (phones.isEmpty())
                continue;

            for (PhoneDescription phone : phones)
                pairs.add(new Pair<>(peer.clone(), phone));
        }

        // Every fetched recent is flagged recent, but only those whose raw id starts with the tel
        // prefix are matched, and at most 12 of them.
        List<PeerDescription> recentList = RecentContactsManager.getCalls(100, true);
        int recentCount = 0;

        for (PeerDescription recent : recentList) {
            recent.setRecent(true);
            if (!recent.getPeerIdWithoutProcessing().startsWith(PREFIX_TEL))
                continue;
            if (recentCount >= 12)
                break;
            recentCount++;

            // Try to find recent in contacts
            boolean found = false;
            for (Pair<PeerDescription, PhoneDescription> pair : pairs) {
                PhoneDescription phone = pair.second;

                String tel = recent.getId();
                // Example: the recent id "#tel:12345" becomes "12345" and marks the first pair
                // whose phone equals it exactly, copying the recent's call info onto that pair's
                // contact.
                if (tel.contains(PREFIX_TEL))
                    tel = tel.substring(5);

                if (phone.getPhone().equals(tel)) {
                    pair.first.setRecent(true);
                    pair.first.setCallInfo(recent.getCallInfo());
                    found = true;
                    break;
                }
            }
            // Add recents not found inside the contact list. These are tel: recents
            if (!found) {
                // An unmatched tel recent is listed under its own synthetic phone entry built from
                // its full id with type OTHER.
                PhoneDescription telrecent = new PhoneDescription();
                telrecent.Update("", recent.getId(), recent.getId(), PhoneType.OTHER.ordinal(), false);
                pairs.add(new Pair<>(recent, telrecent));
            }
        }
        // Sorted with recents first and newest first, then posted sticky as
        // EventPeerPhonesReceived.
        pairs.sort(PeerStorage::compareDialerPairsLambda);
        EventBus.getDefault().postSticky(new EventPeerPhonesReceived(pairs));
    }

    private void loadRecentForHistory(final int pageSize) {
        fillContactsListIfEmpty();
        final List<PeerDescription> recent = RecentContactsManager.getRecentPeers(pageSize, false);
        EventBus.getDefault().postSticky(new EventContactsLoadedHistory(recent));
    }

    private void loadContactCalls(String userId, int count) {
        fillContactsListIfEmpty();
        final List<CallInfo> userCalls = RecentContactsManager.getUserCalls(userId, count);
        EventBus.getDefault().post(new EventCallListLoaded(userCalls));
    }

    /**
     * Returns at once; applyStatuses runs on the shared executor.
     */
    public void updateStatuses(HashMap<String, Integer> statusInfo) {
        ConcurrencyUtils.provideExecutor().submit(() -> applyStatuses(statusInfo));
    }

    /**
     * Item order: optional history button, recent peers without tel ids, then the RECENT title
     * after them, each engine group followed by its members, the CONTACTS title, and a no-group
     * entry holding every remaining contact.
     */
    private void loadContactsWithGroups(boolean showRecent) {
        fillContactsListIfEmpty();
        final LinkedList<AddressBookItem> abItems = new LinkedList<>();

        if (showRecent) {
            List<PeerDescription> recent = RecentContactsManager.getRecentPeers(5, true);

            // Caps recents at 24 using a view of the returned list.
            if (recent.size() > 24) {
                recent = recent.subList(0, 24);
            }

            if (recent.size() >= 23) {
                ABButton bHistory = new ABButton(ABButton.Type.HISTORY);
                bHistory.setTitleOrderValue(ABTitle.TitleType.RECENT.getOrderValue());
                abItems.add(bHistory);
            }
            if (recent.size() > 0) {
                ABTitle tLive = new ABTitle(ABTitle.TitleType.RECENT,
                        VCEngine.appInfo().getAppCtx().getString(R.string.group_recent).toUpperCase());

                for (PeerDescription peer : recent) {
                    peer.setTitleOrderValue(ABTitle.TitleType.RECENT.getOrderValue());
                    if (!peer.getPeerIdWithoutProcessing().contains(PREFIX_TEL)) {
                        abItems.add(peer);
                    }
                }
                abItems.add(tLive);
            }
            AppLogger.i(TAG, "getContactsWithGroups. Recent size: " + recent.size());
        }

        final JniMethodConvention jniManager = VCEngine.getManagers().getAppLogic().getJniManager();
        final ContactGroupDescription[] loadedGroups = jniManager.GetContactGroups(true);
        // The holder receives the engine groups before the no-group entry is added to it further
        // down.
        GroupCountHolder.getInstance().updateGroups(loadedGroups);
        // A copy, so removing grouped peers from it does not touch the stored map.
        final HashMap<String, PeerDescription> contactsWithoutGroup = new HashMap<>(mContacts.get());
        ContactGroupDescription noGroup;

        if (loadedGroups != null) {
            for (ContactGroupDescription loadedGroup : loadedGroups) {
                abItems.add(loadedGroup);
                final String currentGroupName = loadedGroup.getGroupName();
                Set<String> peers = loadedGroup.getPeerList();

                // Members are listed only if FSM reports them in the address book and they are in
                // the map; these are the stored objects, so setGroup changes them in place, and a
                // peer in two groups is listed under both with the later group's name left on it.
                for (String peerId : peers) {
                    if (MyProfile.getContacts().isInAb(peerId)) {
                        PeerDescription peer = mContacts.get().get(peerId);
                        if (peer != null) {
                            contactsWithoutGroup.remove(peerId);
                            peer.setGroup(currentGroupName);
                            abItems.add(peer);
                        }
                    }
                }
            }
        }

        abItems.add(new ABTitle(ABTitle.TitleType.CONTACTS,
                VCEngine.appInfo().getAppCtx().getString(R.string.tab_contacts).toUpperCase()));

        String noGroupString = VCEngine.appInfo().getAppCtx().getString(R.string.no_group);

        // Built here, not returned by the engine, to collect contacts that no loaded group
        // mentioned.
        noGroup = new ContactGroupDescription(-2, noGroupString, 0, new HashSet<>());

        abItems.add(noGroup);

        for (PeerDescription peer : contactsWithoutGroup.values()) {
            peer.setGroup(noGroup.getGroupName());
            noGroup.getPeerList().add(peer.getId());
            abItems.add(peer);
        }

        GroupCountHolder.getInstance().addGroup(noGroup);

        EventBus.getDefault().post(new EventContactsLoaded(abItems));
    }

    /**
     * Unlike loadContactsWithGroups, this has no recents, works on clones, lists group members
     * missing from the map as bare descriptions, and does not filter by address-book membership.
     */
    private void loadContactsWithGroupsAddScreen() {
        AppLogger.i(TAG, "getContactsWithGroupsAddScreen");
        fillContactsListIfEmpty();

        final LinkedList<AddressBookItem> abItems = new LinkedList<>();
        final JniMethodConvention jniManager = VCEngine.getManagers().getAppLogic().getJniManager();
        final ContactGroupDescription[] loadedGroups = jniManager.GetContactGroups(true);
        List<PeerDescription> contactsWithoutGroup = getImageOfContacts().getPeerList();

        if (loadedGroups != null) {
            for (ContactGroupDescription loadedGroup : loadedGroups) {
                abItems.add(loadedGroup);
                // Groups without a peer set are listed with no members.
                if (loadedGroup.getPeerList() != null) {
                    Set<String> peers = loadedGroup.getPeerList();
                    for (String peerId : peers) {
                        PeerDescription peer = mContacts.get().get(peerId);

                        if (peer != null) {
                            peer = peer.clone();
                        } else {
                            peer = new PeerDescription(peerId);
                        }

                        peer.setTitleOrderValue(ABTitle.TitleType.CONTACTS.getOrderValue());
                        peer.setType(AddressBookItem.ItemType.CALL);

                        // Removal relies on PeerDescription.equals matching this clone to the
                        // clone held in contactsWithoutGroup, since they are different objects.
                        contactsWithoutGroup.remove(peer);
                        peer.setGroup(loadedGroup.getGroupName());
                        abItems.add(peer);

                    }
                }
            }
        }

        String noGroupString = VCEngine.appInfo().getAppCtx().getString(R.string.no_group);

        final ContactGroupDescription group = new ContactGroupDescription(-2, noGroupString, 0, new HashSet<>());

        abItems.add(group);

        for (PeerDescription peer : contactsWithoutGroup) {
            peer.setTitleOrderValue(ABTitle.TitleType.CONTACTS.getOrderValue());
            peer.setGroup(group.getGroupName());
            group.getPeerList().add(peer.getId());
            abItems.add(peer);
        }
        GroupCountHolder.getInstance().addGroup(group);
        EventBus.getDefault().post(new EventContactsLoadedAddFragment(abItems));
    }

    /**
     * For each reported id, finds the peer in the address book or in the not-in-AB map; ids in
     * neither, or with a null status value, are skipped.
     */
    private void applyStatuses(HashMap<String, Integer> statusInfo) {
        fillContactsListIfEmpty();
        synchronized (onlineUsersLock) {
            HashSet<String> tempUsers = new HashSet<>(onlineUsers);

            for (String peerId : statusInfo.keySet()) {
                PeerDescription peer = (isPeerInAb(peerId)) ? mContacts.get().get(peerId) : mContactsNotInAB.get().get(peerId);

                Integer peerStatus = statusInfo.get(peerId);

                if (peer != null && peerStatus != null) {
                    PeerStatus type = PeerStatus.getType(peerStatus);
                    PeerStatusInfo status = peer.getPeerStatusInfo();

                    // MULTIHOST keeps the saved description and device type; BUSY or ONLINE with a
                    // known device type (not -1) becomes a device-specific status, for example
                    // ONLINE with saved type 2 goes through getStatusWithDevice(status, 2);
                    // anything else goes to updateStatusInfo.
                    int savedDeviceType = status.getStatusDeviceType();

                    if (type == PeerStatus.MULTIHOST) {
                        peer.setStatusInfo(new PeerStatusInfo(type, status.getStatusDesc(), savedDeviceType));
                    } else if (savedDeviceType != -1 && (type == PeerStatus.BUSY || type == PeerStatus.ONLINE)) {
                        PeerStatus statusWithDevice = PeerStatusHelper.getStatusWithDevice(peerStatus, savedDeviceType);

                        peer.setStatusInfo(new PeerStatusInfo(statusWithDevice, status.getStatusDesc(), savedDeviceType));
                    } else {
                        peer.updateStatusInfo(peerStatus);
                    }

                    // Membership follows the final status: above LOGOFF adds the id to the copy,
                    // otherwise removes it; the copy replaces onlineUsers once, after every id has
                    // been handled.
                    if (peer.getStatus() > PeerStatus.LOGOFF.toInt()) {
                        tempUsers.add(peer.getId());
                    } else {
                        tempUsers.remove(peer.getId());
                    }
                }
            }
            onlineUsers = tempUsers;
        }
        // Posted after the lock is released, carrying the raw map that was received.
        EventBus.getDefault().post(new EventEndStatusUpdate(statusInfo));
        GroupCountHolder.getInstance().calculateOnlineUsers();
    }

    /**
     * Replaces the peer's status info wholesale, using phone as the description; unknown ids are
     * ignored, and nothing is recalculated or posted when the numeric status did not change.
     */
    public void updateExtStatus(String id, PeerStatus newStatus, String phone, int deviceType) {
        PeerDescription peer = (isPeerInAb(id)) ? mContacts.get().get(id) : mContactsNotInAB.get().get(id);

        if (peer == null) {
            return;
        }

        int oldStatus = peer.getStatus();
        int newStatusInt = newStatus.toInt();

        peer.setStatusInfo(new PeerStatusInfo(newStatus, phone, deviceType));

        if (newStatusInt != oldStatus) {
            // The online count is recalculated only when the old or the new value is at or below
            // LOGOFF.
            if (oldStatus <= PeerStatus.LOGOFF.toInt() || newStatusInt <= PeerStatus.LOGOFF.toInt()) {
                GroupCountHolder.getInstance().calculateOnlineUsers();
            }
            boolean online = (peer.getStatus() > PeerStatus.LOGOFF.toInt());
            synchronized (onlineUsersLock) {
                // The set is copied and replaced only when online membership actually changes.
                if (online != onlineUsers.contains(peer.getId())) {
                    HashSet<String> tempOnlineUsers = new HashSet<>(onlineUsers);

                    if (online) {
                        tempOnlineUsers.add(peer.getId());
                    } else {
                        tempOnlineUsers.remove(peer.getId());
                    }

                    onlineUsers = tempOnlineUsers;
                }
            }
            EventBus.getDefault().post(new EventExtStatusUpdated(peer));
        }
    }

    /**
     * Refreshes the contact store and compares the size before and after. Growth clears the
     * pending-add wait and shrinkage clears the pending-delete wait, so an add or delete confirmed
     * by the engine stops the waits early. The fill flag is reset first, so the contact map is
     * reloaded from the engine on every call.
     */
    public void update() {
        int oldContactsNum = mContacts.get().keySet().size();
        JniMethodConvention jniManager = VCEngine.getManagers().getAppLogic().getJniManager();
        // Returning here leaves the fill flag, the map and the waits as they were.
        if (!jniManager.isRunning()) {
            AppLogger.e(TAG, "JniManager not running");
            return;
        }
        isContactListFilled = false;
        fillContactsListIfEmpty();

        // Persists the ids of the freshly loaded map through PreferencesManager.
        new PreferencesManager(VCEngine.appInfo().getAppCtx()).saveContacts(mContacts.get().keySet());
        final GroupCountHolder groupCountHolder = GroupCountHolder.getInstance();
        groupCountHolder.calculateOnlineUsers();

        int currentlySize = mContacts.get().size();
        AppLogger.d(TAG, "update: NewSize: " + currentlySize + " OldSize: " + oldContactsNum);
        // Example: 10 contacts before and 11 after resets the add wait; 10 and 9 resets the delete
        // wait; equal sizes reset neither.
        if (currentlySize > oldContactsNum) {
            MyProfile.getContacts().resetAddWait();
        }
        if (currentlySize < oldContactsNum) {
            MyProfile.getContacts().resetDeleteWait();
        }
        if (VCEngine.getConfig().isShowContactsUpdate) {
            AppLogger.e(TAG, "update contasts. size = " + currentlySize + ", added " + (currentlySize - oldContactsNum));
        }
    }

    public boolean isPersonalContextLoaded() {
        return isPersonalContextLoaded;
    }

    public void setPersonalContextLoaded(boolean personalContextLoaded) {
        isPersonalContextLoaded = personalContextLoaded;
    }

    /**
     * Setting 0 ends the wait, because now minus 0 exceeds the 30 000 ms timeout.
     */
    public void resetAddWait() {
        mAddRequestStartTime.set(0);
    }

    public void resetDeleteWait() {
        mDeleteRequestStartTime.set(0);
    }

    /**
     * True only within 30 seconds of waitForAdd and for the same id ignoring case:
     * waitForAdd("Abc") then asking for "abc" 10 s later gives true, 31 s later false.
     */
    public boolean isNeedWaitForAdd(String contactId) {
        long now = System.currentTimeMillis();
        return now - mAddRequestStartTime.get() < ADD_CONTACT_TIMEOUT && contactId.equalsIgnoreCase(mAddRequestLastId.get());
    }

    /**
     * Same rule as isNeedWaitForAdd, using the delete time and id.
     */
    public boolean isNeedWaitForDelete(String contactId) {
        long now = System.currentTimeMillis();
        return now - mDeleteRequestStartTime.get() < DELETE_CONTACT_TIMEOUT && contactId.equalsIgnoreCase(mDeleteRequestLastId.get());
    }

    /**
     * Records the time and the id together; a later call replaces both, so only the most recent id
     * is waited for.
     */
    public void waitForAdd(String contactId) {
        mAddRequestStartTime.set(System.currentTimeMillis());
        mAddRequestLastId.set(contactId);
    }

    public void waitForDelete(String contactId) {
        mDeleteRequestStartTime.set(System.currentTimeMillis());
        mDeleteRequestLastId.set(contactId);
    }
}
