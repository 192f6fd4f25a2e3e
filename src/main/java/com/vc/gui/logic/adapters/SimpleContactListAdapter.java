/*
 * Shows a single-line list of contacts, each with a status icon and a name, and highlights one row
 * by its position. Both updateContacts overloads replace the data, sort it with
 * PeerDisplayNameComparator and invalidate the view. mContacts starts null, so one of them must
 * run before the list queries the adapter. getView reuses row views through a holder stored in
 * each view's tag.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilavel.app.App;
import com.vc.data.comparators.PeerDisplayNameComparator;
import com.vc.data.contacts.PeerDescription;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SimpleContactListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<PeerDescription> mContacts;
    /**
     * Index of the highlighted row, fixed in the constructor and compared with positions after
     * sorting, so it refers to sorted order.
     */
    private int mCurrentContact;

    public SimpleContactListAdapter(Context context, int positionCurrent) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCurrentContact = positionCurrent;
    }

    @Override
    public int getCount() {
        return mContacts.size();
    }

    @Override
    public PeerDescription getItem(int position) {
        return mContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class SimpleViewHolder {
        private TextView tvName;
        private String userId;
        private String displayName;

        public void setStatusImg(int resId) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }

        public void setDisplayName(String name) {
            // Skips setText when the name is unchanged; the name must be non-null because equals
            // is called on it.
            if (!name.equals(displayName)) {
                displayName = name;
                tvName.setText(displayName);
            }
        }

        public String getUserId() {
            return userId;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleViewHolder holder;
        PeerDescription user = mContacts.get(position);
        View rowView = convertView;
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.contact_simple, null);
            holder = new SimpleViewHolder();
            holder.tvName = (TextView) rowView.findViewById(R.id.simple_list_item_name);
            // userId is recorded only when the view is first inflated, not when it is reused.
            holder.userId = user.getId();
            rowView.setTag(holder);
        } else {
            holder = (SimpleViewHolder) rowView.getTag();
        }
        holder.setDisplayName(user.getDisplayName());
        holder.setStatusImg(App.getGuiHelper().getContactResources().getAvatarStubResId(user.getStatus()));

        // Both branches set a background, so a reused view does not keep the highlight of another
        // position.
        if (position == mCurrentContact) {
            rowView.setBackgroundColor(rowView.getResources().getColor(R.color.ChatCurrentItem));
        } else {
            rowView.setBackgroundResource(android.R.drawable.list_selector_background);
        }
        return rowView;
    }

    public void updateContacts(ArrayList<PeerDescription> newContacts) {
        // Keeps the caller's list and sorts it in place, so the caller also sees the new order.
        mContacts = newContacts;
        Collections.sort(mContacts, new PeerDisplayNameComparator());
        this.notifyDataSetInvalidated();
    }

    public void updateContacts(HashMap<String, PeerDescription> newContacts) {
        mContacts = null;
        mContacts = new ArrayList<>();
        // Only the map's values are kept; the keys are dropped before sorting.
        mContacts.addAll(newContacts.values());
        Collections.sort(mContacts, new PeerDisplayNameComparator());

        this.notifyDataSetInvalidated();
    }
}
