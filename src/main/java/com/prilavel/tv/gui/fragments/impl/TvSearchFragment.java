/*
 * Runs a TV search screen whose mode comes from the launching activity's intent: contacts, chats,
 * call history, or picking contacts for a conference. Typing in the search field is debounced by a
 * delayed runnable on the app handler. When it fires, it sets the search type on the shared
 * SearchHandler and starts a search with the normalized text. Results arrive as sticky EventBus
 * events handled on the main thread: raw result events go to TvSearchUtils.updateSearch, and
 * EventSearchResults feeds updateSearchResultList, which updates searchResultList and the single
 * adapter created for the mode. Key presses on result rows open profiles, place calls, open chats
 * or toggle conference selection, and onStart restores focus or refreshes the chat last opened.
 */
package com.prilavel.tv.gui.fragments.impl;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.adapters.TvCallsHistoryItemsAdapter;
import com.prilavel.tv.gui.adapters.TvChatsItemsAdapter;
import com.prilavel.tv.gui.adapters.TvContactsListItemsAdapter;
import com.prilavel.tv.gui.fragments.impl.browse_fragments.TvAddUsersToConferenceFragment;
import com.prilavel.tv.utils.CustomGridLayoutManager;
import com.prilavel.tv.utils.SelectedPeersIdsHolder;
import com.prilavel.tv.utils.TvUtils;
import com.vc.app.App;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.ABTitleItem;
import com.vc.data.contacts.abitems.AddressBookItem;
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
import com.vc.utils.remote_controller_utils.RemoteControllerKeyboard;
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

/**
 * Acts as the click and key listener for all three row adapters, but onViewCreated creates only
 * the adapter that matches searchRule. The other two stay null, so every path that touches an
 * adapter first branches on searchRule.
 */
