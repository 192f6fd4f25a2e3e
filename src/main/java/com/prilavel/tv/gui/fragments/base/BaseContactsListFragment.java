/*
 * Base Leanback rows fragment that shows contacts as rows of peer cards grouped by the first
 * letter of their names. Subclasses supply the overlay setting, loadData and the click handling.
 * updateContactRows throttles reloads, then on the main thread clears the adapter and calls
 * loadData. From there sortContactsAlphabetically can build mRows and createListRows can turn them
 * into ListRows. Selecting a card stores it in mDescription and attaches a key listener, so the
 * Call key invites that peer while a conference is running. Cards whose view carries a tag open
 * the invite-friends screen instead of the subclass handler.
 */
package com.prilavel.tv.gui.fragments.base;

import com.prilavel.videochat.R;

import conference.ConferenceManagerHolder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewSelectedListener;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.prilavel.app.App;
import com.prilavel.tv.gui.activities.InviteFriendsTvActivity;
import com.prilavel.tv.gui.adapters.ArrayPeerDescriptionAdapter;
import com.prilavel.tv.gui.model.AddressBookRow;
import com.prilavel.tv.presenters.ShadowOverlayListRowPresenter;
import com.prilavel.tv.presenters.impl.PeerCardPresenter;
import com.prilavel.tv.utils.ConferenceInterlocutorsList;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.interfaces.IConferenceManager;
import com.vc.utils.KeyEventRemapHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.contacts.ContactsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseContactsListFragment extends RowsSupportFragment {


    protected ArrayObjectAdapter mAdapter;
    protected PeerCardPresenter mPeerPresenter;
    private ShadowOverlayListRowPresenter mShadowOverlayPresenter;
    private PeerDescription mDescription;
    /**
     * A single listener instance is attached to whichever untagged card is selected.
     */
    private final BaseContactsListFragment.OnKeyListener onKeyListener = new BaseContactsListFragment.OnKeyListener();

    /**
     * Rebuilt by each sortContactsAlphabetically call and read by subclasses when they create
     * rows.
     */
    protected List<AddressBookRow> mRows = new LinkedList<>();

    private long lastUpdateTime = 0L;
    private static final long MIN_UPDATE_PERIOD = 2000L;


    protected abstract boolean configureOverlay();

    protected abstract void loadData(boolean loadAddressBook, boolean loadCustomHistoryContacts);

    protected abstract void onItemClickEvent(Object item);

    /**
     * Expects the list sorted by name and groups runs of names that share an uppercased first
     * letter. For anna, bill, Bob, row A gets anna, and when bill does not start with A that row
     * is closed and row B starts. Bob then joins row B, and reaching the last index closes row B
     * with bill and Bob. Null or empty names are skipped, and an empty list yields no rows.
     */
    private void fillContactRows(List<PeerDescription> contacts) {
        List<PeerDescription> cards = new ArrayList<>();
        String rowName = "";

        int contactsSize = contacts.size();

        for (int i = 0; i < contactsSize; i++) {
            PeerDescription pd = contacts.get(i);
            String name = pd.getDisplayName();

            if (name == null || name.isEmpty()) {
                continue;
            }

            if (rowName.equals("")) {
                rowName = String.valueOf(name.charAt(0)).toUpperCase();
            }

            if (name.toUpperCase().startsWith(rowName)) {
                cards.add(pd);
            } else {
                AddressBookRow contactRow = new AddressBookRow(cards, rowName);
                mRows.add(contactRow);
                rowName = String.valueOf(name.charAt(0)).toUpperCase();
                cards = new ArrayList<>();
                cards.add(pd);
            }
            if (i == contactsSize - 1) {
                AddressBookRow contactRow = new AddressBookRow(cards, rowName);
                mRows.add(contactRow);
            }
        }
    }

    /**
     * Does not skip bad names, so the single card must have a non-empty display name.
     */
    private void fillRowWithSingleContact(List<PeerDescription> cards) {
        String rowName = String.valueOf(cards.get(0).getDisplayName().charAt(0)).toUpperCase();
        AddressBookRow contactRow = new AddressBookRow(cards, rowName);
        mRows.add(contactRow);
    }

    /**
     * Case is ignored when comparing, so bill sorts before Bob.
     */
    private static int compareByDisplayName(PeerDescription contact1, PeerDescription contact2) {
        // Null display names sort first, so the later skipping of them cannot drop the last row.
        String name1 = contact1.getDisplayName();
        String name2 = contact2.getDisplayName();
        if (name1 == null || name2 == null) {
            return name1 == null ? (name2 == null ? 0 : -1) : 1;
        }
        return name1.compareToIgnoreCase(name2);
    }

    private IConferenceManager getConferenceManager() {
        return ConferenceManagerHolder.getConferenceManager();
    }

    /**
     * Acts on the card selected most recently, which is stored in mDescription.
     */
    private void inviteToConference() {
        ConferenceInterlocutorsList.getInstance().add(mDescription);
        LibUtils.getInstance().invitePeer(mDescription.getId());
    }

    /**
     * An untagged card is an ordinary contact and goes to the subclass handler.
     */
    private void handleItemClick(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (itemViewHolder.view.getTag() == null) {
            onItemClickEvent(item);
        } else {
            TvUtils.startActivity(App.getAppContext(), InviteFriendsTvActivity.class, null);
        }
    }

    /**
     * Appends a one-card row whose card and header both use the localized invite text.
     */
    protected void addInviteFriendsCard() {
        ArrayPeerDescriptionAdapter listRowAdapter =
                new ArrayPeerDescriptionAdapter(mPeerPresenter);

        String cardName = App.getAppContext().getResources().getString(R.string.invite_friends);
        listRowAdapter.add(new PeerDescription(cardName));

        HeaderItem header = new HeaderItem(cardName);

        ListRow rowCards = new ListRow(header, listRowAdapter);
        mAdapter.add(rowCards);
    }

    /**
     * Adds one ListRow per AddressBookRow after any rows already in the adapter, without clearing
     * them first.
     */
    protected void createListRows(List<AddressBookRow> rows) {
        for (AddressBookRow row : rows) {
            ArrayPeerDescriptionAdapter listRowAdapter =
                    new ArrayPeerDescriptionAdapter(mPeerPresenter);
            for (PeerDescription peerDescription : row.getCards()) {
                listRowAdapter.add(peerDescription);
            }
            HeaderItem header = new HeaderItem(row.getRowName());

            ListRow rowCards = new ListRow(header, listRowAdapter);
            mAdapter.add(rowCards);
        }
    }

    private void sort(List<PeerDescription> data) {
        Collections.sort(data, (contact1, contact2) -> compareByDisplayName(contact1, contact2));
    }

    @Override
    public androidx.lifecycle.viewmodel.CreationExtras getDefaultViewModelCreationExtras() {
        // Every view model gets empty creation extras.
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    private class OnKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
            // The event is remapped before its action and code are read, so keys mapped to Call
            // also trigger the invite. Returning false lets the event continue to default
            // handling, such as focus movement.
            keyEvent = KeyEventRemapHelper.remap(keyEvent);
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_CALL: {
                        if (getConferenceManager().isConference()) {
                            inviteToConference();
                        }
                        break;
                    }
                }
            }
            return false;
        }
    }

    protected void updateContactRows(boolean loadAddTookContact, boolean loadCustomHistoryContacts) {
        long time = System.currentTimeMillis();
        // Calls within 2000 ms of the last accepted one are dropped. The time is recorded when the
        // call is accepted, not when the posted work runs. Accepted calls at 0 and 2500 both run,
        // while calls at 1500 and exactly 2000 are dropped.
        if (time - lastUpdateTime > MIN_UPDATE_PERIOD) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (mAdapter.size() > 0) {
                    mAdapter.clear();
                }
                loadData(loadAddTookContact, loadCustomHistoryContacts);
            });
            lastUpdateTime = time;
        }
    }

    protected List<PeerDescription> getAllContacts() {
        return MyProfile.getContacts().getContactList();
    }

    protected List<PeerDescription> getAvailableOnlineContacts() {
        return ContactsManager.getAvailableOnline();
    }

    protected boolean isContactListEmpty() {
        return mAdapter.size() == 0;
    }

    public PeerDescription getSelectedPeerDescription() {
        return mDescription;
    }

    public ShadowOverlayListRowPresenter getShadowOverlayPresenter() {
        return mShadowOverlayPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void initAdapter() {
        if (mShadowOverlayPresenter == null) {
            mShadowOverlayPresenter = new ShadowOverlayListRowPresenter(configureOverlay());
        }
        mAdapter = new ArrayObjectAdapter(mShadowOverlayPresenter);
        setAdapter(mAdapter);
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> handleItemClick(itemViewHolder, item, rowViewHolder, row));
        setOnItemViewSelectedListener(new BaseOnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
                // The instanceof test already rules out null.
                if (item != null && item instanceof PeerDescription) {
                    if (itemViewHolder.view.getTag() == null) {
                        mDescription = (PeerDescription) item;
                        // Only contact cards get the Call-key listener. The tagged invite card has
                        // it removed, since recycled views could still carry it.
                        itemViewHolder.view.setOnKeyListener(onKeyListener);
                    } else {
                        itemViewHolder.view.setOnKeyListener(null);
                    }
                }
            }
        });
    }

    /**
     * Sorting happens in place, so the list must be mutable. A single card skips sorting and name
     * filtering. An empty list goes through sort and fill and leaves mRows empty.
     */
    protected void sortContactsAlphabetically(List<PeerDescription> cards) {
        if (mRows.size() > 0) {
            mRows.clear();
        }

        if (cards.size() == 1) {
            fillRowWithSingleContact(cards);
        } else {
            sort(cards);
            fillContactRows(cards);
        }
    }

    @Override
    public void postponeEnterTransition() {
        super.postponeEnterTransition();
    }

}
