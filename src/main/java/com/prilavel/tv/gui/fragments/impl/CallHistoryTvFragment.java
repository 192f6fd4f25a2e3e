/*
 * Shows call history in a leanback browse screen. On resume it registers with EventBus and
 * requests the calls history. The first non-empty EventContactsLoadedHistory creates a nested
 * CallHistoryMainFragment; an empty one shows the empty view instead. Later history events go
 * straight to that nested fragment, which sorts the list newest first and splits it into one
 * ListRow per calendar day. It rebuilds those rows when a new list arrives or the size has
 * changed, and listens for EventEndStatusUpdate to refresh contact status in place. The selected
 * row and card are kept in static fields, saved when the nested fragment pauses and restored when
 * it resumes.
 */
package com.prilavel.tv.gui.fragments.impl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import conference.ConferenceManagerHolder;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.prilavel.tv.gui.activities.LeanBackActivity;
import com.prilavel.tv.gui.adapters.ArrayPeerDescriptionAdapter;
import com.prilavel.tv.gui.fragments.base.BaseFragmentWithEmptyView;
import com.prilavel.tv.gui.fragments.impl.browse_fragments.MainFragment;
import com.prilavel.tv.gui.model.CardRow;
import com.prilavel.tv.presenters.impl.PeerCardPresenter;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.contacts.AddressBookItem;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.events.EventContactsLoadedHistory;
import com.vc.intent.EventEndStatusUpdate;
import com.vc.interfaces.observer.OnDpadKeyListener;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Shows the call history as rows of contact cards grouped by date.
 * Shows an empty view while there is no history.
 */