public class TvSearchFragment extends Fragment implements TvContactsListItemsAdapter.ItemClickKeyListener,
        TvCallsHistoryItemsAdapter.ItemClickKeyListener, TvChatsItemsAdapter.ItemClickKeyListener {

    public final static int SEARCH_TEXT_MIN_LENGTH = 3;
    private static final int SEARCH_DELAY_MS = 1000;
    public static int AVATAR_SIZE = MeasurementsHelper.dpToPx(40);
    private LinearLayout searchChatsContainer;
    private RecyclerView searchResultsRecyclerView;
    private RecyclerView searchChatsRecyclerView;
    private EditText searchEditText;
    private View rootView;
    private TextView noResultsFoundView;
    private TextView chatsFoundText;
    /**
     * The rows currently shown. Update methods replace this reference with the list they receive,
     * so later appends and the placeholder insert change that same list object.
     */
    private ArrayList<ABPeerItem> searchResultList = new ArrayList<>();
    /**
     * Set when a chat detail activity is started from a chat row, so that the next onStart
     * refreshes that row and then clears the flag.
     */
    private boolean detailChatIsOpen = false;
    /**
     * The pending debounced search, kept so a newer keystroke or onDestroy can cancel it before it
     * runs.
     */
    private Runnable searchRunnable;
    private TvContactsListItemsAdapter contactsItemsAdapter;
    private TvCallsHistoryItemsAdapter callsHistoryItemsAdapter;
    private TvChatsItemsAdapter chatsItemsAdapter;
    /**
     * Position of the row last acted on, used by onStart to scroll or refocus. It starts at 0, so
     * the first onStart targets the first row.
     */
    private int lastSelectedAdapterPosition;
    // Search rule from the launching intent: 2 contacts, 4 chats, 5 calls, 9 contacts to add to a conference
    long searchRule = 0;

    /**
     * Debounce: any pending search is cancelled before a new one is posted, so only the last
     * change within 1000 ms runs. For example, typing "a", "ab", "abc" quickly starts a single
     * search one second after the "c".
     */
    private void applySearchQuery(String query) {
        removeHandlerCallbacks();
        searchRunnable = () -> startSearch(query);
        App.getHandler().postDelayed(searchRunnable, SEARCH_DELAY_MS);
    }

    /**
     * Folds a Latin e with diaeresis, and a Cyrillic e followed by a combining diaeresis, into the
     * single precomposed U+0451 character, then trims. This lets queries typed either way match
     * the same way. Every reader of the query text goes through here.
     */
    private String getSearchText() {
        String transformedText = searchEditText.getText().toString();
        transformedText = transformedText.replace("\u00eb", "\u0451");
        transformedText = transformedText.replace("\u0435\u0308", "\u0451");
        transformedText = transformedText.trim();
        return transformedText;
    }

    private SelectedPeersIdsHolder getSelectedPeersIdsHolder() {
        return SelectedPeersIdsHolder.getInstance();
    }

    /**
     * Hides the keyboard if it is already visible, whether focus was gained or lost. Otherwise it
     * shows the keyboard only on gaining focus and only while SearchHandler reports no search in
     * progress.
     */
    public static void handleSearchFocusChange(TvSearchFragment searchFragment, View view, boolean b) {
        if (SoftKeyboardUtils.keyboardIsVisible(searchFragment.requireView())) {
            SoftKeyboardUtils.hideSoftKeyboard(searchFragment.requireView());
        } else {
            if (b && !SearchHandler.INSTANCE.getInProgress()) {
                SoftKeyboardUtils.showSoftKeyboard(searchFragment.requireView());
            }
        }
    }

    /**
     * getChatItemData packs peer id, chat id and a flag as first, second and third. A null item or
     * a null triple opens nothing and leaves the flags unchanged.
     */
    private void openChat(ABPeerItem item, int pos) {
        if (item != null) {
            lastSelectedAdapterPosition = pos;
            Triple<String, String, Boolean> data = TvUtils.getChatItemData(item);
            if (data!=null) {
                String chatId = data.second;
                String peerId = data.first;
                boolean isTN = data.third;
                Bundle bundle = new Bundle();
                bundle.putParcelable(CustomIntent.EXTRA_CHAT_INTENT, new ChatIntentData(chatId, isTN, peerId));
                TvUtils.startActivity(requireContext(), DetailsTvChatActivity.class, bundle);
                detailChatIsOpen = true;
            }
        }
    }

    private void removeHandlerCallbacks() {
        App.getHandler().removeCallbacks(searchRunnable);
    }

    /**
     * The argument decides only the empty case, where results are cleared without a search. The
     * query actually sent is re-read from the field through getSearchText, so it is normalized and
     * trimmed.
     */
    @SuppressLint({"UnsafeOptInUsageWarning"})
    private void startSearch(String text) {
        if (text.isEmpty()) {
            searchResultList.clear();
            updateSearchResultList(searchResultList, false);
            return;
        }
        SearchHandler searchHandler = SearchHandler.INSTANCE;
        // SearchHandler is a shared instance, so a rule outside 2, 4, 5 and 9 leaves whatever
        // search type was set before.
        switch ((int) searchRule) {
            case 2:
            case 9: {
                searchHandler.setSearchType(SearchTypes.CONTACTS);
                break;
            }
            case 5: {
                searchHandler.setSearchType(SearchTypes.CALLS);
                break;
            }
            case 4: {
                searchHandler.setSearchType(SearchTypes.CHATS);
                break;
            }
        }
        String testText = getSearchText();
        searchHandler.actionSearch(testText);
    }

    /**
     * Call history is shown as received, with no placeholder row and no appending of server
     * results.
     */
    private void updateCallsSearch(ArrayList<ABPeerItem> foundItems) {
        callsHistoryItemsAdapter.setSearchText(getSearchText());
        searchResultList = foundItems;
        callsHistoryItemsAdapter.updateCallHistoryList(searchResultList);
    }

    /**
     * The count label is hidden while the field is empty. With three chats it shows the found
     * string formatted with "3".
     */
    private void updateChatsSearch(ArrayList<ABPeerItem> foundItems) {
        chatsItemsAdapter.setSearchText(getSearchText());
        searchResultList = foundItems;
        chatsFoundText.setVisibility(getSearchText().isEmpty() ? View.GONE : View.VISIBLE);
        chatsFoundText.setText(getString(R.string.found, String.valueOf(searchResultList.size())));
        chatsItemsAdapter.updateChatsList(searchResultList);
    }

    /**
     * Local results replace the list and reset the adapter's server-done flag. Server results are
     * appended to the local ones and set that flag.
     */
    private void updateContactsSearch(ArrayList<ABPeerItem> foundItems, boolean addServerResults) {
        contactsItemsAdapter.setSearchText(getSearchText());

        if (!addServerResults) {
            searchResultList = foundItems;
            contactsItemsAdapter.serverSearchIsDone = false;
        } else {
            searchResultList.addAll(foundItems);
            contactsItemsAdapter.serverSearchIsDone = true;
        }

        // When SearchResultsManager asks for it, a placeholder row built from the typed text goes
        // in at index 0. The pseudo actions below read their target id from that row.
        if (SearchResultsManager.INSTANCE.needPseudoPeer(searchResultList, getSearchText())) {
            searchResultList.add(0, ABPeerItem.CREATOR.createAbPeerItem(getSearchText(), AddressBookItem.ItemType.SEARCH_PLACEHOLDER));
        }
        contactsItemsAdapter.updateContactsList(searchResultList);
    }

    /**
     * A null or empty update is ignored. Chat mode (rule 4) has no case, so status changes never
     * reach the chats adapter.
     */
    private void updatePeersContactInfo(List<ContactInfo> contactInfos) {
        if (contactInfos == null || contactInfos.isEmpty()) {
            return;
        }
        switch ((int) searchRule) {
            case 2:
            case 9: {
                contactsItemsAdapter.updateContactItem(contactInfos);
                break;
            }
            case 5: {
                callsHistoryItemsAdapter.updateCallHistoryItem(contactInfos);
                break;
            }
        }
    }

    /**
     * Emptiness is judged before the list is replaced. Example: three local results exist and
     * server results arrive with none. isServerResultsAdded is true and the old list is non-empty,
     * so the first clause is false, isResultsEmpty is false and the rows stay visible.
     */
    private void updateSearchResultList(@NonNull ArrayList<ABPeerItem> filteredContacts, boolean isServerResultsAdded) {
        // "Empty" needs non-empty search text, so clearing the field never shows the no-results
        // view. For server results, which are appended, the list from before the update counts too.
        boolean isResultsEmpty = (!isServerResultsAdded || searchResultList.isEmpty()) && filteredContacts.isEmpty() && !getSearchText().isEmpty();
        switch ((int) searchRule) {
            case 2:
            case 9: {
                updateContactsSearch(filteredContacts, isServerResultsAdded);
                searchResultsRecyclerView.setVisibility(isResultsEmpty ? View.GONE : View.VISIBLE);
                if (!isResultsEmpty) {
                    searchResultsRecyclerView.scrollToPosition(0);
                }
                break;
            }
            case 5: {
                updateCallsSearch(filteredContacts);
                searchResultsRecyclerView.setVisibility(isResultsEmpty ? View.GONE : View.VISIBLE);
                if (!isResultsEmpty) {
                    searchResultsRecyclerView.scrollToPosition(0);
                }
                break;
            }
            case 4: {
                updateChatsSearch(filteredContacts);
                searchChatsContainer.setVisibility(isResultsEmpty ? View.GONE : View.VISIBLE);
                if (!isResultsEmpty) {
                    searchChatsRecyclerView.scrollToPosition(0);
                }
                break;
            }
        }
        // The no-results text also requires the list to be empty after the update, so a
        // placeholder row added by updateContactsSearch keeps it hidden.
        noResultsFoundView.setVisibility(!isResultsEmpty || !searchResultList.isEmpty() ? View.GONE : View.VISIBLE);
        AppLogger.i("SearchActions", "Search results updated. Final all results count: " + searchResultList.size());
    }

    @Override
    public void onAddContactItemClickKey(View v, int pos) {
    }

    /**
     * Adds the placeholder's id, which is the typed text, to the address book. It then searches
     * again at once, without the debounce delay, using whatever the field currently holds.
     */
    @Override
    public void onAddPseudoClickKey(int pos) {
        ABPeerItem abPeerItem = contactsItemsAdapter.getItem(pos);
        ContactActions.addToAddressBook(abPeerItem.getItemId());
        startSearch(abPeerItem.getItemId());
    }

    /**
     * A multi-party conference row opens the conference profile for any key. Other rows open a
     * profile on Enter or D-pad center, or place a call on the Call key; any other key does
     * nothing.
     */
    @Override
    public void onCallHistoryItemClickKey(View v, int pos, int keyCode) {
        ABPeerItem abPeerItem = callsHistoryItemsAdapter.getItem(pos);
        if (abPeerItem != null) {
            lastSelectedAdapterPosition = pos;
            if (abPeerItem.getItemType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
                TvUtils.showConferenceProfile(requireActivity(), abPeerItem);
                return;
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                TvUtils.showUserProfile(getActivity(), abPeerItem);
            }
            if (keyCode == KeyEvent.KEYCODE_CALL) {
                ContactActions.makeCall(requireActivity(), abPeerItem.getNormalizedPeerId(), false, false);
            }
        }
    }

    /**
     * Calls the placeholder's id directly, which is the typed text, rather than a normalized peer
     * id.
     */
    @Override
    public void onCallPseudoClickKey(int pos) {
        ABPeerItem abPeerItem = contactsItemsAdapter.getItem(pos);
        ContactActions.makeCall(requireActivity(), abPeerItem.getItemId(), false, false);
    }

    @Override
    public void onChatItemClickKey(View v, int pos) {
        ABPeerItem abPeerItem = chatsItemsAdapter.getItem(pos);
        openChat(abPeerItem, pos);
    }

    /**
     * Looks the chat id up from the peer id and passes true as the flag. Unlike openChat, it sets
     * neither detailChatIsOpen nor lastSelectedAdapterPosition, so onStart does no refresh for it.
     */
    @Override
    public void onChatPseudoClickKey(int pos) {
        ABPeerItem abPeerItem = contactsItemsAdapter.getItem(pos);
        Bundle bundle = new Bundle();
        String chatId = ChatManagerHelper.getChatIdByPeerId(abPeerItem.getItemId());
        bundle.putParcelable(CustomIntent.EXTRA_CHAT_INTENT, new ChatIntentData(chatId, true, abPeerItem.getItemId()));
        TvUtils.startActivity(com.prilavel.app.App.getAppContext(), DetailsTvChatActivity.class, bundle);

    }

    /**
     * In contact mode (rule 2) keys behave as in call history. In every other mode a row press
     * toggles the peer id in the holder's set, mirrors the new state on the item and card, and
     * posts the set with the holder's filled flag to EventAddUsersToConference.
     */
    @Override
    public void onContactItemClickKey(View v, int pos, int keyCode) {
        ABPeerItem abPeerItem = contactsItemsAdapter.getItem(pos);
        if (abPeerItem != null) {
            if (searchRule == 2L) {
                lastSelectedAdapterPosition = pos;
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    TvUtils.showUserProfile(requireContext(), abPeerItem);
                }
                if (keyCode == KeyEvent.KEYCODE_CALL) {
                    ContactActions.makeCall(requireActivity(), abPeerItem.getNormalizedPeerId(), false, false);
                }
            } else {
                HashSet<String> ids = getSelectedPeersIdsHolder().getSelectedItemsIds();
                boolean alreadyInSet = ids.contains(abPeerItem.getPeerId());
                if (alreadyInSet) {
                    ids.remove(abPeerItem.getPeerId());
                } else {
                    ids.add(abPeerItem.getPeerId());
                }
                abPeerItem.setSelected(!alreadyInSet);
                contactsItemsAdapter.markCardAsSelected(pos);
                EventBus.getDefault().post(new EventAddUsersToConference(
                        TvAddUsersToConferenceFragment.TvAddUsersScreen.getTitle(),
                        ids,
                        getSelectedPeersIdsHolder().checkConferenceIsFilled(),
                        true
                ));
            }
        }
    }

    /**
     * The inflated view is kept in rootView because onViewCreated looks up every child view
     * through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tv_search_fragment, container, false);
        return rootView;
    }

    /**
     * Unregistering here instead of in onStop keeps results and status events arriving while a
     * detail activity covers this screen. Removing the pending search stops a debounced search
     * from firing after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        removeHandlerCallbacks();
        super.onDestroy();
    }

    /**
     * Sticky delivery hands over the last posted event of this type as soon as the fragment
     * registers. Each result handler removes the event after use so it is not replayed to a later
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventSearchLocalResults event) {
        AppLogger.i("SearchActions", "Contact search results count: " + event.foundContacts.length);
        // Passes the raw contacts with server=false to TvSearchUtils.updateSearch. Rows change on
        // screen only in updateSearchResultList, which is reached from EventSearchResults.
        TvSearchUtils.updateSearch(event.foundContacts, null, null, getSearchText(), false, null);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Registration is guarded because onStart runs again after every return from another activity,
     * while unregistering happens only in onDestroy.
     */
    @Override
    public void onStart() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // In chat mode, a return from an opened chat scrolls back to that row and refreshes it.
        // Other modes refocus the last selected row, but only if its view holder is still laid
        // out; a row scrolled off screen returns null and is skipped.
        if (searchRule == 4L) {
            if (detailChatIsOpen) {
                searchChatsRecyclerView.scrollToPosition(lastSelectedAdapterPosition);
                chatsItemsAdapter.updateChatItem(lastSelectedAdapterPosition);
                detailChatIsOpen = false;
            }
        } else {
            RecyclerView.ViewHolder viewHolderForAdapterPosition = searchResultsRecyclerView.findViewHolderForAdapterPosition(lastSelectedAdapterPosition);
            if (viewHolderForAdapterPosition != null) {
                viewHolderForAdapterPosition.itemView.requestFocus();
            }
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Hides the keyboard from the window's root view so it does not stay open over the next
        // screen.
        SoftKeyboardUtils.hideSoftKeyboard(requireView().getRootView());
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = requireActivity().getIntent();
        // The default of 1 is never used because hasExtra is checked first. Without the extra, a
        // toast is shown and the activity is asked to finish.
        if (intent.hasExtra("search_rule")) {
            searchRule = intent.getLongExtra("search_rule", 1L);
        } else {
            AlertGenerator.showToast("No search rule has found");
            requireActivity().finish();
        }

        searchResultsRecyclerView = rootView.findViewById(R.id.sort_contacts_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());

        searchChatsContainer = rootView.findViewById(R.id.search_chats_container);
        searchChatsRecyclerView = rootView.findViewById(R.id.sort_chats_recycler_view);
        chatsFoundText = rootView.findViewById(R.id.found_chats_text);
        // Chats use their own horizontal list inside searchChatsContainer. Contacts and calls
        // share searchResultsRecyclerView with a vertical LinearLayoutManager.
        RecyclerView.LayoutManager chatsLayoutManager = new CustomGridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL, false);

        switch ((int) searchRule) {
            case 4: {
                chatsItemsAdapter = new TvChatsItemsAdapter(requireContext(), searchChatsRecyclerView, new ArrayList<>());
                chatsItemsAdapter.setClickKeyListener(this);
                searchChatsRecyclerView.setAdapter(chatsItemsAdapter);
                searchChatsRecyclerView.setLayoutManager(chatsLayoutManager);
                break;
            }
            case 9:
            case 2: {
                // Rule 9 puts the contacts adapter in add-to-conference mode, where a row press
                // toggles selection instead of opening a profile.
                contactsItemsAdapter = new TvContactsListItemsAdapter(requireContext(), searchResultsRecyclerView, new ArrayList<>(),
                        searchRule == 9L ? TvContactsListItemsAdapter.AddressbookConfiguration.ADD_TO_CONFERENCE : TvContactsListItemsAdapter.AddressbookConfiguration.ADDRESSBOOK);
                contactsItemsAdapter.setClickKeyListener(this);
                searchResultsRecyclerView.setVisibility(View.VISIBLE);
                searchResultsRecyclerView.setAdapter(contactsItemsAdapter);
                // Turns off item animations for the contacts list, whose rows are replaced and
                // appended as local and server results arrive.
                searchResultsRecyclerView.setItemAnimator(null);
                searchResultsRecyclerView.setLayoutManager(layoutManager);
                break;
            }
            case 5: {
                callsHistoryItemsAdapter = new TvCallsHistoryItemsAdapter(requireContext(), searchResultsRecyclerView, new ArrayList<>());
                callsHistoryItemsAdapter.setClickKeyListener(this);
                searchResultsRecyclerView.setVisibility(View.VISIBLE);
                searchResultsRecyclerView.setAdapter(callsHistoryItemsAdapter);
                searchResultsRecyclerView.setLayoutManager(layoutManager);
                break;
            }
        }

        noResultsFoundView = rootView.findViewById(R.id.no_results_found_View);
        searchEditText = rootView.findViewById(R.id.search_edit_text);
        // Focus is requested before the focus listener is attached, so this first focus bypasses
        // handleSearchFocusChange and the keyboard is toggled directly.
        searchEditText.requestFocus();
        SoftKeyboardUtils.toggleSoftKeyboard(requireContext());
        RemoteControllerKeyboard remoteControllerKeyboard = new RemoteControllerKeyboard(searchEditText);

        searchEditText.setOnFocusChangeListener((v, hasFocus) -> handleSearchFocusChange(this, v, hasFocus));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A field holding exactly one space is emptied instead of searched. That delete
                // calls this method again with "", which schedules a search that clears the
                // results.
                if (!s.toString().equals(" ")) {
                    applySearchQuery(s.toString());
                } else {
                    searchEditText.getText().delete(s.length() - 1, s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Every key event in the field goes to RemoteControllerKeyboard, and its boolean result
        // tells the view whether the key was consumed.
        searchEditText.setOnKeyListener((v, keyCode, event) -> remoteControllerKeyboard.setKeyboardHelper(event));

        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's search action only hides the keyboard, because the search itself
            // already runs from the text watcher.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                SoftKeyboardUtils.hideSoftKeyboard(requireView().getRootView());
                return true;
            }

            // A hardware Enter or D-pad center press toggles the keyboard. Only the key-down is
            // handled, so one press toggles once.
            if ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                    ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) ||
                            (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                SoftKeyboardUtils.toggleSoftKeyboard(requireContext());
                return true;
            }
            return false;
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventSearchServerResults event) {
        AppLogger.i("SearchActions", "Contact search server results count: " + event.results.length);
        // Server results go through the same path with server=true, which updateSearchResultList
        // later reads to append rather than replace.
        TvSearchUtils.updateSearch(event.results, null, null, getSearchText(), true, null);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventLastCallsSearchResults event) {
        AppLogger.i("SearchActions", "Call search results count: " + event.foundCalls.length);
        TvSearchUtils.updateSearch(null, null, event.foundCalls, getSearchText(), false, null);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventChatsFound event) {
        AppLogger.i("SearchActions", "Chat search results count: " + event.foundChats.length);
        // The flag is true when the list is non-empty and its first row was found by this event's
        // text, ignoring case. Only then is the current list passed as the last argument;
        // otherwise null is passed.
        boolean searchTextChanged = !searchResultList.isEmpty() && searchResultList.get(0).getFoundByText().equalsIgnoreCase(event.searchText);
        TvSearchUtils.updateSearch(null, event.foundChats, null, getSearchText(), false, (!searchTextChanged ? null : searchResultList));
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventChatsSearchComplete event) {
        AppLogger.i("SearchActions", "Chat search complete");
        // Clears the list when its rows were found by a different text. For example, rows found by
        // "abc" are cleared when the search for "abcd" completes.
        if (!searchResultList.isEmpty() && !(searchResultList.get(0).getFoundByText().equalsIgnoreCase(event.searchText))) {
            searchResultList.clear();
            updateSearchResultList(new ArrayList<>(), false);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventSearchResults event) {
        // isServerResultsAdded is true only for results titled as a server search, which makes the
        // contacts path append them.
        updateSearchResultList((ArrayList) event.getSearchResults(),
                event.getTitleType() == ABTitleItem.TitleType.SERVER_SEARCH);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The three status handlers leave their sticky events in place, so a newly created instance of
     * this fragment gets the latest update of each type when it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventExtStatusUpdated event) {
        updatePeersContactInfo(event.Contacts);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventStatusUpdated event) {
        updatePeersContactInfo(event.Contacts);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventContactsAdded event) {
        updatePeersContactInfo(event.Contacts);
    }
}
