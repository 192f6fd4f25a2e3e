/*
 * Keeps the participant list of the current conference, plus a separate list of pending-join and
 * podium requests, and groups both for display. update pulls a fresh list from the JNI manager,
 * trims telephone ids and keeps peers who dropped out as out-of-conference entries. It then sorts
 * and checks the list and posts EventUpdatePeerList. The request add and remove methods post the
 * same event only when the request list actually changes. Reactions live in a map keyed by peer
 * id, so they survive list rebuilds and are reapplied when grouping. Both lists sit in
 * AtomicReferences that update and clear replace wholesale, while request changes alter the
 * current list in place.
 */
package com.vc.data.contacts;

import engine.AudioEngine;
import engine.ConferenceManagerHolder;

import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.LeruaStatus;
import com.vc.intent.EventUpdatePeerList;
import com.vc.jnilib.data.DeviceStatus;
import com.vc.model.Participant;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TextDumpHelper;
import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

public class ConferencePeerStorage {
    private static final String TAG = ConferencePeerStorage.class.getSimpleName();

    /**
     * Turns on the per-entry check in checkContactsIfNeed.
     */
    private static final boolean CHECK_CONTACTS_FROM_JNI = true;
    /**
     * Order values handed to each PeerGroupConference, one per group kind; out of conference uses
     * 100.
     */
    private static final int GROUP_ORDER_VALUE_PENDING = 0;
    private static final int GROUP_ORDER_VALUE_PODIUM_REQUEST = 1;
    private static final int GROUP_ORDER_VALUE_REPORTER = 2;
    private static final int GROUP_ORDER_VALUE_COMMON = 3;
    private static final int GROUP_ORDER_VALUE_OUT_OF_CONFERENCE = 100;
    /**
     * Participants from the last update, including those flagged out of conference.
     */
    private final AtomicReference<ArrayList<PeerConference>> mContacts = new AtomicReference<>(new ArrayList<>());
    /**
     * Pending-join and podium requests. Entries match by peer id alone through
     * PeerConference.equals, so a pending entry and a podium request for the same id count as one
     * entry.
     */
    private final AtomicReference<ArrayList<PeerConference>> mRequests = new AtomicReference<>(new ArrayList<>());
    /**
     * Last reaction code per peer id; update keeps it, while clear and clearReactions empty it.
     */
    private final Map<String, Integer> mPeerReactions = new HashMap<>();

    /**
     * Throws IllegalArgumentException at the first null entry or entry with a null peer id. The
     * message holds both list sizes and, when the index exists in the old list, the old entry at
     * that index.
     */
    private void checkContactsIfNeed(List<PeerConference> oldContacts, List<PeerConference> newContacts, int oldSize, int newSize) {
        if (CHECK_CONTACTS_FROM_JNI) {
            PeerConference contact;
            for (int i = 0; i < newContacts.size(); i++) {
                contact = newContacts.get(i);
                if (VCEngine.getConfig().isShowContactsUpdate)
                    TraceHelper.print(ConferenceManagerHolder.startMessage("contact ", i, " ").append(newContacts.get(i)).toString());
                if (contact == null || contact.getPeerId() == null) {
                    StringBuilder stringBuilder = new StringBuilder("bad ");
                    stringBuilder.append(i);
                    stringBuilder.append(" contact received = ");
                    stringBuilder.append(contact);
                    stringBuilder.append(". new contact list size = ");
                    stringBuilder.append(newSize);
                    stringBuilder.append(" old contact list size = ");
                    stringBuilder.append(oldSize);
                    // Reads the old list only at an index it has; for example, index 5 with
                    // oldSize 3 skips this part.
                    if (i < oldSize) {
                        stringBuilder.append(" old ");
                        stringBuilder.append(i);
                        stringBuilder.append(" contact = ");
                        stringBuilder.append(oldContacts.get(i));
                    }
                    throw new IllegalArgumentException(stringBuilder.toString());
                }
            }
        }
    }

    /**
     * Queues a pending-join request unless an entry with that id is already queued, including a
     * podium request, and notifies only when something was added.
     */
    public void addPending(String peerName) {
        PeerConference pending = new PeerConference(peerName);
        pending.prPending = true;

        if (!mRequests.get().contains(pending)) {
            mRequests.get().add(pending);
            EventBus.getDefault().post(new EventUpdatePeerList());
        }
    }

