/*
 * Lists the participants of the current conference under a title showing their count. The list is
 * read from ParticipantsStorage in onViewCreated and again on each participants-changed event,
 * while the storage observer attached from onStart to onStop drives row and full refreshes.
 * EventBus registration lasts from onResume to onPause, and the conference-finish and peers-added
 * events close the host activity. Row keys open a peer menu or invite the peer to the podium, and
 * the add button opens the add-users screen; the last click is kept so onResume can restore focus.
 */
package com.prilavel.tv.gui.fragments.impl;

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
import com.prilavel.tv.gui.activities.PeerMenuDetailsActivity;
import com.prilavel.tv.gui.adapters.TvConferencePeersListItemsAdapter;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.conference.ParticipantItem;
import com.vc.data.conference.ParticipantsObserver;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.events.EventConferenceFinish;
import com.vc.events.EventParticipantsListChanged;
import com.vc.events.EventPeersAddedToConference;
import com.vc.events.EventRole;
import com.vc.events.conference.EventLeaderStateChange;
import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;
import com.vc.utils.LibUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvConferencePeersFragment extends Fragment implements TvConferencePeersListItemsAdapter.ItemClickKeyListener, ParticipantsObserver {

  private TvConferencePeersListItemsAdapter conferencePeerItemsAdapter;

  /**
   * Points at whatever list ParticipantsStorage returns; the adapter is built on it in
   * onViewCreated.
   */
  private List<ParticipantItem> conferenceMembers = new ArrayList<>();

  private View rootView;
  private RecyclerView recyclerView;
  private ConstraintLayout mainLayout;
  private TextView titlePeersSum;

  /**
   * True when the last remembered click was the add button, so onResume focuses that button
   * instead of the row.
   */
  private boolean lastClickIsAddButton;
  private int lastSelectedAdapterPosition;

  private void configureConferenceMembersList() {

    // This empty list is replaced at once by the storage's list.
    conferenceMembers = new ArrayList<>();
    conferenceMembers = ParticipantsStorage.INSTANCE.getParticipants();
  }

  /**
   * Reloads from storage and pushes the list to the adapter before recounting the title.
   */
  private void updatePage() {
    configureConferenceMembersList();
    conferencePeerItemsAdapter.updatePeersList(conferenceMembers);

    updateTitle();
  }

  private void updateTitle() {

    // Three participants give the participants label, a space, then 3.
    String title = getResources().getString(R.string.participants) + " " + conferenceMembers.size();
    titlePeersSum.setText(title);
  }

  @Override
  public void onAddPeerItemClickKey(View view, int keyCode) {
    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
      // Position 0, so onResume looks up the first row's holder, whose add-button container
      // receives focus.
      lastSelectedAdapterPosition = 0;
      lastClickIsAddButton = true;
      Bundle params = new Bundle();
      // The current conference type and create mode false tell the add-users screen to add to this
      // conference.
      params.putInt("mConference_type", App.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType().toInt());
      params.putBoolean("isCreateConferenceMode", false);
      TvUtils.startActivity(App.getAppContext(), AddUsersTvActivity.class, params);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(com.prilavel.videochat.R.layout.tv_list_container_fragment, container, false);
    return rootView;
  }

  /**
   * No thread mode, so the activity is finished on the posting thread.
   */
  @Subscribe()
  public void onEventConferenceFinish(EventConferenceFinish event) {
    requireActivity().finish();
  }

  @Subscribe()
  public void onEventLeaderStateChange(EventLeaderStateChange event) {
    // Redraws every row so leader markers reflect the new state.
    conferencePeerItemsAdapter.notifyDataSetChanged();
  }

  /**
   * Sticky, so a change posted while unregistered is applied when onResume registers again.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventParticipantsListChanged(EventParticipantsListChanged event) {
    updatePage();
    conferencePeerItemsAdapter.notifyDataSetChanged();
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventPeersAddedToConference(EventPeersAddedToConference event) {
    // Removed first so the next registration does not finish the activity again.
    EventBus.getDefault().removeStickyEvent(event);
    requireActivity().finish();
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventRole(EventRole event) {
    conferencePeerItemsAdapter.notifyDataSetChanged();
  }

  @Override
  public void onParticipantUpdate(int participantIndex) {
    // The storage index is used as the adapter position as-is, so both must share the same order.
    conferencePeerItemsAdapter.notifyItemChanged(participantIndex);
  }

  @SuppressLint("NotifyDataSetChanged")
  @Override
  public void onParticipantsUpdate() {
    conferencePeerItemsAdapter.notifyDataSetChanged();
  }

  @Override
  public void onPause() {
    // Pairs with the registration in onResume.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onPause();
  }

  @Override
  public void onPeerItemClickKey(View view, int position, int keyCode) {
    ParticipantItem currentItem = conferencePeerItemsAdapter.getItem(position);
    if (currentItem != null) {
      if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
        // Position is recorded only for the open-menu keys, not for the call key.
        lastSelectedAdapterPosition = position;
        lastClickIsAddButton = false;
        Bundle params = new Bundle();
        params.putString("peer_descr", currentItem.getId());
        TvUtils.startActivity(App.getAppContext(), PeerMenuDetailsActivity.class, params);
      }

      if (keyCode == KeyEvent.KEYCODE_CALL) {
        String currentId = currentItem.getId();
        // Empty ids, the user's own id and ids containing the add label are never invited.
        if (currentId.isEmpty() || currentId.contains(MyProfile.getMyId()) || currentId.contains(getResources().getString(R.string.add))) {
          return;
        }

        // Defaults to true, so if the podium check throws, no invite is sent.
        boolean isOnPodium = true;
        try {
          isOnPodium = CallAbsPresenter.isOnPodium(currentItem.getId());
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (!isOnPodium) {
          LibUtils.getInstance().inviteToPodium(currentItem.getId());
        }
      }

    }

  }

  @Override
  public void onResume() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // Null when that row is not laid out, and then focus is left as is.
    TvConferencePeersListItemsAdapter.ViewHolder holder = (TvConferencePeersListItemsAdapter.ViewHolder)
        recyclerView.findViewHolderForAdapterPosition(lastSelectedAdapterPosition);
    if (holder != null) {
      holder.contactMainContainer.requestFocus();
      recyclerView.scrollToPosition(lastSelectedAdapterPosition);

      // The add button takes focus only if it is visible and it was the last thing clicked.
      if (holder.addButtonContainer.getVisibility() == View.VISIBLE && lastClickIsAddButton) {
        holder.addButtonContainer.requestFocus();
      }
    }

    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();

    // Observer callbacks arrive only between onStart and onStop.
    ParticipantsStorage.INSTANCE.attachObserver(this);
  }

  @Override
  public void onStop() {
    super.onStop();

    ParticipantsStorage.INSTANCE.detachObserver(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The list must be loaded before the title count and the adapter use it.
    configureConferenceMembersList();

    // The title view must be found before updateTitle writes to it.
    titlePeersSum = rootView.findViewById(com.prilavel.videochat.R.id.title_for_list);
    titlePeersSum.setVisibility(View.VISIBLE);

    updateTitle();

    mainLayout = rootView.findViewById(com.prilavel.videochat.R.id.main_layout);
    mainLayout.setVisibility(View.VISIBLE);

    recyclerView = rootView.findViewById(com.prilavel.videochat.R.id.sort_contacts_recycler_view);
    recyclerView.setVisibility(View.VISIBLE);

    conferencePeerItemsAdapter = new TvConferencePeersListItemsAdapter(requireContext(), conferenceMembers);
    conferencePeerItemsAdapter.setClickKeyListener(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(conferencePeerItemsAdapter);
  }
}
