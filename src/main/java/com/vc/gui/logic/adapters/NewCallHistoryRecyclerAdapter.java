/*
 * Shows call history rows read from a CallHistoryRowDataSource and keeps them current through
 * diffs. The constructor opens a cursor of row ids. updateCallHistory resets the status cache,
 * applies a call-type filter, reopens that cursor and maps every row into a PeerDescription. It
 * then diffs the result against the current list and dispatches the changes, posting an event when
 * either list was empty. Partial binds with payload 13 refresh only a row's status and contact
 * menu, and payload 17 refreshes only its unread marker. The adapter holds an open Cursor, so its
 * owner is expected to call closeCursor.
 */
package com.vc.gui.logic.adapters;

import android.database.Cursor;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavel.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.db.call_history.data.CallHistoryRowDataSource;
import com.vc.data.db.call_history.mapper.CallHistoryDataMapper;
import com.vc.data.enums.NotifyVisibilityType;
import com.vc.data.enums.PeerStatus;
import com.vc.gui.logic.adapters.diff_util.CallHistoryDiffUtil;
import com.vc.gui.logic.listview.CallHistoryItemHolder;
import com.vc.gui.views.ContactMenu;
import com.vc.intent.EventCallHistoryStatusHasChanged;
import com.vc.interfaces.observer.OnContactElementClickListener;
import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.vc.utils.LibUtils;
import com.prilavel.videochat.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCallHistoryRecyclerAdapter extends RecyclerView.Adapter<CallHistoryItemHolder> {
    public static final String TAG = NewCallHistoryRecyclerAdapter.class.getSimpleName();
    /**
     * At or above this row count no id cursor is opened and mRowIds is null when passed to the
     * mapper.
     */
    private static final int MAX_ID_COUNT = 100000;

    private List<PeerDescription> mCallHistory = new ArrayList<>();
    private Cursor mRowIds;
    private CallHistoryRowDataSource mDataSource;
    private OnRecyclerViewItemClickListener mItemClickListener;
    private OnContactElementClickListener mContactElementClickListener;
    /**
     * Peer id to (status, offlineMode); only UNDEFINED statuses are stored, and the map is
     * replaced on every updateCallHistory.
     */
    private Map<String, Pair<Integer, Boolean>> mStatusesCache = new HashMap<>();

    public NewCallHistoryRecyclerAdapter(OnRecyclerViewItemClickListener listener, OnContactElementClickListener contactElementClickListener) {

        this.mItemClickListener = listener;
        this.mContactElementClickListener = contactElementClickListener;
        mDataSource = new CallHistoryRowDataSource();
        updateRowIds();

    }

    @Override
    public CallHistoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_history, parent, false);
        final CallHistoryItemHolder holder = CallHistoryItemHolder.newInstance(v, mItemClickListener);
        // Tag and listener are set once at creation because the listener finds the row through the
        // tagged holder, not through the position.
        holder.getAvatar().setTag(holder);
        holder.getAvatar().setOnClickListener(mContactElementClickListener.getAvatarClickListener());
        return holder;
    }


    @Override
    public void onBindViewHolder(CallHistoryItemHolder holder, int position) {
        PeerDescription contact = mCallHistory.get(position);
        String peerId = contact.getId();
        int callTypeNotify = contact.getNotifyType();
        boolean isLoggedIn = App.getManagers().getAppLogic().getConnectionChangesHandler()
                .isLoggedInOnlineMode();
        boolean inAB = MyProfile.getContacts().isInAb(peerId);
        boolean offlineMode = !isLoggedIn || inAB;
        // The unread marker shows only for APP or APP_AND_STATUS_BAR notify types.
        boolean unreadCallNotify = callTypeNotify == NotifyVisibilityType.APP.toInt() ||
                callTypeNotify == NotifyVisibilityType.APP_AND_STATUS_BAR.toInt();

        holder.setId(peerId);
        holder.setName(contact.getDisplayName());
        holder.setDate(contact.getDate());
        holder.setStatusImg(contact.getStatus(), offlineMode);
        holder.setCallTypeImg(contact.getCallType());

        holder.setUnreadCallNotify(unreadCallNotify);

        configureContactMenu(holder, inAB);

        // Replaced on every full bind so the menu reports clicks for the holder now showing this
        // row.
        holder.getContactMenu().setMenuListener(new ContactMenu.ContactMenuListener() {
            @Override
            public void onContactButtonClick(ContactMenu.ContactButton button) {
                mContactElementClickListener.onContactButtonClick(holder, button);
            }
        });
        // Every full bind starts with the menu closed so a reused holder does not keep another
        // row's open menu.
        holder.getContactMenu().setVisibility(View.GONE);
        holder.setShowMenu(false);
    }

    private void configureContactMenu(CallHistoryItemHolder holder, boolean inAB) {
        // Exactly one of the two buttons is visible: chat for address-book contacts, add for
        // everyone else.
        boolean showChat = inAB;
        boolean showAddContact = !inAB;
        holder.getContactMenu()
                .setContactButtonVisibility(ContactMenu.ContactButton.ADD, showAddContact);
        holder.getContactMenu()
                .setContactButtonVisibility(ContactMenu.ContactButton.CHAT, showChat);
    }

    @Override
    public void onBindViewHolder(CallHistoryItemHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full bind. Otherwise each payload is cast to int, and values other
        // than 13 and 17 are ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (Object data : payloads) {
                switch ((int) data) {
                    case 13:
                        PeerDescription peer = mCallHistory.get(position);
                        boolean isLoggedIn, inAB, offlineMode;
                        int status;

                        // A cache hit configures the menu from the peer's current address book
                        // membership.
                        if (mStatusesCache.containsKey(peer.getId())) {
                            Pair<Integer, Boolean> cache = mStatusesCache.get(peer.getId());
                            status = cache.first;
                            offlineMode = cache.second;
                            configureContactMenu(holder, MyProfile.getContacts().isInAb(peer.getId()));
                        } else {
                            status = LibUtils.getInstance().getStatus(peer.getId(), true);
                            isLoggedIn = App.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();
                            inAB = MyProfile.getContacts().isInAb(peer.getId());
                            offlineMode = !isLoggedIn || inAB;
                            // Only UNDEFINED results are cached, so later status payloads for that
                            // peer skip the lookup until the next updateCallHistory; defined
                            // statuses are queried each time.
                            if (status == PeerStatus.UNDEFINED.toInt()) {
                                mStatusesCache.put(peer.getId(), Pair.create(status, offlineMode));
                            }
                            configureContactMenu(holder, inAB);
                        }
                        holder.setStatusImg(status, offlineMode);
                        break;

                    case 17:
                        int notifyType = mCallHistory.get(position).getNotifyType();
                        boolean unreadCallNotify = notifyType == NotifyVisibilityType.APP.toInt() ||
                                notifyType == NotifyVisibilityType.APP_AND_STATUS_BAR.toInt();
                        holder.setUnreadCallNotify(unreadCallNotify);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mCallHistory.size();
    }


    public void updateCallHistory(int filterType) {
        // A fresh map drops cached statuses from the previous filter or load.
        mStatusesCache = new HashMap<>();
        mDataSource.setCallTypeFilter(filterType);
        updateRowIds();
        // The count is read after updateRowIds so it matches the cursor just opened for the new
        // filter.
        int count = mDataSource.getRowCount();
        List<PeerDescription> callHistory = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            callHistory.add(CallHistoryDataMapper.map(mDataSource, mRowIds, i));
        }
        // Checked before the swap. For example, 0 old rows and 5 new rows gives true, and so does
        // going from rows to none.
        boolean needUpdateLeftMenuStatus = (callHistory.isEmpty() || mCallHistory.isEmpty()) ? true : false;
        dispatchCallHistoryUpdates(callHistory);
        if (needUpdateLeftMenuStatus) {
            EventBus.getDefault().post(new EventCallHistoryStatusHasChanged());
        }
    }


    private void updateRowIds() {
        if (mRowIds != null) {
            mRowIds.close();
        }
        // The previous cursor is closed before a new one is taken so that only one is open at a
        // time.
        mRowIds = mDataSource.getRowCount() < MAX_ID_COUNT ? mDataSource.getRowIds() : null;
    }


    private void dispatchCallHistoryUpdates(List<PeerDescription> newCallHistory) {
        // The diff must run against the old list before setData replaces it. Updates are
        // dispatched after the swap so the adapter already reports the new counts.
        CallHistoryDiffUtil diffCallback = new CallHistoryDiffUtil(mCallHistory, newCallHistory);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        setData(newCallHistory);
        diffResult.dispatchUpdatesTo(this);
    }

    private void setData(List<PeerDescription> data) {
        mCallHistory = data;
    }

    public void closeCursor() {
        // Releases the row-id cursor; the list already shown stays as it is.
        if (mRowIds != null) {
            mRowIds.close();
        }
    }
}
