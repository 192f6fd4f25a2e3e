/*
 * Shows the in-call screen for a voice call, and the layout depends on whether the conference
 * manager reports a P2P call. For a call that is not P2P, it reveals the device-switch area, the
 * audio switch and the control buttons, and a tap on the switch area posts an event asking for a
 * video call. For a P2P call, it shows the other party's avatar and colours the blurred background
 * from that bitmap. On each resume it pushes a self-view mode to the JNI manager.
 */
package com.prilavel.gui.fragments;

import com.prilavel.videochat.R;


import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.vc.data.enums.CallTypePolicy;
import com.vc.gui.logic.AvatarHelper;
import com.vc.events.EventSetCallMode;
import com.vc.model.session_manager.SessionManager;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.log.TraceHelper;

import org.greenrobot.eventbus.EventBus;

public class VoiceCallFragment extends Fragment {

	public VoiceCallFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TraceHelper.traceActivityLifeCycle();
		// Enrols this fragment in the host's options menu before the base class finishes creation.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		TraceHelper.traceActivityLifeCycle();
		View view = inflater.inflate(R.layout.voice_call_fragment, container, false);
		RelativeLayout switchDeviceLo = view.findViewById(R.id.view_for_hide);
		SessionManager conferenceManager = VCEngine.getManagers().getAppLogic().getConferenceManager();
		if (!conferenceManager.isP2PCall()) {
			switchDeviceLo.setVisibility(View.VISIBLE);
			view.findViewById(R.id.switch_audio_view).setVisibility(View.VISIBLE);
			view.findViewById(R.id.control_buttons_ll).setVisibility(View.VISIBLE);
			// The fragment does not change its own views here; the switch happens wherever
			// EventSetCallMode is handled on the default bus.
			switchDeviceLo.setOnClickListener(v -> switchToVideoCall(v));
		} else {
			// The same avatar bitmap feeds both the image view and the background colour, so the
			// two always match.
			Bitmap avatarBitmap = AvatarHelper.getUserAvatar(conferenceManager.getInterlocutorId());
			int midColor = VCEngine.getManagers().getAppLogic().getJniManager().GetMidColor(avatarBitmap);
			((ImageView)view.findViewById(R.id.interlocutor_image_view)).setImageBitmap(avatarBitmap);
			view.findViewById(R.id.blur_background).setBackgroundColor(midColor);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because this runs in onResume, mode 0 is reapplied every time the fragment comes back to
		// the foreground, not only the first time.
		VCEngine.getManagers().getAppLogic().getJniManager().SetSelfviewMode(0);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@NonNull
	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		// The default extras carry the application, the saved-state owner and the fragment
		// arguments. Returning the empty instance means view models built through the default
		// factory get none of them.
		return CreationExtras.Empty.INSTANCE;
	}

	public static void switchToVideoCall(View v) {
		sendVideoCallMode(v);
	}

	private static void sendVideoCallMode(View v) {
		// The cause is USER because, inside this fragment, the only path here is the click on the
		// switch area.
		EventBus.getDefault().post(new EventSetCallMode(true, CallTypePolicy.VIDEO, DeviceConfig.DeviceChangingCause.USER));
	}

}
