/*
 * Shows the address book as a list for remote-control navigation and, depending on two mode flags,
 * turns a key press on a contact into opening a chat, toggling the contact's selection for a
 * conference, or showing the profile or placing a call. onStart registers with EventBus and asks
 * ContactGuiFiller for the peer list. Main-thread subscribers then fill contactsList, keep it
 * sorted by display name and then id, and apply the matching inserts, removals and redraws to the
 * adapter. The last chosen row is remembered by position and peer id, so focus can be put back
 * after a reload or a return to the fragment.
 */
package com.prilavel.tv.gui.fragments;

import static android.view.KeyEvent.KEYCODE_CALL;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.App;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.activities.SearchActivity;
import com.prilavel.tv.gui.adapters.TvContactsListItemsAdapter;
import com.prilavel.tv.gui.widget.EmptyView;
import com.prilavel.tv.gui.widget.SearchButton;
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
import com.vc.events.EventPictureUpdated;
import com.vc.events.EventSelectedPeersChanged;
import com.vc.events.EventStartNewChat;
import com.vc.events.EventStatusUpdated;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.jnilib.chat.ChatManagerHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ContactsManagerProvider;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("UnsafeOptInUsageWarning")
public class TvAddressBookFragment extends Fragment implements TvContactsListItemsAdapter.ItemClickKeyListener {

    /**
     * Inflated in onCreateView; every view below is looked up from it in onViewCreated, so those
     * fields are null until then.
     */
    private View rootView;
    private ConstraintLayout mainLayout;
    private LinearLayout emptyLayout;
    private EmptyView emptyView;
    private ProgressBar loader;
    private RecyclerView recyclerView;
    private TextView title;
    private SearchButton searchButton;
    private TvContactsListItemsAdapter contactsItemsAdapter;
    /**
     * Assigned in onStart, before the peer list is requested, so it is set before any contacts
     * event can sort the list.
     */
    private Comparator<ABPeerItem> comparator;
    /**
     * Handed to the adapter in onViewCreated and refilled in place afterwards, so the fragment and
     * the adapter work on the same list instance.
     */
    private List<ABPeerItem> contactsList = new ArrayList<>();
    /**
     * Holds -1 while no row has been chosen; restoreFocus checks the range before using it.
     */
    private int lastSelectedAdapterPosition = -1;
    /**
     * Used to find the chosen contact again after the list is sorted or reloaded, because its
     * position can change.
     */
    private String lastSelectedPeerId = null;
    private boolean lastClickIsAddButton;
    /**
     * Read by setupABConfiguration when the view is created, so setting it after onViewCreated
     * does not change the adapter's configuration.
     */
    public boolean isAddUserToConference;
    private boolean isStartNewChat = false;

    /**
     * Held only around the sort in loadContactsList.
     */
    private final Object LOCK = new Object();

