/*
 * Runs an incremental search screen driven by a TV remote. Text typed into one field is debounced,
 * handed to the shared SearchHandler, and results come back as sticky EventBus events on the main
 * thread. The long searchRule read from the host activity's intent picks the layout and adapter:
 * contacts for 2 and 9 (9 sets the adapter up for adding to a conference), call history for 5, and
 * chats for 4. Result events reach updateSearchResultList, which replaces the shared
 * searchResultList or, for server results, appends to it, and then switches the list and
 * no-results views. Remote-key callbacks from the adapters open profiles, chats or calls, or
 * toggle conference selections, and record the row so onStart can restore focus or chat state.
 */
package com.prilavel.tv.gui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.adapters.TvCallsHistoryItemsAdapter;
import com.prilavel.tv.gui.adapters.TvContactsListItemsAdapter;
import com.prilavel.tv.gui.fragments.chat.chat_lists.TvChatsItemsAdapter;
import com.prilavel.tv.utils.CustomGridLayoutManager;
import com.prilavel.tv.utils.SelectedPeersIdsHolder;
import com.prilavel.tv.utils.TvUtils;
import com.vc.app.App;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.ABTitleItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.data.preference.PreferencesManager;
import com.vc.data.struct.Triple;
import com.vc.intent.CustomIntent;
import com.vc.intent.EventAddUsersToConference;
import com.vc.events.EventContactsAdded;
import com.vc.events.EventExtStatusUpdated;
import com.vc.events.EventLastCallsSearchResults;
import com.vc.events.EventSearchLocalResults;
import com.vc.events.EventSearchResults;
import com.vc.events.EventSearchServerResults;
import com.vc.events.EventStatusUpdated;
import com.vc.events.chat.EventChatsFound;
import com.vc.events.chat.EventChatsSearchComplete;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.remote_controller.RemoteControllerKeyboard;
import com.vc.utils.search.SearchHandler;
import com.vc.utils.search.SearchResultsManager;
import com.vc.utils.search.SearchTypes;
import com.vc.utils.search.TvSearchUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvSearchFragment extends Fragment implements
    TvContactsListItemsAdapter.ItemClickKeyListener,
    TvCallsHistoryItemsAdapter.ItemClickKeyListener,
    TvChatsItemsAdapter.ItemClickKeyListener {

    /**
     * Debounce delay between the last text change and the search; each change restarts the wait.
     */
    private static final int SEARCH_DELAY_MS = 1000;
    public static final int SEARCH_TEXT_MIN_LENGTH = 3;
    /**
     * The pending debounced search, kept so removeHandlerCallbacks can cancel it when the text
     * changes again or the fragment is destroyed.
     */
    private Runnable searchRunnable;
    private View rootView;
    private EditText searchEditText;
    private RecyclerView searchResultsRecyclerView;
    private RecyclerView searchChatsRecyclerView;
    private TextView chatsFoundText;
    private TvContactsListItemsAdapter contactsItemsAdapter;
    private TvChatsItemsAdapter chatsItemsAdapter;
    private TvCallsHistoryItemsAdapter callsHistoryItemsAdapter;
    private LinearLayout searchChatsContainer;
    private TextView noResultsFoundView;
    /**
     * Adapter position of the last row acted on. In most modes onStart moves focus back to this
     * row; in chat mode onStart refreshes this row after returning from the chat screen.
     */
    private int lastSelectedAdapterPosition;
    /**
     * Set by openChat when the chat details activity is launched, and cleared in onStart after the
     * row is refreshed, so the refresh runs once per return.
     */
    private boolean detailChatIsOpen = false;
    public static int AVATAR_SIZE = MeasurementsHelper.dpToPx(40);


    /**
     * Results shown by the active adapter. Local, call and chat results replace the list; server
     * contact results are appended to it. The chat handlers also read its first item to learn
     * which text produced it.
     */
    private ArrayList<ABPeerItem> searchResultList = new ArrayList<>();
    /**
     * Search mode from the intent's "search_rule" extra. It is 0 until onViewCreated sets it, and
     * values other than 2, 4, 5 and 9 create no adapter.
     */
    long searchRule = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView because onViewCreated looks up every child view through it.
        rootView = inflater.inflate(com.prilavel.videochat.R.layout.tv_search_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Registration happens in onStart and is undone only here, so events keep arriving while
        // the fragment is stopped; the guard skips unregistering when it never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels a pending debounced search so startSearch does not run after the fragment is
        // destroyed.
        removeHandlerCallbacks();
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventChatsFound event) {
        AppLogger.i("SearchActions", "Chat search results count: " + event.foundChats.length);
        // Existing results are passed for merging only when the list's first item was found by the
        // same text as this event, compared ignoring case, so "ann" matches "ANN". Otherwise null
        // is passed and the stale list is not reused.
        boolean activeSearch = !searchResultList.isEmpty()
            && searchResultList.get(0).getFoundByText().equalsIgnoreCase(event.searchText);
        TvSearchUtils.updateSearch(null, event.foundChats, null, getSearchText(), false, activeSearch ? searchResultList : null);
        // Each handler removes its sticky event after handling it, so a later registration does
        // not replay the same results.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onStart() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // In chat mode, returning from a chat opened by openChat scrolls back to that row and
        // refreshes it. The other modes only refocus the last selected row.
        if (searchRule == 4L) {
            if (detailChatIsOpen) {
                searchChatsRecyclerView.scrollToPosition(lastSelectedAdapterPosition);
                chatsItemsAdapter.updateChatItem(lastSelectedAdapterPosition);
                detailChatIsOpen = false;
            }
        } else {
            // This returns null when the row is not currently bound, and then focus is left as it
            // is.
            RecyclerView.ViewHolder selectedViewHolder = searchResultsRecyclerView.findViewHolderForAdapterPosition(lastSelectedAdapterPosition);
            if (selectedViewHolder != null) {
                selectedViewHolder.itemView.requestFocus();
            }
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Hides the keyboard when leaving the screen, using the root view.
        SoftKeyboardUtils.hideSoftKeyboard(requireView().getRootView());
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = requireActivity().getIntent();

        // Without the extra the activity is finished, but the code below still runs with
        // searchRule at 0, so no adapter branch is taken.
        if (intent.hasExtra("search_rule")) {
            searchRule = intent.getLongExtra("search_rule", 1L);
        } else {
            AlertGenerator.showToast("No search rule has found");
            requireActivity().finish();
        }

        searchResultsRecyclerView = rootView.findViewById(com.prilavel.videochat.R.id.sort_contacts_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        searchChatsContainer = rootView.findViewById(com.prilavel.videochat.R.id.search_chats_container);
        searchChatsRecyclerView = rootView.findViewById(com.prilavel.videochat.R.id.sort_chats_recycler_view);
        chatsFoundText = rootView.findViewById(com.prilavel.videochat.R.id.found_chats_text);
        // A single-row horizontal grid, used only for chat results.
        CustomGridLayoutManager layoutManagerGrid = new CustomGridLayoutManager(requireContext(), 1, LinearLayoutManager.HORIZONTAL, false);

        // Only the adapter for the current mode is created. Later code for one mode must run only
        // when searchRule selects that mode.
        if ((int) searchRule == 2
            || (int) searchRule == 9) {
            contactsItemsAdapter = new TvContactsListItemsAdapter(requireContext(), searchResultsRecyclerView, new ArrayList<>(),
                searchRule == 9L ? TvContactsListItemsAdapter.AddressbookConfiguration.ADD_TO_CONFERENCE
                    : TvContactsListItemsAdapter.AddressbookConfiguration.ADDRESSBOOK);
            contactsItemsAdapter.setClickKeyListener(this);

            searchResultsRecyclerView.setVisibility(View.VISIBLE);
            searchResultsRecyclerView.setAdapter(contactsItemsAdapter);
            searchResultsRecyclerView.setItemAnimator(null);
            searchResultsRecyclerView.setLayoutManager(layoutManager);
        } else if ((int) searchRule == 5) {
            callsHistoryItemsAdapter = new TvCallsHistoryItemsAdapter(requireContext(), searchResultsRecyclerView, new ArrayList<>());
            callsHistoryItemsAdapter.setClickKeyListener(this);

            searchResultsRecyclerView.setVisibility(View.VISIBLE);
            searchResultsRecyclerView.setAdapter(callsHistoryItemsAdapter);
            searchResultsRecyclerView.setLayoutManager(layoutManager);
        } else if ((int) searchRule == 4) {
            chatsItemsAdapter = new TvChatsItemsAdapter(requireContext(), searchChatsRecyclerView, new ArrayList<>());
            chatsItemsAdapter.setClickKeyListener(this);
            searchChatsRecyclerView.setAdapter(chatsItemsAdapter);
            searchChatsRecyclerView.setLayoutManager(layoutManagerGrid);
        }

        noResultsFoundView = rootView.findViewById(com.prilavel.videochat.R.id.no_results_found_View);
        searchEditText = rootView.findViewById(com.prilavel.videochat.R.id.search_edit_text);
        // Focus goes to the search field and the soft keyboard is toggled, so typing can start at
        // once.
        searchEditText.requestFocus();
        SoftKeyboardUtils.toggleSoftKeyboard(requireContext());
        // Helper that turns remote-control key events on the field into editing actions; the key
        // listener below uses it.
        final RemoteControllerKeyboard keyboardHelper = new RemoteControllerKeyboard(searchEditText);

        // On any focus change, an open keyboard is hidden first and nothing else happens. The
        // keyboard is shown on gaining focus only while the shared SearchHandler reports no search
        // in progress.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (SoftKeyboardUtils.keyboardIsVisible(requireView())) {
                SoftKeyboardUtils.hideSoftKeyboard(requireView());
                return;
            }
            if (hasFocus && !SearchHandler.INSTANCE.getInProgress()) {
                SoftKeyboardUtils.showSoftKeyboard(requireView());
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a text equal to exactly one space is refused; "a b" is searched normally.
                // Deleting the space calls onTextChanged again with empty text, and that schedules
                // an empty search which clears the results.
                boolean hasSpaces = s.toString().equals(" ");

                if (!hasSpaces) {
                    // Debounced: the search runs SEARCH_DELAY_MS after the last change.
                    applySearchQuery(s.toString());
                } else {
                    searchEditText.getText().delete(s.length() - 1, s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Key presses go to the remote keyboard helper; its return value tells Android whether the
        // event was consumed.
        searchEditText.setOnKeyListener((v, keyCode, keyEvent) -> keyboardHelper.setKeyboardHelper(keyEvent));

        // The IME search action only hides the keyboard, because searching already runs as the
        // text changes. Enter or D-pad center on key down toggles the keyboard, and any other
        // action falls through to default handling.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                SoftKeyboardUtils.hideSoftKeyboard(requireView().getRootView());
                return true;
            } else if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                SoftKeyboardUtils.toggleSoftKeyboard(requireContext());
                return true;
            }
            return false;
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSearchServerResults event) {
        AppLogger.i("SearchActions", "Contact search server results count: " + event.results.length);
        // Unlike local results, these are passed with the server flag set and no current list to
        // merge with.
        TvSearchUtils.updateSearch(event.results, null, null, getSearchText(), true, null);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLastCallsSearchResults event) {
        AppLogger.i("SearchActions", "Call search results count: " + event.foundCalls.length);
        TvSearchUtils.updateSearch(null, null, event.foundCalls, getSearchText(), false, null);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSearchLocalResults event) {
        AppLogger.i("SearchActions", "Contact search results count: " + event.foundContacts.length);
        TvSearchUtils.updateSearch(event.foundContacts, null, null, getSearchText(), false, null);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventChatsSearchComplete event) {
        AppLogger.i("SearchActions", "Chat search complete");
        // When a chat search finishes for a different text than the one that produced the list's
        // first item, the stale list is emptied and the views are updated as for an empty,
        // non-server result.
        if (!searchResultList.isEmpty() && !searchResultList.get(0).getFoundByText().equalsIgnoreCase(event.searchText)) {
            searchResultList.clear();
            updateSearchResultList(new ArrayList<>(), false);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSearchResults event) {
        // The cast requires the event to carry an ArrayList. Results titled SERVER_SEARCH are
        // appended; any other title replaces the list.
        updateSearchResultList((ArrayList<ABPeerItem>) event.getSearchResults(),
            event.getTitleType() == ABTitleItem.TitleType.SERVER_SEARCH);
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void updatePeersContactInfo(List<ContactInfo> contacts) {
        // Empty or null updates are ignored. Chat mode (4) has no per-contact refresh, so the
        // switch does nothing for it.
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        switch ((int) searchRule) {
            case 2, 9 -> {
                contactsItemsAdapter.updateContactItem(contacts);
            }
            case 5 -> {
                callsHistoryItemsAdapter.updateCallHistoryItem(contacts);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventExtStatusUpdated event) {
        // This status event and the two below all feed the same per-mode adapter refresh.
        updatePeersContactInfo(event.Contacts);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventStatusUpdated event) {
        updatePeersContactInfo(event.Contacts);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventContactsAdded event) {
        updatePeersContactInfo(event.Contacts);
    }

    private void updateSearchResultList(ArrayList<ABPeerItem> searchResults, boolean isServerSearch) {

        // The list is hidden only when no results arrived now (and, for a server search, none were
        // shown before) and the query is not blank, so clearing the query keeps the list visible
        // and leaves "no results" hidden.
        boolean needToHideListView = (!isServerSearch || searchResultList.isEmpty()) && searchResults.isEmpty()
            && !getSearchText().isEmpty();

        // Only the active mode's view is shown or hidden; when shown it scrolls to the top.
        switch ((int) searchRule) {
            case 2, 9 -> {
                updateContactsSearch(searchResults, isServerSearch);
                searchResultsRecyclerView.setVisibility(needToHideListView ? View.GONE : View.VISIBLE);
                if (!needToHideListView) {
                    searchResultsRecyclerView.scrollToPosition(0);
                }
            }
            case 5 -> {
                updateCallsSearch(searchResults);
                searchResultsRecyclerView.setVisibility(needToHideListView ? View.GONE : View.VISIBLE);
                if (!needToHideListView) {
                    searchResultsRecyclerView.scrollToPosition(0);
                }
            }
            case 4 -> {
                updateChatsSearch(searchResults);
                searchChatsContainer.setVisibility(needToHideListView ? View.GONE : View.VISIBLE);
                if (!needToHideListView) {
                    searchChatsRecyclerView.scrollToPosition(0);
                }
            }
        }

        // The no-results text appears only when the list was hidden and the final list is still
        // empty. For example, a server search with no hits after 2 local hits keeps the list
        // visible and this text hidden.
        noResultsFoundView.setVisibility(needToHideListView && searchResultList.isEmpty() ? View.VISIBLE : View.GONE);
        AppLogger.i("SearchActions", "Search results updated. Final all results count: " + searchResultList.size());
    }

    private void updateContactsSearch(ArrayList<ABPeerItem> searchResults, boolean isServerSearch) {
        contactsItemsAdapter.setSearchText(getSearchText());
        if (!isServerSearch) {
            // Local results replace the list by reference, so later server results are appended to
            // this same object. The adapter's server-search flag is reset here.
            searchResultList = searchResults;
            contactsItemsAdapter.serverSearchIsDone = false;
        } else {
            String currentServerName = PreferencesManager.getInstance().getServerIp();
            // Server results that do not belong to the currently configured server are dropped
            // before appending, as decided by isPeerFromCurrentServer.
            searchResults.removeIf(item -> !isPeerFromCurrentServer(item, currentServerName));
            searchResultList.addAll(searchResults);
            contactsItemsAdapter.serverSearchIsDone = true;
        }
        // When the results manager asks for it, a placeholder entry built from the query is put at
        // the top. The pseudo click callbacks below then read that entry by its position.
        if (SearchResultsManager.INSTANCE.needPseudoPeer(searchResultList, getSearchText())) {
            searchResultList.add(0, ABPeerItem.CREATOR.createAbPeerItem(getSearchText(), AddressBookItem.ItemType.SEARCH_PLACEHOLDER));
        }
        contactsItemsAdapter.updateContactsList(searchResultList);
    }

    private void updateCallsSearch(ArrayList<ABPeerItem> searchResults) {
        callsHistoryItemsAdapter.setSearchText(getSearchText());
        // Call results always replace the list; there is no server merge in this mode.
        searchResultList = searchResults;
        callsHistoryItemsAdapter.updateCallHistoryList(searchResultList);
    }

    private void updateChatsSearch(ArrayList<ABPeerItem> searchResults) {
        chatsItemsAdapter.setSearchText(getSearchText());
        searchResultList = searchResults;
        chatsFoundText.setVisibility(getSearchText().isEmpty() ? View.GONE : View.VISIBLE);
        // Fills the found-string format with the count, so 3 results give it "3". The label is
        // hidden while the trimmed query is empty.
        chatsFoundText.setText(getString(R.string.found, String.valueOf(searchResultList.size())));
        chatsItemsAdapter.updateChatsList(searchResultList);
    }

    @Override
    public void onContactItemClickKey(View itemView, int position, int keyCode) {
        ABPeerItem selectedContact = contactsItemsAdapter.getItem(position);
        if (selectedContact == null) {
            return;
        }

        // Plain contacts mode opens the profile on center or Enter and places a call on the call
        // key. Mode 9 instead toggles the contact's selection for a conference.
        if (searchRule == 2L) {
            lastSelectedAdapterPosition = position;

            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                TvUtils.showUserProfile(requireContext(), selectedContact);
            }

            if (keyCode == KeyEvent.KEYCODE_CALL) {
                ContactActions.makeCallWithStatusCheck(requireActivity(), selectedContact.getNormalizedPeerId(), false, false);
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // The selected ids live in the shared SelectedPeersIdsHolder set and are changed
                // in place. The item's flag and its card are then updated to match.
                HashSet<String> selectedContacts = getSelectedPeersIdsHolder().getSelectedItemsIds();
                boolean contactInSelectedList = selectedContacts.contains(selectedContact.getPeerId());
                if (contactInSelectedList) {
                    selectedContacts.remove(selectedContact.getPeerId());
                } else {
                    selectedContacts.add(selectedContact.getPeerId());
                }

                selectedContact.setSelected(!contactInSelectedList);
                contactsItemsAdapter.markCardAsSelected(position);

                // Posts the whole selected set together with whether the conference is full.
                EventBus.getDefault().post(new EventAddUsersToConference(selectedContacts, getSelectedPeersIdsHolder().checkConferenceIsFilled()));
            }
        }
    }

    @Override
    public void onCallHistoryItemClickKey(View itemView, int position, int keyCode) {
        ABPeerItem callsHistoryItem = callsHistoryItemsAdapter.getItem(position);
        if (callsHistoryItem == null) {
            return;
        }

        lastSelectedAdapterPosition = position;

        // Multi-party conference entries open the conference profile on any key, before the key
        // code is checked.
        if (callsHistoryItem.getItemType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
            TvUtils.showConferenceProfile(requireActivity(), callsHistoryItem);
            return;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            TvUtils.showUserProfile(getActivity(), callsHistoryItem);
        }

        if (keyCode == KeyEvent.KEYCODE_CALL) {
            ContactActions.makeCallWithStatusCheck(requireActivity(), callsHistoryItem.getNormalizedPeerId(), false, false);
        }
    }


    @Override
    public void onChatItemClickKey(View view, int position) {
        // getItem may return null, and openChat ignores a null item.
        openChat(chatsItemsAdapter.getItem(position), position);
    }

    @Override
    public void onCallPseudoClickKey(int lastSelectedAdapterPosition) {
        // The parameter hides the field of the same name; the position comes from the adapter and
        // the field is not updated.
        ABPeerItem peerItem = contactsItemsAdapter.getItem(lastSelectedAdapterPosition);
        ContactActions.makeCallWithStatusCheck(requireActivity(), peerItem.getItemId(), false, false);
    }

    @Override
    public void onChatPseudoClickKey(int position) {
        ABPeerItem peerItem = contactsItemsAdapter.getItem(position);
        Bundle args = new Bundle();
        // Looks up the chat id for the placeholder's item id and opens the chat screen as a user
        // chat, started with the application context.
        String chatId = ChatManagerHelper.getChatIdByPeerId(peerItem.getItemId());
        args.putParcelable(CustomIntent.EXTRA_CHAT_INTENT, new ChatIntentData(chatId, true, peerItem.getItemId()));
        TvUtils.startActivity(com.prilavel.app.App.getAppContext(), DetailsTvChatActivity.class, args);
    }

    @Override
    public void onAddPseudoClickKey(int lastSelectedAdapterPosition) {
        ABPeerItem peerItem = contactsItemsAdapter.getItem(lastSelectedAdapterPosition);
        // After the contact is added, the search is started again without the debounce. The item
        // id only decides whether the query counts as empty; the search itself uses the current
        // field text.
        ContactActions.addToAddressBook(peerItem.getItemId());
        startSearch(peerItem.getItemId());
    }

    private SelectedPeersIdsHolder getSelectedPeersIdsHolder() {
        return SelectedPeersIdsHolder.getInstance();
    }

    @SuppressLint("UnsafeOptInUsageWarning")
    private void startSearch(String query) {
        // An empty query clears the results without calling the handler. The cleared list is
        // passed as the new results, so modes that replace the list keep the same object.
        if (query.isEmpty()) {
            searchResultList.clear();
            updateSearchResultList(searchResultList, false);
            return;
        }
        SearchHandler searchHandler = SearchHandler.INSTANCE;
        // Maps the mode to a handler search type; any other mode leaves the type as it was before.
        switch ((int) searchRule) {
            case 9, 2 ->
                searchHandler.setSearchType(SearchTypes.CONTACTS);
            case 4 -> searchHandler.setSearchType(SearchTypes.CHATS);
            case 5 -> searchHandler.setSearchType(SearchTypes.CALLS);
        }
        // Searches with the normalized field text, not with the query argument.
        searchHandler.actionSearch(getSearchText());
    }

    private String getSearchText() {
        // Trimmed, so a query of only spaces counts as empty in the visibility checks.
        String result = searchEditText.getText().toString();
        // Normalize the Latin and decomposed variants of the Cyrillic yo
        return result.replace("\u00eb", "\u0451")
            .replace("\u0435\u0308", "\u0451").trim();
    }

    private void openChat(ABPeerItem chat, int adapterPosition) {
        if (chat == null) {
            return;
        }
        lastSelectedAdapterPosition = adapterPosition;
        // The triple holds the peer id first, the chat id second and whether it is a user chat
        // third. When it is null, no chat opens and the open flag stays false.
        Triple chatItemData = TvUtils.getChatItemData(chat);
        if (chatItemData != null) {
            String chatId = (String) chatItemData.second;
            String peerId = (String) chatItemData.first;
            boolean isUser = (Boolean) chatItemData.third;
            Bundle args = new Bundle();
            args.putParcelable(CustomIntent.EXTRA_CHAT_INTENT, new ChatIntentData(chatId, isUser, peerId));
            TvUtils.startActivity(requireContext(), DetailsTvChatActivity.class, args);
            // Tells onStart to refresh this chat row when the fragment becomes visible again.
            detailChatIsOpen = true;
        }
    }

    private void applySearchQuery(String text) {
        // Each change cancels the pending search and schedules a new one. Typing "a", "an", "ann"
        // within the delay runs only one search, for "ann".
        removeHandlerCallbacks();

        searchRunnable = () -> startSearch(text);

        App.getHandler().postDelayed(searchRunnable, SEARCH_DELAY_MS);
    }

    private void removeHandlerCallbacks() {
        App.getHandler().removeCallbacks(searchRunnable);
    }

    /**
     * Compares, ignoring case, the server name with the part of the normalized peer id after the
     * last occurrence of character 64. It returns false for a null contact, a null or empty server
     * name, a missing separator, or a separator at the end of the id.
     */
    private boolean isPeerFromCurrentServer(ABPeerItem contact, String serverName) {
        if (contact != null && serverName != null && !serverName.isEmpty()) {
            String peerId = contact.getNormalizedPeerId();
            int serverStartIndex = peerId.lastIndexOf(64);
            if (serverStartIndex >= 0 && serverStartIndex != peerId.length() - 1) {
                String peerServer = peerId.substring(serverStartIndex + 1);
                return peerServer.equalsIgnoreCase(serverName);
            }
        }
        return false;
    }
}
