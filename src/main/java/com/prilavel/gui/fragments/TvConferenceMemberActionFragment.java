/*
 * Shows a TV dialog listing actions for one conference participant, identified by peer id.
 * getInstance stores the peer id and the zoom and FECC flags in fields. onViewCreated then passes
 * them to TvConferenceMenuAdapter and fills the name header from ParticipantsStorage. While the
 * fragment is resumed it is handed to c_2's n and r calls. A matching device-status event
 * refreshes the header, and Back, B or Escape on the list closes the dialog.
 */
package com.prilavel.gui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.logic.adapters.TvConferenceMenuAdapter;
import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantItem;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.events.EventDeviceStatusChangedConference;
import com.vc.model.VCEngine;

import h9.c_2;
import h9.k_2;

import java.util.Objects;

public class TvConferenceMemberActionFragment extends DialogFragment {

    private String mPeerId;
    private View mView;
    private RecyclerView mActionsList;
    private TextView tvPeerName;
    private boolean isVideoZoomed;
    private boolean isFECCEnabled;

    /**
     * Values go straight into fields of the new instance; no arguments Bundle is used.
     */
    public static TvConferenceMemberActionFragment getInstance(String peerId, boolean isVideoZoomed, boolean isFECCEnabled) {
        TvConferenceMemberActionFragment memberActionFragment = new TvConferenceMemberActionFragment();
        memberActionFragment.mPeerId = peerId;
        memberActionFragment.isVideoZoomed = isVideoZoomed;
        memberActionFragment.isFECCEnabled = isFECCEnabled;
        return memberActionFragment;
    }

    private boolean handleKey(View v, int keyCode, KeyEvent keyEvent) {
        // Only key-down is handled. Key-up and other actions return false so the event continues
        // to other handlers. The key is read from keyEvent, not from the keyCode parameter.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode2 = keyEvent.getKeyCode();
            if (keyCode2 == KeyEvent.KEYCODE_BACK || keyCode2 == KeyEvent.KEYCODE_B || keyCode2 == KeyEvent.KEYCODE_ESCAPE) {
                dismiss();
                return true;
            }
        }
        return false;
    }

    private void setupUI() {
        // The participant can be missing from storage. In that case the name text stays as it was.
        ParticipantItem participantItem = ParticipantsStorage.INSTANCE.getParticipantById(mPeerId);
        if (participantItem != null) {
            tvPeerName.setText(participantItem.getContactInfo().GetDisplayName());
        }
        // Focus goes back to the list so D-pad navigation still works after a refresh.
        mActionsList.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tv_conference_member_action_fragment_layout, container, false);
        return mView;
    }

    @k_2
    public void onEventDeviceStatusChangedConference(EventDeviceStatusChangedConference event) {
        // Events for other participants are ignored. Only a matching GetRealId triggers a refresh.
        if (event.Info.GetRealId().equals(mPeerId)) {
            setupUI();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // h is checked before r here and before n in onResume. Each call then runs only when h's
        // result calls for it, which keeps the two calls paired across pause and resume.
        if (c_2.c().h(this)) {
            c_2.c().r(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!c_2.c().h(this)) {
            c_2.c().n(this);
        }
        mActionsList.requestFocus();
        Dialog dialog = getDialog();
        // This throws NullPointerException if the fragment has no dialog. Otherwise the window is
        // set to full width and wraps its content height.
        Objects.requireNonNull(dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        if (mView != null) {
            mView.requestFocus();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The window root gets a fully transparent background taken from the app context.
        view.getRootView().setBackgroundColor(VCEngine.appInfo().getAppCtx().getColor(com.prilavel.media.R.color.full_transparent));
        mActionsList = view.findViewById(R.id.action_list);
        tvPeerName = view.findViewById(R.id.tv_peer_name);
        // The adapter receives this fragment alongside the peer id and both flags.
        TvConferenceMenuAdapter tvConferenceMenuAdapter = new TvConferenceMenuAdapter(mPeerId, requireActivity(), this, isVideoZoomed, isFECCEnabled);
        mActionsList.setAdapter(tvConferenceMenuAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mActionsList.setLayoutManager(linearLayoutManager);
        // setupUI needs mActionsList and tvPeerName, so it must run after they are looked up
        // above.
        setupUI();
        // The listener only sees keys that reach the list itself, which holds focus by design.
        mActionsList.setOnKeyListener((v, keyCode, keyEvent) -> handleKey(v, keyCode, keyEvent));
    }

    /**
     * Click callback that carries the clicked view and its position.
     */
    public interface onItemClickListener {
        void onItemClick(View v, int pos);
    }
}
