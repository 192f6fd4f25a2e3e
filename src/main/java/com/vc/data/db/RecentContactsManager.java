/*
 * Assembles the recent contacts list from the native call history and the chat list, and answers
 * call-history queries and searches. getRecent fetches chats and, unless the list is for
 * forwarding a message, calls as well. removeCallDuplicates drops ignorable and repeated calls,
 * and removeDuplicates keeps only the newer of a call and a chat with the same identity. Both
 * sides then become ABPeerItem entries sorted newest first. getCalls and getRecentPeers give the
 * same data as PeerDescription objects, and the static helpers edit the caller's lists in place.
 */
package com.vc.data.db;

import com.vc.data.chat.ChatData;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.intent.CallInfo;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.JniManagerProvider;

public class RecentContactsManager {

    public static final int STANDART_LIMIT_VALUE_CHATS = 1000;
    public static final int STANDART_LARGE_LIMIT_VALUE_CALLS = 1000;
    public static int READ_TYPE_ALL = 0;
    public static int READ_TYPE_UNREAD = 2;

    private static final int CHAT_PAGE_CHATS_COUNTS = STANDART_LIMIT_VALUE_CHATS / 100;

    private static final int SEARCH_PAGE_LIMIT = 1000;

    /**
     * Only the starting capacity of getRecent's list, which grows past 24 as needed.
     */
    public static final int RECENT_CONTACTS_CAPACITY = 24;

    /**
     * Orders newer lastDate first: the result is negative when serverPeer is newer than
     * recentPeer, so sorting with it puts the most recent item first.
     */
    public static int compareByLastDate(ABPeerItem serverPeer, ABPeerItem recentPeer) {
        return lastDateDescending(serverPeer, recentPeer);
    }

    /**
     * Appends a peer only for calls that carry a conference call id or a conference id. Calls with
     * both empty, and multi calls that convertCallToPeer rejects, are left out.
     */
    private static void convertCallInfoToPeers(List<CallInfoJni> calls, List<ABPeerItem> contacts) {
        ABPeerItem item;
        for (CallInfoJni call: calls) {
            if (!call.getM_conferenceCallId().isEmpty() || !call.getM_conferenceId().isEmpty()) {
                item = convertCallToPeer(call);
                if (item != null) {
                    contacts.add(item);
                }
            }
        }
    }

    /**
     * Returns null for a multi call with no conference call id, so callers must skip nulls. Every
     * other call becomes an item flagged as recent.
     */
    private static ABPeerItem convertCallToPeer(CallInfoJni call) {
        if (call.isMulti() && (call.getM_conferenceCallId() == null || call.getM_conferenceCallId().isEmpty())) {
            return null;
        }
        ABPeerItem item = ABPeerItem.CREATOR.createAbPeerItem(call);
        item.setRecent(true);
        return item;
    }

    /**
     * Appends one item per chat to peerItems in the chats' own order, after whatever the list
     * already holds.
     */
    public static void convertChatDataListToPeers(List<ChatData> rawData, List<ABPeerItem> peerItems) {
        List<String> peersIds = new ArrayList<>();
        for (ChatData chat: rawData) {
            ABPeerItem item = ABPeerItem.CREATOR.createAbPeerItem(chat);
            peerItems.add(item);
            String peerId = item.getNormalizedPeerId();
            if (!VCEngine.getManagers().getData().getContactsManager().IsInAB(peerId) && item.getItemType() == AddressBookItem.ItemType.CHAT) {
                peersIds.add(peerId);
            }
        }
    }

    /**
     * offset is passed to the chat request as is, while the call request is scaled by ten, so
     * offset 3 asks for up to 30 calls. In forward mode the result holds only chats the user can
     * write to, and no calls.
     */
    public static List<ABPeerItem> getRecent(int offset, boolean onlyForForwardMessage) {
        List<ABPeerItem> contacts = new ArrayList<>(RECENT_CONTACTS_CAPACITY);
        ArrayList<ChatData> chatMessages = ChatManagerHelper.getChatsDataList(offset, 0);
        if (onlyForForwardMessage) {
            removeWhoCantWrite(chatMessages);
        } else {
            CallInfoJni[] recentCalls = JniManagerProvider.getInstance().LastCallsGetList(READ_TYPE_ALL,offset * 10);
            // A null array from the native layer counts as empty. The copy into an ArrayList is
            // needed because the removals below would be rejected by the fixed-size Arrays.asList
            // list.
            List<CallInfoJni> calls = new ArrayList<>(Arrays.asList(recentCalls == null ? new CallInfoJni[0] : recentCalls));
            removeCallDuplicates(calls);
            removeDuplicates(calls, chatMessages);
            convertCallInfoToPeers(calls, contacts);
        }
        convertChatDataListToPeers(chatMessages, contacts);
        // Calls were appended before chats, so this sort is what interleaves them; for example, a
        // chat at 300 lands ahead of a call at 200.
        contacts.sort((first, second) -> Long.compare(second.getLastDate(), first.getLastDate()));
        return contacts;
    }