public class CallHistoryTvFragment extends BaseFragmentWithEmptyView
        implements OnDpadKeyListener, BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * Page argument passed to getCallsHistory on every resume of the outer fragment.
     */
    public static final int START_PAGE = 1000;

    /**
     * Static, so the saved selection is shared by every instance and outlives a recreated nested
     * fragment. savePositions writes it on pause, and onResume reads it back to reselect the same
     * row and card.
     */
    private static int rowPosition;
    private static int itemPosition;
    /**
     * Handed to BrowseSupportFragment through getMainFragmentAdapter so the browse screen can host
     * this fragment as its main content.
     */
    private final BrowseSupportFragment.MainFragmentAdapter<CallHistoryTvFragment> mMainFragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter<>(this);
    /**
     * Guards the creation branch of the history handler. It is set true once the nested rows
     * fragment has been added and false when the empty view is shown.
     */
    private boolean isRowsFragmentVisible;
    /**
     * Null until the first non-empty history event. The shown code assigns it only once and never
     * resets it, so every later history event is routed to it.
     */
    private CallHistoryMainFragment callHistoryMainFragment;

    static int getRowPosition() {
        return rowPosition;
    }

    static void setRowPosition(int position) {
        rowPosition = position;
    }

    static int getItemPosition() {
        return itemPosition;
    }

    static void setItemPosition(int position) {
        itemPosition = position;
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    /**
     * If the cached contact list is empty when the fragment is created, asks the contacts store to
     * update it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyProfile.getContacts().getContactList().isEmpty()) {
            MyProfile.getContacts().update();
        }
    }

    /**
     * Runs on the main thread, and only between onResume and onPause, when the fragment is
     * registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventContactsLoadedHistory event) {
        ArrayList<PeerDescription> history = (ArrayList<PeerDescription>) event.getContacts();
        // Once the rows fragment exists, every later history event goes straight to it, rebinds
        // the dpad listener and returns early.
        if (callHistoryMainFragment != null) {
            callHistoryMainFragment.onHistoryReceived(history);
            setOnDpadKeyListener(true);
            return;
        } else {
            // With no nested fragment yet, a non-empty list creates one. Because
            // callHistoryMainFragment is assigned there, this happens at most once. An empty list
            // shows the empty view and clears isRowsFragmentVisible, so a later non-empty result
            // can still create the fragment.
            if (history.size() > 0) {
                if (!isRowsFragmentVisible) {
                    setRowsFragmentVisible();
                    // The new fragment keeps this list, and its rows are built in its own
                    // onResume. There, previousListSize is still 0, which differs from the
                    // non-empty size.
                    callHistoryMainFragment = CallHistoryMainFragment.getInstance(history);
                    FragmentTransaction transaction = getChildFragmentManager().h();
                    transaction.l(2131362581, callHistoryMainFragment,
                            null);
                    transaction.g();
                    isRowsFragmentVisible = true;
                    AppLogger.i("FRAGM_CREATION", "fragment created");
                }
            } else {
                showEmptyView(5);
                isRowsFragmentVisible = false;
            }
        }
        setOnDpadKeyListener(true);
    }

    /**
     * On the menu key, if the first fragment of the activity's fragment manager is a MainFragment,
     * switches it to the address book. Returns false for every key, the menu key included.
     */
    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            Fragment rowsFragment = requireActivity().getSupportFragmentManager().Z().get(0);
            if (rowsFragment instanceof MainFragment) {
                ((MainFragment) rowsFragment).navigateToAddressBook();
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        setOnDpadKeyListener(false);
        super.onPause();
    }

    /**
     * Registers with EventBus before requesting history, so a history event posted in response
     * reaches the handler above.
     */
    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        MyProfile.getContacts().getCallsHistory(START_PAGE);
        super.onResume();
    }

    /**
     * Binds or unbinds this fragment as the dpad listener of its host, but only when the host is a
     * LeanBackActivity. With any other host, or no host, nothing happens.
     */
    @Override
    public void setOnDpadKeyListener(boolean add) {
        LeanBackActivity activity = null;
        if (getActivity() != null && getActivity() instanceof LeanBackActivity) {
            activity = (LeanBackActivity) getActivity();
        }
        if (activity == null) {
            return;
        }
        if (add) {
            activity.setOnDpadKeyListener(this);
        } else {
            activity.unbindDpadListener(this);
        }
    }

    /**
     * Rows fragment that lists the call history with one row of
     * {@link PeerCardPresenter} cards per day.
     */
    public static class CallHistoryMainFragment extends RowsSupportFragment {

        /**
         * Holds one ListRow per day; sortListByDate fills it and updateRows clears it before each
         * rebuild.
         */
        private final ArrayObjectAdapter mAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        /**
         * The history list on screen. sortListByDate sorts it in place, so the list passed in
         * through getInstance or onHistoryReceived is reordered as well.
         */
        private List<PeerDescription> callHistory = new ArrayList<>();
        /**
         * Size of the list when rows were last built, so updateRows rebuilds only when the new
         * size differs. onHistoryReceived sets it to -1 to force a rebuild. It starts at 0, so an
         * empty initial list builds no rows on the first resume.
         */
        private int previousListSize;

        /**
         * Sets the adapter and click listener in the constructor, so they are in place before
         * getInstance returns and before any view exists.
         */
        public CallHistoryMainFragment() {
            setAdapter(mAdapter);
            setOnItemViewClickedListener(
                    (itemViewHolder, item, rowViewHolder, row) ->
                            onItemClick(itemViewHolder, item, rowViewHolder, (Row) row));
        }

        @NonNull
        @Override
        public CreationExtras getDefaultViewModelCreationExtras() {
            return CreationExtras.Empty.INSTANCE;
        }

        /**
         * Refreshes the status of contacts already on screen. The event result is a map keyed by
         * contact id, and matching contacts are updated in place.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(EventEndStatusUpdate event) {
            boolean isDataUpdated = false;
            // The index of the last row holding an updated contact is kept, and every row up to
            // it is notified.
            int k = 0;
            // Example: updated contacts in rows 1 and 3 leave k at 3. Rows 0 to 3, four in all,
            // are then notified, including rows 0 and 2, which held no change.
            for (int index = 0; index < mAdapter.size(); index++) {
                ListRow row = (ListRow) mAdapter.get(index);
                for (int j = 0; j < row.c().size(); j++) {
                    PeerDescription contact = (PeerDescription) row.c().get(j);
                    if (event.getResult().keySet().contains(contact.getId())) {
                        contact.updateStatusInfo(event.getResult().get(contact.getId()));
                        k = index;
                        isDataUpdated = true;
                    }
                }
            }
            if (isDataUpdated) {
                // Notifies every row from the first to the last one holding an updated contact.
                mAdapter.notifyItemRangeChanged(0, k + 1);
            }
        }

        /**
         * Setting previousListSize to -1 makes updateRows rebuild, even when the new history has
         * the same size as the old one.
         */
        public void onHistoryReceived(List<PeerDescription> history) {
            callHistory = history;
            previousListSize = -1;
            updateRows(callHistory);
        }

        @Override
        public void onPause() {
            EventBus.getDefault().unregister(this);
            savePositions();
            super.onPause();
        }

        /**
         * Rebuilds rows only if the history size changed since the last build. It then reselects
         * the saved row and, through SelectItemViewHolderTask, the saved card within it.
         */
        @Override
        public void onResume() {
            super.onResume();
            EventBus.getDefault().register(this);
            updateRows(callHistory);
            setSelectedPosition(getRowPosition(), true,
                    new ListRowPresenter.SelectItemViewHolderTask(getItemPosition()));
        }

        /**
         * Builds one day row. The cards are copied one by one into an ArrayPeerDescriptionAdapter
         * drawn by a PeerCardPresenter, and the header text becomes the row's HeaderItem.
         */
        private Row createCardRow(List<PeerDescription> cards, String header) {
            CardRow chatRow = new CardRow(cards);
            chatRow.setRowName(header);
            PeerCardPresenter inviteCardPresenter = new PeerCardPresenter(getActivity(), true, false);
            ArrayPeerDescriptionAdapter listRowAdapter =
                    new ArrayPeerDescriptionAdapter(inviteCardPresenter);
            for (PeerDescription item : chatRow.getCards()) {
                listRowAdapter.add(item);
            }
            HeaderItem header1 = new HeaderItem(chatRow.getRowName());
            return new ListRow(header1, listRowAdapter);
        }

        /**
         * Multi-party conference entries start a search by the full conference id from their call
         * info; every other entry opens the contact's profile.
         */
        private void onItemClick(Presenter.ViewHolder itemViewHolder,
                                 Object item,
                                 RowPresenter.ViewHolder rowViewHolder,
                                 Row row) {
            PeerDescription contact = (PeerDescription) item;
            if (contact.getType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
                String callId = contact.getCallInfo().getIdFull();
                ConferenceManagerHolder.getInstance().searchByConferenceId(requireActivity(), callId);
            } else {
                TvUtils.showUserProfile(getActivity(), contact);
            }
        }

        /**
         * Groups the list into day rows, newest first. After an ascending sort by last-date
         * timestamp and a reverse, each element is compared with the calendar of the current
         * group's first element. A row is emitted whenever the day changes or the list ends.
         * Example with days A, A, B, B: at i=2 the change emits cards 0 to 1 under A; at i=3, last
         * and on the same day, index becomes 4 and cards 2 to 3 go under B.
         */
        private void sortListByDate(List<PeerDescription> cards) {
            int listSize = cards.size();
            // Recorded here so updateRows can skip a rebuild while the size stays the same.
            previousListSize = listSize;
            Collections.sort(cards, new Comparator<PeerDescription>() {
                @Override
                public int compare(PeerDescription lhs, PeerDescription rhs) {
                    return Long.valueOf(DateTimeHelper.getTimestampInPatterLength(lhs.getLastDate()))
                            .compareTo(DateTimeHelper.getTimestampInPatterLength(rhs.getLastDate()));
                }
            });

            Collections.reverse(cards);

            Calendar previousElementCalendar = new GregorianCalendar();
            Calendar currentElementCalendar = new GregorianCalendar();
            int startPosition = 0;

            for (int i = 0; i < listSize; i++) {

                boolean isTheLastItem = false;

                // The first element only seeds the previous calendar and, with more than one
                // element, is not compared. A single-element list falls through, compares the
                // element with itself and becomes one row.
                if (i == 0) {
                    previousElementCalendar.setTimeInMillis(DateTimeHelper.
                            getTimestampInPatterLength(cards.get(i).getLastDate()));

                    if (listSize > 1) {
                        continue;
                    }
                }

                currentElementCalendar.setTimeInMillis(DateTimeHelper.
                        getTimestampInPatterLength(cards.get(i).getLastDate()));

                if (i == listSize - 1) {
                    isTheLastItem = true;
                }

                boolean isDatesEqual = DateTimeHelper.getTheDatesEquality(previousElementCalendar,
                        currentElementCalendar);

                // Reached on a day change or at the last element. index is the exclusive end of
                // the group: the current element itself, unless it is the last one and on the same
                // day.
                if (!isDatesEqual || isTheLastItem) {

                    int index = i;
                    if (isTheLastItem && isDatesEqual) {
                        index = i + 1;
                    }
                    List<PeerDescription> cardRow = cards.subList(startPosition, index);
                    String datePattern = DateTimeHelper.getDateAndMonth(previousElementCalendar);
                    mAdapter.add(createCardRow(cardRow, datePattern));

                    // A last element on a new day gets its own one-card row after the previous
                    // group, and the loop ends. Example with days A, A, B: at i=2, cards 0 to 1
                    // form row A and card 2 forms row B.
                    if (isTheLastItem && !isDatesEqual) {
                        List<PeerDescription> cardRow2 = new ArrayList<>();
                        cardRow2.add(cards.get(i));
                        datePattern = DateTimeHelper.getDateAndMonth(currentElementCalendar);
                        mAdapter.add(createCardRow(cardRow2, datePattern));
                        break;
                    }
                    // The current calendar becomes the new group's reference, and a fresh object
                    // replaces it. Reusing the same instance would let the next setTimeInMillis
                    // overwrite the reference date as well.
                    previousElementCalendar = currentElementCalendar;
                    currentElementCalendar = new GregorianCalendar();
                    // The element whose day differed opens the next group.
                    startPosition = i;
                }
            }
        }

        /**
         * Clears existing rows first, so a rebuild does not append a second copy of every day row.
         */
        private void updateRows(List<PeerDescription> history) {
            if (history.size() != previousListSize) {
                if (mAdapter.size() > 0) {
                    mAdapter.clear();
                }
                sortListByDate(history);
            }
        }

        /**
         * Stores the selected row index and, when that row has a view holder, a position read from
         * it. Without a view holder, the stored item position keeps its earlier value.
         */
        public void savePositions() {
            setRowPosition(getSelectedPosition());
            ListRowPresenter.ViewHolder viewHolder =
                    (ListRowPresenter.ViewHolder) getRowViewHolder(getRowPosition());
            if (viewHolder != null) {
                setItemPosition(viewHolder.f());
            }
        }

        /**
         * A null history leaves the empty list from the field initializer, which builds no rows
         * until onHistoryReceived is called.
         */
        public static CallHistoryMainFragment getInstance(List<PeerDescription> history) {
            CallHistoryMainFragment fragment = new CallHistoryMainFragment();
            if (history != null) {
                fragment.callHistory = history;
            }
            return fragment;
        }
    }
}
