/*
 * Backs the history screen's RecyclerView with a SortedList whose callback orders rows and decides
 * when two rows are the same. The fragment supplies the history type, calls or chats, which this
 * adapter reads each time it needs it. Call and chat events from the engine update matching rows
 * in place or insert new recent rows. Search keeps its own flow: setIsSearch(true) copies the
 * current peer rows into mLocalHistory, queries run on a background executor, and results arrive
 * through updateContacts. setIsSearch(false) restores the copied rows. Binding reads the preferred
 * call type and wires each row's call and add buttons according to its item type.
 */
package com.vc.gui.logic.adapters;

import audio.AudioEngine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.app.App;
import com.vc.data.contacts.ABTitle;
import com.vc.data.contacts.AddressBookItem;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.PeerStatusHelper;
import com.vc.data.enums.CallTypePolicy;
import com.vc.data.enums.PeerStatus;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.fragments.HistoryFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.logic.listview.ABTitleViewHolder;
import com.vc.gui.logic.listview.AbViewHolder;
import com.vc.gui.logic.listview.ContactViewHolder;
import com.vc.gui.logic.listview.GroupViewHolder;
import com.vc.gui.views.TCListItemTwoLine;
import com.vc.intent.CustomIntent;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.VCEngine;
import com.vc.utils.ConcurrencyUtils;
import com.vc.utils.LibUtils;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import contacts.ContactLongClickListener;

import logout.LogoutConfirmListener;

/**
 * Adapter for the History list.
 */
public class HistoryListAdapter extends RecyclerView.Adapter<AbViewHolder> {

    /**
     * Queries of up to this many characters are matched against mLocalHistory, and longer ones go
     * to the database; for example, "abc" stays local and "abcd" is sent to the database.
     */
    private static final int LOCAL_SEARCH_LIMIT = 3;

