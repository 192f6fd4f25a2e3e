package com.vc.jnilib.convention;

import android.graphics.Bitmap;

import com.vc.data.conference.JniPutOnHoldData;
import com.vc.data.conference.JniRemoveFromHoldData;
import com.vc.data.contacts.InstanceInfo;
import com.vc.jnilib.data.LanguageCode;

import java.util.ArrayList;

/**
 * Conference callbacks interface. Passes information about the conference events received from the native engine to the Java side
 */
public interface IConferenceCallback {
	
	/** Registration tag used for callbacks registration. */
	public static final String REG_TAG = "com.prilavel.videochat.VSJActivityConferenceHelper";
	
	/** Called when the conference created on server, or an error occurred while trying to create it */
	public void OnConferenceCreated(String confId, int result, int accessId);
	
	/**
	 * Note that the parameter order is result then confId, which is the reverse of the
	 * neighbouring conference callbacks.
	 */
	public void OnResourcesReleased(int result, String confId);
	/** Called when the conference deleted on server, with the cause */
	public void OnConferenceDeletedWithCause(String confId, int result);
	
	/** Contains reason code for conference deletion **/
	public void OnConferenceDeleted(String confId, int reason);
	/** Called to notify about record state in conference **/
	public void OnUpdateConfRecordingState(String caller, int state, boolean autoRecord, long timeLeft);
	
	/** Called with the result of joining a conference **/
	public void OnConferenceJoinResult(String confId, String rawName, String confTitle, String confPwd, int result, int errCode, boolean camOn, boolean micOn, int accessRole, boolean conferenceLocked, boolean aliasHasPassword, boolean reqP2PExpert, int cmrFlags,boolean isWRMode);
	public void OnConferenceReqUpdateResult(String confId, int requestCode, int updateCode);
	public void OnRejectReceived(String id, String dn, int cause);
	
	/** Called to notify party when the conference may expire **/
	public void OnConferenceExpiringAlert(String confId, long resultCode, int conferenceActiveUsers);
	
	/** Called to notify party that the conference has been prolonged **/
	public void OnNotifyConferenceIsProlonged(String prolonger, long maxliveTime);
	
	/** Called to notify party that the conference topic has changed **/
	public void OnTopicUpdated(String topic);
	
	/** Called to notify party that a display name has changed **/
	public void OnDpUpdated(String topic);
	
	/** Called when the participants list of the conference changes */
	public void OnParticipantsListChanged(InstanceInfo[] instanceArray, InstanceInfo[] addedArray, InstanceInfo[] removedArray);

	/**
	 * All three values arrive as strings.
	 */
	public void OnUpdateRinging(String uriCall, String dn, String ringId);
	/** Called when the current user has been put on hold */
	public void OnPutOnHold(JniPutOnHoldData onHoldData);
	
	/** Called when the current user was taken off hold */
	public void OnRemoveFromHold(int result, JniRemoveFromHoldData holdData);
	
	/** Called to notify about hold status in conference */
	public void OnHoldStatusChanged(InstanceInfo[] holdData);
	/**
	 * The input and output language callbacks share a signature, which pairs a language string
	 * with an int value for one user in one conference.
	 */
	public void OnUpdateInputLanguage(String confId, String userId, String language, int value);
	public void OnUpdateOutputLanguage(String confId, String userId, String language, int value);
	public void OnUpdateLanguagesList(String confId, LanguageCode[] languages);
	public void OnUpdateConfTranscriptionState(String confId, int state);
	/** Called when the active speaker has been changed */
	public void OnActiveSpeakerChanged(String[] instanceArray);
	public void OnUpdateOriginVolume(String confId, int volume);

	/**
	 * Device state, type, index and cause arrive as raw ints.
	 */
	public void CmdSetDeviceState(String deviceName, int deviceType, int deviceIndex, int state, boolean mute, int cause);
	public void SetCameraCaptureMode(int mode);
	public void CmdChangeDevice(String deviceName, int deviceType, int cause);
	/**
	 * The audio and video filter setters both take the affected instance and an enabled flag.
	 */
	public void SetAudioFilterState(InstanceInfo instance, boolean enabled);
	public void SetVideoFilterState(InstanceInfo instance, boolean enabled);
	
	/** Called when ACCEPT command received for a previously sent INVITE_TO_CONFERENCE command */
	public void OnAcceptReceived(InstanceInfo instance);
	
	/** Called when DEVICE_STATUS command received */
	public void OnDeviceStatusReceived(InstanceInfo instance);
	public void OnRegistrationInfoReceived(String info);
	/** Called when the main loudspeaker has been changed */
	public void OnVadSelectorChanged(boolean speakerOnNow, boolean audioOn);
	/**
	 * Lock state, CMR flags and WR mode are reported separately here from their values in
	 * OnConferenceJoinResult.
	 */
	public void OnUpdateConferenceLockState(String confId, boolean isLocked);
	public void OnUpdateCMRFlags(String confId, int cmrFlags);
	public void OnUpdateConferenceWRState(String confName, boolean wrMode);
	
	public void OnDisableRemarkByServer(boolean disabled);
	
	/** Called when INVITE command received for conference */
	public void OnInviteReceived(String initiatorName, String phone, String sid, int displayType, boolean advancedView, boolean trasncoderGranted, String callID);

	/** Called when INVITETOMULTI command sent for conference */
	public void OnInviteToMultiSent(String confId, String participantId, String callId);
	
	/** Called when JOIN_REQUEST command received for conference */
	public void OnRequestInviteReceived(InstanceInfo instanceInfo, String duntnow);
	
	/** Called when JOIN command received for conference */
	public void OnJoinReceived(String sid, String phoneNumber, String displayName, String callID);
	
	/** Called when REQUEST_INVITE command sent for conference */
	public void OnRequestInviteSent(String sid);
	
	/** Called when ACCEPT command sent for conference */
	public void OnAcceptSent(String confId, String participantId);
	
	/** Called when INVITE command sent for conference */
	public void OnInviteSent(String participantId);
	
	/** Called when JOIN command sent for conference */
	public void OnJoinSent(String conferenceId, boolean callbackResult);

	/**
	 * The result is a boolean flag together with the sid it applies to.
	 */
	public void OnConfSlotResult(boolean minipodRequested, String sid);
	/** Called when media handshake is ready */
	public void OnMediaHandshakeReady();
	
	public void OnLinkedChatToConf(String chatId, String confId);
	
	/**
	 * This is the only callback that receives a list, an ArrayList, instead of an array.
	 */
	public void OnWaitingRoomParticipantsChanged(ArrayList<InstanceInfo> instanceArray);
	public void OnJoinMicMute(boolean muteMic);
	public void OnJoinCamMute(boolean muteCam);
	
	public void OnJoinUrlUpdated(String url);
	/**
	 * The pin event and pin reason arrive as raw ints, and mutePIN is a separate flag.
	 */
	public void OnPinEvent(InstanceInfo instance, int pinEvent, int pinReason, boolean mutePIN);
	
	/**
	 * This returns a localized string by its id with no formatting arguments; GetStringArg below
	 * is the variant that takes arguments.
	 */
	public String GetString(int stringId);
	/** Get localized string by its id using string formatting arguments */
	public String GetStringArg(int stringId, String[] arguments);
	
	/**
	 * The role, event and error code arrive as raw ints, and the user's avatar is passed alongside
	 * them as a Bitmap.
	 */
	public void OnRoleEventOccured(InstanceInfo instance, int role, int event, int errCode, Bitmap userAvatar);
	
	/**
	 * This is called when content sharing stops in the given conference.
	 */
	public void OnStopContentSharing(String confId);
}
