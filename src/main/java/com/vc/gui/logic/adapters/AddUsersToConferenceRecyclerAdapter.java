package com.vc.gui.logic.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavel.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.PeerStatus;
import com.vc.gui.logic.listview.AddUserViewHolder;
import com.vc.gui.logic.listview.ContactAbRow;
import com.vc.interfaces.ContactHolder;
import com.vc.interfaces.ContactRow;
import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.vc.utils.contacts.ContactsManager;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists online contacts other than the user so they can be added to a conference;
 * setItemClickBehavior must be called before binding, or onBindViewHolder throws.
 */
public class AddUsersToConferenceRecyclerAdapter extends RecyclerView.Adapter<AddUserViewHolder> {
    private static final String TAG = AddUsersToConferenceRecyclerAdapter.class.getSimpleName();
    public static final int FULL_SCREEN_CLICK_BEHAVIOR = 1;
    public static final int SMALL_SCREEN_CLICK_BEHAVIOR = 2;
    private OnRecyclerViewItemClickListener mItemClickListener;
    private final List<ContactRow> rows = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * lastTag and lastPeerClickTime are shared by both click modes to debounce double taps.
     */
    private Object lastTag;
    private long lastPeerClickTime;
    private int lastPosition = -1;

    private final OnRecyclerViewItemClickListener onSmallScreenItemClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClicked(View v, int position, long id) {
            Object tag = v.getTag();

            if (tag != null) {
                ContactHolder holder;
                int viewType;
                long currentClickTime = System.currentTimeMillis();

                // ignore repeated clicks on the same item within 500 ms
                if ((currentClickTime - lastPeerClickTime > 500) || !lastTag.equals(tag)) {
                    if (tag instanceof ContactHolder) {
                        holder = (ContactHolder) tag;
                        viewType = holder.getViewType();

                        switch (viewType) {
                            case 0:
                                String selectedPeerId = holder.getContactId();

                                if (selectedPeerId != null) {
                                    App.getManagers().getAppLogic().getJniManager().InvitePeer(selectedPeerId);
                                } else {
                                    // A contact row with no id is treated as a broken state and
                                    // fails loudly instead of inviting nobody.
                                    throw new NullPointerException();
                                }

                                break;

                            default:

                        }
                    }
                }

                // The time and tag are recorded even for ignored clicks, so repeated fast tapping
                // keeps extending the debounce window.
                lastTag = tag;
                lastPeerClickTime = currentClickTime;
            }
        }

