/*
 * Lists the participants of the current conference as two Leanback rows. The first row holds an
 * add-users card, shown only to the leader, followed by the own user. The second row holds every
 * other member. A click opens AddUsersTvActivity for the add card, or PeerMenuDetailsActivity for
 * a peer. Each newly selected item is stored, and a key listener is attached to its card: the call
 * key invites the peer to the podium, and end-call sends a back press. Peer-list events, and every
 * resume after the first, rebuild the member list. The title and second row are refreshed only
 * when the member count changed.
 */
package com.prilavel.tv.gui.fragments.impl.browse_fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.prilavel.app.App;
import com.prilavel.tv.gui.activities.AddUsersTvActivity;
import com.prilavel.tv.gui.activities.PeerMenuDetailsActivity;
import com.prilavel.tv.presenters.impl.PeerCardListPresenter;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerConference;
import com.vc.data.contacts.PeerDescription;
import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;
import com.vc.events.EventConferenceFinish;
import com.vc.intent.EventConferenceRoleNotify;
import com.vc.intent.EventUpdatePeerList;
import com.vc.utils.KeyEventRemapHelper;
import com.vc.utils.LibUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ConferencePeerListFragment extends BrowseSupportFragment {
    /**
     * Ids of the two row headers. Their names are empty and headers are disabled, so they are not
     * displayed.
     */
    private static final int LEAD_ROW_ID = 33;
    private static final int SECOND_ROW_ID = 66;

    /**
     * False during the first onResume, so data built in onCreate is not reloaded straight away.
     */
    private boolean isResumed;
    /**
     * Count last written to the second row. A leave and a join between updates keep the count the
     * same, so updatePage does not refresh in that case.
     */
    private int mPreviousConferenceMembersSize;

    private ArrayObjectAdapter mRowsAdapter;
    private PeerDescription mDescription;
    private ArrayList<PeerDescription> conferenceMembers;

    private final OnKeyListener onKeyListener = new OnKeyListener();

    /**
     * Rebuilt from scratch on each call. Peers flagged as not in the conference are left out, and
     * so is the own raw id.
     */
    private void configureConferenceMembersList() {
        conferenceMembers = new ArrayList<>();
        String ownId = MyProfile.getMyId();

        for (PeerConference peerConference : MyProfile.getConferenceInterlocutors().getImageOfContacts()) {
            if (!peerConference.prNotInConference) {
                if (!peerConference.getPeerId().equals(ownId)) {
                    PeerDescription participant = new PeerDescription(peerConference.getPeerId());
                    conferenceMembers.add(participant);
                }
            }
        }
    }

    /**
     * The add card's id holds a resource string, not a peer id.
     */
    private PeerDescription configureAddUsersView() {
        String title = getResources().getString(2131886121);
        return new PeerDescription(title);
    }

    static PeerDescription getDescription(ConferencePeerListFragment fragment) {
        return fragment.mDescription;
    }

    private void fillFirstRow(ArrayObjectAdapter adapter) {
        boolean isLeader = LibUtils.getInstance().getParticipantInfo(MyProfile.getMyId()).isLeader();

        if (isLeader) {
            adapter.add(configureAddUsersView());
        }

        // The own card always comes last in the first row, after the add card when it is shown.
        adapter.add(new PeerDescription(MyProfile.getMyId()));
    }

    /**
     * A null adapter does nothing. Otherwise the row is cleared and refilled, and the count is
     * recorded even when it is zero.
     */
    private void fillSecondRow(ArrayObjectAdapter adapter) {
        if (adapter != null) {
            if (adapter.size() > 0) {
                adapter.clear();
            }

            int peerCount = conferenceMembers.size();
            if (peerCount > 0) {
                for (PeerDescription peerDescription : conferenceMembers) {
                    adapter.add(peerDescription);
                }
            }
            mPreviousConferenceMembersSize = peerCount;
        }
    }

    static void invokeInviteToPodium(ConferencePeerListFragment conferenceFragment) {
        conferenceFragment.inviteToPodium();
    }

    private void inviteToPodium() {
        String inviteId = mDescription.getId();
        boolean isOnPodium = true;

        // Skips an empty id, an id containing the own id, and an id containing a resource string.
        // isOnPodium starts as true, so if the lookup throws, no invite is sent.
        if (!inviteId.isEmpty()) {
            if (!inviteId.contains(MyProfile.getMyId()) && !inviteId.contains(getResources().getString(2131886115))) {
                try {
                    isOnPodium = CallAbsPresenter.isOnPodium(mDescription.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!isOnPodium) LibUtils.getInstance().inviteToPodium(mDescription.getId());
            }
        }
    }

    private static void handlePeerItemClick(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // A non-null view tag is treated as the add card. It opens AddUsersTvActivity with the
        // running conference's type, in add rather than create mode.
        if (viewHolder.view.getTag() != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("mConference_type", App.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType().toInt());
            bundle.putBoolean("isCreateConferenceMode", false);
            TvUtils.startActivity(App.getAppContext(), AddUsersTvActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("peer_descr", ((PeerDescription) item).getId());
            TvUtils.startActivity(App.getAppContext(), PeerMenuDetailsActivity.class, bundle);
        }
    }

    /**
     * Only PeerDescription items are stored. The listener is set on each newly selected card so
     * the focused card handles the keys.
     */
    private void handlePeerItemSelect(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item instanceof PeerDescription) {
            mDescription = (PeerDescription) item;
            viewHolder.view.setOnKeyListener(onKeyListener);
        }
    }

    private void loadData() {
        ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(new PeerCardListPresenter(getActivity()));
        fillFirstRow(rowAdapter);
        mRowsAdapter.add(new ListRow(new HeaderItem(LEAD_ROW_ID, ""), rowAdapter));

        rowAdapter = new ArrayObjectAdapter(new PeerCardListPresenter(getActivity()));
        fillSecondRow(rowAdapter);
        mRowsAdapter.add(new ListRow(new HeaderItem(SECOND_ROW_ID, ""), rowAdapter));
    }

    private void reloadData() {
        // The second row is read at index 1, following loadData's order. The first row is not
        // rebuilt; a role change instead recreates the activity.
        if (mRowsAdapter.size() > 0) {
            ArrayObjectAdapter rowAdapter = null;
            ListRow rowView = (ListRow) mRowsAdapter.get(1);
            if (rowView != null) rowAdapter = (ArrayObjectAdapter) rowView.getAdapter();
            fillSecondRow(rowAdapter);
        }
    }

    private void setUp() {
        updateTitle();
        setHeadersState(HEADERS_DISABLED);
        setAdapter(mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter()));
        loadData();

        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) ->
                handlePeerItemClick(itemViewHolder, item, rowViewHolder, row));

        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) ->
                handlePeerItemSelect(itemViewHolder, item, rowViewHolder, row));
    }

    private void updatePage() {
        configureConferenceMembersList();
        if (conferenceMembers.size() != mPreviousConferenceMembersSize) {
            updateTitle();
            reloadData();
        }
    }

    private void updateTitle() {
        // Adds one for the own user. Example: 3 other members gives the string, then " 4".
        String title = getResources().getString(2131887388) + " " + (conferenceMembers.size() + 1);
        setTitle(title);
    }

    @Override
    public androidx.lifecycle.viewmodel.CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setUp, because updateTitle and fillSecondRow read conferenceMembers.
        configureConferenceMembersList();
        setUp();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventConferenceFinish event) {
        requireActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        if (isResumed) updatePage();
        isResumed = true;
    }

    public void onEventMainThread(EventUpdatePeerList eventUpdatePeerList) {
        updatePage();
    }

    public void onEventMainThread(EventConferenceRoleNotify event) {
        // Recreating the activity rebuilds both rows, so the leader-only add card matches the new
        // role.
        requireActivity().recreate();
    }

    private class OnKeyListener implements View.OnKeyListener {
        @Override
        @SuppressLint("RestrictedApi")
        public boolean onKey(View v, int keyCode, KeyEvent key) {
            // Keys are remapped before checking. Only ACTION_DOWN is handled, and false is always
            // returned so the key still propagates.
            key = KeyEventRemapHelper.remap(key);
            if (key.getAction() == KeyEvent.ACTION_DOWN) {
                switch (key.getKeyCode()) {
                    case KeyEvent.KEYCODE_CALL:
                        // Matches by substring. The invite runs for each conference id that
                        // contains the selected card's id.
                        for (String peerId : MyProfile.getConferenceInterlocutors().getIdList()) {
                            if (peerId.contains(getDescription(ConferencePeerListFragment.this).getId())) {
                                invokeInviteToPodium(ConferencePeerListFragment.this);
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_ENDCALL:
                        // Sending a down and up pair gives back handlers a complete press.
                        requireActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        requireActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                        break;
                }
            }
            return false;
        }
    }
}
