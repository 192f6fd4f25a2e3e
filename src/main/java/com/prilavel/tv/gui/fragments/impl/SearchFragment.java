/*
 * Runs a leanback search screen whose click handling and headers depend on a long "search_rule"
 * extra read from the activity intent in onCreate. Each text change clears the result rows. For
 * non-empty text it stores the query and asks a SearchPresenter to search after SEARCH_DELAY_MS.
 * Public fill methods append ListRows to mRowsAdapter, the adapter given to the search framework
 * through getResultsAdapter. The presenter and EventBus registration exist from onViewCreated to
 * onDestroyView, the window the event handlers forwarding history and search results rely on.
 * Remote keys arrive through SearchActivity's dpad listener and are handled in onKeyDown.
 */
package com.prilavel.tv.gui.fragments.impl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.C_2;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SearchEditText;
import androidx.leanback.widget.SpeechOrbView;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.prilavel.tv.gui.activities.SearchActivity;
import com.prilavel.tv.gui.widget.UserCardView;
import com.prilavel.tv.presenters.impl.PeerCardPresenter;
import com.prilavel.tv.presenters.impl.SearchPresenter;
import com.prilavel.tv.presenters.impl.chat_presenters.ChatPreviewPresenter;
import com.prilavel.tv.utils.ConferenceInterlocutorsList;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.contacts.AddressBookItem;
import com.vc.data.contacts.PeerDescription;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.logic.listview.ContactChatRow;
import com.vc.events.EventContactsLoadedHistory;
import com.vc.events.EventSearchResults;
import com.vc.interfaces.observer.OnDpadKeyListener;
import com.vc.jnilib.data.SearchResult;
import com.vc.model.VCEngine;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.log.AppLogger;
import com.vc.utils.remote_controller_utils.RemoteControllerKeyboard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import z1.e_2;

