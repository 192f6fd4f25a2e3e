/*
 * Shows the members of a contact group in a RecyclerView for the edit-group fragment.
 * setGroupMembers replaces the whole list by reference and refreshes every row, and
 * getGroupMembers hands back that same list. A null entry is drawn as a row with all its buttons
 * hidden. When the fragment reports canDelete, each row's delete button removes that member from
 * the shared list, asks the fragment to update the group, and refreshes all rows.
 */
package com.vc.gui.logic.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.contacts.PeerDescription;
import com.vc.gui.fragments.EditGroupFragment;
import com.vc.gui.logic.listview.GroupMemberViewHolder;
import com.vc.gui.views.TCListItemTwoLine;
import com.vc.jnilib.data.ContactGroupDescription;

import java.util.ArrayList;
import java.util.List;

public class GroupUsersAdapter extends RecyclerView.Adapter<GroupMemberViewHolder> {

    private static final String TAG = "GroupUsersAdapter";

    private List<PeerDescription> groupMembers = new ArrayList<>();
    private ContactGroupDescription groupDescription;
    protected EditGroupFragment fragment;

    public GroupUsersAdapter(EditGroupFragment fragment, ContactGroupDescription groupDescription) {
        this.fragment = fragment;
        this.groupDescription = groupDescription;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public String getContactId(int position) {
        return groupMembers.get(position).getId();
    }

    public List<PeerDescription> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(List<PeerDescription> groupMembers) {
        // Keeps the caller's list itself, so later removals made here also show in the caller's
        // list.
        this.groupMembers = groupMembers;
        notifyDataSetChanged();
    }

    @Override
    public GroupMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupMemberViewHolder(new TCListItemTwoLine(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(GroupMemberViewHolder holder, int position) {
        // Null entries get no init call; they only have their first, call and delete buttons
        // hidden.
        if (groupMembers.get(position) == null) {
            holder.hideFirstButton();
            holder.hideCallBtn();
            holder.setDeleteBtnVisible(false);
        } else {
            holder.init(groupMembers.get(position));
            if (fragment.canDelete()) {
                // In delete mode the call button is replaced by the delete button.
                holder.hideCallBtn();
                holder.setDeleteBtnVisible(true);
                holder.setDeleteClickListener(v -> {
                    // The position captured at bind time is used here. The full refresh after
                    // removal rebinds every row, so each listener gets its new position.
                    // updateGroup runs after the removal, so the fragment sees the shortened list.
                    groupMembers.remove(position);
                    fragment.updateGroup();
                    notifyDataSetChanged();
                });
            } else {
                holder.setDeleteBtnVisible(false);
            }
            holder.setTheme();
        }
    }

    @Override
    public int getItemCount() {
        return groupMembers.size();
    }
}
