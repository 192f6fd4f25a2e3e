/*
 * Lists the current conference participants from ParticipantsStorage, with a title showing their
 * count. The fragment observes the storage from onStart to onStop, and each update reloads the
 * whole list through refreshParticipants, which gives the adapter a copy and refreshes the count.
 * From onResume to onPause it listens on EventBus, and both peers-added and conference-finish
 * events close the activity. Key presses open a participant menu, invite a participant to the
 * podium or open the add-users screen, and the last selection is used to restore focus on resume.
 */
package com.prilavel.tv.gui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.App;
import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.AddUsersTvActivity;
import com.prilavel.tv.gui.adapters.TvConferencePeerAdapter;
import com.prilavel.tv.gui.model.participants_menu.TvConferenceInterlocutorsMenu;
import com.prilavel.tv.gui.widget.SearchButton;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.conference.ParticipantItem;
import com.vc.data.conference.ParticipantsObserver;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.events.EventConferenceFinish;
import com.vc.events.EventPeersAddedToConference;
import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.LibUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvConferencePeersFragment extends Fragment implements TvConferencePeerAdapter.ItemClickKeyListener, ParticipantsObserver {

	private TvConferencePeerAdapter conferencePeerItemsAdapter;
	private View rootView;
	private TextView titlePeersSum;
	private ConstraintLayout mainLayout;
	private SearchButton searchButton;
	private RecyclerView recyclerView;
	/**
	 * Snapshot taken at view creation and renewed on each participant refresh; the title count is
	 * read from it.
	 */
	private List<ParticipantItem> conferenceMembers = new ArrayList<>();
	private int lastSelectedAdapterPosition;
	/**
	 * When true, onResume moves focus to the add button of the row at lastSelectedAdapterPosition,
	 * which the add click sets to 0.
	 */
	private boolean lastClickIsAddButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		rootView = inflater.inflate(com.prilavel.videochat.R.layout.tv_list_container_fragment, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This has to run before updateTitle a few lines below, because the title reads
		// conferenceMembers.
		configureConferenceMembersList();
		titlePeersSum = rootView.findViewById(com.prilavel.videochat.R.id.title_for_list);
		titlePeersSum.setVisibility(View.VISIBLE);
		updateTitle();
		mainLayout = rootView.findViewById(com.prilavel.videochat.R.id.main_layout);
		mainLayout.setVisibility(View.VISIBLE);
		searchButton = rootView.findViewById(com.prilavel.videochat.R.id.search_button);
		searchButton.setVisibility(View.GONE);
		recyclerView = rootView.findViewById(com.prilavel.videochat.R.id.sort_contacts_recycler_view);
		recyclerView.setVisibility(View.VISIBLE);
		conferencePeerItemsAdapter = new TvConferencePeerAdapter(requireContext(), this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(conferencePeerItemsAdapter);
		// Runs last because it needs both the adapter and titlePeersSum to be set.
		refreshParticipants();
	}

	@Override
	public void onResume() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		TvConferencePeerAdapter.ViewHolder holder =
				(TvConferencePeerAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(lastSelectedAdapterPosition);
		// A null holder means the row is not laid out, and focus is then left alone.
		if (holder != null) {
			holder.getBinding().contactContainer.requestFocus();
			recyclerView.scrollToPosition(lastSelectedAdapterPosition);
			// Focus goes to the add button only when the last click was on it and it is visible;
			// otherwise it stays on the contact container.
			if (holder.getBinding().addButtonContainer.getVisibility() == View.VISIBLE && lastClickIsAddButton) {
				holder.getBinding().addButtonContainer.requestFocus();
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// A sticky EventPeersAddedToConference posted while AddUsersTvActivity is in front is
		// delivered when registration happens again in onResume.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Storage updates that come while the fragment is stopped are not observed, and the list
		// stays stale until the next callback.
		ParticipantsStorage.INSTANCE.attachObserver(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		ParticipantsStorage.INSTANCE.detachObserver(this);
	}

	private void configureConferenceMembersList() {
		conferenceMembers = new ArrayList<>(ParticipantsStorage.INSTANCE.getParticipants());
	}

	/**
	 * The adapter and the count each get their own copy of the storage's list.
	 */
	private void refreshParticipants() {
		final List<ParticipantItem> participants = ParticipantsStorage.INSTANCE.getParticipants();
		conferencePeerItemsAdapter.submitList(new ArrayList<>(participants));
		conferenceMembers = new ArrayList<>(participants);
		updateTitle();
	}

	private void updateTitle() {
		// The localized participants label, a space and the size: with three participants the
		// title ends in " 3".
		final String title = getResources().getString(R.string.participants) + " " + conferenceMembers.size();
		titlePeersSum.setText(title);
	}

	@Override
	public void onPeerItemClickKey(View view, int currentPosition, int keyCode) {
		ParticipantItem participantItem = conferencePeerItemsAdapter.getParticipantItem(currentPosition);
		// Enter or DPAD center opens the participant menu. The tag lookup keeps a second
		// menu from opening on repeated presses.
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			lastSelectedAdapterPosition = currentPosition;
			lastClickIsAddButton = false;
			TvConferenceInterlocutorsMenu pd = new TvConferenceInterlocutorsMenu();
			if (requireActivity().getSupportFragmentManager().findFragmentByTag("TvConferenceInterlocutorsMenu") == null) {
				Bundle bundle = new Bundle();
				// Tells the menu which participant it is for and that it was opened from the list,
				// not the video area.
				bundle.putString("user_id_key", participantItem.getId());
				bundle.putBoolean("video_area_click_key", false);
				pd.setArguments(bundle);
				pd.show(requireActivity().getSupportFragmentManager(), "TvConferenceInterlocutorsMenu");
			}
		}
		// KEYCODE_CALL invites the participant to the podium
		if (keyCode == KeyEvent.KEYCODE_CALL) {
			String id = participantItem.getId();
			if (!id.isEmpty()) {
				// Ids that contain the user's own id or the localized add label are skipped; this
				// is a substring check, not an equality check.
				if (id.contains(MyProfile.getMyId()) || id.contains(getResources().getString(R.string.add))) {
					return;
				}
				boolean checkSelf;
				try {
					checkSelf = CallAbsPresenter.isOnPodium(participantItem.getId());
				} catch (Exception e) {
					e.printStackTrace();
					// If the podium check fails, the participant is treated as already on the
					// podium, so no invite is sent.
					checkSelf = true;
				}

				if (!checkSelf) {
					LibUtils.getInstance().inviteToPodium(participantItem.getId());
				}
			}
		}
	}

	@Override
	public void onAddPeerItemClickKey(View view, int keyCode) {
		// Stores row 0 and the add flag for focus restore, then opens AddUsersTvActivity for a
		// simple-type conference with create mode off.
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			lastSelectedAdapterPosition = 0;
			lastClickIsAddButton = true;
			Bundle createConferenceBundle = new Bundle();
			createConferenceBundle.putInt("mConference_type", SessionInfo.conferenceSimpleType().toInt());
			createConferenceBundle.putBoolean("isCreateConferenceMode", false);
			TvUtils.startActivity(App.getAppContext(), AddUsersTvActivity.class, createConferenceBundle);
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventPeersAddedToConference(EventPeersAddedToConference event) {
		// The sticky event is removed first so it is not delivered again to a later subscriber,
		// then the activity closes.
		EventBus.getDefault().removeStickyEvent(event);
		requireActivity().finish();
	}

	/**
	 * Not sticky, so a finish that happens while the fragment is paused is never delivered here.
	 */
	@Subscribe()
	public void onEventConferenceFinish(EventConferenceFinish event) {
		requireActivity().finish();
	}

	@Override
	public void onParticipantUpdate(int newPosition) {
		refreshParticipants();
	}

	@SuppressLint("NotifyDataSetChanged")
	@Override
	public void onParticipantsUpdate() {
		refreshParticipants();
	}
}