    /**
     * Orders case-insensitively by display name and breaks ties by id. For example, "anna" sorts
     * before "Bob", and two items both named "Sam" fall back to comparing their ids. If either
     * item is null, the result is 0, so nulls count as equal to anything.
     */
    private static int compareByDisplayNameThenId(ABPeerItem abPeerItem1, ABPeerItem abPeerItem2) {
        if (abPeerItem1 == null || abPeerItem2 == null) {
            return 0;
        }
        int diff = abPeerItem1.getItemDisplayName().compareToIgnoreCase(abPeerItem2.getItemDisplayName());
        if (diff == 0) {
            return abPeerItem1.getItemId().compareToIgnoreCase(abPeerItem2.getItemId());
        }
        return diff;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tv_list_container_fragment, container, false);
        return rootView;
    }

    private SelectedPeersIdsHolder getSelectedPeersIdsHolder() {
        return SelectedPeersIdsHolder.getInstance();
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

        TvContactsListItemsAdapter.AddressbookConfiguration configuration = setupABConfiguration();
        contactsItemsAdapter = new TvContactsListItemsAdapter(requireContext(), recyclerView, contactsList, configuration);
        contactsItemsAdapter.setClickKeyListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setAdapter(contactsItemsAdapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        title = rootView.findViewById(R.id.title_for_list);
        title.setVisibility(View.VISIBLE);
        title.setText(com.prilavel.media.R.string.main_menu_contacts_item);
        searchButton = rootView.findViewById(R.id.search_button);
        searchButton.setOnSearchClick(v -> startSearchActivity());
    }

    @Override
    public void onContactItemClickKey(View view, int adapterPosition, int keyCode) {
        ABPeerItem peerItem = contactsItemsAdapter.getItem(adapterPosition);
        if (peerItem == null) return;
        if (keyCode == KEYCODE_DPAD_UP) {
            if (adapterPosition == 0) {
                searchButton.setVisibility(View.VISIBLE);
                searchButton.setFocusable(true);
                // Posted, so the focus request runs after the visibility and focusable changes
                // have been applied to the view.
                searchButton.post(this::requestSearchFocus);
                return;
            } else if (searchButton.getFocusable() != View.NOT_FOCUSABLE) {
                searchButton.setFocusable(false);
            }
            return;
        }
        if (isStartNewChat) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(CustomIntent.EXTRA_CHAT_INTENT,
                    new ChatIntentData(ChatManagerHelper.getChatIdByPeerId(peerItem.getItemId()), true, peerItem.getPeerId()));
            TvUtils.startActivity(App.getAppContext(), DetailsTvChatActivity.class, bundle);
        } else if (isAddUserToConference) {
            // The id set lives in the shared holder, so selections survive across screens that use
            // the same holder instance.
            HashSet<String> selectedItemsIds = getSelectedPeersIdsHolder().getSelectedItemsIds();
            // Toggles membership. A peer already in the set is removed and its item is marked
            // unselected; otherwise the peer is added and marked selected.
            boolean isSelected = selectedItemsIds.contains(peerItem.getPeerId());
            if (isSelected) {
                selectedItemsIds.remove(peerItem.getPeerId());
            } else {
                selectedItemsIds.add(peerItem.getPeerId());
            }
            peerItem.setSelected(!isSelected);
            contactsItemsAdapter.markCardAsSelected(adapterPosition);
            // Sticky, so a subscriber that registers later still gets the current selection and
            // whether the conference is full.
            EventBus.getDefault().postSticky(new EventAddUsersToConference(selectedItemsIds, getSelectedPeersIdsHolder().checkConferenceIsFilled()));
        } else {
            // The choice is recorded for focus restoration on every key, even keys that lead to
            // neither the profile nor a call.
            lastSelectedAdapterPosition = adapterPosition;
            lastSelectedPeerId = peerItem.getItemId();
            lastClickIsAddButton = false;
            if (keyCode == KEYCODE_DPAD_CENTER || keyCode == KEYCODE_ENTER) {
                TvUtils.showUserProfile(requireContext(), peerItem);
            }
            if (keyCode == KEYCODE_CALL) {
                ContactActions.makeCallWithStatusCheck(requireActivity(), peerItem.getNormalizedPeerId(), false, false);
            }
        }
    }

    @Override
    public void onChatPseudoClickKey(int adapterPosition) {

    }

    @Override
    public void onCallPseudoClickKey(int adapterPosition) {

    }

    @Override
    public void onAddPseudoClickKey(int adapterPosition) {

    }

    /**
     * Conference mode is checked first, so it wins when both flags are true.
     */
    private TvContactsListItemsAdapter.AddressbookConfiguration setupABConfiguration() {
        if (isAddUserToConference) {
            return TvContactsListItemsAdapter.AddressbookConfiguration.ADD_TO_CONFERENCE;
        }
        if (isStartNewChat) {
            return TvContactsListItemsAdapter.AddressbookConfiguration.START_NEW_CHAT;
        }
        return TvContactsListItemsAdapter.AddressbookConfiguration.ADDRESSBOOK;
    }

    private void showVisibleLayout() {
        // The loader is hidden only in the empty branch.
        if (!contactsList.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
        } else {
            searchButton.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.updateUi(2);
        }
    }

    private void requestSearchFocus() {
        searchButton.requestFocus();
    }

    /**
     * Replaces the whole list with a fresh snapshot from ContactGuiFiller. Sorting is skipped when
     * the list has zero or one item, since the order is already fixed then.
     */
    private void loadContactsList() {
        contactsList.clear();
        contactsList.addAll(ContactGuiFiller.INSTANCE.getPeerList());
        if (contactsList.size() > 1) {
            synchronized (LOCK) {
                contactsList.sort(comparator);
            }
        }
        contactsItemsAdapter.updateContactsList(contactsList);
        showVisibleLayout();
    }

    /**
     * In the delete path, the header check runs after removal, so position then points at the item
     * that moved up into that slot. In the add path, the item at position must already be in
     * contactsList, as addContacts ensures.
     */
    private void updateAdapter(int position, boolean delete) {
        if (delete) {
            contactsItemsAdapter.removeItem(position);
            setVisibilityForSortingHeader(true, position);
        } else {
            contactsItemsAdapter.addItem(position, contactsList.get(position));
            setVisibilityForSortingHeader(false, position);
        }
    }

    /**
     * Appends the new item, re-sorts the whole list, and returns the item's new index. indexOf
     * finds the first element that equals the new item, so an equal item that sorts earlier would
     * give that item's index instead.
     */
    private int addContacts(String contacts) {
        ABPeerItem abPeerItem = ABPeerItem.CREATOR.createAbPeerItem(contacts);
        contactsList.add(abPeerItem);
        contactsList.sort(comparator);
        return contactsList.indexOf(abPeerItem);
    }

    // Updates existing items when a contact list is given, otherwise removes or inserts the peer with the given id
    private void setChangesContactsList(String changes, boolean remove, List<ContactInfo> contactInfoList) {
        // Status and picture updates take this branch; changes and remove are ignored here.
        if (contactInfoList != null) {
            contactsItemsAdapter.updateContactItem(contactInfoList);
            return;
        }
        if (remove) {
            // The bound is read again on every pass; after a removal the index steps back so the
            // item that moves into slot i is checked too.
            for (int i = 0; i < contactsItemsAdapter.getItemCount(); i++) {
                // Matches on the normalized peer id of each adapter item, not on contactsList.
                if (contactsItemsAdapter.getItem(i).getNormalizedPeerId().equals(changes)) {
                    updateAdapter(i, true);
                    i--;
                }
            }
        } else {
            // A peer already present is only redrawn at its current index, not inserted again.
            for (int i = 0; i < contactsList.size(); i++) {
                if (contactsList.get(i).getNormalizedPeerId().equals(changes)) {
                    contactsItemsAdapter.notifyItemChanged(i);
                    return;
                }
            }
            // addContacts sorts the new peer into place, and updateAdapter then inserts it at the
            // resulting index.
            updateAdapter(addContacts(changes), false);
        }
    }

    private void setComparator() {
        comparator = (item1, item2) -> compareByDisplayNameThenId(item1, item2);
    }

    @Override
    public void onStart() {
        // Runs before requestPeersList, so the comparator is set for the sort that follows the
        // loaded event.
        setComparator();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Asked for once registered, as the list comes back on another thread.
        ContactGuiFiller.INSTANCE.requestPeersList();
        // Returns null when no row has been chosen (-1) or that row is not laid out, and then
        // nothing is focused here.
        TvContactsListItemsAdapter.ViewHolder holder = (TvContactsListItemsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(lastSelectedAdapterPosition);
        if (holder != null) {
            holder.contactMainContainer.requestFocus();
            recyclerView.scrollToPosition(lastSelectedAdapterPosition);
            if (holder.addButtonContainer.getVisibility() == View.VISIBLE && lastClickIsAddButton) {
                holder.addButtonContainer.requestFocus();
            }
        }
        // Runs on the current contents of contactsList; a fresh load later calls it again from the
        // loaded event.
        restoreFocus();
        // Called last, after the registration and focus steps above.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Start-new-chat mode lasts only until the fragment stops; it has to be turned on again by
        // a new EventStartNewChat.
        isStartNewChat = false;
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering stops delivery while stopped. Sticky events still held by the bus are
            // delivered again on the next register in onStart.
            EventBus.getDefault().unregister(this);
        }
    }

    private void setVisibilityForSortingHeader(boolean isDeleted, int position) {
        RecyclerView recyclerView = this.recyclerView;
        if (isDeleted) {
            // After a removal, position holds the next item. Its header is shown if it is hidden
            // and the adapter's sortingHeaders does not already contain that item's sorting
            // letter.
            TvContactsListItemsAdapter.ViewHolder holderDeleted = (TvContactsListItemsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            boolean hasSortingHeaders = this.contactsItemsAdapter.sortingHeaders.contains(this.contactsItemsAdapter.getSortingLetter(this.contactsItemsAdapter.getItem(position)));
            if (holderDeleted != null && holderDeleted.sortingHeader.getVisibility() != View.VISIBLE && !hasSortingHeaders) {
                holderDeleted.sortingHeader.setVisibility(View.VISIBLE);
            }
        } else {
            // After an insert, if the new item and the one after it share a sorting letter, the
            // following row's header is hidden, so only the first row of the group shows it.
            TvContactsListItemsAdapter.ViewHolder holderNotDeleted = (TvContactsListItemsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position + 1);
            boolean hasSortingHeaders = this.contactsItemsAdapter.getSortingLetter(this.contactsItemsAdapter.getItem(position))
                    .equals(this.contactsItemsAdapter.getSortingLetter(this.contactsItemsAdapter.getItem(position + 1)));
            if (holderNotDeleted != null && holderNotDeleted.sortingHeader.getVisibility() != View.GONE && hasSortingHeaders) {
                holderNotDeleted.sortingHeader.setVisibility(View.GONE);
            }
        }
    }

    private void restoreFocus() {
        if (contactsList == null || contactsList.isEmpty()) {
            return;
        }

        // Re-finds the remembered peer by id, because a reload may have moved it. The old position
        // is kept when the id is no longer present.
        if (lastSelectedPeerId != null) {
            for (int i = 0; i < contactsList.size(); i++) {
                ABPeerItem item = contactsList.get(i);
                if (lastSelectedPeerId.equals(item.getItemId())) {
                    lastSelectedAdapterPosition = i;
                    break;
                }
            }
        }

        if (lastSelectedAdapterPosition >= 0 && lastSelectedAdapterPosition < contactsItemsAdapter.getItemCount()) {
            recyclerView.scrollToPosition(lastSelectedAdapterPosition);
            // Posted after scrollToPosition, so the holder can exist once the scroll has been laid
            // out.
            recyclerView.post(this::restoreFocusToHolder);
        }
    }

    private void restoreFocusToHolder() {
        TvContactsListItemsAdapter.ViewHolder lastSelectedHolder = (TvContactsListItemsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(lastSelectedAdapterPosition);
        if (lastSelectedHolder != null) {
            // The add button takes focus only when it is shown and the last click was on it;
            // otherwise the row's main container is focused.
            if (lastSelectedHolder.addButtonContainer.getVisibility() == View.VISIBLE && lastClickIsAddButton) {
                lastSelectedHolder.addButtonContainer.requestFocus();
            } else {
                lastSelectedHolder.contactMainContainer.requestFocus();
            }
        }
    }

    private void startSearchActivity() {
        Bundle b = new Bundle();
        // The search rule value depends only on whether conference mode is on.
        b.putLong("search_rule", isAddUserToConference ? 9L : 2L);
        TvUtils.startActivity(App.getAppContext(), SearchActivity.class, b);
    }

    protected void hideSearchButtonAndTitle() {
        searchButton.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
    }

    protected boolean focusSearchButtonIfNeed() {
        // Moves focus from the list to the search button and returns true; returns false and does
        // nothing when the list does not have focus.
        if (recyclerView.hasFocus()) {
            if (!searchButton.isFocusable()) searchButton.setFocusable(true);
            searchButton.post(() -> requestSearchFocus());
            return true;
        } else {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventContactsLoaded event) {
        // Reloads the list and puts focus back. Removing the sticky event stops the same load from
        // being replayed on the next registration.
        loadContactsList();
        restoreFocus();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventContactDeleted event) {
        // This event is not removed from the sticky store, so it is delivered again each time the
        // fragment registers.
        setChangesContactsList(event.Contact.GetId(), true, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventContactsAdded eventContactsAdded) {
        // Each added contact is handled on its own: a peer already in the list is redrawn, and any
        // other peer is inserted in sorted order.
        for (int i = 0; i < eventContactsAdded.Contacts.size(); i++) {
            setChangesContactsList(eventContactsAdded.Contacts.get(i).GetId(), false, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventPictureUpdated(EventPictureUpdated eventPictureUpdated) {
        // Wraps the one changed contact in a list, so setChangesContactsList takes its update-only
        // branch.
        setChangesContactsList(null, false, List.of(eventPictureUpdated.Contact));
        EventBus.getDefault().removeStickyEvent(eventPictureUpdated);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventSelectedPeersChanged(EventSelectedPeersChanged event) {
        ContactInfo contactInfo = ContactsManagerProvider.get().GetContact(event.getRemovedPeerId());
        if (contactInfo != null) {
            // Because a non-null list is passed, setChangesContactsList only updates this
            // contact's item and the remove flag has no effect. Nothing happens when the contact
            // manager has no entry for the id.
            setChangesContactsList(event.getRemovedPeerId(), true, List.of(contactInfo));
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventStatusUpdated statusUpdated) {
        // Each status change refreshes the affected items without re-sorting or inserting.
        setChangesContactsList(null, false, statusUpdated.Contacts);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventExtStatusUpdated statusUpdated) {
        setChangesContactsList(null, false, statusUpdated.Contacts);
    }

    @Subscribe
    public void onEventMainThread(EventCheckInet eventCheckInet) {
        ContactGuiFiller.INSTANCE.requestPeersList();
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(EventStartNewChat eventStartNewChat) {
        EventBus.getDefault().removeStickyEvent(eventStartNewChat);
        isStartNewChat = true;
    }
}