    /**
     * Same as addPending, but flagged as a podium request, so an existing pending entry for the id
     * blocks it.
     */
    public void addPodiumRequest(String peerName) {
        PeerConference podiumRequest = new PeerConference(peerName);
        podiumRequest.prRequestPodium = true;

        if (!mRequests.get().contains(podiumRequest)) {
            mRequests.get().add(podiumRequest);
            EventBus.getDefault().post(new EventUpdatePeerList());
        }
    }

    /**
     * Replaces the lists with new empty ones instead of emptying them, so a list already returned
     * by getImageOfContacts keeps its contents.
     */
    public void clear() {
        mContacts.set(new ArrayList<>());
        mRequests.set(new ArrayList<>());
        clearReactions();
    }

    public void clearReactions() {
        mPeerReactions.clear();
    }

    /**
     * Chooses the display group from the request flags first, in the order pending, podium
     * request, then out of conference. Otherwise it chooses by role. Labels are upper-cased app
     * strings, and the chosen group is also stored on the peer.
     */
    public PeerGroupConference createGroupForPeer(PeerConference peer) {
        PeerGroupConference peerGroupConference;
        // myselfParticipant holds the participant info looked up by the given peer's id.
        Participant myselfParticipant = LibUtils.getInstance().getParticipantInfo(peer.getPeerId());
        ConferenceType currentJniConferenceType = VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentJniConferenceType();
        // Uses the JNI conference type, whereas getReportersSize uses getCurrentConferenceType.
        final boolean observer = currentJniConferenceType == ConferenceType.ROLE;

        if (peer.prPending) {
            peerGroupConference = new PeerGroupConference(VCEngine.appInfo().getAppCtx().getString(R.string.conference_requests).toUpperCase(), GROUP_ORDER_VALUE_PENDING);
        } else if (peer.prRequestPodium) {
            peerGroupConference = new PeerGroupConference(VCEngine.appInfo().getAppCtx().getString(R.string.podium_requests).toUpperCase(), GROUP_ORDER_VALUE_PODIUM_REQUEST);
        } else if (peer.prNotInConference) {
            peerGroupConference = new PeerGroupConference(VCEngine.appInfo().getAppCtx().getString(R.string.conference_interlocutors_group_out_of_conference).toUpperCase(), GROUP_ORDER_VALUE_OUT_OF_CONFERENCE);
        } else {
            JniParticipantRole peerRole = peer.getRole();
            // A peer goes in the podium group when it is a reporter or podium role. It also does
            // when the looked-up participant is a leader on the podium in a ROLE conference.
            if (peerRole == JniParticipantRole.PR_REPORTER ||
                    peerRole == JniParticipantRole.PR_PODIUM ||
                    (myselfParticipant.getRole() == JniParticipantRole.PR_LEADER && myselfParticipant.isOnPodium()
                            && currentJniConferenceType.equals(ConferenceType.ROLE))) {
                peerGroupConference = new PeerGroupConference(VCEngine.appInfo().getAppCtx().getString(R.string.conference_interlocutors_group_on_podium).toUpperCase(), GROUP_ORDER_VALUE_REPORTER);
            } else {
                // Other peers are labelled listeners in a ROLE conference and in-conference
                // otherwise; both labels share the common order value.
                if (observer) {
                    peerGroupConference = new PeerGroupConference(VCEngine.appInfo().getAppCtx().getString(R.string.conference_interlocutors_group_listeners).toUpperCase(), GROUP_ORDER_VALUE_COMMON);
                } else {
                    peerGroupConference = new PeerGroupConference(VCEngine.appInfo().getAppCtx().getString(R.string.conference_interlocutors_group_in_conference).toUpperCase(), GROUP_ORDER_VALUE_COMMON);
                }
            }
        }
        peer.setGroup(peerGroupConference);
        return peerGroupConference;
    }

    /**
     * Linear search of participants by exact id, returning null if none match; requests are not
     * searched.
     */
    public PeerConference findPeerById(String peerId) {
        for (PeerConference peerConference: mContacts.get())
            if (peerConference.getPeerId().equals(peerId))
                return peerConference;
        return null;
    }

    /**
     * Returns the device status of the first participant with that exact id, or null.
     */
    public DeviceStatus getDeviceStatus(String peerName) {
        for (PeerConference contact : mContacts.get()) {
            if (contact.getPeerId().equals(peerName))
                return contact.getDeviceStatus();
        }
        return null;
    }

