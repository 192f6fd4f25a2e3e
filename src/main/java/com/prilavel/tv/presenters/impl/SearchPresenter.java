/*
 * Runs searches for a SearchFragment and pushes the results back into it. A posted Runnable reads
 * the fragment's query and rule, then search caches them and sends work by mode: 2 and 9 go to
 * address book and server search, 4 goes to chat rows, and 5 goes to call history. The results
 * come back later through fillAddressBookDataAfterUpdate, onCallHistoryLoaded and the EventBus
 * chat-row event, which rely on the cached text and searchRule. mResultList is replaced on each
 * fill and handed to the fragment.
 */
package com.prilavel.tv.presenters.impl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.prilavel.app.App;
import com.prilavel.tv.events.EventOnChatRowsUpdated;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.activities.SearchActivity;
import com.prilavel.tv.gui.fragments.impl.SearchFragment;
import com.prilavel.tv.presenters.impl.chat_presenters.ChatBasePresenter;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.chat.ChatPage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.PeerStorage;
import com.vc.gui.logic.listview.ContactChatRow;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.data.SearchResult;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchPresenter {

    private final static String TAG = "SearchPresenter";

    /**
     * Zero means no address-book result is pending; search sets it to the active mode.
     */
    private int searchRule = 0;
    private String text = "";
    private final SearchFragment mView;
    private PeerDescription pseudo;
    private ArrayList<PeerDescription> mResultList;

    public SearchPresenter(SearchFragment view) {
        this.mView = view;
        // Registers with the default EventBus so chat-row events reach onEventMainThread on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    public void fillAddressBookDataAfterUpdate(SearchResult[] searchResult) {
        if (searchRule > 0) {
            fillAddressBookData(mView.getQuery(), searchRule, searchResult);
            mView.fillListRow(mResultList, searchResult == null);
            // A null result means a local-only refill. A server result ends the pending search, so
            // later calls do nothing until a new search sets the rule again.
            if (searchResult != null) {
                searchRule = 0;
            }
        }
    }

    private PeerDescription addPseudo(String query, ArrayList<PeerDescription> peerDescriptions) {
        // For " John Doe " both the id and the display name become "John_Doe", since spaces are
        // replaced after trimming.
        PeerDescription pseudo = new PeerDescription(query.trim().replaceAll(" ", "_"),
                query.trim().replaceAll(" ", "_"),
                10);

        // Returns null if any listed peer already has that name or that id.
        for (PeerDescription peerDescription : peerDescriptions) {
            if (peerDescription.getDisplayName().equals(pseudo.getDisplayName()) ||
                    peerDescription.getId().equals(pseudo.getId())) {
                return null;
            }
        }

        // The user's own name or id also gives null.
        if (!MyProfile.getDisplayName().equals(pseudo.getDisplayName()) &&
                !MyProfile.getMyId().equals(pseudo.getId())) {
            return pseudo;
        }

        return null;
    }

    public void onCallHistoryLoaded(ArrayList<PeerDescription> callList) {
        AppLogger.i(TAG, "Search result by txt = " + text + ", rule = " + searchRule);
        fillCallHistoryData(callList, text);
        mView.fillListRow(mResultList, false);
    }

    private void fillCallHistoryData(List<PeerDescription> callList, String query) {
        mResultList = new ArrayList<>();
        String name;
        for (PeerDescription d : callList) {
            // Conferences match on their conference name; all other peers match on their display
            // name.
            name = d.isConference() ? d.getCallInfo().getM_conferenceName() : d.getDisplayName();
            // Matching is a case-insensitive substring test under Locale.ROOT, so an empty query
            // keeps every entry.
            if (name.toLowerCase(Locale.ROOT)
                    .contains(query.toLowerCase(Locale.ROOT))) {
                mResultList.add(d);
            }
        }
    }

    private void fillAddressBookData(String query, final int searchRule, SearchResult[] searchResult) {
        // Chat mode falls back to a local-only search, with no server merge and no pseudo entry.
        if (searchRule == 4) {
            mResultList = MyProfile.getSearchHandler().performLocalSearch(query);
        } else {
            mResultList = new ArrayList<>();
            MyProfile.getSearchHandler().performLocalSearch(mResultList, query, false);

            // A shallow copy of the local hits that is kept for the pseudo duplicate check after
            // mResultList is replaced.
            final ArrayList<PeerDescription> deepCopy = new ArrayList<>(mResultList);

            if (searchResult != null) {
                // With no local hits the adapter is cleared before the server list is shown.
                if (mResultList.isEmpty()) mView.getResultsAdapter().clear();

                ArrayList<PeerDescription> serverSearchResult = MyProfile.getSearchHandler().createServerSearchResult(searchResult);
                // Drops server peers that equal a local hit, so mResultList ends up holding only
                // the server-only peers while the copy holds both sets.
                for (PeerDescription peer : mResultList) {
                    serverSearchResult.remove(peer);
                }

                mResultList = serverSearchResult;
                deepCopy.addAll(serverSearchResult);
            }

            if (searchRule == 2 || searchRule == 9) {
                pseudo = addPseudo(query, deepCopy);
                // The pseudo entry may be null, and it is passed to the fragment either way.
                mView.createPseudo(pseudo);
            }
        }

        if (mResultList != null) AppLogger.i(TAG, "mResultList size = " + mResultList.size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnChatRowsUpdated event) {
        // Only chat-mode searches react to chat-row events.
        if (searchRule != 4) return;

        if (event.rows.size() == 0) {
            // if chats were not found, trying to perform addressBook search
            performAddressBookSearch(text, searchRule);
        } else {
            mView.fillChatHistoryRow(getChatRowsBySearchTxt(event.rows));
        }
    }

    private List<ContactChatRow> getChatRowsBySearchTxt(List<ContactChatRow> rows) {
        List<ContactChatRow> targetRows = new ArrayList<>();
        for (ContactChatRow row : rows) {
            // Uses a case-insensitive substring match with the default locale's upper-casing.
            if (row.getDisplayName().toUpperCase().contains(text.toUpperCase())) {
                targetRows.add(row);
            }
        }

        return targetRows;
    }

    private IConnectionChangesHandler getConnectionChangesHandler() {
        return App.getManagers().getAppLogic().getConnectionChangesHandler();
    }

    private void performAddressBookSearch(String query, int mode) {
        // Marks any earlier search finished before checking whether a new server query may start.
        MyProfile.getSearchHandler().searchFinished();
        AppLogger.i(TAG, "AddressBook Search queried");
        if (getConnectionChangesHandler().isLoggedInOnlineMode() && !MyProfile.getSearchHandler().isInProgress()) {
            // A server query needs the button to have been pressed or more than three characters:
            // "abcd" qualifies, "abc" does not.
            if (mView.pressedSearchButton || query.length() > 3) {
                AppLogger.i(TAG, "AddressBook Search Is NOT In Progress");
                MyProfile.getSearchHandler().search(query);
                mView.pressedSearchButton = false;
            }
        }

        // Set here because this method is also reached from the chat-event path, where mode is 4.
        searchRule = mode;
        // even if the validation above hasn't passed, local search will be performed anyway to fill the
        // search result adapter
        fillAddressBookDataAfterUpdate(null);
    }

    private void search(String query, int mode) {
        AppLogger.i(TAG, "New search txt = " + query + ", rule = " + mode);
        if(mView == null){
            return;
        }
        // cache parameters to get search result
        searchRule = mode;
        text = query;

        if (mView.getActivity() != null) {
            ((SearchActivity) mView.getActivity()).setVisibilityOfNoResultsView(false);
        }

        // Other modes only cache the parameters and hide the no-results view.
        switch (mode) {
            case 2:
            case 9:
                performAddressBookSearch(query, mode);
                break;
            case 4:
                // the rows come back through onEventMainThread
                ChatBasePresenter.getInstance().getChatsRows();
                break;
            case 5:
                PeerStorage callHistory = new PeerStorage();
                // Requests up to 1000 history entries; onCallHistoryLoaded then filters them by
                // the cached text.
                callHistory.getCallsHistory(1000);
                break;
        }
    }

    public void openChat(Object primaryText){
        Pair<String, String> data = TvUtils.getContactRowData(primaryText);
        if(data != null) {
            // A null or empty group id becomes "".
            String groupChatId = data.second == null || data.second.isEmpty()
                    ? "" : data.second;
            String oneToOneId = data.first;
            ChatPage chatPage = null;
            // A non-empty one-to-one id takes priority over a group id. When both are empty,
            // chatPage stays null and the activity is still started.
            if(!oneToOneId.isEmpty()) {
                chatPage = new ChatPage(oneToOneId, groupChatId);
            } else if (!groupChatId.isEmpty()){
                String groupName = ChatManagerHelper.getGroupChatTitle(groupChatId);
                String[] ids = ChatManagerHelper.getParticipants(groupChatId);

                chatPage = new ChatPage(groupChatId, groupName, ids);
            }

            Intent intent = new Intent(App.getAppContext(), DetailsTvChatActivity.class);

            Bundle bundle = new Bundle();
            bundle.putBoolean("user_details_extra", true);
            bundle.putParcelable("CHAT", chatPage);
            intent.putExtras(bundle);

            mView.startActivity(intent);
        }
    }

    /**
     * One shared instance, so removeCallbacks can cancel whatever performSearch has posted.
     */
    private final Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            if (mView != null) {
                search(mView.getQuery(), (int) mView.getSearchRule());
            }
        }
    };

    /**
     * Each call posts another run, so callers cancel with removeHandlerCallbacks first to keep
     * only the latest.
     */
    public void performSearch(int millis) {
        com.vc.app.App.getHandler().postDelayed(mSearchRunnable, millis);
    }

    public void removeHandlerCallbacks(){
        com.vc.app.App.getHandler().removeCallbacks(mSearchRunnable);
    }
}
