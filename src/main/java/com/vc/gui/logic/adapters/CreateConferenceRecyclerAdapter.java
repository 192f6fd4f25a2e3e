/*
 * Shows the people of a conference being created: updateContacts rebuilds the row list from the
 * own account followed by the ids held in ParticipantsStorage, and the RecyclerView then binds
 * each row to a ContactConferenceViewHolder. Every row is a ContactConferenceRow of view type 11,
 * which is the only type onCreateViewHolder inflates a layout for. The topic is not kept here;
 * TopicSource forwards each read and write to the conference manager reached through VCEngine.
 */
package com.vc.gui.logic.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.logic.listview.ContactConferenceRow;
import com.vc.gui.logic.listview.ContactConferenceViewHolder;
import com.vc.interfaces.ContactRow;
import com.vc.interfaces.StringHolder;
import com.vc.listeners.ContactElementClickListener;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.List;

public class CreateConferenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "CreateConferenceRecyclerAdapter";

    private final List<ContactRow> rows = new ArrayList<>();
    private final StringHolder mTopicSource = new TopicSource();
    private final Bundle mSavedState;

    /**
     * Handed to every holder at creation, and the holder calls into it straight away, so
     * setElementClickListener must be called before the list first creates views.
     */
    ContactElementClickListener elementClickListener;

    public CreateConferenceRecyclerAdapter(Bundle savedInstanceState) {
        mSavedState = savedInstanceState;
    }

    /*
     * ---------------------------------------
     * Methods of RecyclerView.Adapter
     * ---------------------------------------
     */

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getContact(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContactConferenceViewHolder conferenceHolder = (ContactConferenceViewHolder) holder;
        // The cast holds because updateContacts only ever fills rows with ContactConferenceRow
        // objects.
        conferenceHolder.initView(((ContactConferenceRow)getContact(position)).getPeerId());
        conferenceHolder.setTheme();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 11 is the type every ContactConferenceRow reports.
        if (viewType == 11) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_conference, parent, false);
            return ContactConferenceViewHolder.newInstance(v, elementClickListener);
        }
        return null;
    }

    public ContactRow getContact(int position) {
        return rows.get(position);
    }

    /*
     * ---------------------------------------
     * PUBLIC SETTERS
     * ---------------------------------------
     */

    public void setElementClickListener(ContactElementClickListener clickListener) {
        elementClickListener = clickListener;
    }

    public void setTopic(String topic) {
        mTopicSource.set(topic);
    }

    /*
     * ---------------------------------------
     * PUBLIC METHODS
     * ---------------------------------------
     */

    public void updateContacts() {
        Iterable<String> participants = ParticipantsStorage.INSTANCE.getParticipantsId();
        List<ContactConferenceRow> contactRows = new ArrayList<>();
        String myAccount = MyProfile.getMyId();
        // The own account is always added first, so it sits at position 0 above the stored
        // participants.
        contactRows.add(new ContactConferenceRow(myAccount));
        for (String id : participants) {
            contactRows.add(new ContactConferenceRow(id));
        }
        // The new list is built fully before rows is cleared and refilled, and
        // notifyDataSetChanged then redraws every row.
        rows.clear();
        rows.addAll(contactRows);
        notifyDataSetChanged();
    }

    /**
     * Holds no value itself; each get asks the conference manager, so the topic read back is
     * whatever that manager currently has.
     */
    public class TopicSource implements StringHolder {

        @Override
        public void set(String value) {
            VCEngine.getManagers().getAppLogic().getConferenceManager().setConferenceTopic(value);
        }

        @Override
        public String get() {
            return VCEngine.getManagers().getAppLogic().getConferenceManager().getConferenceTopic();
        }

    }

}