    /**
     * Ids of all participants in list order, including ones flagged out of conference.
     */
    public ArrayList<String> getIdList() {
        ArrayList<PeerConference> contacts = mContacts.get();
        ArrayList<String> result = new ArrayList<>(contacts.size());
        for (PeerConference contact : contacts) {
            result.add(contact.getPeerId());
        }
        return result;
    }

    /**
     * Skips your own id, pending entries and out-of-conference entries; the podium-request flag is
     * not checked.
     */
    public ArrayList<String> getIdListExcludeMyself() {
        ArrayList<PeerConference> contacts = mContacts.get();
        ArrayList<String> result = new ArrayList<>(contacts.size());
        for (PeerConference contact : contacts) {
            if (!contact.getPeerId().equals(MyProfile.getMyId()) && !contact.prPending && !contact.prNotInConference) {
                result.add(contact.getPeerId());
            }
        }
        return result;
    }

    /**
     * Returns the live list, not a copy; a later update or clear installs a new list instead of
     * changing this one.
     */
    public ArrayList<PeerConference> getImageOfContacts() {
        return mContacts.get();
    }

    /**
     * Merges participants and requests, refreshes each peer's reaction from the map, assigns its
     * group, and buckets it in a TreeMap. The key order therefore follows PeerGroupConference's
     * ordering. A peer held both as participant and as request is a separate object in each list
     * and can land in two groups.
     */
    public Map<PeerGroupConference, List<PeerConference>> getPeersByGroups() {
        Map<PeerGroupConference, List<PeerConference>> result = new TreeMap<>();
        List<PeerConference> peerList = new ArrayList<>(mContacts.get());
        peerList.addAll(mRequests.get());

        for (PeerConference peer : peerList) {
            peer.setLeruaStatus(LeruaStatus.FromInt(getReaction(peer.getPeerId())));
            PeerGroupConference group = createGroupForPeer(peer);
            // A new group object is built for each peer; get finds an existing bucket whenever the
            // TreeMap treats the two groups as equal.
            List<PeerConference> peers = result.get(group);

            if (peers == null) {
                peers = new ArrayList<>();
                result.put(group, peers);
            }
            peers.add(peer);
        }
        return result;
    }

    /**
     * Groups a caller-supplied list the same way but leaves reactions untouched; the contains
     * check drops repeats of a peer id within one group.
     */
    public Map<PeerGroupConference, List<PeerConference>> getPeersByGroupsForSearch(List<PeerConference> peerList) {
        Map<PeerGroupConference, List<PeerConference>> result = new TreeMap<>();
        for (PeerConference peer : peerList) {
            PeerGroupConference group = createGroupForPeer(peer);
            List<PeerConference> peers = result.get(group);

            if (peers == null) {
                peers = new ArrayList<>();
                result.put(group, peers);
            }
            if (!peers.contains(peer))
                peers.add(peer);
        }
        return result;
    }

    /**
     * Returns the stored code, or the ordinal of LS_NONE for a peer with no stored reaction.
     */
    public int getReaction(String peerName) {
        int DEFAULT = LeruaStatus.LS_NONE.ordinal();
        if (mPeerReactions.containsKey(peerName))
            return mPeerReactions.get(peerName);
        return DEFAULT;
    }

    /**
     * Counts participants other than yourself that are neither pending nor out of conference. In a
     * ROLE conference only podium or leader peers count; otherwise every such peer counts.
     */
    public int getReportersSize() {
        int result = 0;
        List<PeerConference> peers = mContacts.get();

        ConferenceType currentConferenceType = VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType();
        boolean observer = currentConferenceType == ConferenceType.ROLE;

        // The inner test reads as (observer && onPodium) || leader || !observer. In a ROLE
        // conference a plain listener evaluates to false || false || false and is skipped.
        for (PeerConference peer : peers)
            if (!peer.prNotInConference && !peer.prPending && !peer.getPeerId().equals(MyProfile.getMyId()))
                if (observer && peer.isOnPodium() || peer.isLeader() || !observer)
                    result++;
        return result;
    }

    /**
     * Sets the status on the matching participant at once and stores the code so getPeersByGroups
     * reapplies it. The code is stored even for an id that is not in the list.
     */
    public void onReactionArrived(String peerName, int reaction) {
        for (PeerConference peer : mContacts.get())
            if (peer.getPeerId().equals(peerName)) {
                peer.setLeruaStatus(LeruaStatus.FromInt(reaction));
                break;
            }
        mPeerReactions.put(peerName, reaction);
    }

