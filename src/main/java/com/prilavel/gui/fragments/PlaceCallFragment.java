/*
 * Shows the outgoing-call screen: title, status line, peer avatar, self-view surface, and the
 * camera, microphone and speaker buttons. Audio-device and session state come from a CallViewModel
 * shared with the activity and observed from onCreate. Camera state and the mute and device-button
 * clicks arrive as EventBus events while the fragment is resumed. Clicks call the audio and video
 * device managers directly and open a permission popup when a permission is denied. The popup's
 * launcher result re-reads both permissions and pushes them to those managers. Views are bound in
 * onCreateView, so every observer and handler that touches them depends on that having run.
 */
package com.prilavel.gui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;
import com.vc.data.enums.CallTypePolicy;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventAudioDeviceButtonClicked;
import com.vc.events.EventMuteDeviceButtonClicked;
import com.vc.events.EventVideoManagerState;
import com.vc.gui.activities.call.CallViewModel;
import com.vc.gui.fragments.CallFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.popups.PermissionRequestPopup;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.ConferenceAudioView;
import com.vc.gui.views.opengl.GFXSelfviewSurface;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.SessionState;
import com.vc.model.session_manager.SessionType;
import com.vc.model.session_manager.instances.Session;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.log.TraceHelper;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import androidx.core.content.ContextCompat;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.lifecycle.ViewModelProvider;

public class PlaceCallFragment extends CallFragment implements ThemeChangeListener {

	/**
	 * Logger tag
	 */
	protected static final String TAG = "PlaceCallFragment";

	/**
	 * Argument key holding the call-type policy name; when there are no arguments at all, the
	 * preferred call type from preferences is used instead.
	 */
	private static final String VIDEO_POLICY_KEY = "video_policy";

	// UI fields
	private ImageView btnSwitchCamera,
					  btnSwitchSound,
					  switchSpeaker,
					  switchSpeakerListOpener;

	private AvatarView mCallAvatar;
	protected TextView tvTitle,
					   tvSubtitle;
	private ConferenceAudioView conferenceAudioView;
	private View root;
	protected TextView audioBtnText,
					   videoBtnText;
	private View backgroundCameraOff;

	private final PreferencesManager preferencesManager = PreferencesManager.getInstance();
	private GFXSelfviewSurface gfxSurface;
	private CallViewModel viewModel;

