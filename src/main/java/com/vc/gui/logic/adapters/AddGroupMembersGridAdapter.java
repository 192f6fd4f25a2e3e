/*
 * Shows the contacts picked so far as a grid and keeps its own list of them in the order they were
 * selected. It listens on the default EventBus for contact-selection events and delivers them on
 * the main thread. Each event adds or removes one entry, animates that one position and then
 * passes the whole list to the fragment. Registration happens in the constructor, and events keep
 * arriving until unsubscribe is called.
 */
package com.vc.gui.logic.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.contacts.PeerDescription;
import com.vc.gui.fragments.AddGroupMembersFragment;
import com.vc.gui.logic.listview.GridContactViewHolder;
import com.vc.intent.EventContactSelected;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.LinkedList;
import java.util.List;

public class AddGroupMembersGridAdapter extends RecyclerView.Adapter<GridContactViewHolder> {

    private static final String TAG = "GroupUsersAdapter";

    private List<PeerDescription> mSelected = new LinkedList<>();
    private AddGroupMembersFragment mFragment;

    public AddGroupMembersGridAdapter(AddGroupMembersFragment fragment) {
        mFragment = fragment;
        subscribe();
    }

    @Override
    public int getItemCount() {
        return mSelected.size();
    }

    /**
     * Returns the live list, so a caller that changes it changes what the adapter shows without
     * any notification.
     */
    public List<PeerDescription> getmSelected() {
        return mSelected;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(GridContactViewHolder holder, int pos) {
        holder.bind(mSelected.get(pos));
        // The theme is applied on every bind, so recycled holders take the current colours.
        holder.setTheme();
    }

    @Override
    public GridContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_grid, parent, false);
        return new GridContactViewHolder(v);
    }

    /**
     * MAIN delivery keeps the notify calls on the UI thread, which RecyclerView requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventContactSelected event) {
        if (event.isSelected()) {
            mSelected.add(event.getDescription());
            // add appends, so the inserted position is normally the old size; with 3 items
            // selected, the new one is reported at 3.
            notifyItemInserted(mSelected.indexOf(event.getDescription()));
        } else {
            // The index is read before removal, because afterwards indexOf could no longer find
            // the item and would return -1.
            int index = mSelected.indexOf(event.getDescription());
            mSelected.remove(event.getDescription());
            notifyItemRemoved(index);
        }
        mFragment.onSelectedUpdated(mSelected, event.getDescription(), event.isSelected());
    }

    public void subscribe() {
        // The check makes repeat calls harmless, since EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unsubscribe() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
