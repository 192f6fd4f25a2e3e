/*
 * Shows the action menu for one conference participant on TV. onCreate resolves the participant
 * from the activity intent extra "peer_descr" through ParticipantsStorage and finishes the
 * activity if none is found. onCreateView derives the peer id and a menu type, binds the rows,
 * sets their labels from the participant's device status, and then configureMenu reveals the rows
 * that fit that type. Clicks send commands for the peer or change the participants list. While
 * resumed, EventBus handlers keep labels and podium state current and close the screen when the
 * peer leaves the list.
 */
package com.prilavel.tv.gui.fragments.impl.detail_fragments;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import unnamed.JniManagerProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.p;

import com.prilavel.app.App;
import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.presenters.impl.menu_presenters.TvConferenceInterlocutorsMenuPresenter;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.tv.utils.ViewUtil;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.conference.ParticipantItem;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.enums.LeaderType;
import com.vc.intent.CustomIntent;
import com.vc.events.EventDeviceStatusChangedConference;
import com.vc.events.EventOnDeviceAudioFilterState;
import com.vc.events.EventOnDeviceVideoFilterState;
import com.vc.events.EventOnPodiumInvitationResult;
import com.vc.events.EventParticipantsListChanged;
import com.vc.events.conference.EventLeaderStateChange;
import com.vc.events.conference.EventPodiumStateChange;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.command.JniCommandManager;
import com.vc.jnilib.data.DeviceStatus;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.ThreadMode;

public class TvConferenceInterlocutorsMenuFragment extends p implements View.OnClickListener {
	public final static String TAG = "TvConferenceInterlocutorsMenuFragment";
	/**
	 * Created with the fragment. It gets this view in init and again on each resume after the
	 * first, and is unbound in every onPause.
	 */
	private final TvConferenceInterlocutorsMenuPresenter mPresenter = new TvConferenceInterlocutorsMenuPresenter();

	/**
	 * Null when the participant has no conference instance; onCreateView then uses the contact id
	 * and the not-in-conference menu.
	 */
	private InstanceInfo userInfo;
	private ParticipantItem user;
	private ContactInfo contactInfo;
	/**
	 * Set in onCreateView. Every event handler compares incoming ids against it to ignore other
	 * participants.
	 */
	private String peerId;

	private ImageView userAvatar;

	private View mUserInfo;
	private View mKickFromTheConference;
	private View mPodiumInvitation;
	public TextView mPodiumInvitationTextView;
	private View mPodiumRequest;
	public TextView mPodiumRequestTextView;
	private View audioSwitch;
	private View videoSwitch;
	private View roleSwitch;
	private View incomingAudioSwitch;
	private View incomingVideoSwitch;
	private View mSendMessage;
	private View mDeleteFromList;
	private View mReinviteUser;

	private TextView audioSwitchText;
	private TextView videoSwitchText;
	private TextView roleSwitchText;
	private TextView incomingAudioSwitchText;
	private TextView incomingVideoSwitchText;

	/**
	 * Seeded in init from the participant info and updated by podium events and by the kick click.
	 * It decides whether the podium row invites or kicks.
	 */
	public boolean isOnPodium;
	/**
	 * Becomes true in the first onPause, so the first onResume skips setView, which init has
	 * already done, and later resumes rebind the presenter.
	 */
	private boolean isResumed;

    /**
     * configureMenu switches over these values. A value outside 10 to 16 leaves every row at its
     * layout visibility.
     */
    public static final int MENU_TYPE_MY_CARD = 10;
	public static final int I_AM_OWNER_MENU_TYPE_CONFERENCE_INTERLOCUTOR = 11;
	public static final int MENU_TYPE_CONFERENCE_INTERLOCUTOR = 12;
	public static final int MENU_TYPE_MY_CARD_ROLE_CONFERENCE_OWNER = 13;
    public static final int MENU_TYPE_MY_ROLE_CONFERENCE_INTERLOCUTOR = 14;
    public static final int I_AM_OWNER_MENU_TYPE_ROLE_CONFERENCE_INTERLOCUTOR = 15;
	public static final int MENU_TYPE_NOT_IN_CONFERENCE_INTERLOCUTOR = 16;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String peer_descr = requireActivity().getIntent().getStringExtra("peer_descr");
		if (peer_descr != null) {
			user = ParticipantsStorage.INSTANCE.getParticipantById(peer_descr);
		}
		// A missing extra or an unknown id leaves user null, so the activity is finished and
		// onCreateView returns the bare inflated layout.
		if (user != null) {
			getInfo(user);
		} else {
			finishActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
		View view = inflater.inflate(R.layout.tv_conference_interlocutors_details_fragment, parent, false);
		if (user == null) {
			return view;
		}
		// The in-conference real id takes priority, and the contact id is the fallback.
		peerId = userInfo != null ?
				userInfo.GetRealId() :
				contactInfo.GetId();
		int menuType;
		if (userInfo != null) {
			menuType = mPresenter.getMenuType(peerId);
		} else {
			menuType = MENU_TYPE_NOT_IN_CONFERENCE_INTERLOCUTOR;
		}
		init(view);
		// init must run first, because configureMenu reads the row fields that init assigns.
		configureMenu(menuType);
		return view;
	}

