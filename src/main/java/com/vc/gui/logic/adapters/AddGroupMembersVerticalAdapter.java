/*
 * Lists all contacts with selection marks and filters them by a search query. Contacts already in
 * the group are shown but cannot be toggled. The query listener sets isSearch and refilters, and
 * isSearch then decides whether the count, the binding and the event handling use the search
 * results or the full contact list. Selection changes arrive as EventBus events on the main
 * thread, and each one rebinds one row and is reported to the fragment. updateMembers must run
 * first to load the contacts, because the list starts empty.
 */
package com.vc.gui.logic.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.contacts.PeerDescription;
import com.vc.gui.fragments.AddGroupMembersFragment;
import com.vc.gui.logic.listview.SelectableContactViewHolder;
import com.vc.intent.EventContactSelected;
import com.vc.utils.contacts.ContactsManager;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AddGroupMembersVerticalAdapter extends RecyclerView.Adapter<SelectableContactViewHolder> {

    private static final String TAG = "AddGroupMembersVerticalAdapter";
    /**
     * True while the query is non-empty, and it switches every lookup from mContacts to
     * mSearchResults.
     */
    private boolean isSearch;
    /**
     * Existing members of the group; the bind step locks the rows of these contacts.
     */
    private List<PeerDescription> groupMembers = new ArrayList<>();
    private List<PeerDescription> mContacts = new LinkedList<>();
    private List<PeerDescription> mSelected = new LinkedList<>();
    private List<PeerDescription> mSearchResults = new LinkedList<>();
    private AddGroupMembersFragment mFragment;
    /**
     * Submit and text change behave the same, and returning false leaves the SearchView's default
     * handling in place.
     */
    private SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            isSearch = query.length() > 0;
            search(query);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            isSearch = newText.length() > 0;
            search(newText);
            return false;
        }
    };

    public AddGroupMembersVerticalAdapter(List<PeerDescription> mGroupMembers, AddGroupMembersFragment fragment) {
        groupMembers = mGroupMembers;
        mFragment = fragment;
        subscribe();
    }

    /**
     * Indexes groupMembers, not the list on screen, so pos must be a position in the members list.
     */
    public String getContactId(int pos) {
        return groupMembers.get(pos).getId();
    }

    public List<PeerDescription> getGroupMembers() {
        return groupMembers;
    }

    @Override
    public int getItemCount() {
        if (isSearch)
            return mSearchResults.size();
        else
            return mContacts.size();
    }

    public SearchView.OnQueryTextListener getListener() {
        return listener;
    }

    public List<PeerDescription> getmSelected() {
        return mSelected;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(SelectableContactViewHolder holder, int pos) {
        List<PeerDescription> data;
        if (isSearch) {
            data = mSearchResults;
        } else {
            data = mContacts;
        }

        // Whether the row is checked is worked out by testing membership in mSelected.
        holder.bind(data.get(pos), mSelected.contains(data.get(pos)));
        // Contacts already in the group are shown but not editable.
        holder.setEditable(!groupMembers.contains(data.get(pos)));
        holder.setTheme();
    }

    @Override
    public SelectableContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectable_contact, parent, false);
        return new SelectableContactViewHolder(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventContactSelected event) {
        List<PeerDescription> data;
        if (event.isSelected()) {
            mSelected.add(event.getDescription());
            if (isSearch) {
                data = mSearchResults;
            } else {
                data = mContacts;
            }
            // Only the toggled contact's row is rebound, and its position is looked up in
            // whichever list is currently on screen.
            notifyItemChanged(data.indexOf(event.getDescription()));
        } else {
            mSelected.remove(event.getDescription());
            if (isSearch) {
                data = mSearchResults;
            } else {
                data = mContacts;
            }
            notifyItemChanged(data.indexOf(event.getDescription()));
        }
        mFragment.onSelectedUpdated(mSelected, event.getDescription(), event.isSelected());
    }

    /**
     * Relies on isSearch having been set by the listener before the call. Matching is a
     * case-insensitive substring test on id or display name; for example, "ann" matches the
     * display name "Anna". Each call refilters the full mContacts list from scratch.
     */
    public void search(String text) {
        if (isSearch) {
            ArrayList<PeerDescription> res = new ArrayList<>();
            for (PeerDescription c : mContacts) {
                if (c.getId().toLowerCase().contains(text.toLowerCase()) || c.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                    res.add(c);
                }
            }
            mSearchResults = res;
            notifyDataSetChanged();
        } else {
            // With an empty query, only a refresh is needed, since the count and the bind step
            // already fall back to mContacts.
            notifyDataSetChanged();
        }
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

    public void updateContact(String contactId, int mode) {
    }

    public void updateMembers() {
        // Replaces the list with the one from ContactsManager and sorts it in place by
        // PeerDescription's natural order. Search results are not recomputed here, so an active
        // search keeps showing the old matches until the query changes.
        mContacts = ContactsManager.getContacts();
        Collections.sort(mContacts);
        notifyDataSetChanged();

    }
}