        @Override
        public boolean onItemLongClicked(View v, int position, long id) {
            return true;
        }
    };
    /**
     * Ids the user has chosen; it is reset from the live conference interlocutors on each
     * updateContacts.
     */
    private List<String> selected = new ArrayList<>();

    public List<String> getSelected() {
        return selected;
    }

    private final OnRecyclerViewItemClickListener onFullScreenItemClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClicked(View view, int position, long id) {
            long currentClickTime = System.currentTimeMillis();

            // ignore repeated clicks on the same position within 500 ms
            if (currentClickTime - lastPeerClickTime > 500 || (position != lastPosition)) {
                // A click toggles membership: an id that is not yet selected is added to both the
                // profile's interlocutors and this list, otherwise it is removed from both.
                if ((view.getTag() instanceof AddUserViewHolder) && !selected.contains(((AddUserViewHolder) view.getTag()).getContactId())) {
                    MyProfile.getContacts().addConferenceInterlocutor(getContactId(position));
                    selected.add(((AddUserViewHolder) view.getTag()).getContactId());
                    ((AddUserViewHolder) view.getTag()).hightLightItem();
                } else {
                    MyProfile.getContacts().removeConferenceInterlocutor(getContactId(position));
                    selected.remove(((AddUserViewHolder) view.getTag()).getContactId());
                    ((AddUserViewHolder) view.getTag()).unHightLightItem();
                }
            }
            lastPosition = position;
            lastPeerClickTime = currentClickTime;
        }

        @Override
        public boolean onItemLongClicked(View v, int position, long id) {
            return true;
        }
    };
    /**
     * Maps a peer id to its row index as of the last updateContacts. It is never cleared; when a
     * row is removed, its entry is dropped and the indexes after it are shifted down.
     */
    private Map<String, Integer> mMap = new HashMap<>();

    public AddUsersToConferenceRecyclerAdapter() {
        updateContacts();
    }

    public static List<PeerDescription> getAvailableInConferenceList() {
        List<String> peerListIds = MyProfile.getContacts().updateConferenceInterlocutors();
        List<PeerDescription> peerListNotInConference = MyProfile.getContacts().getImageOfContactsIn(peerListIds, PeerStatus.ONLINE.toInt()).getPeerList();
        return peerListNotInConference;
    }

    @Override
    public AddUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_ab, parent, false);

        AddUserViewHolder holder = new AddUserViewHolder(itemView);

        return holder;
    }


    @Override
    public void onBindViewHolder(AddUserViewHolder holder, int position) {
        if (mItemClickListener == null) {
            throw new IllegalArgumentException("At first You must invoke  setItemClickListener()");
        }

        holder.initView(rows.get(position).getPeerDesc().getId(), mItemClickListener);

        if (selected.contains(holder.getContactId())) {
            holder.hightLightItem();
        } else {
            holder.unHightLightItem();
        }

    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setItemClickBehavior(int itemClickBehavior) {
        switch (itemClickBehavior) {
            case FULL_SCREEN_CLICK_BEHAVIOR:
                mItemClickListener = onFullScreenItemClickListener;
                break;
            case SMALL_SCREEN_CLICK_BEHAVIOR:
                mItemClickListener = onSmallScreenItemClickListener;
                break;

            default:
        }
    }

    public void updateContacts() {

        List<PeerDescription> peerListNotInConference = ContactsManager.getAvailableOnline();

        Collections.sort(peerListNotInConference);

        List<ContactRow> newRows = new ArrayList<>();
        String myProfileId = MyProfile.getMyId();
        int index = 0;

        for (PeerDescription peer : peerListNotInConference) {
            // The user's own id is skipped, ignoring case, so the user never appears as a
            // candidate.
            if (!peer.getId().equalsIgnoreCase(myProfileId)) {
                ContactRow item = new ContactAbRow(peer, "", "");
                newRows.add(item);
                // Only the rows actually added advance index, so it matches the position in
                // newRows.
                mMap.put(peer.getId(), index);
                index++;
            }

        }

        List<PeerDescription> allreadyIn = getAvailableInConferenceList();

        selected.clear();
        for (int i = 0; i < allreadyIn.size(); i++) {
            selected.add(allreadyIn.get(i).getId());
        }

        rows.clear();
        rows.addAll(newRows);
        notifyDataSetChanged();

    }

    public void updateStatuses(HashMap<String, Integer> statuses) {
        for (Map.Entry<String, Integer> entry : statuses.entrySet()) {
            updateStatus(entry.getKey(), entry.getValue());
        }
    }

    private void updateStatus(String peerId, int status) {

        // A peer leaving online is removed in place by its stored index; a peer coming online
        // forces a full rebuild, because its sorted position is not known.
        if (status != PeerStatus.ONLINE.toInt()) {
            if (mMap.size() > 0) {
                Integer index = mMap.get(peerId);
                // The bounds check stops a stale index from throwing, but it cannot detect that
                // the index now belongs to a different peer.
                if (index != null && (index >= 0) && (index < getItemCount())) {
                    rows.remove((int) index);
                    mMap.remove(peerId);
                    for (Map.Entry<String, Integer> e : mMap.entrySet()) {
                        if (e.getValue() > index) {
                            e.setValue(e.getValue() - 1);
                        }
                    }
                    notifyItemRemoved(index);
                }
            }
        } else {
            updateContacts();
        }
    }

    public String getContactId(int position) {
        return rows.get(position).getPeerDesc().getId();
    }



}
