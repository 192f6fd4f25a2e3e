/*
 * Builds the rows of the contact list from peer descriptions and supplies them to an Android list
 * view. updateContacts maps each peer to a row object by its type and may append an import invite
 * row. It then recounts missed calls and unread chat messages per peer from the call and chat
 * databases, replaces the row list and notifies the view. getView hands each row the shared count
 * maps, so every visible row shows counts from the latest update.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prilavel.app.App;
import com.vc.data.SocialNetworks;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.ContactRowType;
import com.vc.gui.logic.listview.ContactAbRow;
import com.vc.gui.logic.listview.ContactProfileRow;
import com.vc.gui.logic.listview.ContactSearchServerLoadingRow;
import com.vc.gui.logic.listview.ContactSearchServerRow;
import com.vc.gui.logic.listview.ContactSearchSpecialRow;
import com.vc.gui.logic.listview.ContactSocialInviteRow;
import com.vc.interfaces.ContactRow;
import com.vc.interfaces.observer.OnContactElementClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AbAdapter extends BaseAdapter {

    private static final String TAG = AbAdapter.class.getSimpleName();

    private OnContactElementClickListener mContactElementClickListener;
    private View.OnClickListener mOnImportButtonClickListener;
    private LayoutInflater mInflater;
    /**
     * Recomputed on every updateContacts call from the profile's social network data.
     */
    private boolean mAddImportButton = false;

    /**
     * Current rows in display order; replaced as a whole by updateContacts and read by getView and
     * the view-type methods.
     */
    private final List<ContactRow> rows;
    /**
     * Peer id to number of missed calls, rebuilt on each update and passed to every row's getView.
     */
    private final HashMap<String, Integer> missedCalls;
    private final HashMap<String, Integer> missedChatMessages;

    public AbAdapter(Context context) {
        rows = new ArrayList<>();
        missedCalls = new HashMap<>();
        missedChatMessages = new HashMap<>();
        mInflater = LayoutInflater.from(context);
    }

    public void updateContacts(ArrayList<PeerDescription> newContacts, String filter) {
        if (App.getConfig().isDebug) {
            Log.e(TAG, "updateContacts");
        }
        // A null list leaves the old rows and counts in place and sends no notification.
        if (newContacts == null) {
            return;
        }
        // A null filter counts as no search, so the profile and invite rows can appear.
        final String target = filter == null ? "" : filter;
        final String replacement = "<u>" + filter + "</u>";

        List<ContactRow> newRows = new ArrayList<>();
        for (PeerDescription peer : newContacts) {
            PeerDescription.ContactTypes currentType = peer.getType();
            switch (currentType) {
                case PROFILE:
                    // The user's own profile row is shown only when no search text is entered.
                    if (target.length() == 0) {
                        newRows.add(new ContactProfileRow(peer));
                    }
                    break;
                case AB:
                    newRows.add(new ContactAbRow(peer, target, replacement));
                    break;
                case SERVER:
                    newRows.add(new ContactSearchServerRow(peer, target, replacement));
                    break;
                case SERVER_LOADING:
                    newRows.add(new ContactSearchServerLoadingRow());
                    break;
                case SPECIAL:
                    newRows.add(new ContactSearchSpecialRow(peer));
                    break;
            }
        }
        mAddImportButton = isNeedAddImportContact();
        // The invite row is added only when not searching, and it goes after all peer rows, so it
        // is always last.
        if (mAddImportButton && target.length() == 0)
            newRows.add(new ContactSocialInviteRow(mOnImportButtonClickListener));

        ArrayList<String> calls = App.getManagers().getData().getCallDbManager().getMissedPeers(MyProfile.getMyId());
        ArrayList<String> chat = App.getManagers().getData().getChatDbManager().getUnreadPeers(MyProfile.getMyId(), false);

        missedCalls.clear();
        missedChatMessages.clear();

        // Each occurrence of a peer id adds one, so calls ["a","b","a"] give a=2 and b=1; the same
        // counting applies to unread chat messages below.
        for (String peerId : calls) {
            Integer val = missedCalls.get(peerId);
            val = val == null ? 1 : (val + 1);
            missedCalls.put(peerId, val);
        }
        for (String peerId : chat) {
            Integer val = missedChatMessages.get(peerId);
            val = val == null ? 1 : (val + 1);
            missedChatMessages.put(peerId, val);
        }

        // Compared before rows is cleared, because rows still holds the old list at this point.
        boolean needInvalidate = isNeedInvalidateList(rows, newRows);
        rows.clear();
        rows.addAll(newRows);

        if (needInvalidate) {
            notifyDataSetInvalidated();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true when the length differs or any position changes row type. For example, old
     * [PROFILE, AB, AB] against new [PROFILE, AB, SERVER] returns true, which triggers
     * notifyDataSetInvalidated. Identical type sequences return false, so notifyDataSetChanged is
     * used instead.
     */
    private boolean isNeedInvalidateList(List<ContactRow> oldRows, List<ContactRow> newRows) {
        if (oldRows.size() != newRows.size()) {
            return true;
        } else {
            for (int i = 0; i < oldRows.size(); i++) {
                if (oldRows.get(i).getViewType() != newRows.get(i).getViewType()) {
                    return true;
                }
            }
            return false;
        }
    }

    private boolean isNeedAddImportContact() {
        SocialNetworks.SocialNetwork sn = MyProfile.getSocialNetworks().get("fb");
        return sn != null && sn.importUrl != null && sn.importUrl.length() > 0;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per ContactRowType constant, so the ordinal returned by getItemViewType is
        // always in range.
        return ContactRowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getViewType().ordinal();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the row, matching getItemId.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactRow row = rows.get(position);
        // The row inflates or reuses convertView itself; the contact click listener is read here,
        // so it must be set before rows are drawn.
        return row.getView(mInflater, convertView, mContactElementClickListener, missedCalls, missedChatMessages);
    }

    public void setOnImportButtonClickListener(View.OnClickListener onImportButtonClickListener) {
        this.mOnImportButtonClickListener = onImportButtonClickListener;
    }

    public void setContactElementClickListener(OnContactElementClickListener contactElementClickListener) {
        this.mContactElementClickListener = contactElementClickListener;
    }
}
