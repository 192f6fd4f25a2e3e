/*
 * Builds the conference setup list as a flat list of typed rows. The order is a settings row, one
 * row per current interlocutor, and then, when getImageOfContacts returns any online peers, an
 * opener row followed by those peers if the list is expanded. The opener toggles the expanded flag
 * and posts an event on the default EventBus. The rows change only on the next updateContacts
 * call. Each rebuild compares the old and new row layouts to choose between invalidating and
 * merely notifying a change.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prilavel.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.PeerStatus;
import com.vc.gui.logic.listview.ContactAbRow;
import com.vc.gui.logic.listview.ContactConferenceCandidatesOpenerRow;
import com.vc.gui.logic.listview.ContactConferenceRow;
import com.vc.gui.logic.listview.ContactConferenceSettingsRow;
import com.vc.intent.EventConferencePeerListChanged;
import com.vc.interfaces.ContactRow;
import com.vc.interfaces.StringHolder;
import com.vc.interfaces.observer.OnContactElementClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public class CreateConferenceContactsAdapter extends BaseAdapter {
	/**
	 * Marks that there is no opener row, or that the list is collapsed.
	 */
	private static final int BUTTON_INDEX_UNDEFINED = -1;

	private final List<ContactRow> rows = new ArrayList<>();
	private LayoutInflater mInflater;
	private OnContactElementClickListener mContactElementClickListener;
	private Bundle mSavedState;
	private boolean showContactsForOpen = false;
	private final View.OnClickListener mContactOpenerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the flag changes here. The rows are rebuilt by the next updateContacts call,
			// which the posted event asks for.
			showContactsForOpen = !showContactsForOpen;
			requestUpdateContacts();
		}
	};
	/**
	 * Position of the opener row in rows, set on each rebuild.
	 */
	private int mButtonIndex = BUTTON_INDEX_UNDEFINED;


	public CreateConferenceContactsAdapter(Context context, Bundle bundle) {
		mInflater = LayoutInflater.from(context);
		mSavedState = bundle;
	}

	/**
	 * Collapses the list on the next rebuild. It neither rebuilds nor notifies.
	 */
	public void closeAddList() {
		showContactsForOpen = false;
	}

	public void updateContacts(List<String> interlocutors) {
		List<ContactConferenceRow> conferenceContactRows = new ArrayList<>();
		for (String id : interlocutors) {
			conferenceContactRows.add(new ContactConferenceRow(id));
		}
		List<ContactRow> newRows = new ArrayList<>();
		newRows.add(new ContactConferenceSettingsRow());
		newRows.addAll(conferenceContactRows);

		// Peers from getImageOfContacts for these interlocutors with ONLINE status. When this is
		// empty, no opener row is added.
		ArrayList<PeerDescription> notInConferenceList = MyProfile.getContacts()
				.getImageOfContacts(interlocutors, PeerStatus.ONLINE.toInt()).getPeerList();
		if (!notInConferenceList.isEmpty()) {
			// For example, with two interlocutors the opener row lands at index 3, after the
			// settings row and the two participants. When expanded, candidates follow from index
			// 4.
			mButtonIndex = newRows.size();
			newRows.add(new ContactConferenceCandidatesOpenerRow(mContactOpenerClickListener, showContactsForOpen));
			if (showContactsForOpen) {
				// Sorts in place by PeerDescription's natural order. The user's own id is skipped,
				// ignoring case.
				Collections.sort(notInConferenceList);
				String myId = MyProfile.getMyId();
				for (PeerDescription peer : notInConferenceList) {
					if(!peer.getId().equalsIgnoreCase(myId)){
						newRows.add(new ContactAbRow(peer, "", ""));
					}
				}
			}
		}else{
			mButtonIndex = BUTTON_INDEX_UNDEFINED;
		}
		// Computed before rows is cleared, because it compares the old rows with the new ones.
		boolean needInvalidate = isNeedInvalidateList(rows, newRows);

		rows.clear();
		rows.addAll(newRows);
		// A change in row count or in any position's view type invalidates the list. Otherwise it
		// is only marked as changed.
		if (needInvalidate) {
			notifyDataSetInvalidated();
		} else {
			notifyDataSetChanged();
		}
	}

	public int getButtonIndex() {
		// Reports the opener position only while the list is expanded.
		return showContactsForOpen ? mButtonIndex : BUTTON_INDEX_UNDEFINED;
	}

	/**
	 * Request update list of contact this conference
	 */
	private void requestUpdateContacts() {
		EventBus.getDefault().post(new EventConferencePeerListChanged());
	}

	private boolean isNeedInvalidateList(List<ContactRow> oldRows, List<ContactRow> newRows) {
		boolean needInvalidate = false;
		if (oldRows.size() == newRows.size()) {
			for (int i = 0; i < oldRows.size(); i++) {
				if (oldRows.get(i).getViewType() != newRows.get(i).getViewType()) {
					needInvalidate = true;
					break;
				}
			}
		} else {
			needInvalidate = true;
		}
		return needInvalidate;
	}


	/**
	 * Reads and writes the topic straight through the conference manager and keeps no adapter
	 * state.
	 */
	public class TopicSource implements StringHolder {

		@Override
		public void set(String value) {
			App.getManagers().getAppLogic().getConferenceManager().setConferenceTopic(value);
		}

		@Override
		public String get() {
			return App.getManagers().getAppLogic().getConferenceManager()
					.getConferenceTopic();
		}

	}

	/*
		BaseAdapter overrides
	 */
	@Override
	public boolean isEnabled(int position) {
		// No row is enabled, so none can be selected or clicked as a list item.
		return false;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than every view type a row returns, because BaseAdapter needs types from
		// 0 to this count minus 1.
		return 12;
	}

	@Override
	public int getItemViewType(int position) {
		ContactRow row = rows.get(position);
		return row.getViewType();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across rebuilds.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public void setContactElementClickListener(OnContactElementClickListener contactElementClickListener) {
		this.mContactElementClickListener = contactElementClickListener;
	}

	public Bundle getBundle(){
		return mSavedState;
	}

}