	private void finishActivity() {
		AppLogger.i(TAG, "peerId is null");
		requireActivity().finish();
	}

	private void getInfo(ParticipantItem user) {
		userInfo = user.getInfo();
		contactInfo = user.getContactInfo();
	}

	private void init(View view) {
		mPresenter.setView(this);
		mPodiumRequest = view.findViewById(R.id.podium_request);
		mPodiumRequest.setOnClickListener(this);
		mPodiumRequestTextView = view.findViewById(R.id.podiumRequestTextView);
		TextView userName = view.findViewById(R.id.user_dn);
		String userDisplayName = LibUtils.getInstance().getDisplayName(peerId);
		userName.setText(userDisplayName);
		View backgroundView = view.findViewById(R.id.backgroundView);
		Bitmap bitmapAvatar = TvUtils.getBitmapAvatar(peerId);
		// Without an avatar bitmap, the background keeps its layout default.
		if (bitmapAvatar != null) {
			Bitmap bluredBitmap = ViewUtil.blur(getActivity(), bitmapAvatar, 0.4f);
			backgroundView.setBackground(new BitmapDrawable(getResources(), bluredBitmap));
		}

		userAvatar = view.findViewById(R.id.avatar);
		userAvatar.setImageBitmap(contactInfo.GetRoundedBitmapBig());

		mUserInfo = view.findViewById(R.id.user_information);
		mUserInfo.setOnClickListener(this);
        mKickFromTheConference = view.findViewById(R.id.remove_from_the_conference);
		mKickFromTheConference.setOnClickListener(this);
        mPodiumInvitation = view.findViewById(R.id.invite_to_the_podium);
		mPodiumInvitation.setOnClickListener(this);
		mPodiumInvitationTextView = view.findViewById(R.id.invite_to_the_podium_text_view);
		// False when the participant is not in the conference.
		isOnPodium = userInfo != null && userInfo.IsOnPodium();
		mPresenter.configurePodiumInvitationButton(getActivity(), mPodiumInvitationTextView);

		audioSwitch = view.findViewById(R.id.user_audio_switch);
		audioSwitch.setOnClickListener(this);
		videoSwitch = view.findViewById(R.id.user_video_switch);
		videoSwitch.setOnClickListener(this);
		roleSwitch = view.findViewById(R.id.user_role_switch);
		roleSwitch.setOnClickListener(this);
		incomingAudioSwitch = view.findViewById(R.id.user_incoming_audio_switch);
		incomingAudioSwitch.setOnClickListener(this);
		incomingVideoSwitch = view.findViewById(R.id.user_incoming_video_switch);
		incomingVideoSwitch.setOnClickListener(this);

		audioSwitchText = view.findViewById(R.id.audio_switch_text);
		videoSwitchText = view.findViewById(R.id.video_switch_text);
		roleSwitchText = view.findViewById(R.id.role_switch_text);
		incomingAudioSwitchText = view.findViewById(R.id.incoming_audio_switch_text);
		incomingVideoSwitchText = view.findViewById(R.id.incoming_video_switch_text);

		// Each label names the action a click would take. For example, CanSndAudio true shows the
		// mute text, because onClick would then send MUTE_MICROPHONE. Out of the conference, the
		// layout texts stay.
		if (userInfo != null) {
			DeviceStatus deviceStatus = userInfo.GetDeviceStatus();

			audioSwitchText.setText(deviceStatus.CanSndAudio ? R.string.menu_mute_microphone :
					R.string.menu_unmute_microphone);
			videoSwitchText.setText(deviceStatus.CanSndVideo ? R.string.menu_disable_camera :
					R.string.menu_enable_camera);
			roleSwitchText.setText(userInfo.GetLeaderType() == LeaderType.LT_MODERATOR ? R.string.menu_remove_from_moderators :
					R.string.menu_appoint_as_moderator);
			incomingAudioSwitchText.setText(!deviceStatus.AudioFilteredManually ?
					R.string.menu_dont_receive_participants_audio :
					R.string.menu_receive_participants_audio);
			incomingVideoSwitchText.setText(!deviceStatus.VideoFilteredManually ?
					R.string.menu_dont_receive_participants_video :
					R.string.menu_receive_participants_video);
		}
		mSendMessage = view.findViewById(R.id.user_send_message);
		mSendMessage.setOnClickListener(this);

        mDeleteFromList = view.findViewById(R.id.delete_from_list);
        mDeleteFromList.setOnClickListener(this);

        mReinviteUser = view.findViewById(R.id.reinvite_user);
		mReinviteUser.setOnClickListener(this);
	}

