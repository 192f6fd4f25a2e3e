/*
 * Shows the peer address book as a vertical RecyclerView inside a Leanback browse page and keeps
 * it in step with contact events from the EventBus, which it receives between onStart and onStop.
 * onViewCreated builds the adapter over contactsList. onStart sets the comparator, asks
 * ContactGuiFiller for peers and registers, and EventContactsLoaded then refills, sorts and hands
 * over the list. Additions, deletions, status and picture changes are applied one item at a time
 * through setChangesContactsList, which also fixes the letter headers of neighbouring rows. A key
 * on a row opens a chat, shows a profile or places a call, or toggles conference selection,
 * depending on isStartNewChat and isAddUserToConference.
 */
package com.prilavel.tv.gui.fragments.impl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.App;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.activities.InviteFriendsTvActivity;
import com.prilavel.tv.gui.adapters.TvContactsListItemsAdapter;
import com.prilavel.tv.gui.fragments.impl.browse_fragments.TvAddUsersToConferenceFragment;
import com.prilavel.tv.gui.widget.EmptyView;
import com.prilavel.tv.utils.SelectedPeersIdsHolder;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.intent.CustomIntent;
import com.vc.intent.EventAddUsersToConference;
import com.vc.events.EventCheckInet;
import com.vc.events.EventContactDeleted;
import com.vc.events.EventContactsAdded;
import com.vc.events.EventContactsLoaded;
import com.vc.events.EventExtStatusUpdated;
import com.vc.events.EventFSMStateChanged;
import com.vc.events.EventPictureUpdated;
import com.vc.events.EventStartNewChat;
import com.vc.events.EventStatusUpdated;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.jnilib.chat.ChatManagerHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("UnsafeOptInUsageWarning")
public class TvAddressBookFragment extends Fragment implements
        BrowseSupportFragment.MainFragmentAdapterProvider, TvContactsListItemsAdapter.ItemClickKeyListener {

    /**
     * Returned by getMainFragmentAdapter so BrowseSupportFragment can host this fragment as a main
     * page.
     */
    private final BrowseSupportFragment.MainFragmentAdapter<TvAddressBookFragment> mMainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter<>(this);

    /**
     * Held only around the sort in loadContactsList.
     */
    private final Object LOCK = new Object();

    /**
     * The same list object is given to the adapter constructor and to updateContactsList;
     * loadContactsList clears and refills it in place and never replaces the reference.
     */
    private List<ABPeerItem> contactsList = new ArrayList<>();
    private RecyclerView recyclerView;
    private TvContactsListItemsAdapter contactsItemsAdapter;
    /**
     * Set by EventStartNewChat and cleared in onStop; while it is true, a key on a row opens a
     * chat and nothing else happens.
     */
    private boolean isStartNewChat = false;
    private View rootView;
    private LinearLayout emptyLayout;
    private Comparator<ABPeerItem> comparator;
    private ConstraintLayout mainLayout;
    private EmptyView emptyView;
    private ProgressBar loader;
    /**
     * Row that onStart tries to refocus and that EventContactsLoaded scrolls to; the add button
     * sets it to 0.
     */
    private int lastSelectedAdapterPosition;
    private boolean lastClickIsAddButton;
    /**
     * Read by setupABConfiguration when the adapter is built in onViewCreated, and on every row
     * key press.
     */
    public boolean isAddUserToConference;

    @NonNull
    public SelectedPeersIdsHolder getSelectedPeersIdsHolder() {
        // Selected peer ids are kept in SelectedPeersIdsHolder, not in this fragment.
        return SelectedPeersIdsHolder.getInstance();
    }

    @Override
    public void onContactItemClickKey(View referentView, int position, int keyCode) {
        final ABPeerItem abPeerItem = contactsItemsAdapter.getItem(position);
        // A position with no item is ignored.
        if (abPeerItem != null) {
            // Modes are checked in order: new chat first, then the plain address book, and
            // conference selection only when neither applies.
            if (isStartNewChat) {
                Bundle bundle = new Bundle();
                // The chat id is looked up from the item id, and the peer id is passed alongside
                // it.
                ChatIntentData chatIntentData = new ChatIntentData(ChatManagerHelper.getChatIdByPeerId(abPeerItem.getItemId()), true, abPeerItem.getPeerId());
                bundle.putParcelable(CustomIntent.EXTRA_CHAT_INTENT, chatIntentData);
                TvUtils.startActivity(App.getAppContext(), DetailsTvChatActivity.class, bundle);
            } else if (!isAddUserToConference) {
                lastSelectedAdapterPosition = position;
                lastClickIsAddButton = false;
                // Enter or D-pad centre shows the profile and the Call key dials; any other key
                // only records the position.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    TvUtils.showUserProfile(requireContext(), abPeerItem);
                }
                if (keyCode == KeyEvent.KEYCODE_CALL)
                    ContactActions.makeCall(requireActivity(), abPeerItem.getNormalizedPeerId(), false, false);
            } else {
                HashSet<String> selectedIds = getSelectedPeersIdsHolder().getSelectedItemsIds();
                boolean isSelected = selectedIds.contains(abPeerItem.getPeerId());

                // Toggle: a peer already in the set is removed and its item unselected; otherwise
                // it is added and selected.
                if (isSelected) {
                    selectedIds.remove(abPeerItem.getPeerId());
                } else {
                    selectedIds.add(abPeerItem.getPeerId());
                }

                abPeerItem.setSelected(!isSelected);
                contactsItemsAdapter.markCardAsSelected(position);

                // Posts the updated id set together with whether the conference is full, so
                // listeners can refresh their title and state.
                EventBus.getDefault().post(new EventAddUsersToConference(TvAddUsersToConferenceFragment.TvAddUsersScreen.getTitle(), selectedIds, getSelectedPeersIdsHolder().checkConferenceIsFilled(), true));
            }
        }
    }

    @Override
    public void onAddContactItemClickKey(@NonNull View referentView, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Row 0 plus lastClickIsAddButton lets onStart put focus back on the add button when
            // the user returns.
            lastSelectedAdapterPosition = 0;
            lastClickIsAddButton = true;
            TvUtils.startActivity(App.getAppContext(), InviteFriendsTvActivity.class, null);
        }
    }

    /**
     * Pseudo-click keys are received but have no effect on this screen.
     */
    @Override
    public void onAddPseudoClickKey(int keyCode) {

    }

    @Override
    public void onCallPseudoClickKey(int keyCode) {

    }

    @Override
    public void onChatPseudoClickKey(int keyCode) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tv_list_container_fragment, container, false);
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventFSMStateChanged(EventFSMStateChanged event) {
        // Sticky, so the last network state is also delivered on registration; registration
        // happens in onStart, after onViewCreated has created the adapter.
        contactsItemsAdapter.networkStateUpdated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final EventContactsLoaded event) {
        // loadContactsList replaces the contents of contactsList with the current peer list.
        loadContactsList();
        contactsItemsAdapter.updateContactsList(contactsList);
        // Keeps the previously chosen row in view after a reload.
        recyclerView.scrollToPosition(lastSelectedAdapterPosition);
        // Removing the sticky event stops a later registration from reloading the list from the
        // same event.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventPictureUpdated(EventPictureUpdated event) {
        // A picture change is sent as a one-item update list, so it takes the updateContactItem
        // path.
        setChangesContactsList(null, false, List.of(event.Contact));
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onStart() {
        // The comparator must exist before register, because a sticky EventContactsLoaded may be
        // delivered during registration and loadContactsList sorts with it.
        setComparator();
        ContactGuiFiller.INSTANCE.requestPeersList();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The holder is null when the row is not laid out; then focus and scroll are not restored.
        TvContactsListItemsAdapter.ViewHolder holder = (TvContactsListItemsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(lastSelectedAdapterPosition);
        if (holder != null) {
            holder.contactMainContainer.requestFocus();
            recyclerView.scrollToPosition(lastSelectedAdapterPosition);
            // The add button takes focus only if it is visible and was the last thing clicked.
            if (holder.addButtonContainer.getVisibility() == View.VISIBLE && lastClickIsAddButton) {
                holder.addButtonContainer.requestFocus();
            }
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // New-chat mode lasts only until the fragment stops.
        isStartNewChat = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainLayout = rootView.findViewById(R.id.main_layout);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyView = rootView.findViewById(R.id.empty_view);
        loader = rootView.findViewById(R.id.loader);
        loader.setVisibility(View.VISIBLE);
        recyclerView = rootView.findViewById(R.id.sort_contacts_recycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        // The configuration is fixed here from isAddUserToConference and isStartNewChat as they
        // stand when the view is created.
        contactsItemsAdapter = new TvContactsListItemsAdapter(requireContext(), recyclerView, contactsList, setupABConfiguration());
        contactsItemsAdapter.setClickKeyListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());

        recyclerView.setAdapter(contactsItemsAdapter);
        // With no item animator, rows inserted and removed by updateAdapter appear and disappear
        // without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Subscribe
    public void onEventMainThread(EventCheckInet event) {
        // Uses the default thread mode, so it runs on the posting thread and only re-requests the
        // peer list.
        ContactGuiFiller.INSTANCE.requestPeersList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(@NonNull EventContactsAdded event) {
        // Each added contact is inserted on its own, keeping the sort order and fixing its header.
        for (int i = 0; i < event.Contacts.size(); i++)
            setChangesContactsList(event.Contacts.get(i).GetId(), false, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(@NonNull EventContactDeleted event) {
        setChangesContactsList(event.Contact.GetId(), true, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(@NonNull EventExtStatusUpdated event) {
        setChangesContactsList(null, false, event.Contacts);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventStatusUpdated event) {
        setChangesContactsList(null, false, event.Contacts);
    }

    @Subscribe
    public void onEventMainThread(EventStartNewChat event) {
        isStartNewChat = true;
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    private void loadContactsList() {
        contactsList.clear();
        contactsList.addAll(ContactGuiFiller.INSTANCE.getPeerList());
        // Lists of 0 or 1 entries are already ordered, so the sort is skipped.
        if (contactsList.size() > 1) {
            synchronized (LOCK) {
                contactsList.sort(comparator);
            }
        }
        showVisibleLayout();
    }

    private void setChangesContactsList(String peerId, boolean IsContactDeleted, @Nullable List<ContactInfo> updatedContacts) {
        int index;

        // Status and picture updates go straight to the adapter, and peerId is ignored on this
        // path.
        if (updatedContacts != null) {
            contactsItemsAdapter.updateContactItem(updatedContacts);
            return;
        }
        if (IsContactDeleted) {
            // The loop does not stop after a match; after a removal the index steps back so the
            // item that shifted into place is checked too.
            for (int i = 0; i < contactsItemsAdapter.getItemCount(); i++) {
                // Example: rows [A, B, B, C] deleting B: i=1 matches and is removed, i steps back
                // to 1, the second B is removed, then C does not match.
                if (contactsItemsAdapter.getItem(i).getNormalizedPeerId().equals(peerId)) {
                    updateAdapter(i, true);
                    i--;
                }
            }
        } else {
            // Searches contactsList, not the adapter, for an existing entry.
            for (index = 0; index < contactsList.size(); index++) {
                // A contact already present is only redrawn at its index, not inserted again.
                if (contactsList.get(index).getNormalizedPeerId().equals(peerId)) {
                    contactsItemsAdapter.notifyItemChanged(index);
                    return;
                }
            }
            updateAdapter(addContacts(peerId), false);
        }
    }

    private int addContacts(String peerId) {
        // Example: [Anna, Carl] plus Bob sorts to [Anna, Bob, Carl] and returns 1, the position
        // where the adapter inserts it.
        ABPeerItem peerItem = ABPeerItem.CREATOR.createAbPeerItem(peerId);
        contactsList.add(peerItem);
        contactsList.sort(comparator);
        return contactsList.indexOf(peerItem);
    }

    private void updateAdapter(int index, boolean isDelete) {
        if (isDelete) {
            contactsItemsAdapter.removeItem(index);
            setVisibilityForSortingHeader(true, index);
        } else {
            // Reads contactsList at index, so the item must already be at that index there, as
            // addContacts ensures.
            contactsItemsAdapter.addItem(index, contactsList.get(index));
            setVisibilityForSortingHeader(false, index);
        }
    }

    private static int comparePeers(ABPeerItem a, ABPeerItem b) {
        int res = 0;
        // If either side is null the result is 0, meaning equal.
        if ((a != null) && (b != null)) {
            // Display names are compared ignoring case, and a tie such as "anna" and "Anna" falls
            // back to comparing item ids, also ignoring case.
            res = a.getItemDisplayName().compareToIgnoreCase(b.getItemDisplayName());
            if (0 == res) {
                res = a.getItemId().compareToIgnoreCase(b.getItemId());
            }
        }
        return res;
    }

    /**
     * Public static access to the same ordering as comparePeers.
     */
    public static int compareContacts(ABPeerItem l, ABPeerItem r) {
        return comparePeers(l, r);
    }

    private void setComparator() {
        // A new comparator is created on every onStart.
        comparator = new ContactComparator();
    }

    // After a removal the item now at the index may need its letter header shown;
    // after an insertion the next item's header is hidden if it shares the same letter.
    private void setVisibilityForSortingHeader(boolean isDelete, int startIndex) {
        if (isDelete) {
            // Only on-screen rows are adjusted; findViewHolderForAdapterPosition returns null for
            // others and nothing changes.
            TvContactsListItemsAdapter.ViewHolder nextStartView = (TvContactsListItemsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(startIndex);
            // If the row's letter is already in sortingHeaders, its header is left as it is.
            boolean contain = contactsItemsAdapter.sortingHeaders.contains(contactsItemsAdapter.getSortingLetter(contactsItemsAdapter.getItem(startIndex)));
            if (nextStartView != null) {
                if (nextStartView.sortingHeader.getVisibility() == View.VISIBLE || contain) return;
                nextStartView.sortingHeader.setVisibility(View.VISIBLE);
            }
        } else {
            TvContactsListItemsAdapter.ViewHolder nextStartView = (TvContactsListItemsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(startIndex + 1);
            // Example: inserting Bob before Bill gives the same letter, so Bill's header is hidden
            // because Bob's row now starts the letter group.
            boolean needToHide = contactsItemsAdapter.getSortingLetter(contactsItemsAdapter.getItem(startIndex))
                    .equals(contactsItemsAdapter.getSortingLetter(contactsItemsAdapter.getItem(startIndex + 1)));
            if (nextStartView != null) {
                if (nextStartView.sortingHeader.getVisibility() == View.GONE || !needToHide) return;
                nextStartView.sortingHeader.setVisibility(View.GONE);
            }
        }
    }

    private TvContactsListItemsAdapter.AddressbookConfiguration setupABConfiguration() {
        // Add-to-conference takes precedence over new chat; plain address book is the default.
        if (isAddUserToConference) return TvContactsListItemsAdapter.AddressbookConfiguration.ADD_TO_CONFERENCE;
        if (isStartNewChat) return TvContactsListItemsAdapter.AddressbookConfiguration.START_NEW_CHAT;
        return TvContactsListItemsAdapter.AddressbookConfiguration.ADDRESSBOOK;
    }

    private void showVisibleLayout() {
        // A non-empty list shows the main layout; an empty one hides the list and loader and shows
        // the empty view with the state code passed to updateUi.
        if (!contactsList.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            mainLayout.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.updateUi(2);
        }
    }

}
