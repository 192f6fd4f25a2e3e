/*
 * Lists address-book contacts and group headers in a RecyclerView so the user can tick members to
 * add, switching between the full sorted list and a filtered search list. The SortedList, ordered
 * by mCallback, holds the normal view. Collapsing a group moves its peers into hiddenGroupItems
 * and expanding puts them back, and the set of expanded groups is saved through
 * PreferencesManager. Search text from the SearchView listener sets mIsSearch and rebuilds
 * mSearchResults from both stores, and the adapter methods read whichever list mIsSearch selects.
 * Selection changes arrive as EventBus events, update mSelected and are reported to the
 * OnContactSelectedListener.
 */
package com.vc.gui.logic.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.vc.data.contacts.ABTitle;
import com.vc.data.contacts.AddressBookItem;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.OnContactSelectedListener;
import com.vc.gui.logic.listview.AbViewHolder;
import com.vc.gui.logic.listview.ContactPlaceholderViewHolder;
import com.vc.gui.logic.listview.ContactViewHolder;
import com.vc.gui.logic.listview.GroupViewHolder;
import com.vc.gui.views.TCListItemOneLine;
import com.vc.gui.views.TCListItemTwoLine;
import com.vc.intent.EventContactSelected;
import com.vc.jnilib.data.ContactGroupDescription;
import com.vc.model.VCEngine;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddMembersVerticalAdapter extends RecyclerView.Adapter<AbViewHolder> {
    private static final String TAG = AddMembersVerticalAdapter.class.getSimpleName();
    /**
     * Ids that are already members. Their rows are drawn checked and disabled, and group
     * checkboxes receive them as a set.
     */
    private List<String> previousSelection = new ArrayList<>();
    private boolean mIsSearch;
    /**
     * Rows shown while mIsSearch is true. search() replaces this list wholesale, so after the
     * first query it is an ArrayList.
     */
    private List<AddressBookItem> mSearchResults = new LinkedList<>();
    /**
     * Ids ticked in this session, kept in step with EventContactSelected events and handed to the
     * listener on each change.
     */
    private Set<String> mSelected = new HashSet<>();
    private SortedList<AddressBookItem> mContactList;
    private OnContactSelectedListener mListener;
    private boolean mIsShowGroups;
    /**
     * Group name that marks ungrouped contacts. It is read from app resources once, when the class
     * loads, and the comparator uses it to push ungrouped items to the end.
     */
    private static final String mWithoutGroup = VCEngine.appInfo().getAppCtx().getString(R.string.no_group);
    /**
     * Names of expanded groups; a group missing from the set is collapsed. The set is loaded from
     * preferences and saved back to them.
     */
    private Set<String> visibleGroups = new HashSet<>();
    private PreferencesManager pm;
    /**
     * When true, a search with no matches offers a placeholder row built from the typed text.
     */
    private boolean mIsShowPseudo = false;
    // Peers taken out of the list while their group is collapsed, keyed by group name
    private Map<String, List<PeerDescription>> hiddenGroupItems = new HashMap<>();

    public AddMembersVerticalAdapter(List<String> previousSelection, OnContactSelectedListener listener, boolean mIsShowGroups, boolean mIsShowPseudo) {
        super();
        this.previousSelection = previousSelection;
        this.mListener = listener;
        // mCallback is a field initializer, so it is already set when the constructor body builds
        // the SortedList.
        mContactList = new SortedList<>(AddressBookItem.class, mCallback);
        this.mIsShowGroups = mIsShowGroups;
        pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        visibleGroups = pm.getVisibleGroups();
        this.mIsShowPseudo = mIsShowPseudo;
        // Registers for EventBus events straight away, so the bus keeps a reference to this
        // adapter until unsubscribe() is called.
        subscribe();
    }

    @Override
    public void onBindViewHolder(final AbViewHolder holder, final int position) {

        // Search mode indexes mSearchResults and normal mode the sorted list. getItemCount and
        // getItemViewType make the same switch, so positions agree.
        final AddressBookItem addressBookItem = mIsSearch ? mSearchResults.get(position) : mContactList.get(position);

        if (holder instanceof ContactViewHolder) {
            PeerDescription peerDescription = (PeerDescription) addressBookItem;
            // A peer who is already a member is shown as selected even when it is not in
            // mSelected, and it is disabled.
            boolean isDisabled = previousSelection.contains(peerDescription.getId());
            ((ContactViewHolder) holder).setPeerDescription(peerDescription, mSelected.contains(peerDescription.getId()) || isDisabled, true, true);
            ((ContactViewHolder) holder).hideAddBtn();
            ((ContactViewHolder) holder).setStatusImg(peerDescription.getStatus(), MyProfile.getContacts().isInAb(peerDescription.getId()));
            ((ContactViewHolder) holder).setAvatar(peerDescription.getId());
            ((ContactViewHolder) holder).setIsDisabled(isDisabled);
            ((ContactViewHolder) holder).setName(peerDescription.getDisplayName());
        } else if (holder instanceof ContactPlaceholderViewHolder) {
            PeerDescription peerDescription = (PeerDescription) addressBookItem;
            boolean isDisabled = previousSelection.contains(peerDescription.getId());
            ((ContactPlaceholderViewHolder) holder).setPeerDescription(peerDescription, mSelected.contains(peerDescription.getId()) || isDisabled, true);
            ((ContactPlaceholderViewHolder) holder).hideAddBtn();
            ((ContactPlaceholderViewHolder) holder).configureButtons();
            ((ContactPlaceholderViewHolder) holder).setIsDisabled(isDisabled);
            ((ContactPlaceholderViewHolder) holder).setName(peerDescription.getDisplayName());

        } else {
            final GroupViewHolder groupHolder = (GroupViewHolder) holder;
            final ContactGroupDescription description = (ContactGroupDescription) addressBookItem;
            groupHolder.setContactGroup(description);
            groupHolder.setGroupName(description.getGroupName());
            // The holder works out the group checkbox state from the session selection plus the
            // existing members.
            groupHolder.setCheckboxVisibility(true, mSelected, new HashSet<>(previousSelection));
            groupHolder.setVisible(visibleGroups.contains(description.getGroupName()));
            groupHolder.setTheme();
            // Tapping a header flips its expanded state, saves the whole set, and then moves its
            // peers into or out of the sorted list.
            groupHolder.setOnClickListener(v -> {
                String groupName = description.getGroupName();
                if (visibleGroups.contains(groupName)) {
                    visibleGroups.remove(groupName);
                } else {
                    visibleGroups.add(groupName);
                }
                groupHolder.setVisible(visibleGroups.contains(description.getGroupName()));
                pm.saveVisibleGroups(visibleGroups);
                updateVisiblePeers(description.getGroupName(), groupHolder.isVisible(), position);
            });

        }
        holder.setTheme();
    }

    @Override
    public AbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view type comes from getItemViewType. CALL and SEARCH_PLACEHOLDER each get their own
        // list item, and any other type is inflated as a group header.
        AddressBookItem.ItemType type = AddressBookItem.ItemType.valueOf(viewType);
        if (type == AddressBookItem.ItemType.CALL) {
            final ContactViewHolder holder = new ContactViewHolder(new TCListItemTwoLine(VCEngine.appInfo().getAppCtx()), type, null, true);
            return holder;
        } else if (type == AddressBookItem.ItemType.SEARCH_PLACEHOLDER) {
            final ContactPlaceholderViewHolder holder = new ContactPlaceholderViewHolder(new TCListItemOneLine(VCEngine.appInfo().getAppCtx()), type, null);
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item, parent, false);
        GroupViewHolder holder = new GroupViewHolder(view, type, null);
        return holder;
    }


    @Override
    public int getItemCount() {
        if (mIsSearch) {
            return mSearchResults.size();
        }
        return mContactList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Search results hold only peers, including the pseudo placeholder, which needs the
        // one-line holder. Outside search, any non-peer is a group header.
        if (mIsSearch) {
            if (mSearchResults.get(position) instanceof PeerDescription) {
                if (((PeerDescription) mSearchResults.get(position)).getType() == AddressBookItem.ItemType.SEARCH_PLACEHOLDER)
                    return AddressBookItem.ItemType.SEARCH_PLACEHOLDER.getValue();
                else return AddressBookItem.ItemType.CALL.getValue();
            } else return AddressBookItem.ItemType.CALL.getValue();
        }
        if (mContactList.get(position) instanceof PeerDescription) {
            return AddressBookItem.ItemType.CALL.getValue();
        }
        return AddressBookItem.ItemType.GROUP.getValue();
    }

    public SearchView.OnQueryTextListener getListener() {
        return listener;
    }

    public Set<String> getmSelected() {
        return mSelected;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    private SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // An empty query leaves search mode, and search() then only refreshes the full list.
            // Returning false lets the SearchView apply its default handling.
            AddMembersVerticalAdapter.this.mIsSearch = query.length() > 0;
            AddMembersVerticalAdapter.this.search(query);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            AddMembersVerticalAdapter.this.mIsSearch = newText.length() > 0;
            AddMembersVerticalAdapter.this.search(newText);
            return false;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventContactSelected event) {
        if (event.isSelected()) {
            this.mSelected.add(event.getDescription().getId());
        } else {
            this.mSelected.remove(event.getDescription().getId());
        }
        // The row is looked up in the list currently shown, so the refreshed position matches
        // the row on screen.
        int pos = mIsSearch ? mSearchResults.indexOf(event.getDescription()) : mContactList.indexOf(event.getDescription());
        if (pos >= 0) {
            this.notifyItemChanged(pos);
        }
        // The listener receives the live selection set itself.
        this.mListener.onSelectedUpdated(this.mSelected);
    }

    /**
     * Refreshes one peer's status from the contact store, in whichever list is shown. Only the
     * first row with that id is updated.
     */
    public void onStatusUpdated(String id) {
        if (this.mIsSearch) {
            for (int i = 0; i < mSearchResults.size(); ++i) {
                if (mSearchResults.get(i) instanceof PeerDescription) {
                    PeerDescription desc = (PeerDescription) mSearchResults.get(i);
                    if (desc.getId().equals(id)) {
                        desc.setStatusInfo(MyProfile.getContacts().getPeerStatusInfo(id));
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < mContactList.size(); ++i) {
                if (mContactList.get(i) instanceof PeerDescription) {
                    PeerDescription desc = (PeerDescription) mContactList.get(i);
                    if (desc.getId().equals(id)) {
                        notifyItemChanged(i);
                        desc.setStatusInfo(MyProfile.getContacts().getPeerStatusInfo(id));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Matches case-insensitively on id or display name; for example "ann" matches id "Anna01" or
     * name "Joanna". Peers of collapsed groups are searched through hiddenGroupItems, and the
     * contains() check drops a peer found twice.
     */
    public void search(String text) {
        if (mIsSearch) {
            String lowerText = text.toLowerCase();
            ArrayList<AddressBookItem> resultsList = new ArrayList<>();
            for (int i = 0; i < mContactList.size(); i++) {
                if (mContactList.get(i) instanceof PeerDescription) {
                    PeerDescription itemStatus = (PeerDescription) mContactList.get(i);
                    if (!resultsList.contains(itemStatus) && ((itemStatus.getId().toLowerCase()).contains(lowerText) || itemStatus.getDisplayName().toLowerCase().contains(lowerText))) {
                        resultsList.add(itemStatus);
                    }
                }
            }
            for (Map.Entry<String, List<PeerDescription>> entry : hiddenGroupItems.entrySet()) {
                for (PeerDescription itemStatus : entry.getValue()) {
                    if (!resultsList.contains(itemStatus) && ((itemStatus.getId().toLowerCase()).contains(lowerText) || itemStatus.getDisplayName().toLowerCase().contains(lowerText))) {
                        resultsList.add(itemStatus);
                    }
                }
            }
            mSearchResults = resultsList;
            if (resultsList.isEmpty() && mIsShowPseudo) {
                // Spaces become underscores, so "  john doe " gives the placeholder id and name
                // "john_doe". Text made only of spaces gives no placeholder.
                String nickname = text.trim().replaceAll(" ", "_");
                if (!nickname.isEmpty()) {
                    AddressBookItem addressBookItem = new PeerDescription(nickname, nickname, AddressBookItem.ItemType.SEARCH_PLACEHOLDER.getValue());
                    addressBookItem.setTitleOrderValue(ABTitle.TitleType.RECENT.getOrderValue());
                    // Inserted at index 0 so the placeholder heads the results.
                    mSearchResults.add(0, addressBookItem);
                }
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    public void subscribe() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(AddMembersVerticalAdapter.this);
        }
    }

    public void unsubscribe() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(AddMembersVerticalAdapter.this);
        }
    }

    /**
     * Keeps the SortedList in order and forwards its inserts, removals and moves to this adapter
     * as item notifications.
     */
    private SortedListAdapterCallback<AddressBookItem> mCallback = new SortedListAdapterCallback<AddressBookItem>(this) {
        @Override
        public int compare(AddressBookItem a, AddressBookItem b) {
            // A placeholder compares as smaller than anything, which keeps it at the top.
            if (a instanceof PeerDescription) {
                PeerDescription av = (PeerDescription) a;
                if (av.getType() == AddressBookItem.ItemType.SEARCH_PLACEHOLDER) {
                    return -1;
                }
            }
            // With groups shown, named groups come before the ungrouped set, groups are ordered by
            // name ignoring case, and inside a group the header comes before its peers. For
            // example, groups "Work" and "family" sort as family, then Work.
            if (mIsShowGroups) {
                if (!a.getGroupName().equals(mWithoutGroup) && b.getGroupName().equals(mWithoutGroup)) {
                    return -1;
                } else if (a.getGroupName().equals(mWithoutGroup) && !b.getGroupName().equals(mWithoutGroup)) {
                    return 1;
                }
                boolean isGroup = a instanceof ContactGroupDescription;
                boolean isGroupB = b instanceof ContactGroupDescription;
                if (a.getGroupName().compareToIgnoreCase(b.getGroupName()) != 0) {
                    // Negating the reversed comparison gives ascending order by group name.
                    return -b.getGroupName().compareToIgnoreCase(a.getGroupName());
                } else if (isGroup && !isGroupB) {
                    return -1;
                } else if (!isGroup && isGroupB) {
                    return 1;
                }

            }
            // Peers tie-break on display name and then on id, both ignoring case. Two headers of
            // the same group compare equal.
            if (a instanceof PeerDescription && b instanceof PeerDescription) {
                PeerDescription av = (PeerDescription) a;
                PeerDescription bv = (PeerDescription) b;
                int r = av.getDisplayName().compareToIgnoreCase(bv.getDisplayName());
                if (r == 0) {
                    r = av.getId().compareToIgnoreCase(bv.getId());
                }
                return r;
            }
            return 0;
        }

        @Override
        public boolean areContentsTheSame(AddressBookItem a, AddressBookItem b) {
            if (a instanceof PeerDescription && b instanceof PeerDescription) {
                PeerDescription av = (PeerDescription) a;
                PeerDescription bv = (PeerDescription) b;
                return av.equals(bv);
            }
            return a.equals(b);
        }

        @Override
        public boolean areItemsTheSame(AddressBookItem a, AddressBookItem b) {
            return a.equals(b);
        }
    };

    /**
     * Replaces the sorted list's contents and leaves search mode. Afterwards, each group not in
     * visibleGroups is collapsed, so its peers move to hiddenGroupItems.
     */
    public void updateList(@NonNull final List<? extends AddressBookItem> items) {
        mContactList.clear();
        mIsSearch = false;
        for (AddressBookItem addressBookItem : items) {
            mContactList.add(addressBookItem);
        }
        this.notifyDataSetChanged();
        // The loop reads mContactList.size() on each pass because collapsing removes peers as it
        // goes. Headers stay in place, so later groups are still reached.
        for (int i = 0; i < mContactList.size(); i++) {
            if (mContactList.get(i) instanceof ContactGroupDescription) {
                ContactGroupDescription description = (ContactGroupDescription) mContactList.get(i);
                if (!visibleGroups.contains(description.getGroupName())) {
                    updateVisiblePeers(description.getGroupName(), false, i);
                }
            }
        }
    }

    /**
     * To collapse, this counts the group's peers and notes the first index, then removes that many
     * items from that index. Those items are the group's peers as long as they form one run, which
     * the comparator's group ordering yields. The removed peers are stored under the group name.
     * To expand, it re-adds the stored peers with fresh status and lets the comparator place them.
     */
    public void updateVisiblePeers(String groupName, boolean isVisible, int position) {
        if (!isVisible) {
            int index = -1;
            int count = 0;
            for (int i = 0; i < mContactList.size(); i++) {
                AddressBookItem item = mContactList.get(i);
                if (item instanceof PeerDescription && ((PeerDescription) item).getGroupName().equals(groupName)) {
                    if (index == -1)
                        index = i;
                    count++;
                }
            }
            // Batching merges the removals into fewer adapter notifications.
            mContactList.beginBatchedUpdates();
            LinkedList<PeerDescription> items = new LinkedList<>();
            for (int i = 0; i < count; i++) {
                items.add((PeerDescription) mContactList.get(index));
                // Later items shift down after each removal, so the same index is read every time.
                mContactList.removeItemAt(index);
            }
            hiddenGroupItems.put(groupName, items);
            mContactList.endBatchedUpdates();
        } else {
            mContactList.beginBatchedUpdates();
            for (PeerDescription description : hiddenGroupItems.get(groupName)) {
                // Status is refreshed here because onStatusUpdated does not scan hiddenGroupItems.
                description.setStatusInfo(MyProfile.getContacts().getPeerStatusInfo(description.getId()));
                mContactList.add(description);
            }
            mContactList.endBatchedUpdates();
            //call notifyDataSetChanged to update statusMsg
            this.notifyDataSetChanged();
            hiddenGroupItems.remove(groupName);
        }

    }
}