    /**
     * Removes the request with that id whatever flag it carries, then notifies; an unknown id does
     * nothing.
     */
    public void removePending(String peerName) {
        PeerConference pending = new PeerConference(peerName);
        pending.prPending = true;

        if (mRequests.get().contains(pending)) {
            mRequests.get().remove(pending);
            EventBus.getDefault().post(new EventUpdatePeerList());
        }
    }

    /**
     * Same lookup as removePending, so it can also remove a pending entry with that id.
     */
    public void removePodiumRequest(String peerName) {
        PeerConference podiumRequest = new PeerConference(peerName);
        podiumRequest.prRequestPodium = true;

        if (mRequests.get().contains(podiumRequest)) {
            mRequests.get().remove(podiumRequest);
            EventBus.getDefault().post(new EventUpdatePeerList());
        }
    }

    /**
     * Counts participant entries, out-of-conference ones included, but not requests.
     */
    public int size() {
        return mContacts.get().size();
    }

    /**
     * Rebuilds the participant list; the numbered steps below run in this order.
     */
    public void update() {
        ArrayList<PeerConference> oldContacts = mContacts.get();
        int oldSize = oldContacts.size();
        ArrayList<PeerConference> JniContacts = new ArrayList<>();
        // The JNI manager fills the empty list passed in.
        VCEngine.getManagers().getAppLogic().getJniManager().UpdateConferencePeerList(JniContacts);

        for (PeerConference peerConference : JniContacts) {
            String peerId = peerConference.getPeerId();
            // A telephone id with a suffix is cut at the first slash; for example, "#tel:123/x"
            // becomes "#tel:123".
            if (peerId.startsWith("#tel:") && peerId.contains("/")) {
                String cutPeerId = peerId.substring(0, peerId.indexOf("/"));
                peerConference.setPeerId(cutPeerId);
            }
        }
        if (VCEngine.getConfig().isShowContactsUpdate)
            TraceHelper.print(" " + TextDumpHelper.dump(JniContacts));

        // A previous participant whose id, after RemoveInstance, matches no new entry is kept and
        // flagged out of conference, so departed peers stay listed. The cost grows with the
        // product of both list sizes.
        for (PeerConference oldContact : oldContacts) {
            boolean isContactPresentInJniContacts = false;

            for (PeerConference jniContact : JniContacts) {
                String jniId = AudioEngine.getInstance().RemoveInstance(jniContact.getPeerId());
                String oldId = AudioEngine.getInstance().RemoveInstance(oldContact.getPeerId());
                if (jniId.equals(oldId)) {
                    isContactPresentInJniContacts = true;
                    break;
                }
            }
            if (!isContactPresentInJniContacts) {
                oldContact.prNotInConference = true;
                JniContacts.add(oldContact);
            }
        }
        // The new list is stored first and then sorted in place by PeerConference.compareTo:
        // leaders first, then role ordinal, then id.
        mContacts.set(JniContacts);
        Collections.sort(mContacts.get());

        int newSize = JniContacts.size();
        // The check runs after the new list is installed, so a bad entry throws while mContacts
        // already holds it and before the event is posted.
        checkContactsIfNeed(oldContacts, JniContacts, oldSize, newSize);

        EventBus.getDefault().post(new EventUpdatePeerList());
        // The logged added count is newSize minus oldSize; for example, 7 after 5 gives 2.
        if (VCEngine.getConfig().isShowContactsUpdate)
            AppLogger.e(TAG, ConferenceManagerHolder.startMessage("update contasts. size = ", newSize, ", added ").append((newSize - oldSize)).toString());
    }

    /**
     * Replaces the status of the first participant whose id equals deviceStatus.PeerId. No event
     * is posted, and an unknown id is ignored.
     */
    public void updateDeviceStatus(DeviceStatus deviceStatus) {
        ArrayList<PeerConference> peers = mContacts.get();
        String deviceStatusPeerId = deviceStatus.PeerId;
        for (PeerConference peerConference : peers) if (peerConference.getPeerId().equals(deviceStatusPeerId)) {
            peerConference.setDevStatus(deviceStatus);
            break;
        }
    }
}
