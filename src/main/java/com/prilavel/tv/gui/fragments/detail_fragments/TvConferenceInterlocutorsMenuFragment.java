/*
 * Shows an action menu for one conference participant, found through the "peer_descr" intent
 * extra. onCreate resolves the participant, or finishes the activity. onCreateView derives peerId,
 * asks the presenter for a menu type (or uses the not-in-conference type when there is no
 * InstanceInfo), binds every button in init and reveals a subset in configureMenu. Clicks send
 * commands for peerId, while EventBus handlers registered in onResume relabel the switches and
 * close the screen when the peer leaves. peerId, userInfo and isOnPodium are shared by click and
 * event code.
 */
package com.prilavel.tv.gui.fragments.detail_fragments;

import unnamed.JniManagerProvider;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvConferenceInterlocutorsMenuFragment extends Fragment implements View.OnClickListener
{
	public static final String TAG = "TvConferenceInterlocutorsMenuFragment";

	/**
	 * Menu types 10 to 16 select which buttons configureMenu makes visible. A value outside this
	 * set changes nothing.
	 */
	public static final int MENU_TYPE_MY_CARD = 10;
	public static final int I_AM_OWNER_MENU_TYPE_CONFERENCE_INTERLOCUTOR = 11;
	public static final int MENU_TYPE_CONFERENCE_INTERLOCUTOR = 12;
	public static final int MENU_TYPE_MY_CARD_ROLE_CONFERENCE_OWNER = 13;
	public static final int MENU_TYPE_MY_ROLE_CONFERENCE_INTERLOCUTOR = 14;
	public static final int I_AM_OWNER_MENU_TYPE_ROLE_CONFERENCE_INTERLOCUTOR = 15;
	public static final int MENU_TYPE_NOT_IN_CONFERENCE_INTERLOCUTOR = 16;

	private final TvConferenceInterlocutorsMenuPresenter mPresenter = new TvConferenceInterlocutorsMenuPresenter();
	/**
	 * Despite its name, this is set true in onPause, so onResume re-binds the presenter only when
	 * returning from a pause.
	 */
	private boolean isResumed;
	private ImageView userAvatar;
	private View mPodiumRequest;
	private View mUserInfo;
	private View mKickFromTheConference;
	private View mPodiumInvitation;
	private View audioSwitch;
	private View videoSwitch;
	private View roleSwitch;
	private View incomingAudioSwitch;
	private View incomingVideoSwitch;
	private View mSendMessage;
	private View mDeleteFromList;
	private String peerId;
	private ParticipantItem user;
	private InstanceInfo userInfo;
	private ContactInfo contactInfo;
	public TextView mPodiumInvitationTextView;
	public boolean isOnPodium;
	public TextView mPodiumRequestTextView;
	private TextView audioSwitchText;
	private TextView videoSwitchText;
	private TextView roleSwitchText;
	private TextView incomingAudioSwitchText;
	private TextView incomingVideoSwitchText;
	private View mReinviteUser;

	@Override
	@SuppressLint("NonConstantResourceId")
	public void onClick(View view)
	{
		final int id = view.getId();
		if (id == R.id.user_information)
		{
			ABPeerItem peerItem = ABPeerItem.CREATOR.createAbPeerItem(peerId);
			TvUtils.showUserProfile(getActivity(), peerItem);

		}
		else if (id == R.id.invite_to_the_podium)
		{
			// A participant whose order is 1 gets a positive podium role answer, and the method
			// returns before the invite/kick toggle below.
			if (user.getOrder() == 1)
			{
				JniManagerProvider.getConvention().AnswerRole(peerId, JniParticipantRole.PR_PODIUM, JniRoleInquiryAnswer.RIA_POSITIVE);
				return;
			}
			if (!isOnPodium)
			{
				// isOnPodium is not set here. It changes only when EventOnPodiumInvitationResult
				// or EventPodiumStateChange arrives.
				LibUtils.getInstance().inviteToPodium(peerId);
			}
			else
			{
				LibUtils.getInstance().kickFromPodium(peerId);
				isOnPodium = false;
			}
		}
		else if (id == R.id.remove_from_the_conference)
		{
			// With no InstanceInfo, no disconnect command is sent, but the activity still
			// finishes.
			if (userInfo != null)
			{
				JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.DISCONNECT_PARTICIPANT);
				ParticipantsStorage.INSTANCE.leave(peerId);
			}
			requireActivity().finish();
		}
		else if (id == R.id.user_audio_switch)
		{
			// These switches send the opposite of the current state: for example, CanSndAudio true
			// sends MUTE_MICROPHONE. userInfo is non-null here only because configureMenu shows
			// these switches just for menu types chosen when userInfo exists. Labels are not
			// changed here. The status events update them.
			JniCommandManager.GetInstance().SendCommand(peerId, userInfo.GetDeviceStatus().CanSndAudio ? JniCommandManager.Command.MUTE_MICROPHONE : JniCommandManager.Command.UNMUTE_MICROPHONE);
		}
		else if (id == R.id.user_video_switch)
		{
			JniCommandManager.GetInstance().SendCommand(peerId, userInfo.GetDeviceStatus().CanSndVideo ? JniCommandManager.Command.DISABLE_CAMERA : JniCommandManager.Command.ENABLE_CAMERA);
		}
		else if (id == R.id.user_role_switch)
		{
			JniCommandManager.GetInstance().SendCommand(peerId, userInfo.GetLeaderType() == LeaderType.LT_MODERATOR ? JniCommandManager.Command.REMOVE_FROM_MODERATORS : JniCommandManager.Command.APPOINT_AS_MODERATOR);
		}
		else if (id == R.id.user_incoming_audio_switch)
		{
			JniCommandManager.GetInstance().SendCommand(peerId, userInfo.GetDeviceStatus().AudioFilteredManually ? JniCommandManager.Command.RECEIVE_PARTICIPANT_AUDIO : JniCommandManager.Command.DONT_RECEIVE_PARTICIPANT_AUDIO);
		}
		else if (id == R.id.user_incoming_video_switch)
		{
			JniCommandManager.GetInstance().SendCommand(peerId, userInfo.GetDeviceStatus().VideoFilteredManually ? JniCommandManager.Command.RECEIVE_PARTICIPANT_VIDEO : JniCommandManager.Command.DONT_RECEIVE_PARTICIPANT_VIDEO);
		}
		else if (id == R.id.user_send_message)
		{
			openChat(ABPeerItem.CREATOR.createAbPeerItem(peerId));
		}
		else if (id == R.id.delete_from_list)
		{
			ParticipantsStorage.INSTANCE.onDisconnectParticipant(peerId);
			requireActivity().finish();
		}
		else if (id == R.id.reinvite_user)
		{
			// The peer is marked as reinvited in storage first, then invited alone as a
			// one-element array.
			ParticipantsStorage.INSTANCE.reInvitePeer(peerId);
			VCEngine.getManagers().getAppLogic().getConferenceManager().invitePeers(new String[]{peerId});
			requireActivity().finish();
		}
		else if (id == R.id.podium_request)
		{
			mPresenter.configurePodiumRequestButton(getActivity(), mPodiumRequestTextView, true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A missing extra leaves user null, which leads to finishActivity below.
		String peerID = requireActivity().getIntent().getStringExtra("peer_descr");
		if (peerID != null)
		{
			user = ParticipantsStorage.INSTANCE.getParticipantById(peerID);
		}

		if (user != null)
		{
			getInfo(user);
		}
		else
		{
			finishActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.tv_conference_interlocutors_details_fragment, container, false);
		// With no participant, the bare layout is returned without init, so the view fields stay
		// null while the activity finishes.
		if (user == null)
		{
			return view;
		}
		// peerId must be set here before init, which uses it for the display name and avatar. When
		// userInfo is null, contactInfo is expected to be non-null.
		peerId = userInfo != null ? userInfo.GetRealId() : contactInfo.GetId();
		final int menuType = userInfo != null ? mPresenter.getMenuType(peerId) : MENU_TYPE_NOT_IN_CONFERENCE_INTERLOCUTOR;
		init(view);
		configureMenu(menuType);
		return view;
	}

	/**
	 * Sticky delivery hands over the last posted status as soon as the fragment registers, so
	 * labels catch up on changes made while paused. Events for other peers are ignored.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventDeviceStatusChangedConference(EventDeviceStatusChangedConference event)
	{
		if (event.Info.GetRealId().equals(peerId))
		{
			audioSwitchText.setText(event.Info.GetDeviceStatus().CanSndAudio ? R.string.menu_mute_microphone : R.string.menu_unmute_microphone);
			videoSwitchText.setText(event.Info.GetDeviceStatus().CanSndVideo ? R.string.menu_disable_camera : R.string.menu_enable_camera);
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventLeaderStateChange(EventLeaderStateChange event)
	{
		configureLeaderButton(event.getInfo().GetRealId(), event.isLeader());
	}

	/**
	 * With no threadMode, EventBus's default POSTING mode runs this on the thread that posted the
	 * event.
	 */
	@Subscribe
	public void onEventOnDeviceAudioFilterState(EventOnDeviceAudioFilterState event)
	{
		if (event.Info.GetRealId().equals(peerId))
		{
			// This label follows AudioFilteredManually, like init and onClick.
			incomingAudioSwitchText.setText(event.Info.GetDeviceStatus().AudioFilteredManually ? R.string.menu_receive_participants_audio : R.string.menu_dont_receive_participants_audio);
		}
	}

	@Subscribe
	public void onEventOnDeviceVideoFilterState(EventOnDeviceVideoFilterState event)
	{
		if (event.Info.GetRealId().equals(peerId))
		{
			incomingVideoSwitchText.setText(event.Info.GetDeviceStatus().VideoFilteredManually ? R.string.menu_receive_participants_video : R.string.menu_dont_receive_participants_video);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOnPodiumInvitationResult(EventOnPodiumInvitationResult event)
	{
		// The result becomes the podium flag without a peer check, and the presenter then syncs it
		// and relabels the invitation button.
		isOnPodium = event.getInvitationResult();
		mPresenter.synchronizePodiumStateBetweenScreens(isOnPodium);
		mPresenter.configurePodiumInvitationButton(getActivity(), mPodiumInvitationTextView);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventParticipantsListChanged(EventParticipantsListChanged event)
	{
		// Finishes the screen as soon as this peer appears among the removed participants, and
		// stops scanning.
		for (InstanceInfo removedParticipant : event.getRemovedParticipants())
		{
			if (removedParticipant.GetRealId().equals(peerId))
			{
				requireActivity().finish();
				return;
			}
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventPodiumStateChange(EventPodiumStateChange event)
	{
		if (event.getInfo().GetRealId().equals(peerId))
		{
			isOnPodium = event.getOnPodium();
			mPresenter.synchronizePodiumStateBetweenScreens(isOnPodium);
			mPresenter.configurePodiumInvitationButton(getActivity(), mPodiumInvitationTextView);
		}
		// Called for every event, because configureLeaderButton ignores other peers itself.
		configureLeaderButton(event.getInfo().GetRealId(), event.getInfo().IsLeader());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The isRegistered guards keep pause and resume symmetric. EventBus throws when the same
		// subscriber registers twice.
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
		mPresenter.unbind();
		isResumed = true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		if (isResumed)
		{
			// On first display, init has already called setView, so this runs only after a pause.
			mPresenter.setView(this);
		}
	}

	private void configureLeaderButton(String peerId, boolean isLeader)
	{
		// The parameter shadows the field, so the comparison is against this.peerId.
		if (peerId.equals(this.peerId))
		{
			if (isLeader)
			{
				roleSwitchText.setText(R.string.menu_remove_from_moderators);
			}
			else
			{
				roleSwitchText.setText(R.string.menu_appoint_as_moderator);
			}
		}
	}

	private void configureMenu(int menuType)
	{
		switch (menuType)
		{
			case MENU_TYPE_MY_CARD:
				mUserInfo.setVisibility(View.VISIBLE);
				break;
			case I_AM_OWNER_MENU_TYPE_CONFERENCE_INTERLOCUTOR:
				// Kick is hidden when the target is an owner. The role switch is hidden for
				// operators and owners.
				mKickFromTheConference.setVisibility(userInfo.IsOwner() ? View.GONE : View.VISIBLE);
				mUserInfo.setVisibility(View.VISIBLE);
				audioSwitch.setVisibility(View.VISIBLE);
				videoSwitch.setVisibility(View.VISIBLE);
				roleSwitch.setVisibility(userInfo.IsOperator() || userInfo.IsOwner() ? View.GONE : View.VISIBLE);
				incomingAudioSwitch.setVisibility(View.VISIBLE);
				incomingVideoSwitch.setVisibility(View.VISIBLE);
				break;
			case I_AM_OWNER_MENU_TYPE_ROLE_CONFERENCE_INTERLOCUTOR:
				mKickFromTheConference.setVisibility(userInfo.IsOwner() ? View.GONE : View.VISIBLE);
				// Leaders get no podium invitation. Incoming-media switches appear only for
				// participants already on the podium.
				mPodiumInvitation.setVisibility(userInfo.IsLeader() ? View.GONE : View.VISIBLE);
				mUserInfo.setVisibility(View.VISIBLE);
				audioSwitch.setVisibility(View.VISIBLE);
				videoSwitch.setVisibility(View.VISIBLE);
				roleSwitch.setVisibility(userInfo.IsOperator() || userInfo.IsOwner() ? View.GONE : View.VISIBLE);
				if (userInfo.IsOnPodium())
				{
					incomingAudioSwitch.setVisibility(View.VISIBLE);
					incomingVideoSwitch.setVisibility(View.VISIBLE);
				}
				break;
			case MENU_TYPE_CONFERENCE_INTERLOCUTOR:
			case MENU_TYPE_MY_ROLE_CONFERENCE_INTERLOCUTOR:
				mUserInfo.setVisibility(View.VISIBLE);
				incomingAudioSwitch.setVisibility(View.VISIBLE);
				incomingVideoSwitch.setVisibility(View.VISIBLE);
				break;
			case MENU_TYPE_NOT_IN_CONFERENCE_INTERLOCUTOR:
				mUserInfo.setVisibility(View.VISIBLE);
				mSendMessage.setVisibility(View.VISIBLE);
				mDeleteFromList.setVisibility(View.VISIBLE);
				mReinviteUser.setVisibility(View.VISIBLE);
				break;
			case MENU_TYPE_MY_CARD_ROLE_CONFERENCE_OWNER:
				mPodiumRequest.setVisibility(View.VISIBLE);
				mUserInfo.setVisibility(View.VISIBLE);
				break;
		}
	}

	private void finishActivity()
	{
		// Logs the same message whether the extra was missing or no participant matched it.
		AppLogger.i(TAG, "peerId is null");
		requireActivity().finish();
	}

	private void getInfo(ParticipantItem participantItem)
	{
		userInfo = participantItem.getInfo();
		contactInfo = participantItem.getContactInfo();
	}

	private void init(View view)
	{
		mPresenter.setView(this);
		mPodiumRequest = view.findViewById(R.id.podium_request);
		mPodiumRequest.setOnClickListener(this);
		mPodiumRequestTextView = view.findViewById(R.id.podiumRequestTextView);
		TextView userDn = view.findViewById(R.id.user_dn);
		userDn.setText(LibUtils.getInstance().getDisplayName(peerId));
		View backGround = view.findViewById(R.id.backgroundView);
		Bitmap bmAvatarBig = TvUtils.getBitmapAvatar(peerId);
		// The blurred background is set only when an avatar bitmap exists. Otherwise the layout's
		// background stays.
		if (bmAvatarBig != null)
		{
			Bitmap blurBitmap = ViewUtil.blur(getActivity(), bmAvatarBig, 0.4f);
			backGround.setBackground(new BitmapDrawable(getResources(), blurBitmap));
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
		// The podium flag is set before the presenter configures the invitation button. Without
		// InstanceInfo it is false.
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

		// Initial labels follow the same state-to-text rules as the event handlers. Without
		// InstanceInfo the layout's own text is kept.
		if (userInfo != null)
		{
			DeviceStatus deviceStatus = userInfo.GetDeviceStatus();
			audioSwitchText.setText(deviceStatus.CanSndAudio ? R.string.menu_mute_microphone : R.string.menu_unmute_microphone);
			videoSwitchText.setText(deviceStatus.CanSndVideo ? R.string.menu_disable_camera : R.string.menu_enable_camera);
			roleSwitchText.setText(userInfo.GetLeaderType() == LeaderType.LT_MODERATOR ? R.string.menu_remove_from_moderators : R.string.menu_appoint_as_moderator);
			incomingAudioSwitchText.setText(deviceStatus.AudioFilteredManually ? R.string.menu_receive_participants_audio : R.string.menu_dont_receive_participants_audio);
			incomingVideoSwitchText.setText(deviceStatus.VideoFilteredManually ? R.string.menu_receive_participants_video : R.string.menu_dont_receive_participants_video);
		}

		mSendMessage = view.findViewById(R.id.user_send_message);
		mSendMessage.setOnClickListener(this);
		mDeleteFromList = view.findViewById(R.id.delete_from_list);
		mDeleteFromList.setOnClickListener(this);
		mReinviteUser = view.findViewById(R.id.reinvite_user);
		mReinviteUser.setOnClickListener(this);
	}

	private void openChat(ABPeerItem item)
	{
		if (item != null)
		{
			// The chat id is looked up from the item id, while the intent data carries the item's
			// peer id. The activity is started from the application context.
			String chatId = ChatManagerHelper.getChatIdByPeerId(item.getItemId());
			Bundle bundle = new Bundle();
			ChatIntentData intentData = new ChatIntentData(chatId, true, item.getPeerId());
			bundle.putParcelable(CustomIntent.EXTRA_CHAT_INTENT, intentData);
			TvUtils.startActivity(App.getAppContext(), DetailsTvChatActivity.class, bundle);
		}
	}
}