	/**
	 * Rows are only ever made visible here, or hidden for some cases, so anything not touched
	 * keeps its layout visibility. For example, with menu type 11 and a target who is an owner,
	 * the kick and role rows are hidden while the audio and video rows show.
	 */
	private void configureMenu(int menuType) {
		switch (menuType) {
			case MENU_TYPE_MY_CARD:
				mUserInfo.setVisibility(View.VISIBLE);
				break;

			case I_AM_OWNER_MENU_TYPE_CONFERENCE_INTERLOCUTOR:
				mKickFromTheConference.setVisibility(userInfo.IsOwner() ? View.GONE : View.VISIBLE);
				mUserInfo.setVisibility(View.VISIBLE);
				audioSwitch.setVisibility(View.VISIBLE);
				videoSwitch.setVisibility(View.VISIBLE);
				roleSwitch.setVisibility((userInfo.IsOperator() || userInfo.IsOwner()) ? View.GONE : View.VISIBLE);
				incomingAudioSwitch.setVisibility(View.VISIBLE);
				incomingVideoSwitch.setVisibility(View.VISIBLE);
				break;
			case MENU_TYPE_CONFERENCE_INTERLOCUTOR:
			case MENU_TYPE_MY_ROLE_CONFERENCE_INTERLOCUTOR:
				mUserInfo.setVisibility(View.VISIBLE);
				incomingAudioSwitch.setVisibility(View.VISIBLE);
				incomingVideoSwitch.setVisibility(View.VISIBLE);
				break;
			case MENU_TYPE_MY_CARD_ROLE_CONFERENCE_OWNER:
				mPodiumRequest.setVisibility(View.VISIBLE);
				mUserInfo.setVisibility(View.VISIBLE);
				break;
			// The incoming audio and video rows appear for this type only when the target is on
			// the podium.
			case I_AM_OWNER_MENU_TYPE_ROLE_CONFERENCE_INTERLOCUTOR:
				mKickFromTheConference.setVisibility(userInfo.IsOwner() ? View.GONE : View.VISIBLE);
				mPodiumInvitation.setVisibility(userInfo.IsLeader() ? View.GONE : View.VISIBLE);
				mUserInfo.setVisibility(View.VISIBLE);
				audioSwitch.setVisibility(View.VISIBLE);
				videoSwitch.setVisibility(View.VISIBLE);
				roleSwitch.setVisibility((userInfo.IsOperator() || userInfo.IsOwner()) ? View.GONE : View.VISIBLE);
				// Reads the podium flag from userInfo directly, not the isOnPodium field.
				if (userInfo.IsOnPodium()) {
					incomingAudioSwitch.setVisibility(View.VISIBLE);
					incomingVideoSwitch.setVisibility(View.VISIBLE);
				}
				break;
			case MENU_TYPE_NOT_IN_CONFERENCE_INTERLOCUTOR:
				mUserInfo.setVisibility(View.VISIBLE);
				mSendMessage.setVisibility(View.VISIBLE);
				mDeleteFromList.setVisibility(View.VISIBLE);
				mReinviteUser.setVisibility(View.VISIBLE);
				break;
		}
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.podium_request) {
			mPresenter.configurePodiumRequestButton(getActivity(), mPodiumRequestTextView, true);
			return;
		} else if (id == R.id.user_information) {
			ABPeerItem peerItem = ABPeerItem.CREATOR.createAbPeerItem(peerId);
			TvUtils.showUserProfile(getActivity(), peerItem);
			return;
		} else if (id == R.id.remove_from_the_conference) {
			// The disconnect command and the local leave run only for an in-conference peer, but
			// the activity finishes in both cases.
			if (userInfo != null) {
				JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.DISCONNECT_PARTICIPANT);
				ParticipantsStorage.INSTANCE.leave(peerId);
			}
			requireActivity().finish();
			return;
		} else if (id == R.id.invite_to_the_podium) {
			// When the participant's order is 1, the click answers a podium role inquiry
			// positively and returns without touching isOnPodium.
			if (user.getOrder() == 1) {
				JniManagerProvider.getConvention().AnswerRole(peerId, JniParticipantRole.PR_PODIUM, JniRoleInquiryAnswer.RIA_POSITIVE);
                return;
            }
			// Inviting leaves isOnPodium unchanged until an invitation result or podium state
			// event arrives, while kicking clears it at once.
			if (!isOnPodium) {
				LibUtils.getInstance().inviteToPodium(peerId);
			} else {
				LibUtils.getInstance().kickFromPodium(peerId);
				isOnPodium = false;
			}
			return;
		} else if (id == R.id.user_audio_switch) {
			// The command is chosen from the device status at click time. The label changes only
			// when EventDeviceStatusChangedConference arrives.
			JniCommandManager.GetInstance().SendCommand(peerId,
					userInfo.GetDeviceStatus().CanSndAudio ? JniCommandManager.Command.MUTE_MICROPHONE :
							JniCommandManager.Command.UNMUTE_MICROPHONE);
			return;
		} else if (id == R.id.user_video_switch) {
			JniCommandManager.GetInstance().SendCommand(peerId,
					userInfo.GetDeviceStatus().CanSndVideo ? JniCommandManager.Command.DISABLE_CAMERA :
							JniCommandManager.Command.ENABLE_CAMERA);
			return;
		} else if (id == R.id.user_role_switch) {
			JniCommandManager.GetInstance().SendCommand(peerId,
					userInfo.GetLeaderType() == LeaderType.LT_MODERATOR ? JniCommandManager.Command.REMOVE_FROM_MODERATORS :
							JniCommandManager.Command.APPOINT_AS_MODERATOR);
			return;
		} else if (id == R.id.user_incoming_audio_switch) {
			// Mirrors the label rule: a peer not filtered manually gets DONT_RECEIVE, and a
			// filtered one gets RECEIVE.
			JniCommandManager.GetInstance().SendCommand(peerId,
					!userInfo.GetDeviceStatus().AudioFilteredManually ? JniCommandManager.Command.DONT_RECEIVE_PARTICIPANT_AUDIO :
							JniCommandManager.Command.RECEIVE_PARTICIPANT_AUDIO);
			return;
		} else if (id == R.id.user_incoming_video_switch) {
			JniCommandManager.GetInstance().SendCommand(peerId,
					!userInfo.GetDeviceStatus().VideoFilteredManually ? JniCommandManager.Command.DONT_RECEIVE_PARTICIPANT_VIDEO :
							JniCommandManager.Command.RECEIVE_PARTICIPANT_VIDEO);
			return;
		} else if (id == R.id.user_send_message) {
			ABPeerItem peerItem = ABPeerItem.CREATOR.createAbPeerItem(peerId);
			openChat(peerItem);
			return;
		} else if (id == R.id.delete_from_list) {
            // Drops the peer through the storage's disconnect path and closes the menu.
            ParticipantsStorage.INSTANCE.onDisconnectParticipant(peerId);
			requireActivity().finish();
			return;
		} else if (id == R.id.reinvite_user) {
			// Marks the peer in storage and then sends a one-element invite array to the
			// conference manager.
			ParticipantsStorage.INSTANCE.reInvitePeer(peerId);
			VCEngine.getManagers().getAppLogic().getConferenceManager().invitePeers(new String[]{peerId});
			requireActivity().finish();
		}
	}

	/**
	 * Without a threadMode, EventBus delivers this on the thread that posted the event.
	 */
	@Subscribe
	public void onEventOnDeviceAudioFilterState(EventOnDeviceAudioFilterState event) {
		if (event.Info.GetRealId().equals(peerId)) {
			// Labels here follow AudioFilteredManually/VideoFilteredManually, like init and onClick.
			incomingAudioSwitchText.setText(!event.Info.GetDeviceStatus().AudioFilteredManually ?
					R.string.menu_dont_receive_participants_audio :
					R.string.menu_receive_participants_audio);
		}
	}

	@Subscribe
	public void onEventOnDeviceVideoFilterState(EventOnDeviceVideoFilterState event) {
		if (event.Info.GetRealId().equals(peerId)) {
			incomingVideoSwitchText.setText(!event.Info.GetDeviceStatus().VideoFilteredManually ?
					R.string.menu_dont_receive_participants_video :
					R.string.menu_receive_participants_video);
		}
	}

	/**
	 * Because it is sticky, registering in onResume redelivers the last event of this type, so the
	 * labels catch up with changes posted while paused.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventDeviceStatusChangedConference(EventDeviceStatusChangedConference event) {
		if (event.Info.GetRealId().equals(peerId)) {
			audioSwitchText.setText(event.Info.GetDeviceStatus().CanSndAudio ? R.string.menu_mute_microphone :
					R.string.menu_unmute_microphone);
			videoSwitchText.setText(event.Info.GetDeviceStatus().CanSndVideo ? R.string.menu_disable_camera :
					R.string.menu_enable_camera);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOnPodiumInvitationResult(EventOnPodiumInvitationResult event) {
		// Takes the invitation result as the new podium state, hands it to the presenter, and then
		// redraws the podium button.
		isOnPodium = event.getInvitationResult();
		mPresenter.synchronizePodiumStateBetweenScreens(isOnPodium);
		mPresenter.configurePodiumInvitationButton(getActivity(), mPodiumInvitationTextView);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventPodiumStateChange(EventPodiumStateChange event) {
		if (!event.getInfo().GetRealId().equals(peerId)) {
			return;
		}
		isOnPodium = event.getOnPodium();
		mPresenter.synchronizePodiumStateBetweenScreens(isOnPodium);
		mPresenter.configurePodiumInvitationButton(getActivity(), mPodiumInvitationTextView);
		// After a podium change, the role label follows the leader flag reported in the same info.
		configureLeaderButton(event.getInfo().GetRealId(), event.getInfo().IsLeader());
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventLeaderStateChange(EventLeaderStateChange event) {
		configureLeaderButton(event.getInfo().GetRealId(), event.isLeader());
	}

	/**
	 * A leader gets the remove-from-moderators text, and anyone else gets the appoint text. Ids of
	 * other peers are ignored.
	 */
	private void configureLeaderButton(String peerID, boolean isLeader) {
		if (peerID.equals(peerId)) {
			if (isLeader)
				roleSwitchText.setText(R.string.menu_remove_from_moderators);
			else
				roleSwitchText.setText(R.string.menu_appoint_as_moderator);

		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventParticipantsListChanged(EventParticipantsListChanged eventParticipantsListChanged) {
		// The activity finishes on the first removed entry matching peerId, and the loop stops
		// there.
		InstanceInfo[] removedParticipants = eventParticipantsListChanged.getRemovedParticipants();
		for (InstanceInfo removedParticipant : removedParticipants) {
			if (removedParticipant.GetRealId().equals(peerId)) {
				requireActivity().finish();
				break;
			}
		}
	}

	private void openChat(ABPeerItem peerItem) {
		// A null item does nothing. The chat id is looked up from the item id and started with the
		// application context.
		if (peerItem != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(CustomIntent.EXTRA_CHAT_INTENT,
                    new ChatIntentData(ChatManagerHelper.getChatIdByPeerId(peerItem.getItemId()), true, peerItem.getPeerId()));
            TvUtils.startActivity(App.getAppContext(), DetailsTvChatActivity.class, bundle);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The guard keeps repeated resumes from registering twice, which EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (isResumed) {
			mPresenter.setView(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Unbinding here pairs with the setView done on the next resume.
		mPresenter.unbind();
		isResumed = true;
	}
}