    /**
     * The call history in the older address book's form (PeerStorage): the last count calls,
     * newest first, each a PeerDescription carrying its call. onePerPeer keeps only the newest
     * call of each peer.
     */
    public static List<PeerDescription> getCalls(int count, boolean onePerPeer) {
        List<PeerDescription> peers = new ArrayList<>(count);
        CallInfoJni[] recentCalls = JniManagerProvider.getInstance().LastCallsGetList(READ_TYPE_ALL, count);
        List<CallInfoJni> calls = new ArrayList<>(Arrays.asList(recentCalls == null ? new CallInfoJni[0] : recentCalls));
        removeCallDuplicates(calls);
        HashSet<String> seen = new HashSet<>();
        for (CallInfoJni call : calls) {
            // HashSet.add returns false for a peer id already seen, so only the first call of each
            // peer in list order is kept.
            if (onePerPeer && !seen.add(call.getPeerId())) {
                continue;
            }
            PeerDescription peer = new PeerDescription(call.getPeerId());
            peer.setCallInfo(call);
            peers.add(peer);
        }
        return peers;
    }

    /**
     * getRecent in the older address book's form: each recent call or chat as a PeerDescription,
     * in the same order.
     */
    public static List<PeerDescription> getRecentPeers(int offset, boolean onlyForForwardMessage) {
        List<PeerDescription> peers = new ArrayList<>();
        for (ABPeerItem item : getRecent(offset, onlyForForwardMessage)) {
            PeerDescription peer = new PeerDescription(item.getPeerId(), item.getItemDisplayName());
            // Call info is copied only when the item has it, and every entry is then flagged
            // recent whatever its source.
            if (item.getCallInfo() != null) {
                peer.setCallInfo(item.getCallInfo());
            }
            peer.setRecent(true);
            peers.add(peer);
        }
        return peers;
    }

    /**
     * Wraps each of up to countPerPage calls for userId as a CallInfo, with no duplicate removal.
     * A null array gives an empty list.
     */
    public static List<CallInfo> getUserCalls(String userId, int countPerPage) {
        List<CallInfo> callsList = new ArrayList<>(countPerPage);
        CallInfoJni[] recentCalls = JniManagerProvider.getInstance().LastCallsGetList(userId, READ_TYPE_ALL, countPerPage);
        if (recentCalls != null) {
            for (CallInfoJni call : recentCalls) {
                callsList.add(new CallInfo(call));
            }
        }
        return callsList;
    }

    private static int lastDateDescending(ABPeerItem firstItem, ABPeerItem secondItem) {
        return Long.compare(secondItem.getLastDate(), firstItem.getLastDate());
    }

    /**
     * Walks a snapshot so that removals from recentCalls do not shift the indexes being iterated.
     * Calls with shouldIgnore are dropped. Of two calls with the same identifier, the one with the
     * earlier end time is removed: end times 100 and 200 remove the 100 call, and a tie removes
     * entityA.
     */
    public static void removeCallDuplicates(List<CallInfoJni> recentCalls) {
        List<CallInfoJni> callsCopy = new ArrayList<>(recentCalls);
        for (int i = 0; i < callsCopy.size(); i++) {
            CallInfoJni entityA = callsCopy.get(i);
            if (entityA.shouldIgnore()) {
                recentCalls.remove(entityA);
                continue;
            }
            for (int j = i; j < callsCopy.size(); j++) {
                if (i != j) {
                    CallInfoJni entityB = callsCopy.get(j);
                    if (entityB.shouldIgnore()) {
                        recentCalls.remove(entityB);
                        continue;
                    }
                    // In Android TV mode pairs are never compared, so only ignorable calls are
                    // removed.
                    if (ConfigurationHelper.isAndroidTvMode()) {
                        continue;
                    }
                    // Two P2P calls match by peer id; any other pair matches by full id.
                    String identifierA = entityA.isP2P() && entityB.isP2P() ? entityA.getPeerId() : entityA.getIdFull();
                    String identifierB = entityA.isP2P() && entityB.isP2P() ? entityB.getPeerId() : entityB.getIdFull();
                    if (identifierA.equals(identifierB)) {
                        if (entityA.getM_endTime() > entityB.getM_endTime()) {
                            recentCalls.remove(entityB);
                        } else {
                            recentCalls.remove(entityA);
                        }
                    }
                }
            }
        }
    }