public class SearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider,
        OnDpadKeyListener {

    public static final int SEARCH_TEXT_MIN_LENGTH = 3;
    /**
     * Result-count words loaded from resources in onCreate and shared statically. Headers read
     * "<count> <word>", and the single form is used only when exactly one item is shown.
     */
    private static String sMultipleResultsFound;
    private static String sSingleResultFound;
    /**
     * Shared selection of users for a conference, changed by card clicks under rule 9.
     */
    private final ConferenceInterlocutorsList mSelectedUsers = ConferenceInterlocutorsList.getInstance();
    /**
     * Holds the last non-empty query. Empty text is never stored, so getQuery then still returns
     * the previous text.
     */
    private final AtomicReference<String> mQuery = new AtomicReference<>();
    /**
     * Evaluated once at construction using the application context; when it is false, onCreateView
     * hides the speech orb.
     */
    private final boolean isGoogleServiceAvailable = checkGooglePlayServices();
    /**
     * Public flag set when the search is submitted; this class never resets it.
     */
    public boolean pressedSearchButton;
    private ArrayObjectAdapter mRowsAdapter;
    private SearchEditText searchEditText;
    /**
     * Read from the intent in onCreate. Rule 4, rule 9 and all other values choose the click
     * behaviour, and rule 5 turns on count headers in fillListRow.
     */
    private long mSearchRule;
    private SearchPresenter mPresenter;
    /**
     * Last selected contact, the target of the CALL key.
     */
    private PeerDescription mDescription;
    /**
     * Action of the previous ENDCALL key event, or -1 when there is none; lets onKeyDown tell a
     * repeated press-down from a fresh one.
     */
    private int lastKeyEventAction = -1;

    /**
     * These static accessors let the anonymous TextWatcher in onResume reach the private field and
     * method.
     */
    static SearchEditText getSearchEditText(SearchFragment fragment) {
        return fragment.searchEditText;
    }

    static void applySearchQueryFor(SearchFragment fragment, String query) {
        fragment.applySearchQuery(query);
    }

    /**
     * Each call first clears all rows and removes pending presenter callbacks. Only non-empty text
     * stores the query and schedules a new search, so clearing the box leaves no rows.
     */
    private void applySearchQuery(String query) {
        mRowsAdapter.clear();
        mPresenter.removeHandlerCallbacks();
        if (!TextUtils.isEmpty(query)) {
            mQuery.set(query);
            mPresenter.performSearch(SEARCH_DELAY_MS);
        }
    }

    private void call(String contactId) {
        if (getActivity() != null) {
            ContactActions.makeCall(getActivity(), contactId, false, false);
        }
    }

    /**
     * Sets the superclass's private mAutoStartRecognition field to false through reflection. If
     * the field is missing or inaccessible, the exception is printed and the superclass setting
     * stays as it was.
     */
    private void cancelAutoStartRecognition() {
        try {
            Field cancel = SearchSupportFragment.class.getDeclaredField("mAutoStartRecognition");
            cancel.setAccessible(true);
            cancel.set(this, false);
        } catch (NullPointerException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private boolean checkGooglePlayServices() {
        return e_2
                .f()
                .g(VCEngine.appInfo().getAppCtx()) == 0;
    }

    public static void handleItemSelected(SearchFragment fragment,
                                          Presenter.ViewHolder itemViewHolder,
                                          Object item,
                                          RowPresenter.ViewHolder rowViewHolder,
                                          Row row) {
        fragment.onRowItemSelected(itemViewHolder, item, rowViewHolder, row);
    }

    public static void handleItemClicked(SearchFragment fragment,
                                         Presenter.ViewHolder itemViewHolder,
                                         Object item,
                                         ListRowPresenter.ViewHolder rowViewHolder,
                                         ListRow row) {
        fragment.onRowItemClicked(itemViewHolder, item, rowViewHolder, row);
    }

    /**
     * Sets the superclass's private mSpeechRecognizer field to null through reflection; failures
     * are only logged.
     */
    private void finalizeRecognizer() {
        try {
            Field finalize = SearchSupportFragment.class.getDeclaredField("mSpeechRecognizer");
            finalize.setAccessible(true);
            finalize.set(this, null);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            AppLogger.printStackTraceI(e);
        }
    }

    /**
     * Rule 9 toggles the clicked card in the shared conference list, adding it only while free
     * places remain and otherwise reporting the limit. Cards whose view is not clickable are
     * ignored. Rule 4 opens a chat for the item, and any other rule opens the contact profile.
     */
    private void onRowItemClicked(Presenter.ViewHolder itemViewHolder,
                                  Object item,
                                  RowPresenter.ViewHolder rowViewHolder,
                                  Row row) {
        switch ((int) mSearchRule) {
            case 4:
                mPresenter.openChat(item);
                break;
            case 9:
                PeerDescription description = (PeerDescription) item;
                UserCardView view = (UserCardView) itemViewHolder.view;
                if (view.isClickable) {
                    if (!mSelectedUsers.contains(description)) {
                        if (mSelectedUsers.checkIsThereAreFreePlacesInConference()) {
                            mSelectedUsers.add(description);
                            view.markCardAsSelected();
                        } else {
                            mSelectedUsers.notifyConferenceLimitExceeded();
                        }
                    } else {
                        mSelectedUsers.remove(description);
                        view.markCardAsSelected();
                    }
                }
                break;
            default:
                TvUtils.showUserProfile(getActivity(), (PeerDescription) item);
                break;
        }
    }

    /**
     * Only contacts update mDescription; selecting any other item keeps the previous contact as
     * the CALL key target.
     */
    private void onRowItemSelected(Presenter.ViewHolder itemViewHolder,
                                   Object item,
                                   RowPresenter.ViewHolder rowViewHolder,
                                   Row row) {
        if (item instanceof PeerDescription) {
            mDescription = (PeerDescription) item;
        }
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Without the search_rule extra, a toast is shown and the activity is finished. The rest of
     * onCreate still runs with mSearchRule left at 0, which takes the default click branch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("search_rule")) {
            mSearchRule = intent.getLongExtra("search_rule", 1L);
        } else {
            AlertGenerator.showToast("No search rule has found");
            getActivity().finish();
        }
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        sMultipleResultsFound = getActivity().getResources().
                getString(2131887875);
        sSingleResultFound = getActivity().getResources().
                getString(2131887939);

        cancelAutoStartRecognition();
        // As the SearchResultProvider, this fragment supplies rows through getResultsAdapter and
        // receives text through onQueryTextChange and onQueryTextSubmit.
        setSearchResultProvider(this);
        setOnItemViewClickedListener(
                (itemViewHolder, item, rowViewHolder, row) ->
                        onRowItemClicked(itemViewHolder, item, rowViewHolder, row));
        setOnItemViewSelectedListener(
                (itemViewHolder, item, rowViewHolder, row) ->
                        onRowItemSelected(itemViewHolder, item, rowViewHolder, (Row) row));
    }

    /**
     * Looks up the search bar, its speech orb and its edit text by resource id; the key and text
     * handlers use searchEditText.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        View searchBarView = rootView.findViewById(2131362846);
        SpeechOrbView speechOrbView = searchBarView.findViewById(2131362849);

        searchEditText = searchBarView.findViewById(2131362851);

        if (!isGoogleServiceAvailable) {
            speechOrbView.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Unregisters and cancels pending presenter callbacks before dropping the presenter, mirroring
     * onViewCreated.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        mPresenter.removeHandlerCallbacks();
        mPresenter = null;
        super.onDestroyView();
    }

    /**
     * Passes loaded call history to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventContactsLoadedHistory event) {
        mPresenter.
                onCallHistoryLoaded((ArrayList<PeerDescription>) event.getContacts());
    }

    /**
     * CALL on press-down calls the last selected contact. ENDCALL edits the search text: a release
     * deletes the last character, and a press-down that follows another press-down, as when the
     * key is held, clears the whole text. Example with "abc": a press and release leaves "ab",
     * while holding the key empties it. Returns false for every key.
     */
    @Override
    public boolean onKeyDown(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_CALL: {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mDescription != null) {
                        call(mDescription.getId());
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_ENDCALL: {
                if (searchEditText.getText().length() > 0) {
                    Editable callId = searchEditText.getText();
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            callId.delete(callId.length() - 1, callId.length());
                            lastKeyEventAction = event.getAction();
                            break;
                        case KeyEvent.ACTION_DOWN:
                            if (lastKeyEventAction == event.getAction()) {
                                callId.clear();
                                lastKeyEventAction = -1;
                            }
                            break;
                    }
                    // Writing the text back fires the TextWatcher, which reruns the query; the
                    // cursor is then moved to the end.
                    searchEditText.setText(callId);
                    searchEditText.setSelection(callId.length());
                }
                // Recorded for every ENDCALL event, even when the text is already empty.
                lastKeyEventAction = event.getAction();
                break;
            }
        }
        return false;
    }

    /**
     * Unbinds the dpad listener, then clears the recognizer field after the superclass pause.
     */
    @Override
    public void onPause() {
        setOnDpadKeyListener(false);
        super.onPause();
        finalizeRecognizer();
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        applySearchQuery(newQuery);
        return true;
    }

    /**
     * On submit, clears the hint, sets pressedSearchButton and reruns the query, returning false.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        searchEditText.setHint("");
        pressedSearchButton = true;
        applySearchQuery(query);

        return false;
    }

    /**
     * On each resume, focuses the edit text and toggles the soft keyboard, then attaches a
     * TextWatcher and a key listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        setOnDpadKeyListener(true);
        RemoteControllerKeyboard remoteControllerKeyboard = new RemoteControllerKeyboard(this.searchEditText);
        searchEditText.requestFocus();
        SoftKeyboardUtils.toggleSoftKeyboard(requireContext());
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A text that is exactly one space is deleted instead of searched. The deletion
                // fires this callback again with empty text, which clears the rows without
                // searching.
                if (!s.toString().equals(" ")) {
                    applySearchQueryFor(SearchFragment.this, s.toString());
                } else {
                    getSearchEditText(SearchFragment.this).getText().delete(s.length() - 1, s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // ENTER press-down toggles the soft keyboard and is consumed. Every other event goes to
        // RemoteControllerKeyboard, whose result decides whether it is consumed.
        searchEditText.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                SoftKeyboardUtils.toggleSoftKeyboard(requireContext());
                return true;
            }
            return remoteControllerKeyboard.setKeyboardHelper(event);
        });
    }

    /**
     * The presenter and EventBus registration start here, after the view exists, and end in
     * onDestroyView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new SearchPresenter(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Only a SearchActivity host is bound; on removal, the activity is passed null rather than
     * this fragment.
     */
    @Override
    public void setOnDpadKeyListener(boolean add) {
        SearchActivity activity = null;

        if (getActivity() != null && getActivity() instanceof SearchActivity) {
            activity = (SearchActivity) getActivity();
        }
        if (activity == null) {
            return;
        }
        if (add) {
            activity.setOnDpadKeyListener(this);
        } else {
            activity.unbindDpadListener(null);
        }
    }

    /**
     * A non-null pseudo contact becomes a one-card row. It replaces row 0 when more than one row
     * exists and is appended otherwise. A null removes all rows but the last; with three rows, two
     * are removed starting at index 0.
     */
    public void createPseudo(PeerDescription pseudo) {
        if (pseudo != null) {
            PeerCardPresenter cardPresenter = new PeerCardPresenter(getActivity(), false, false);
            ArrayObjectAdapter itemAdapter = new ArrayObjectAdapter(cardPresenter);
            itemAdapter.add(pseudo);
            if (mRowsAdapter.size() > 1) {
                mRowsAdapter.replace(0, new ListRow(itemAdapter));
            } else {
                mRowsAdapter.add(new ListRow(itemAdapter));
            }
        } else {
            mRowsAdapter.removeItems(0, mRowsAdapter.size() - 1);
        }
    }

    /**
     * An empty list shows the no-results state. Otherwise one row is added, with a header such as
     * "2 " followed by the plural word.
     */
    public void fillChatHistoryRow(List<ContactChatRow> history) {
        if (!history.isEmpty()) {
            ChatPreviewPresenter chatPresenter = new ChatPreviewPresenter(getActivity());
            ArrayObjectAdapter itemAdapter = new ArrayObjectAdapter(chatPresenter);
            itemAdapter.addAll(0, history);
            String text = history.size() == 1 ? sSingleResultFound : sMultipleResultsFound;
            String header = itemAdapter.size() + " " + text;
            mRowsAdapter.add(new ListRow(new HeaderItem(header), itemAdapter));
        } else {
            showNoResult();
        }
    }

    public void fillListRow(ArrayList<PeerDescription> searchResults, boolean selectPseudo) {
        // Rule 5 shows a count header; other rules show one of two fixed headers, chosen by
        // selectPseudo.
        boolean isShowSize = mSearchRule == 5L;
        String headerId = selectPseudo ?
                getString(2131887978) : getString(2131886648);
        PeerCardPresenter cardPresenter = new PeerCardPresenter(getActivity(), isShowSize, false);
        ArrayObjectAdapter itemAdapter = new ArrayObjectAdapter(cardPresenter);

        // Example: two results, one of them a loading placeholder, give a one-card row headed "1 "
        // followed by the single word. If every result is a placeholder, a row with no cards is
        // still added.
        int resultsSize = searchResults.size();
        if (resultsSize > 0) {
            for (PeerDescription item : searchResults) {
                // Loading placeholders are skipped, so the count in the header can be lower than
                // resultsSize; the singular or plural word follows the shown count.
                if (item.getType() != AddressBookItem.ItemType.LOADING) {
                    itemAdapter.add(item);
                }
            }
            String header;
            if (isShowSize) {
                String itemsPattern = itemAdapter.size() == 1 ? sSingleResultFound : sMultipleResultsFound;
                header = itemAdapter.size() + " " + itemsPattern;
            } else {
                header = headerId;
            }
            mRowsAdapter.add(new ListRow(new HeaderItem(header), itemAdapter));
            // The new row is appended last. With more than two rows and selectPseudo set, the row
            // at index 2 moves to index 1, so with exactly three rows the new one lands right
            // after row 0.
            if (mRowsAdapter.size() > 2) {
                if (selectPseudo) {
                    mRowsAdapter.move(2, 1);
                }
            }
            return;
        }
        // Empty results report the no-results state only when no other row is shown.
        if (mRowsAdapter.size() == 0) {
            showNoResult();
        }
    }

    /**
     * Casts the host to SearchActivity to show its no-results view, then shows a toast.
     */
    public void showNoResult() {
        if (getActivity() != null) {
            ((SearchActivity) getActivity()).setVisibilityOfNoResultsView(true);
            AlertGenerator.showToast(2131887340);
        }
    }

    /**
     * Returns the last non-empty query, or null before any search.
     */
    public String getQuery() {
        return mQuery.get();
    }

    @Override
    public ArrayObjectAdapter getResultsAdapter() {
        return mRowsAdapter;
    }

    public long getSearchRule() {
        return mSearchRule;
    }

    public boolean isKeyboardVisible() {
        View rootView = requireView();
        return C_2.z(rootView).p();
    }

    /**
     * An empty result array is ignored, leaving the current rows as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSearchResults event) {
        SearchResult[] results = event.results;
        if (results.length == 0) {
            return;
        }
        mPresenter.fillAddressBookDataAfterUpdate(results);
    }

    /**
     * Delay passed to performSearch for each non-empty query.
     */
    private static final int SEARCH_DELAY_MS = 1000;
}
