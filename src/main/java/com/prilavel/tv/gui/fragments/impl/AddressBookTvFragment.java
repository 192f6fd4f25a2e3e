/*
 * Shows the address book as rows of contact cards on a TV screen, keeps each card's status current
 * and handles D-pad keys for the selected contact. onResume registers for bus events and the D-pad
 * listener, then either builds the rows or posts a status refresh; onPause undoes both and drops
 * every pending task on the main-thread handler. Status refreshes run through
 * mUpdateContactsRunnable, which re-sorts the contacts and diffs each row's cards into that row's
 * adapter. mUpdateContactsTaskHasBeenScheduled merges bursts of peer-list, status and connectivity
 * events into one immediate or postponed refresh. A qualifying key first turns the shadow overlay
 * on, and only a later call key, while active, starts a call.
 */
package com.prilavel.tv.gui.fragments.impl;

import com.prilavel.videochat.R;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.prilavel.app.App;
import com.prilavel.tv.gui.activities.LeanBackActivity;
import com.prilavel.tv.gui.adapters.ArrayPeerDescriptionAdapter;
import com.prilavel.tv.gui.fragments.base.BaseContactsListFragment;
import com.prilavel.tv.gui.model.AddressBookRow;
import com.prilavel.tv.presenters.impl.PeerCardPresenter;
import com.prilavel.tv.utils.PeerDescriptionDiffCallback;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.ServerType;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.events.EventCheckInet;
import com.vc.intent.EventEndStatusUpdate;
import com.vc.events.EventOnFocusChange;
import com.vc.intent.EventPeerListUpdated;
import com.vc.interfaces.observer.OnActionFinishedListenerHolder;
import com.vc.interfaces.observer.OnDpadKeyListener;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class AddressBookTvFragment extends BaseContactsListFragment implements OnDpadKeyListener {

    /**
     * Delay in milliseconds for a postponed status refresh; each end-of-status event that arrives
     * while a refresh is pending pushes it back by this amount.
     */
    private static final long POSTPONED_TASK_DELAY = 500;
    /**
     * When true the fragment serves the create-conference page: no overlay is configured, no
     * invite card is added, and onResume reloads contacts only after a finished conference.
     */
    protected boolean mConfigureCreateConferencePage;
    private Handler mHandler;
    /**
     * Set before the refresh is posted and cleared after updateStatuses runs or in onPause; while
     * it is true, event handlers post no further immediate refresh.
     */
    private volatile boolean mUpdateContactsTaskHasBeenScheduled;
    private final Object mLock = new Object();
    /**
     * Whether the shadow overlay counts as on; set by focus events and by the first qualifying key
     * press in onKeyDown.
     */
    private boolean isActive = false;
    /**
     * Static, so one value is shared by every instance; onResume reads it and then resets it to
     * false.
     */
    protected static boolean isConferenceFinished;
    private Runnable mShadowOverlayRunnable = () -> setShadowOverlay(isActive);
    /**
     * Rebuilds the rows without reloading only when nothing inside the grid holds focus, so that
     * focus can land on a card again.
     */
    private Runnable mSetFocusIfNeed = () -> {
        View view = getVerticalGridView();
        if (view != null && view.findFocus() == null)
            updateContactRows(false,false);
    };
    /**
     * The flag is cleared only after the refresh has run, so the next event can post a new
     * immediate refresh.
     */
    private Runnable mUpdateContactsRunnable = () -> {
        updateStatuses();
        mUpdateContactsTaskHasBeenScheduled = false;
    };

    /**
     * Removing first keeps at most one copy pending, so repeated calls within 500 ms keep
     * deferring a single refresh.
     */
    private void postponeUpdateStatusesTask() {
        getHandler().removeCallbacks(mUpdateContactsRunnable);
        getHandler().postDelayed(mUpdateContactsRunnable, POSTPONED_TASK_DELAY);
    }

    /**
     * The flag is set before posting, so events that arrive before the runnable executes take the
     * postponed path or are skipped.
     */
    private void runUpdateStatusesTaskImmediately() {
        mUpdateContactsTaskHasBeenScheduled = true;
        getHandler().post(mUpdateContactsRunnable);
    }

    /**
     * Created lazily on the main looper, so every posted runnable that touches views runs on the
     * UI thread.
     */
    protected Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    protected boolean configureOverlay() {
        return !mConfigureCreateConferencePage;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void createListRows(List<AddressBookRow> list) {
        super.createListRows(list);

        // The invite card is added only off the create-conference page and when the server type is
        // anything other than a custom server.
        boolean showInviteCard = App.getManagers().getAppLogic().getConnectionChangesHandler().getServerType() != ServerType.CUSTOM_SERVER;

        if (!mConfigureCreateConferencePage && showInviteCard) {
            addInviteFriendsCard();
        }
    }

    /**
     * Qualifies only key-down events for the forward arrow (right in LTR, left in RTL), Enter,
     * Call or D-pad center; for example, DPAD_RIGHT in an RTL layout returns false.
     */
    private boolean shouldTheShadowOverlayBeApplied(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        int leftOrRight = ConfigurationHelper.isRTLLayoutDirection() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        return (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == leftOrRight) ||
                (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_CALL) ||
                (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER);
    }


    protected void setShadowOverlay(boolean isActive) {
        getShadowOverlayPresenter().setShadowOverlay(isActive);
    }

    /**
     * Notifies the host only when it implements the holder interface; other activities are left
     * alone.
     */
    private void notifyOpenFullScreen() {
        if (getActivity() instanceof OnActionFinishedListenerHolder) {
            OnActionFinishedListenerHolder activity = (OnActionFinishedListenerHolder) getActivity();
            if (activity != null)
                activity.notifyActionFinishedListener();
        }
    }

    /**
     * Does nothing unless the host is a LeanBackActivity; onResume binds the listener and onPause
     * unbinds it.
     */
    @Override
    public void setOnDpadKeyListener(boolean isSet) {
        LeanBackActivity activity = null;
        if (getActivity() != null && getActivity() instanceof LeanBackActivity)
            activity = ((LeanBackActivity) getActivity());

        if (activity == null)
            return;
         if (isSet) {
            activity.setOnDpadKeyListener(this);
        } else {
            activity.unbindDpadListener(this);
        }
    }

    @Override
    protected void onItemClickEvent(Object peerDescription) {
        TvUtils.showUserProfile(getActivity(), (PeerDescription) peerDescription);
    }

    @Override
    protected void loadData(boolean isAudioHas, boolean isVideoHas) {
        // A null list shows a toast and stops; otherwise the list is sorted, and only when mRows
        // is non-empty a card presenter is made with the audio and video flags, the rows are built
        // and the first item is selected.
        List<PeerDescription> contactList = getContactList();
        if (contactList == null) {
            AlertGenerator.showToast(R.string.text_contact_list_is_empty);
            return;
        }
        sortContactsAlphabetically(contactList);
        if (mRows.size() > 0) {
            mPeerPresenter = new PeerCardPresenter(getActivity(), false, isAudioHas, isVideoHas);
            createListRows(mRows);
            setSelectedPosition(0, true, new ListRowPresenter.SelectItemViewHolderTask(0));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        setOnDpadKeyListener(true);

        // On the normal page this is always true; on the create-conference page it is true only
        // when the conference manager is idle and isConferenceFinished was set.
        boolean shouldReloadContacts = !mConfigureCreateConferencePage
                || (App.getManagers().getAppLogic().getConferenceManager().isIdle()
                && mConfigureCreateConferencePage
                && isConferenceFinished);

        // Reset here so a later resume does not reload again unless the flag is set anew.
        isConferenceFinished = false;

        // With no contacts shown the rows are built, with or without a reload; otherwise only the
        // statuses are refreshed.
        if (isContactListEmpty())
            updateContactRows(shouldReloadContacts, false);
        else
            runUpdateStatusesTaskImmediately();

        notifyOpenFullScreen();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPeerListUpdated peerListUpdated) {
        // A non-null peer list means the membership changed, so the rows are rebuilt; a null one
        // means only statuses changed, so a refresh is posted unless one is already pending.
        if (peerListUpdated.getPeerList() != null)
            updateContactRows(false,false);
        else if (!mUpdateContactsTaskHasBeenScheduled)
            runUpdateStatusesTaskImmediately();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventEndStatusUpdate event) {
        // When a refresh is already pending it is pushed back by another 500 ms instead of being
        // doubled.
        if (!mUpdateContactsTaskHasBeenScheduled)
            runUpdateStatusesTaskImmediately();
        else
            postponeUpdateStatusesTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnFocusChange eventOnFocusChange) {
        // Gaining focus restores card focus after 100 ms; the overlay runnable reads isActive when
        // it runs, 250 ms later, not when it is posted.
        isActive = eventOnFocusChange.hasFocus();
        if (isActive) {
            getHandler().postDelayed(mSetFocusIfNeed, 100);
        }
        getHandler().postDelayed(mShadowOverlayRunnable, 250);
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        boolean shouldTheShadowOverlayBeApplied = shouldTheShadowOverlayBeApplied(event);
        // The first qualifying key while inactive only turns the overlay on and returns false, so
        // a Call key pressed then does not start a call.
        if (shouldTheShadowOverlayBeApplied && !isActive) {
            setShadowOverlay(shouldTheShadowOverlayBeApplied);
            isActive = shouldTheShadowOverlayBeApplied;
            return false;
        }

        // A call is made only for a selected peer while the conference manager is idle; the method
        // returns false on every path.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_CALL && isActive) {
            PeerDescription peerDescription = this.getSelectedPeerDescription();
            if (peerDescription == null || !VCEngine.getManagers().getAppLogic().getConferenceManager().isIdle())
                return false;
            else
                call(peerDescription.getId());
        }
        return false;
    }

    private void call(@NonNull String peerId) {
        if (getActivity() != null)
            ContactActions.makeCall(getActivity(), peerId, false,false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCheckInet e) {
        if (!mUpdateContactsTaskHasBeenScheduled)
            runUpdateStatusesTaskImmediately();
    }

    /**
     * Sorts under the lock, then for each row with an adapter diffs a fresh copy of its cards
     * against the items that adapter currently holds.
     */
    private void updateStatuses() {
        synchronized (mLock) {
            sortContactsAlphabetically(getContactList());
            for (AddressBookRow contactsCard : mRows) {
                ArrayPeerDescriptionAdapter adapter = (ArrayPeerDescriptionAdapter) getAdapter(contactsCard);
                if (adapter != null)
                    dispatchStatusesUpdate(new ArrayList<>(contactsCard.getCards()), adapter);
            }

        }
    }

    /**
     * The diff must be computed from the adapter's old items before setData replaces them; the
     * callbacks then notify the changed ranges, and moves send no notification.
     */
    private void dispatchStatusesUpdate(ArrayList<PeerDescription> contactList, ArrayPeerDescriptionAdapter adapter) {
        PeerDescriptionDiffCallback diffCallback = new PeerDescriptionDiffCallback(adapter.getItems(), contactList);
        DiffUtil.DiffResult outcome = DiffUtil.calculateDiff(diffCallback);
        adapter.setData(contactList);
        outcome.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                adapter.onItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                adapter.onItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                adapter.onItemRangeChanged(position, count, payload);
            }
        });
    }

    /**
     * Returns null when no contacts are shown, when the row name is not found, when the index is
     * past the adapter's size, or when that slot holds null.
     */
    private ArrayObjectAdapter getAdapter(AddressBookRow contactsCard) {
        if (!isContactListEmpty()) {
            int index = indexOf(contactsCard);
            ListRow rowEntry;
            if (index != -1 && index < mAdapter.size() && ((rowEntry = (ListRow) mAdapter.get(index)) != null))
                return (ArrayObjectAdapter) rowEntry.getAdapter();
        }
        return null;
    }

    /**
     * Matches by row name rather than identity, so a rebuilt row with the same name maps to the
     * same index.
     */
    private int indexOf(AddressBookRow card) {
        for (int i = 0; i < mRows.size(); i++)
            if (card.getRowName().equals(mRows.get(i).getRowName()))
                return i;
        return -1;
    }

    /**
     * Updates the contact store first, then reads the list through the base class; the result can
     * be null, which loadData checks.
     */
    private List<PeerDescription> getContactList() {
        MyProfile.getContacts().update();
        return getAllContacts();
    }

    // Rows always stay expanded, whatever the caller asks for.
    @Override
    public void setExpand(boolean isExpand) {
        super.setExpand(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        setOnDpadKeyListener(false);
        // Pending runnables are dropped, so the flag must be cleared here too; otherwise it would
        // stay true and the peer-list and connectivity handlers would never post a refresh after
        // resume.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        mUpdateContactsTaskHasBeenScheduled = false;
    }
}
