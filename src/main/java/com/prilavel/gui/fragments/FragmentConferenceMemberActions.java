/*
 * Shows a list of actions for one conference participant, identified by a peer ID set when the
 * fragment is created. The header shows the participant's avatar, display name and raw ID, and the
 * list is driven by a ConferenceMenuAdapterExtended for the same peer. When a device status event
 * arrives for this peer, both the header and the list are refreshed.
 */
package com.prilavel.gui.fragments;

import com.prilavel.videochat.R;

import core.AudioEngine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.prilavel.gui.logic.ConferenceMenuAdapterExtended;
import com.vc.gui.views.AvatarView;
import com.vc.events.EventDeviceStatusChangedConference;

public class FragmentConferenceMemberActions extends com.vc.gui.fragments.FragmentConferenceMemberActions {
  private TextView mTitleTV;
  private TextView mSubTitleTV;
  private ListView mActionsList;
  private ConferenceMenuAdapterExtended mAdapter;
  private AvatarView mAvatar;

  /**
   * The peer ID is stored on the inherited field before the fragment is attached; the adapter,
   * header and event filter all read it later.
   */
  public static FragmentConferenceMemberActions getInstance(String peerId) {
    FragmentConferenceMemberActions fragment = new FragmentConferenceMemberActions();
    fragment.mPeerId = peerId;
    return fragment;
  }

  @Override
  public CreationExtras getDefaultViewModelCreationExtras() {
    return CreationExtras.Empty.INSTANCE;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected View onCreateViewImpl(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.cmw_fragment_main_layout, container, false);
  }

  /**
   * The adapter serves as both the list's data source and its item click handler. The header is
   * filled before the theme color is applied.
   */
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mActionsList = view.findViewById(R.id.list_view);
    mAvatar = view.findViewById(R.id.imageIcon);
    mTitleTV = view.findViewById(R.id.tvTitle);
    mSubTitleTV = view.findViewById(R.id.tvSubtitle);
    mAdapter = new ConferenceMenuAdapterExtended(mPeerId, requireActivity());
    mActionsList.setAdapter(mAdapter);
    mActionsList.setOnItemClickListener(mAdapter);
    setupUI();
    setTheme();
  }

  @Override
  protected void onStartImpl() {
    super.onStartImpl();
    register(false);
  }

  @Override
  protected void onStopImpl() {
    super.onStopImpl();
    unregister();
  }

  /**
   * Events for other participants are ignored. For this peer, the header is rewritten and the
   * adapter is told to rebuild its rows.
   */
  public void onEventMainThread(EventDeviceStatusChangedConference statusChanged) {
    if (statusChanged.getPeerId().equals(mPeerId)) {
      setupUI();
      mAdapter.notifyDataSetChanged();
    }
  }

  /**
   * The subtitle shows the raw peer ID, while the title uses the display name from the contacts
   * lookup.
   */
  public void setupUI() {
    mAvatar.setPeerId(mPeerId);
    mSubTitleTV.setText(mPeerId);
    mTitleTV.setText(AudioEngine.getContacts().GetDisplayName(mPeerId));
  }

  @Override
  public void setTheme() {
    mActionsList.setBackgroundColor(getColorAttr(R.attr.myWindowBackground));
  }
}