    /**
     * For each call, the first chat with the same identity decides which one stays. If the call's
     * end time is above the chat's last message time, the chat is removed; otherwise, ties
     * included, the call goes. For example, end 500 against message 400 drops the chat.
     */
    private static void removeDuplicates(List<CallInfoJni> calls, List<ChatData> messages) {
        List<CallInfoJni> callsCopy = new ArrayList<>(calls);
        List<ChatData> messagesCopy = new ArrayList<>(messages);
        for (CallInfoJni call: callsCopy) {
            for (ChatData message: messagesCopy) {
                String callIdentifier = call.isP2P() && message.isP2P() ? call.getPeerId() : call.getIdFull();
                // P2P pairs compare peer ids; otherwise the call's full id is compared with the
                // chat id.
                String messageIdentifier = call.isP2P() && message.isP2P() ? message.peerId : message.chatId;
                if (callIdentifier.equals(messageIdentifier)) {
                    if (call.getM_endTime() > message.lastMessage.time) {
                        messages.remove(message);
                    } else {
                        calls.remove(call);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Keeps the chats that canWriteToChat allows, passing true for non-P2P chats. clear and addAll
     * refill the caller's own list rather than replacing it.
     */
    private static void removeWhoCantWrite(ArrayList<ChatData> messages) {
        ArrayList<ChatData> messagesCopy = new ArrayList<>(messages.size());
        for (ChatData data: messages) {
            boolean keepData = ChatManagerHelper.canWriteToChat(data.chatId, !data.isP2P());
            if (keepData) messagesCopy.add(data);
        }
        messages.clear();
        messages.addAll(messagesCopy);
    }

    /**
     * offset here is the requested call count, 10000. Matching is a case-sensitive String.contains
     * on the conference call id for multi calls and on the peer id otherwise, with no duplicate
     * removal. An empty pattern matches every call.
     */
    public static List<ABPeerItem> searchInCallHistory(String searchPattern) {
        int offset = 10000;
        List<ABPeerItem> result = new ArrayList<>();
        CallInfoJni[] callsArr = JniManagerProvider.getInstance().LastCallsGetList(READ_TYPE_ALL, offset);
        List<CallInfoJni> calls = new ArrayList<>(Arrays.asList(callsArr == null ? new CallInfoJni[0] : callsArr));
        for (CallInfoJni call: calls) {
            String peerId = call.isMulti() ? call.getM_conferenceCallId() : call.getPeerId();
            if (peerId.contains(searchPattern)) {
                // convertCallToPeer can return null here for a multi call without a conference
                // call id, so such calls are skipped.
                ABPeerItem item = convertCallToPeer(call);
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Merges chats and calls with the same deduplication as getRecent, then keeps the items whose
     * item id contains the pattern. The result lists chats before calls and is not sorted by date.
     */
    public static List<ABPeerItem> searchInHistory(String searchPattern) {
        List<ABPeerItem> matchingInCallHistoryEntities = new ArrayList<>();
        List<ChatData> chats = ChatManagerHelper.getChatsDataList(SEARCH_PAGE_LIMIT, 0);

        CallInfoJni[] callsArr = JniManagerProvider.getInstance().LastCallsGetList(READ_TYPE_ALL, 10000);
        List<CallInfoJni> calls = new ArrayList<>(Arrays.asList(callsArr == null ? new CallInfoJni[0] : callsArr));
        removeCallDuplicates(calls);
        removeDuplicates(calls, chats);
        for (ChatData chat: chats) {
            matchingInCallHistoryEntities.add(ABPeerItem.CREATOR.createAbPeerItem(chat));
        }
        for (CallInfoJni callEntity: calls) {
            ABPeerItem item = convertCallToPeer(callEntity);
            if (item != null) {
                matchingInCallHistoryEntities.add(item);
            }
        }
        return matchingInCallHistoryEntities.stream().filter(item -> item.getItemId().contains(searchPattern)).collect(Collectors.toList());
    }

}
