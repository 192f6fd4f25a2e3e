/*
 * Builds the rows for a list of online address-book peers, other than the signed-in user, sorted
 * by the peers' natural order. updateContacts fetches and filters the peers, wraps each in a
 * ContactAbRow and swaps them into the rows list. It then chooses a full invalidation or a plain
 * change notification by comparing the old and new rows.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.PresenceStatus;
import com.vc.gui.logic.listview.ContactAbRow;
import com.vc.interfaces.ContactRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for PeersList ListView component.
 */

public class AddToConferenceContactsAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<ContactRow> rows = new ArrayList<>();

    public AddToConferenceContactsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public static List<ABPeerItem> getAvailableNotInConferenceList() {
        return ContactGuiFiller.INSTANCE.getPeerListWithStatus(PresenceStatus.ONLINE);
    }

    /**
     * Returns true when the count or any row's view type changed, as either can make recycled
     * views unusable. Equal sizes with matching types at every index return false.
     */
    private boolean isNeedInvalidateList(List<ContactRow> oldRows, List<ContactRow> newRows) {
        if (oldRows.size() != newRows.size()) return true;

        for (int i = 0; i < oldRows.size(); i++) {
            if (oldRows.get(i).getViewType() != newRows.get(i).getViewType()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than a row object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getViewType();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every value returned by getItemViewType must stay below this count.
        return 15;
    }

    // Update list content and notify about data set change
    public void updateContacts() {
        List<ABPeerItem> all         = getAvailableNotInConferenceList();

        Collections.sort(all);
        List<ContactRow> newRows = new ArrayList<>();
        String    myId     = MyProfile.getMyId();

        for (ABPeerItem item : all) {
            // Drops the user's own entry, ignoring letter case in the id comparison.
            if (!item.getItemId().equalsIgnoreCase(myId)) {
                newRows.add(new ContactAbRow(item, "", ""));
            }
        }

        // Invalidate list if rows size was changed or some row has a different view type
        boolean needInvalidateList = isNeedInvalidateList(rows, newRows);
        // The comparison above must run before the clear, since it reads the old rows.
        rows.clear();
        rows.addAll(newRows);
        if (needInvalidateList) {
            notifyDataSetInvalidated();
        } else {
            notifyDataSetChanged();
        }
    }
}
