/*
 * Builds the contact list for starting a chat on the TV screen: online contacts come first, then
 * every other contact, each group sorted alphabetically. loadData runs the two steps in a fixed
 * order, because the offline step removes the online list from all contacts, and each step keeps
 * its own copy of the base class's mRows. A card click removes this fragment and opens the chat
 * screen for the chosen contact.
 */
package com.prilavel.tv.gui.fragments.impl.detail_fragments;

import androidx.lifecycle.viewmodel.CreationExtras;

import android.content.Intent;
import android.os.Bundle;

import com.prilavel.app.App;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.fragments.base.BaseContactsListFragment;
import com.prilavel.tv.gui.model.AddressBookRow;
import com.prilavel.tv.presenters.impl.PeerCardPresenter;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.chat.ChatPage;
import com.vc.data.contacts.PeerDescription;

import java.util.ArrayList;
import java.util.List;

public class StartAChatTvFragment extends BaseContactsListFragment {

    /**
     * Row snapshots taken from mRows right after each sort; they are separate copies, so the later
     * sort cannot overwrite the first group.
     */
    private List<AddressBookRow> mOnlineUserRows;
    private List<AddressBookRow> mOfflineUserRows;

    /**
     * Must run after getOnlineUsers, which supplies the list that removeAll drops from all
     * contacts (matching uses PeerDescription.equals).
     */
    private void getOfflineUsers(List<PeerDescription> onlineContacts) {
        List<PeerDescription> offlineContacts = new ArrayList<>(getAllContacts());
        offlineContacts.removeAll(onlineContacts);
        sortContactsAlphabetically(offlineContacts);
        mOfflineUserRows = new ArrayList<>(mRows);
    }

    private List<PeerDescription> getOnlineUsers() {
        List<PeerDescription> onlineContacts = getAvailableOnlineContacts();
        sortContactsAlphabetically(onlineContacts);
        // Copies mRows right after sortContactsAlphabetically on the online list, so this snapshot
        // holds the online rows before the offline pass reuses mRows.
        mOnlineUserRows = new ArrayList<>(mRows);
        return onlineContacts;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    protected void loadData(boolean forceRefresh, boolean dataFetchInProgress) {
        List<PeerDescription> onlineUsers = getOnlineUsers();
        getOfflineUsers(onlineUsers);
        // The presenter is created and rows are added only when at least one group has rows; with
        // no contacts at all, nothing is built.
        if (mOnlineUserRows.size() > 0 || mOfflineUserRows.size() > 0) {
            mPeerPresenter = new PeerCardPresenter(getActivity(), false, forceRefresh, dataFetchInProgress);
            // Online rows are added before offline rows, which sets the order of the rows on
            // screen.
            createListRows(mOnlineUserRows);
            createListRows(mOfflineUserRows);
        }
    }

    @Override
    protected void onItemClickEvent(Object item) {
        // Every item this list shows is a PeerDescription, so the cast is expected to hold.
        startAChat((PeerDescription) item);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateContactRows(false, false);
    }

    private void startAChat(PeerDescription contact) {
        // The fragment is removed first, so it is gone when the user returns from the chat.
        TvUtils.removeFragment(getActivity(), this);
        String contactId = contact.getId();

        // The chat page is built from the contact id alone, with an empty string as its second
        // value.
        ChatPage chatPage = new ChatPage(contactId, "");
        Intent chatIntent = new Intent(App.getAppContext(), DetailsTvChatActivity.class);
        Bundle args = new Bundle();
        // Both extras go into one Bundle; the chat screen reads them under the keys
        // "user_details_extra" and "CHAT".
        args.putBoolean("user_details_extra", true);
        args.putParcelable("CHAT", chatPage);
        chatIntent.putExtras(args);

        getActivity().startActivity(chatIntent);
    }

    @Override
    protected boolean configureOverlay() {
        return false;
    }
}