	/**
	 * Handed to PermissionRequestPopup so that returning from the launched activity re-reads the
	 * camera and microphone permissions.
	 */
	ActivityResultLauncher<Intent> appPermissions = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), PlaceCallFragment::onPermissionResult);

	private static void onPermissionResult(ActivityResult result) {
		checkPermissions(result);
	}

	/**
	 * Ignores the result itself and queries the current grant state of both permissions from the
	 * application context, so a permission granted or revoked in the settings screen is picked up
	 * either way.
	 */
	private static void checkPermissions(ActivityResult result) {
		boolean isCameraPermissionOn = ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED;
		VideoDeviceManager.Instance().SetCameraPermission(isCameraPermissionOn);

		boolean isAudioPermissionOn = ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.RECORD_AUDIO)
				== PackageManager.PERMISSION_GRANTED;
		PrilavelAudioManager.Instance().recordPermissionGranted(isAudioPermissionOn);
	}

	/**
	 * Overriding method <b>onPause</b>
	 *
	 * @see Fragment
	 */
	@Override
	public void onPause() {
		TraceHelper.traceActivityLifeCycle();
		// Unregistering while paused means the view handlers below only run when the fragment is
		// in the foreground; sticky video-state events posted meanwhile are delivered on the next
		// register.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	/**
	 * Overriding method <b>onResume</b>
	 *
	 * @see Fragment
	 */
	@Override
	public void onResume() {
		TraceHelper.traceActivityLifeCycle();
		// The guard avoids registering twice, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		// Asks the video device manager for its current state; the camera views are updated from
		// the EventVideoManagerState handler.
		VideoDeviceManager.Instance().RequestVideoState();
		super.onResume();
	}

	/**
	 * Overriding method <b>onDetach</b>
	 *
	 * @see Fragment
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		TraceHelper.traceActivityLifeCycle();
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	/**
	 * Overriding method <b>onStart</b>
	 *
	 * @see Fragment
	 */
	@Override
	public void onStart() {
		TraceHelper.traceActivityLifeCycle();
		super.onStart();
	}

	/**
	 * Overriding method <b>onCreate</b>
	 *
	 * @see Fragment
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		TraceHelper.traceActivityLifeCycle();
		// Scoped to the activity, so this fragment sees the same audio-pair and session LiveData
		// as the call activity.
		viewModel = new ViewModelProvider(requireActivity()).get(CallViewModel.class);
		// Observers are bound to the fragment lifecycle, not the view lifecycle, so they must only
		// touch views once onCreateView has assigned them.
		observeViewModel();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Overriding method <b>onCreateView</b>
	 *
	 * @see Fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		TraceHelper.traceActivityLifeCycle();

		Bundle arguments = getArguments();
		// Example: with arguments present but no video_policy entry, getString returns null and
		// that null is what CallTypePolicy.getType receives.
		String callTypeName = arguments == null ? preferencesManager.getPreferredCallType() : arguments
				.getString(VIDEO_POLICY_KEY);
		callType = CallTypePolicy.getType(callTypeName);

		// Camera permission is launched only for a non-audio policy, and in a conference only when
		// the preference to start with the camera off is not set.
		if (!isAudioPolicy() && isCameraPermissionGranted()
				&& (SessionInfo.isP2P() || !preferencesManager.isTurnCameraOff())) {
			mVideoPermission.launch(Manifest.permission.CAMERA);
		}

		View rootView = inflater.inflate(R.layout.fragment_place_call, container, false);

		tvTitle = rootView.findViewById(R.id.tv_title);
		tvSubtitle = rootView.findViewById(R.id.tv_sub_title);
		root = rootView.findViewById(R.id.parent);
		mCallAvatar = rootView.findViewById(R.id.iv_call_avatar);
		btnSwitchCamera = rootView.findViewById(R.id.switch_camera_btn);
		switchSpeakerListOpener = rootView.findViewById(R.id.switch_speaker_list_opener);
		switchSpeaker = rootView.findViewById(R.id.switch_speaker);
		btnSwitchSound = rootView.findViewById(R.id.switch_sound_btn);
		// The speaker list is looked up inside the vg_call group, whose click listener later
		// dismisses that list.
		conferenceAudioView = rootView.findViewById(R.id.vg_call).findViewById(R.id.conference_audio_view);
		backgroundCameraOff = rootView.findViewById(R.id.backgroundCameraOff);
		gfxSurface = rootView.findViewById(R.id.gfx_surface_view);
		videoBtnText = rootView.findViewById(R.id.video_btn_text);
		audioBtnText = rootView.findViewById(R.id.audio_btn_text);

		return rootView;
	}

	/**
	 * Overriding method <b>onViewCreated</b>
	 *
	 * @see Fragment
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		TraceHelper.traceActivityLifeCycle();
		super.onViewCreated(view, savedInstanceState);
		setupUi();
		SoftKeyboardUtils.hideSoftKeyboard(requireView().getRootView());
	}

	/**
	 * This method is needed for follow rotation
	 *
	 * @see Fragment
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Re-runs onCreateView with the fragment's own root as container and swaps its children,
		// so the new orientation's layout replaces the old one while the fragment instance and its
		// fields stay.
		TraceHelper.printTraceMethodName(VCEngine.getConfig().isDebug);
		super.onConfigurationChanged(newConfig);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		ViewGroup container = (ViewGroup) getView();
		if (container != null) {
			// onCreateView also re-reads the call type and may launch the camera permission
			// request again.
			View newView = onCreateView(inflater, container, null);
			container.removeAllViews();
			container.addView(newView);
			setupUi();
			// Requested again because the fresh views start in their layout defaults and need the
			// camera state reapplied.
			VideoDeviceManager.Instance().RequestVideoState();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMuteDeviceButtonClicked event) {
		closeChoiceSpeakerView();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventAudioDeviceButtonClicked event) {
		closeChoiceSpeakerView();
		conferenceAudioView.setCheck(event.audioDevicePair, true);
		conferenceAudioView.notifyDataSetChanged();
	}

	/**
	 * Sticky, so a state posted before registration is still applied in onResume; it is removed
	 * afterwards so it is not replayed at the next registration.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventVideoManagerState(EventVideoManagerState event) {
		// A capturing device shows the camera; a disabled camera hides it; enabled but not yet
		// capturing leaves the views unchanged.
		if (event.CurrentDeviceCapturing) {
			enabledCamera();
		} else if (!event.VideoEnabled) {
			disabledCamera();
		}
		EventBus.getDefault().removeStickyEvent(event);
	}

	/**
	 * Shows the camera-off background over a hidden self-view and switches the button to its
	 * turn-on label.
	 */
	public void disabledCamera() {
		btnSwitchCamera.setImageResource(com.prilavel.media.R.drawable.ic_camera_off);
		backgroundCameraOff.setVisibility(View.VISIBLE);
		videoBtnText.setText(com.prilavel.media.R.string.msg_turn_on_video);
		gfxSurface.show(false);
		gfxSurface.setModeNone();
	}

	public void enabledCamera() {
		gfxSurface.setModeFull();
		btnSwitchCamera.setImageResource(com.prilavel.media.R.drawable.ic_camera_on);
		videoBtnText.setText(com.prilavel.media.R.string.msg_turn_off_video);
		backgroundCameraOff.setVisibility(View.GONE);
		gfxSurface.show(true);
	}

	private void updateAvatar() {
		Session session = SessionManager.INSTANCE.getActiveSession().getValue();
		if (session == null)
			return;
		mCallAvatar.setRoundedBitmapById(session.getPeerID());
	}

	/**
	 * Title: a conference with a non-null topic shows the topic, or the generic conference string
	 * when the topic is empty; otherwise the interlocutor's display name, then the peer id, then
	 * an empty string.
	 */
	private void updateTitles(SessionState status) {
		Session session = SessionManager.INSTANCE.getActiveSession().getValue();
		if (session == null)
			return;

		String title;
		String status_master;
		boolean isP2P = session.getSessionType() == SessionType.P2P.INSTANCE;

		if (!isP2P && session.getTopic() != null) {
			title = session.getTopic().isEmpty()
					? getString(com.prilavel.media.R.string.conference)
					: session.getTopic();
		} else {
			title = session.getInterlocutor() != null
					? session.getInterlocutor().GetDisplayName()
					: session.getPeerID() != null
							? session.getPeerID()
							: "";
		}
		tvTitle.setText(title);

		// While ringing the subtitle names the outgoing audio or video call; in every other state
		// it shows a connecting message and the self-view is turned off.
		if (status == SessionState.Ringing.INSTANCE) {
			status_master = getString(SessionInfo.isAudioCall()
					? com.prilavel.media.R.string.outgoing_audio_call
					: com.prilavel.media.R.string.outgoing_video_call);
		} else {
			status_master = getString(isP2P
					? com.prilavel.media.R.string.title_connection
					: com.prilavel.media.R.string.connecting_conference);
			disabledCamera();
		}
		tvSubtitle.setText(status_master);
	}

	/**
	 * Does nothing if the list is already showing, so repeated opens do not restart the
	 * animations.
	 */
	private void openChoiceSpeakerView() {
		if(conferenceAudioView.getVisibility() != View.VISIBLE) {
			conferenceAudioView.setVisibility(View.VISIBLE);
			Animation rotatex = AnimationUtils
					.loadAnimation(VCEngine.appInfo().getAppCtx(), R.anim.rotate_animation);
			switchSpeakerListOpener.startAnimation(rotatex);
			Animation animAlpha = AnimationUtils
					.loadAnimation(VCEngine.appInfo().getAppCtx(), R.anim.show_animation);
			conferenceAudioView.startAnimation(animAlpha);
		}
	}

	private void closeChoiceSpeakerView() {
		if (conferenceAudioView.getVisibility() == View.VISIBLE) {
			Animation rotateBack = AnimationUtils.loadAnimation(VCEngine.appInfo()
					.getAppCtx(), R.anim.reverse_rotate);
			switchSpeakerListOpener.startAnimation(rotateBack);
			Animation animAlpha = AnimationUtils.loadAnimation(VCEngine.appInfo()
					.getAppCtx(), R.anim.hide_animation);
			conferenceAudioView.startAnimation(animAlpha);
			// Visibility is set to GONE right after the hide animation starts, so further
			// visibility checks see it as closed at once.
			conferenceAudioView.setVisibility(View.GONE);
		}
	}

	private void observeViewModel() {
		viewModel.getAudioPairs().observe(this, this::applyAudioPairs);
		viewModel.getActivePair().observe(this, this::applyActivePair);
		viewModel.getSelectedPair().observe(this, this::applySelectedPair);
		viewModel.getMuteMicrophone().observe(this, this::applyMuteMicrophone);
		viewModel.getMuteDynamic().observe(this, this::applySpeakersMute);
		viewModel.getSessionState().observe(this, this::updateTitles);
	}

	/**
	 * Listeners are rebuilt first because their behaviour depends on how many pairs exist; with
	 * one or two pairs no list opener is shown, so an open list is closed.
	 */
	private void applyAudioPairs(List<AudioDevicePair> pairs) {
		setupAudioButtonListeners();
		conferenceAudioView.resetList(pairs);
		conferenceAudioView.notifyDataSetChanged();
		if (pairs.size() <=  2) closeChoiceSpeakerView();
	}

	private void applyActivePair(AudioDevicePair activePair) {
		setupAudioButtonIcon();
		conferenceAudioView.setCheck(activePair, true);
		conferenceAudioView.notifyDataSetChanged();
	}

	private void applySelectedPair(AudioDevicePair selectedPair) {
		setupAudioButtonIcon();
		conferenceAudioView.setCheck(selectedPair, true);
		conferenceAudioView.notifyDataSetChanged();
		closeChoiceSpeakerView();
	}

	private void applyMuteMicrophone(Boolean muted) {
		if (muted) {
			btnSwitchSound.setImageResource(com.prilavel.media.R.drawable.ic_mic_off);
			audioBtnText.setText(com.prilavel.media.R.string.msg_unmute_me);
		} else {
			btnSwitchSound.setImageResource(com.prilavel.media.R.drawable.ic_mic_on);
			audioBtnText.setText(com.prilavel.media.R.string.msg_mute_me);
		}
	}

	/**
	 * The icon and the list's speaker checkmarks both follow the speaker mute flag.
	 */
	private void applySpeakersMute(Boolean muted) {
		setupAudioButtonIcon();
		conferenceAudioView.setCheckDisableSpeakers(muted);
	}

	/**
	 * Called from onViewCreated and again after a rotation; titles are refreshed only once the
	 * view model holds a session state.
	 */
	private void setupUi() {
		// Configuring bottom buttons
		if (callType == CallTypePolicy.VIDEO) {
			btnSwitchCamera.setOnClickListener(this::handleCameraClick);
		} else {
			btnSwitchCamera.setVisibility(View.GONE);
			videoBtnText.setVisibility(View.GONE);
		}

		btnSwitchSound.setOnClickListener(this::handleMicClick);

		updateAvatar();
		if (viewModel != null
				&& viewModel.getSessionState().getValue() != null) {
			updateTitles(viewModel.getSessionState().getValue());
		}
	}

	/**
	 * Handle microphone mute/unmute click
	 */
	private void handleMicClick(View v) {
		// Any grant state other than DENIED counts as granted.
		boolean AUDIO_APP_PERM_ON = ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED;
		if (!AUDIO_APP_PERM_ON) {
			openPermissionPopup(PermissionRequestPopup.RequestType.AUDIO_REQUEST);
		} else {
			PrilavelAudioManager.Instance().muteRecorderSwitch();
		}
	}

	/**
	 * Camera on/off click
	 */
	private void handleCameraClick(View v) {
		boolean VIDEO_APP_PERM_ON = ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), 
				Manifest.permission.CAMERA
		) != PackageManager.PERMISSION_DENIED;
		if(!VIDEO_APP_PERM_ON) {
			// Ask the user for the camera permission
			openPermissionPopup(PermissionRequestPopup.RequestType.VIDEO_REQUEST);
		}
		else {
			// Toggle the video
			VideoDeviceManager.Instance().SwitchVideoEnabled(DeviceConfig.DeviceChangingCause.USER);
		}
	}

	/**
	 * Switching output device
	 */
	private void handleSpeakerSwitchClick(View v) {
		// A null mute value counts as not muted.
		boolean isMuteDynamic = Boolean.TRUE.equals(viewModel.getMuteDynamic().getValue());
		// When speakers are muted the click only unmutes them and leaves the selected pair as it
		// is.
		if (isMuteDynamic) {
			PrilavelAudioManager.INSTANCE.mutePlayer(false, DeviceConfig.DeviceChangingCause.USER);
		} else {
			// Selects every pair that differs from the selected one; with two pairs, e.g. built-in
			// and headset with built-in selected, this switches to the headset.
			for (AudioDevicePair temp_pair : viewModel.getAudioPairs().getValue())
				if (!viewModel.getSelectedPair().getValue().equals(temp_pair))
					PrilavelAudioManager.INSTANCE.setAudioPair(temp_pair, DeviceConfig.DeviceChangingCause.USER);
		}
	}

	/**
	 * Opener SpeakerChoice view click
	 */
	private void handleSpeakerListToggle(View view) {
		if (conferenceAudioView.getVisibility() == View.GONE) {
			openChoiceSpeakerView();
		} else {
			closeChoiceSpeakerView();
		}
	}

	/**
	 * Speaker mute button long click
	 */
	private boolean handleSpeakerLongClick(View view) {
		// Toggles the speaker mute state.
		PrilavelAudioManager.INSTANCE.mutePlayer(!viewModel.getMuteDynamic().getValue(), DeviceConfig.DeviceChangingCause.USER);
		return true;
	}

	/**
	 * Dismiss SpeakerChoice view click
	 */
	private void handleSpeakerListDismiss(View view) {
		if (conferenceAudioView.getVisibility() != View.GONE) {
			closeChoiceSpeakerView();
		}
	}

	/**
	 * Speaker button listeners when 1, 2, 3xpair
	 */
	private void setupAudioButtonListeners() {
		// The button's look and click behaviour are chosen from the current pair count, which must
		// already be set in the view model.
		int pairCount = viewModel.getAudioPairs().getValue().size();
		switch (pairCount) {//количество пар аудио руотов
			case 1://единственный Built-in speaker
				switchSpeaker.setBackground(VCEngine.appInfo().getAppCtx().getDrawable(com.prilavel.media.R.drawable.download_circle_chape));
				switchSpeakerListOpener.setVisibility(View.GONE);
				switchSpeaker.setOnClickListener(this::handleSoundButtonClick);
				break;
			case 2://2 варианта (BuildIn и Headset или BuildIn и Bluetooth)
				switchSpeaker.setBackground(VCEngine.appInfo().getAppCtx().getDrawable(com.prilavel.media.R.drawable.download_circle_chape));
				switchSpeakerListOpener.setVisibility(View.GONE);
				switchSpeaker.setOnClickListener(this::handleSpeakerSwitchClick);
				switchSpeaker.setOnLongClickListener(this::handleSpeakerLongClick);
				break;
			// Any count other than one or two shows the list opener and makes a click on the call
			// area close the list.
			default://Больше двух вариантов (BuildIn, Headset и Blutooth)
				switchSpeakerListOpener.setVisibility(View.VISIBLE);
				switchSpeaker.setBackground(VCEngine.appInfo().getAppCtx().getDrawable(com.prilavel.media.R.drawable.audio_button));
				root.findViewById(R.id.vg_call).setOnClickListener(this::handleSpeakerListDismiss);
				switchSpeaker.setOnClickListener(this::handleSpeakerListToggle);
				break;
		}
	}

	/**
	 * Handling switch sound button click
	 */
	private void handleSoundButtonClick(View view) {
		PrilavelAudioManager.Instance().mutePlayer(
				Boolean.FALSE.equals(viewModel.getMuteDynamic().getValue()),
				DeviceConfig.DeviceChangingCause.USER
		);
	}

	/**
	 * Setting audio button icon
	 */
	private void setupAudioButtonIcon() {
		if (Boolean.TRUE.equals(viewModel.getMuteDynamic().getValue())) {
			switchSpeaker.setImageResource(viewModel.getSelectedPair().getValue()
					.GetOutputDevice().getTypeOut().getIconMute());
		} else {
			switchSpeaker.setImageResource(viewModel.getSelectedPair().getValue()
					.GetOutputDevice().getTypeOut().getIcon());
		}
	}

	private void openPermissionPopup(PermissionRequestPopup.RequestType type) {
		// The popup is inflated against the callActions layout for its layout parameters but not
		// attached; PermissionRequestPopup receives the layout and shows it.
		ConstraintLayout layout = root.findViewById(R.id.callActions);
		LayoutInflater layoutInflater = LayoutInflater.from(requireActivity());
		LinearLayout popupError = (LinearLayout) layoutInflater.inflate(com.prilavel.media.R.layout.mic_permission_popup,
				layout,
				false);
		new PermissionRequestPopup(popupError,
				layout,
				requireActivity(),
				type,
				PermissionRequestPopup.RequestPlace.PLACE_RECEIVE_CALL,
				appPermissions).showCallPermissionRequestPopup();
		// Closes the speaker list so it does not stay open behind the popup.
		closeChoiceSpeakerView();
	}
}
