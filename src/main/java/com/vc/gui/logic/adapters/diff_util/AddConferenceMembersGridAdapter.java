/*
 * Feeds a grid of chips for the peers picked as new conference members: onSelected replaces the
 * whole selection with one ABPeerItem per given id and refreshes, and each position is bound to a
 * GridContactViewHolder.
 */
package com.vc.gui.logic.adapters.diff_util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.gui.logic.listview.GridContactViewHolder;

import java.util.LinkedList;
import java.util.List;

public class AddConferenceMembersGridAdapter extends RecyclerView.Adapter<GridContactViewHolder> {

    private final static String TAG = "AddConferenceMembersGridAdapter";

    private List<ABPeerItem> selected = new LinkedList<>();

    /**
     * Linear scan comparing each item's contact id with peerId; returns the first matching index,
     * or -1 when none matches.
     */
    private int getPeerPosition(String peerId) {
        for (int i = 0, size = selected.size(); i < size; ++i) {
            if (selected.get(i).getContactInfo().GetId().equals(peerId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return selected.size();
    }

    /**
     * An empty list clears the data and notifies before returning early.
     */
    public void onSelected(List<String> items) {
        this.selected.clear();
        if (items.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        // One item is created per id in the given order, so a repeated id yields a repeated chip.
        for (String peerId : items) {
            ABPeerItem item = ABPeerItem.CREATOR.createAbPeerItem(peerId);
            this.selected.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(GridContactViewHolder holder, int position) {
        ABPeerItem item = selected.get(position);
        holder.bind(item);
        holder.setTheme();
    }

    @NonNull
    @Override
    public GridContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses the same contact_grid layout, so viewType is not consulted.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_grid, parent, false);
        return new GridContactViewHolder(v);
    }

}