    private final SortedList<AddressBookItem> mContactList;
    /**
     * In calls mode both sameness checks return false, so SortedList never merges two call rows
     * for the same peer and keeps every call as its own row. Any update in that mode is reported
     * as changed content. In chats mode, equals() decides both checks.
     */
    private final SortedListAdapterCallback<AddressBookItem> mCallback = new SortedListAdapterCallback<AddressBookItem>(this) {
        @Override
        public boolean areItemsTheSame(AddressBookItem oldItem, AddressBookItem newItem) {
            if ((getHistoryType()).equals(CustomIntent.EXTRA_HISTORY_TYPE_CALLS))
                return false;
            else
                return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(AddressBookItem oldItem, AddressBookItem newItem) {
            if ((getHistoryType()).equals(CustomIntent.EXTRA_HISTORY_TYPE_CALLS))
                return false;
            else
                return oldItem.equals(newItem);
        }

        // Orders peer rows with recent rows first, then newest lastDate first, then display name,
        // then id. For example, two recent peers with lastDate 200 and 100 give 1 when t0 holds
        // 100, so the row with 200 comes first.
        @Override
        public int compare(AddressBookItem t0, AddressBookItem t1) {

            // A title sorts ahead of any row that is not recent, which puts the search "Contacts"
            // heading above non-recent results. Other mixed pairs fall through to the final return
            // of 0.
            if (t0 instanceof ABTitle && !t1.isRecent())
                return -1;

            if ((t0 instanceof PeerDescription) && (t1 instanceof PeerDescription)) {
                PeerDescription t0desc =
                        (PeerDescription) t0;
                PeerDescription t1desc =
                        (PeerDescription) t1;

                if ((t0desc).isRecent() && !(t1desc).isRecent())
                    return -1;

                if (!(t0desc).isRecent() && (t1desc).isRecent())
                    return 1;

                if (t0desc.getLastDate() < t1desc.getLastDate())
                    return 1;

                if (t0desc.getLastDate() > t1desc.getLastDate())
                    return -1;

                int res = t0desc.getDisplayName()
                        .compareTo(
                                t1desc.getDisplayName());

                // Peers with equal display names are still ordered by id, so two distinct peers
                // compare as equal only when their ids also match.
                if (res == 0)
                    res = t0desc.getId().
                            compareTo(
                                    t1desc.getId());

                return res;
            }

            return 0;
        }
    };
    private RecyclerView mRecyclerView;
    /**
     * Filled by setIsSearch(true) and searched by searchLocalHistory.
     */
    private final List<PeerDescription> mLocalHistory = new ArrayList<>(); // A place for a history before search
    /**
     * Refreshed on every bind and read later by the click handlers, so a click uses the ask-mode
     * setting from the most recent bind.
     */
    private boolean isAskMode;
    private boolean mIsSearch;
    private HistoryFragment mFragment;
    private PreferencesManager pm = new PreferencesManager(App.appInfo().getAppCtx());
    /**
     * Both a submitted query and every text change are routed to search(). Returning true marks
     * the event as handled.
     */
    private final SearchView.OnQueryTextListener searchViewListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            search(query);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            search(newText);
            return true;
        }
    };

    public HistoryListAdapter(HistoryFragment fragment) {

        mFragment = fragment;
        // The list is built here rather than at its declaration because it needs mCallback, which
        // is initialized before the constructor body runs.
        mContactList = new SortedList<>(AddressBookItem.class, mCallback);
    }

    private void searchLocalHistory(String token) {
        MyProfile.getSearchHandler().searchInLocalHistory(mLocalHistory, token);
    }

    private void searchDatabase(String token) {
        MyProfile.getSearchHandler().searchInDB(token, mFragment.getHistoryType().equals(CustomIntent.EXTRA_HISTORY_TYPE_CALLS));
    }

    /**
     * Only starts the query on the executor thread so the UI thread is not blocked. The search
     * handler produces the results, not this method. An empty token does nothing and leaves the
     * current rows as they are.
     */
    private void search(final String token) {
        if (token.isEmpty()) return;
        // short queries are matched against the local history, longer ones go to the database
        if (token.length() <= LOCAL_SEARCH_LIMIT)
            ConcurrencyUtils.provideExecutor().submit(() -> searchLocalHistory(token));
        else
            ConcurrencyUtils.provideExecutor().submit(() -> searchDatabase(token));
    }

    /**
     * Finds a chat row by a linear scan over rows that carry a JniChatItem with the given chat id.
     * It returns -1 when there is no match, and onChatUpdated uses that value to choose between
     * updating and inserting.
     */
    private int findPositionById(String chatId) {
        for (int i = 0; i < mContactList.size(); ++i) {
            if (!(mContactList.get(i) instanceof PeerDescription))
                continue;
            PeerDescription peer =
                    (PeerDescription) mContactList.get(i);

            if (peer.getJniChatItem() != null
                    && peer.getJniChatItem().chatId.equals(chatId))
                return i;
        }

        return -1;
    }

    /**
     * Puts each matching row back at its own position. Because the item passed is the same object,
     * SortedList treats its contents as changed and rebinds the row. That is how an
     * add-to-address-book tap refreshes the row's add button.
     */
    private void updateItem(String id) {

        if (mContactList.size() <= 0)
            return;

        Set<Integer> elements =
                getPeerPositions(id);
        if (elements.isEmpty())
            return;

        for (int i : elements) {
            PeerDescription desc =
                    (PeerDescription)
                            mContactList.get(i);
            mContactList.updateItemAt(i, desc);
        }
    }

    /**
     * Reaches only view holders that are currently laid out. Rows off screen keep their count
     * until they are bound again. It does nothing until onAttachedToRecyclerView has stored the
     * RecyclerView.
     */
    private void updateUnreadChatsForUser(String id, int unreadChats) {
        if (mRecyclerView == null)
            return;
        Set<Integer> indexes = getPeerPositions(id);
        for (int i : indexes) {
            ContactViewHolder holder =
                    (ContactViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null)
                holder.setChatCount(unreadChats);
        }
    }

    /**
     * Turns the view-type int from getItemViewType back into an ItemType. Any type without a case
     * here throws IllegalStateException.
     */
    private AbViewHolder generateViewHolder(ViewGroup parent, int itemType) {
        AddressBookItem.ItemType type =
                AddressBookItem.ItemType.valueOf(itemType);

        switch (type) {
            case AB_TITLE:
                return new ABTitleViewHolder(
                        LayoutInflater.from(
                                parent.getContext()).inflate(R.layout.ab_item_title, parent, false),
                        type, mFragment);

            case CALL:
            case CHAT:
            case SEARCH:
            case CHAT_MULTIRECIPIENT:
            case CONFERENCE_MULTI:
                // Contact-style rows are built in code as a TCListItemTwoLine instead of being
                // inflated from a layout.
                return new ContactViewHolder(new TCListItemTwoLine(mFragment.requireContext()), type, mFragment, true);

            case GROUP:
                return new GroupViewHolder(
                        LayoutInflater.from(
                                parent.getContext()).inflate(R.layout.group_item, parent, false),
                        type, mFragment);

            default:
                throw new IllegalStateException("An error occurred during inflating a view");
        }
    }

    public SearchView.OnQueryTextListener getSearchViewListener() {
        return searchViewListener;
    }

    /**
     * Returns the first row whose unprocessed peer id matches, ignoring case. It returns -1 for an
     * empty id or when nothing matches, and non-peer rows are skipped.
     */
    private int getPeerPosition(String peerId) {
        int position = -1;

        if (!TextUtils.isEmpty(peerId)) {
            int count = mContactList.size();
            for (int i = 0; i < count; i++) {
                if (!(mContactList.get(i) instanceof PeerDescription))
                    continue;

                PeerDescription peer =
                        (PeerDescription) mContactList.get(i);
                String currentPeerId = peer.getPeerIdWithoutProcessing();
                if (currentPeerId.equalsIgnoreCase(peerId)) {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    /**
     * Collects every matching position, not just the first. The TreeSet keeps the positions in
     * ascending order, and an empty or null id yields an empty set.
     */
    private Set<Integer> getPeerPositions(String peerId) {
        Set<Integer> positions = new TreeSet<>();

        if (!TextUtils.isEmpty(peerId)) {
            int count = mContactList.size();
            for (int i = 0; i < count; i++) {
                if (!(mContactList.get(i) instanceof PeerDescription))
                    continue;

                PeerDescription peer =
                        (PeerDescription) mContactList.get(i);
                if (peer.getPeerIdWithoutProcessing().equalsIgnoreCase(peerId))
                    positions.add(i);
            }
        }

        return positions;
    }

    /**
     * Only a peer row whose stored status is UNDEFINED is refreshed: LibUtils supplies a live
     * status, which is normalized through PeerStatusHelper. Non-peer rows, such as conferences and
     * multi-recipient chats, keep their stored status.
     */
    private int getStatus(boolean isPeer, PeerDescription peer) {
        int userStatus = peer.getStatus();
        String peerId = peer.getId();
        if (isPeer && userStatus == PeerStatus.UNDEFINED.toInt()) {
            userStatus = LibUtils.getInstance().getStatus(peerId);
            userStatus = PeerStatusHelper.getStatusInfoInstance(userStatus, peerId).getPeerStatus().toInt();
        }
        return userStatus;
    }

    @Override
    public AbViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return generateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(AbViewHolder viewHolder, int pos) {
        // While the JNI manager is not running, binding is skipped and the holder keeps whatever
        // content it last showed.
        if (!VCEngine.getManagers().getAppLogic().getJniManager().isRunning())
            return;

        final PreferencesManager manager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        // Ask mode is read through the adapter's pm, while the video preference comes from a new
        // PreferencesManager on each bind.
        isAskMode = pm.getPreferredCallType().equals(CallTypePolicy.ASK_MODE.toString());
        boolean isVideoCallPreferred = manager.getPreferredCallType().equals(CallTypePolicy.VIDEO.toString());

        switch (AddressBookItem.ItemType.valueOf(getItemViewType(pos))) {
            case CONFERENCE_MULTI:
            case CHAT_MULTIRECIPIENT:
            case CHAT:
            case CALL:
            case SEARCH:
            case SEARCH_PLACEHOLDER:
                ContactViewHolder holder = (ContactViewHolder) viewHolder;
                PeerDescription peer = (PeerDescription) mContactList.get(pos);

                holder.setPeerDescription(peer, false, false, false);
                holder.setTheme();

                boolean isPeer = true;
                // The inner switch repeats the item type so that conference and multi-recipient
                // chat rows can set isPeer to false and then fall through into the CALL and CHAT
                // handling.
                switch (AddressBookItem.ItemType.valueOf(getItemViewType(pos))) {

                    // A conference is treated as a non-peer. Its status is not refreshed, no peer
                    // is passed to showCallBtn, and a click always calls directly.
                    case CONFERENCE_MULTI:
                        isPeer = false;
                        //FALL THROWN
                    case CALL:
                        // Copied into an effectively final local so the click lambda can capture
                        // it.
                        boolean isCallPeer = isPeer;
                        holder.setCallInfo(peer.getCallInfo());
                        holder.setStatusImg(getStatus(isCallPeer, peer), true);
                        holder.setAvatar(peer.getId());
                        holder.showCallBtn(0,
                                v -> onCallButtonClicked(isCallPeer, peer, isVideoCallPreferred, v),
                                isVideoCallPreferred,
                                new LogoutConfirmListener(5),
                                isCallPeer ? peer : null);
                        break;

                    // A multi-recipient chat, like a conference, is handled as a non-peer in the
                    // CHAT branch below.
                    case CHAT_MULTIRECIPIENT:
                        isPeer = false;
                        // FALL THROWN
                    case CHAT:
                        holder.setChatInfo(peer.getJniChatItem());
                        holder.setAvatar(peer.getId());
                        holder.setStatusImg(getStatus(isPeer, peer), true);
                        holder.setAvatar(peer.getId());
                        boolean finalIsPeer = isPeer;
                        holder.showCallBtn(0,
                                v -> onChatCallClicked(finalIsPeer, peer, isVideoCallPreferred, v),
                                isVideoCallPreferred,
                                new ContactLongClickListener(),
                                isPeer ? peer : null);
                        break;

                    // The add button appears only for ids not yet in the address book. The call
                    // button passes false for video preference and always calls directly, without
                    // the ask-mode popup.
                    case SEARCH_PLACEHOLDER:
                        if (MyProfile.getContacts().isPeerInAb(peer.getId()))
                            holder.hideAddBtn();
                        else
                            holder.showAddBtn((v) -> onAddToAbClicked(peer, v));

                        holder.showCallBtn(0,
                                v -> onCallClicked(peer, v),
                                false, null, null);

                        holder.setName(peer.getId());
                        holder.setAvatar(peer.getId());
                        holder.defineSearchMatch();
                        break;

                    // A search result counts as a peer unless it is a conference, and that choice
                    // decides whether a click can open the popup menu.
                    case SEARCH:
                        isPeer = true;
                        if (peer.isConference()) {
                            isPeer = false;
                        }

                        boolean finalIsPeer1 = isPeer;

                        if (MyProfile.getContacts().isPeerInAb(peer.getId()))
                            holder.hideAddBtn();
                        else
                            holder.showAddBtn((v) -> onAddToAbTapped(peer, v));

                        holder.setStatusImg(getStatus(isPeer, peer), true);

                        holder.setLastMessage(peer.getId());
                        holder.setAvatar(peer.getId());

                        // Set name
                        holder.setName(LibUtils.getInstance().getDisplayName(peer.getId()));

                        holder.defineSearchMatch();
                        holder.showCallBtn(0,
                                v -> onSearchCallClicked(finalIsPeer1, peer, isVideoCallPreferred, v),
                                isVideoCallPreferred,
                                new AudioEngine(),
                                finalIsPeer1 ? peer : null);
                        break;
                }
                break;

            // The title row learns whether it is the first row through pos == 0.
            case AB_TITLE:
                ABTitleViewHolder abTitleViewHolder =
                        (ABTitleViewHolder) viewHolder;
                abTitleViewHolder.bind((ABTitle) mContactList.get(pos), pos == 0, false);
                break;

        }
    }

    /**
     * A peer row reports the value of its own ItemType, and any other item is reported as
     * AB_TITLE.
     */
    @Override
    public int getItemViewType(int position) {
        if (mContactList.get(position) instanceof PeerDescription)
            return
                    ((PeerDescription)
                            mContactList.get(position)).getType().value;
        else
            return AddressBookItem.ItemType.AB_TITLE.value;
    }

    @Override
    public int getItemCount() {
        return mContactList.size();
    }

    public boolean isSearch() {
        return mIsSearch;
    }

    /**
     * Entering search copies only the peer rows into mLocalHistory, dropping titles, and leaves
     * the visible list as it is until results arrive. Leaving search clears the list and re-adds
     * the copied rows, which the callback sorts again.
     */
    public void setIsSearch(boolean search) {
        mIsSearch = search;

        if (mIsSearch) {
            mLocalHistory.clear();
            for (int i = 0; i < mContactList.size(); i++) {
                if (!(mContactList.get(i) instanceof PeerDescription))
                    continue;
                mLocalHistory.add((PeerDescription) mContactList.get(i));
            }
            return;
        }

        mContactList.clear();
        for (int i = 0; i < mLocalHistory.size(); i++) {
            mContactList.add(mLocalHistory.get(i));
        }
    }

    /**
     * For an address-book contact, the stored contact status is copied onto the item. Any other id
     * gets a status subscription through the JNI manager for that single peer.
     */
    public void subscribeOnPeerIfNeed(String peerId, PeerDescription existItem) {
        boolean isContact = MyProfile.getContacts().isInAb(peerId);
        if (isContact) {
            existItem.updateStatusInfo(MyProfile.getContacts().getContactStatus(peerId));
        } else {
            ArrayList<String> peers = new ArrayList<>();
            peers.add(peerId);
            VCEngine.getManagers().getAppLogic().getJniManager().Subscribe(peers, false);
        }
    }

    /**
     * In search mode the list is replaced by the results. A "Contacts" title is added only when at
     * least one result is not recent; for example, results [recent A, non-recent B] give the
     * title, A and B. Outside search the rows are merged into the existing list. Batching groups
     * the add notifications into fewer updates.
     */
    public void updateContacts(List<PeerDescription> contacts) {

        if (mIsSearch) {
            mContactList.clear();

            boolean hasRecipient = false;
            for (PeerDescription peerDescription : contacts) {
                if (!peerDescription.isRecent()) {
                    hasRecipient = true;
                    break;
                }
            }

            if (hasRecipient) {
                mContactList.add(new ABTitle(ABTitle.TitleType.CONTACTS,
                        VCEngine.appInfo().getAppCtx().getString(R.string.tab_contacts).toUpperCase()));
            }
        }

        mContactList.beginBatchedUpdates();

        for (PeerDescription peerDescription : contacts) {
            mContactList.add(peerDescription);
        }

        mContactList.endBatchedUpdates();
    }

    /**
     * The popup user menu appears only for a peer while ask mode is on. In every other case the
     * call starts at once through makeCall.
     */
    private void onCallButtonClicked(boolean isPeer, PeerDescription adr, boolean isPreferredVideoCall, View view) {
        if (isPeer && isAskMode) {
            ContactActions.showPopupUserMenu(adr, isPreferredVideoCall, view);
        } else {
            makeCall(adr);
        }
    }

    private void onSearchCallClicked(boolean isPeer, PeerDescription adr, boolean isPreferredVideoCall, View view) {
        if (isPeer && isAskMode) {
            ContactActions.showPopupUserMenu(adr, isPreferredVideoCall, view);
        } else {
            makeCall(adr);
        }
    }

    private void onChatCallClicked(boolean isPeer, PeerDescription adr, boolean isPreferredVideoCall, View view) {
        if (isPeer && isAskMode) {
            ContactActions.showPopupUserMenu(adr, isPreferredVideoCall, view);
        } else {
            makeCall(adr);
        }
    }

    /**
     * updateItem rebinds the row, so the bind checks isPeerInAb again and can hide the add button.
     * A toast then confirms the addition.
     */
    private void onAddToAbTapped(PeerDescription peer, View view) {
        ContactActions.addToAb(mFragment.requireActivity(), peer.getId());
        updateItem(peer.getPeerIdWithoutProcessing());
        Toast.makeText(mFragment.requireContext(), mFragment.requireContext().getString(R.string.user_added), Toast.LENGTH_LONG).show();
    }

    private void onAddToAbClicked(PeerDescription peer, View view) {
        ContactActions.addToAb(mFragment.requireActivity(), peer.getId());
        updateItem(peer.getPeerIdWithoutProcessing());
        Toast.makeText(mFragment.requireContext(), mFragment.requireContext().getString(R.string.user_added), Toast.LENGTH_LONG).show();
    }

    private void onCallClicked(PeerDescription peer, View view) {
        makeCall(peer);
    }

    public void makeCall(PeerDescription pd) {
        ContactActions.makeCall(mFragment.requireContext(), pd, mFragment);
    }

    /**
     * Creates a recent row for a call and sets its status or subscription before inserting it. In
     * calls mode each insert becomes a separate row because the callback never treats two items as
     * the same.
     */
    public void addItem(String peerId, AddressBookItem.ItemType type, CallInfoJni callInfo) {
        PeerDescription peer =
                new PeerDescription(peerId);
        peer.setType(type);
        peer.setRecent(true);
        subscribeOnPeerIfNeed(peerId, peer);
        peer.setCallInfo(callInfo);
        mContactList.add(peer);
    }

    /**
     * The chat counterpart of the call variant, following the same steps. The chat item is
     * attached before insertion so that it is already present when the row is sorted and bound.
     */
    public void addItem(String peerId, AddressBookItem.ItemType type, JniChatItem chatInfo) {
        PeerDescription peer =
                new PeerDescription(peerId);
        peer.setRecent(true);
        peer.setType(type);
        subscribeOnPeerIfNeed(peerId, peer);
        peer.setJniChatItem(chatInfo);
        mContactList.add(peer);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        // Keeps the RecyclerView so that updateUnreadChatsForUser can look up the visible view
        // holders.
        mRecyclerView = rv;
        super.onAttachedToRecyclerView(rv);
    }

    /**
     * Ignored in calls history or while the list is empty. If the chat still has a last item, an
     * existing row is retyped and refreshed in place, or a new row is added, keyed by peer id for
     * a P2P chat and by chat id otherwise. If the chat has no last item, its row is removed.
     */
    public void onChatUpdated(String chatId) {

        if ((getHistoryType()).equals(CustomIntent.EXTRA_HISTORY_TYPE_CALLS)
                || mContactList.size() == 0)
            return;

        boolean isExist;
        int position = findPositionById(chatId);

        isExist = position >= 0;

        JniChatItem chatItem =
                ChatManagerHelper.getLatsItemOfChat(chatId);

        if (chatItem != null) {
            boolean isP2P = ChatManagerHelper.isP2PChatItem(chatItem);
            String peerId = isP2P ? chatItem.peerId : chatItem.chatId;
            AddressBookItem.ItemType type;
            if (isP2P) {
                type = AddressBookItem.ItemType.CHAT;
            } else {
                type = AddressBookItem.ItemType.CHAT_MULTIRECIPIENT;
            }
            if (isExist) {
                PeerDescription other = (PeerDescription) mContactList.get(position);
                other.setType(type);
                other.setJniChatItem(chatItem);
                notifyItemChanged(position);
            } else {
                addItem(peerId, type, chatItem);
            }

        } else {
            if (isExist) {
                mContactList.removeItemAt(position);
            }
        }
    }

    /**
     * Ignored during search. In calls history every call adds a new row. Otherwise the row whose
     * id equals the conference id, for a multi call, or the peer id is retyped as CALL or
     * CONFERENCE_MULTI and refreshed. When no row matches, a new row is added.
     */
    public void onCallReceived(CallInfoJni callItem) {
        if (mIsSearch)
            return;

        if ((getHistoryType()).equals(CustomIntent.EXTRA_HISTORY_TYPE_CALLS)) {
            addItem(callItem.getPeerId(), AddressBookItem.ItemType.CALL, callItem);
            return;
        }

        boolean isFound = false;
        String peerId = callItem.isMulti() ? callItem.getM_conferenceId() : callItem.getPeerId();

        for (int i = 0; i < mContactList.size(); ++i) {
            if (!(mContactList.get(i) instanceof PeerDescription))
                continue;
            PeerDescription peerDescription =
                    (PeerDescription) mContactList.get(i);

            if (peerDescription.getId().equals(peerId)) {
                peerDescription.setType(callItem.isP2P() ? AddressBookItem.ItemType.CALL : AddressBookItem.ItemType.CONFERENCE_MULTI);
                peerDescription.setCallInfo(callItem);
                notifyItemChanged(i);
                isFound = true;
                break;
            }
        }

        if (!isFound)
            addItem(peerId, callItem.isP2P() ? AddressBookItem.ItemType.CALL : AddressBookItem.ItemType.CONFERENCE_MULTI, callItem);

    }

    /**
     * Removes every row matching the id, one at a time, searching again after each removal until
     * getPeerPosition returns -1. This clears any duplicates too.
     */
    public void removeMultiChatOrConference(String chatId) {
        if (mContactList.size() <= 0)
            return;

        int position = 0;
        while (position != -1) {
            position = getPeerPosition(chatId);
            if (position == -1)
                break;
            mContactList.removeItemAt(position);
        }
    }

    /**
     * Read from the fragment on each call, so the adapter always follows the fragment's current
     * history type.
     */
    private String getHistoryType() {
        return mFragment.getHistoryType();
    }
}
