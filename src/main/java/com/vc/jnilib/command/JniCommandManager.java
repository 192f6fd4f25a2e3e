/*
 * Connects the native command layer with the app's event bus. Outgoing actions arrive as a Command
 * value and go to native methods, to LibUtils, or as "remote:"-prefixed strings through the native
 * string SendCommand. Incoming peer command strings and the other On* callbacks become event
 * objects posted through AsyncEvent, some sticky, and OnTapDetected uses EventBus directly. A
 * single shared instance is kept in a static field that each constructor call overwrites.
 */
package com.vc.jnilib.command;

import android.graphics.Rect;

import com.vc.data.contacts.InstanceInfo;
import com.vc.intent.AsyncEvent;
import com.vc.events.EventCmdChangeCamera;
import com.vc.events.EventCmdSetAudioDeviceState;
import com.vc.events.EventConferenceLongTap;
import com.vc.events.EventConferenceTouch;
import com.vc.events.EventContentStopped;
import com.vc.events.EventPageUpdate;
import com.vc.events.EventRecordRequestAccepted;
import com.vc.events.EventRecordRequestReceived;
import com.vc.events.EventRecordRequestRejected;
import com.vc.events.EventSelfviewSize;
import com.vc.events.EventVADPageStateChanged;
import com.vc.events.EventZoomMode;
import com.vc.events.layout.EventContentPage;
import com.vc.gui.activities.call.EventOnAcceptRecordRequest;
import com.vc.gui.activities.call.EventOnParticipantStopRecord;
import com.vc.jnilib.data.ContentType;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * Manager of the VCSDK peer-to-peer commands,
 * sends command to remote device
 */
public class JniCommandManager {
	private final static String TAG = "JniCommandManager";
	/*
	 * Command prefixes
	 */
	private final static String REMOTE_PFX = "remote:"; 
	/*
	 * Command strings
	 */
	private final static String CMD_REC_ON = "OnNotify";
	private final static String CMD_REC_OFF = "OffNotify";
	/**
	 * The same strings are sent with the "remote:" prefix in SendCommand but matched without it in
	 * OnCommandReceived.
	 */
	private final static String CMD_MIC_ON = "mic_on";
	private final static String CMD_MIC_OFF = "mic_off";
	private final static String CMD_CAM_ON = "cam_on";
	private final static String CMD_CAM_OFF = "cam_off";
	/*
	 * Singleton
	 */
	private static JniCommandManager s_Instance = null;
	
	/**
	 * JniCommandManager instance constructor, registers the created instance as the singleton
	 */
	public JniCommandManager() {
		super();
		// Each new instance replaces the previous one, so the most recently constructed object is
		// the one GetInstance returns.
		s_Instance = this;
	}

	/**
	 * Get instance of the JniCommandManager
	 */
	public static JniCommandManager GetInstance() {
		// Returns null if no instance has been constructed yet.
		return s_Instance;
	}
	
	/**
	 * Sends command to the remote device by it's veryId
	 * @param veryId - veryId of the receiver of the command
	 * @param cmd - command string
	 */
	public native boolean SendCommand(String veryId, String cmd);
	private native void SetModeratorRole(String veryId, boolean isModerator);
	private native void EnableVideoReceiving(String veryId, boolean isEnable);
	private native void EnableAudioReceiving(String veryId, boolean isEnable);
	/**
	 * Used for both STOP_CONTENT and DONT_RECEIVE_PARTICIPANT_CONTENT.
	 */
	public native void StopContent(String veryId);
	
	/**
	 * Handles a peer-to-peer command received from the remote device
	 * @param fromVeryId - veryId of the sender of the command
	 * @param cmd - command string
	 */
	public void OnCommandReceived(final String fromVeryId, final String cmd) {
		// cmd must be non-null because equals is called on it, and it must match a command string
		// exactly, with no prefix.
		if (cmd.equals(CMD_MIC_OFF)) {
			// mic_off and mic_on post the same event and differ only in the fourth argument (true
			// here, false for mic_on), both tagged with the MODERATOR cause.
			AsyncEvent.Post(new EventCmdSetAudioDeviceState("any", true, 0, true, DeviceConfig.DeviceChangingCause.MODERATOR));
		}
		else if (cmd.equals(CMD_MIC_ON)) {
			AsyncEvent.Post(new EventCmdSetAudioDeviceState("any", true, 0, false, DeviceConfig.DeviceChangingCause.MODERATOR));
		}
		else if (cmd.equals(CMD_CAM_OFF)) {
			// cam_off and cam_on differ only in the device name given as the first argument,
			// "none" versus an empty string.
			AsyncEvent.Post(new EventCmdChangeCamera("none", DeviceConfig.DeviceChangingCause.MODERATOR));
		}
		else if (cmd.equals(CMD_CAM_ON)) {
			AsyncEvent.Post(new EventCmdChangeCamera("", DeviceConfig.DeviceChangingCause.MODERATOR));
		}
		else if (cmd.equals(CMD_REC_ON)) {
			// Recording notifications carry the sender's id so the receiver knows which
			// participant started or stopped recording.
			AsyncEvent.Post(new EventOnAcceptRecordRequest(fromVeryId));
		}
		else if (cmd.equals(CMD_REC_OFF)) {
			AsyncEvent.Post(new EventOnParticipantStopRecord(fromVeryId));
		}
		else {
			// Unrecognised strings are only logged, under the literal tag "CommandManager" rather
			// than TAG.
			AppLogger.e("CommandManager", "Unknown command "+cmd);
		}
	}
	
	/**
	 * Sends command to the remote device
	 * @param veryId - veryId of the receiver of the command
	 * @param cmd - command
	 */
	public void SendCommand(final String veryId, Command cmd) {
		// A null cmd throws a NullPointerException at the switch; each of the sixteen Command
		// values has a case.
		switch (cmd) {
			case RECEIVE_PARTICIPANT_AUDIO:
				EnableAudioReceiving(veryId, true);
				break;
			case DONT_RECEIVE_PARTICIPANT_AUDIO:
				EnableAudioReceiving(veryId, false);
				break;
			case RECEIVE_PARTICIPANT_VIDEO:
				EnableVideoReceiving(veryId, true);
				break;
			case DONT_RECEIVE_PARTICIPANT_VIDEO:
				EnableVideoReceiving(veryId, false);
				break;
			case STOP_CONTENT:
				StopContent(veryId);
				break;
			case DISCONNECT_PARTICIPANT:
				// DISCONNECT_PARTICIPANT passes true to kickOff, HARD_DISCONNECT_PARTICIPANT
				// passes false; that flag is the only difference.
				LibUtils.getInstance().kickOff(veryId, true);
				break;
			case HARD_DISCONNECT_PARTICIPANT:
				LibUtils.getInstance().kickOff(veryId, false);
				break;
			case ENABLE_CAMERA:
				// Builds the wire string, e.g. "remote:" + "cam_on" = "remote:cam_on", and calls
				// the native String overload, whose boolean result is dropped.
				SendCommand(veryId, REMOTE_PFX + CMD_CAM_ON);
				break;
			case DISABLE_CAMERA:
				SendCommand(veryId, REMOTE_PFX + CMD_CAM_OFF);
				break;
			case MUTE_MICROPHONE:
				SendCommand(veryId, REMOTE_PFX + CMD_MIC_OFF);
				break;
			case UNMUTE_MICROPHONE:
				SendCommand(veryId, REMOTE_PFX + CMD_MIC_ON);
				break;
			case APPOINT_AS_MODERATOR:
				SetModeratorRole(veryId, true);
				break;
			case REMOVE_FROM_MODERATORS:
				SetModeratorRole(veryId, false);
				break;
			case INVITE_TO_PODIUM:
				LibUtils.getInstance().inviteToPodium(veryId);
				break;
			case REMOVE_FROM_PODIUM:
				LibUtils.getInstance().kickFromPodium(veryId);
				break;
			// Handled exactly like STOP_CONTENT.
			case DONT_RECEIVE_PARTICIPANT_CONTENT:
				StopContent(veryId);
				break;
		}
	}
	
	public enum Command {
		REMOVE_FROM_PODIUM,
		INVITE_TO_PODIUM,
		APPOINT_AS_MODERATOR,
		REMOVE_FROM_MODERATORS,
		MUTE_MICROPHONE,
		UNMUTE_MICROPHONE,
		RECEIVE_PARTICIPANT_VIDEO,
		DONT_RECEIVE_PARTICIPANT_VIDEO,
		ENABLE_CAMERA,
		DISABLE_CAMERA,
		DONT_RECEIVE_PARTICIPANT_AUDIO,
		RECEIVE_PARTICIPANT_AUDIO,
		DISCONNECT_PARTICIPANT,
		HARD_DISCONNECT_PARTICIPANT,
		STOP_CONTENT,
		DONT_RECEIVE_PARTICIPANT_CONTENT,
	}

	public void OnRecordRequestReceived(String participantId) {
		// Record request events are posted sticky with false as the second argument, while the
		// page, content-stopped and VAD events below pass true.
		AsyncEvent.PostSticky(new EventRecordRequestReceived(participantId), false);
	}

	public native boolean SendRecordRequest(String participantId);
	public native boolean AcceptRecordRequest(String participantId);
	public native boolean RejectRecordRequest(String participantId);

	void OnRecordRequestAccepted(String participantId) {
		AsyncEvent.PostSticky(new EventRecordRequestAccepted(participantId), false);
	}

	void OnRecordRequestRejected(String participantId) {
		AsyncEvent.PostSticky(new EventRecordRequestRejected(participantId), false);
	}

	public void OnContentPageRequest(InstanceInfo instaceInfo, int contentType, boolean isUp){
		// The raw int content type is converted with ContentType.FromInt before the event is
		// built.
		AsyncEvent.PostSticky(new EventContentPage(instaceInfo, ContentType.FromInt(contentType), isUp), false);
	}
	
	public void OnPagesUpdate(int pageNum, int pageTotal, int firstPage, int processedPagesCount, int lastPage){
		AsyncEvent.PostSticky(new EventPageUpdate(pageNum, pageTotal, firstPage, processedPagesCount, lastPage), true);
	}
	
	public void OnContentStopped(){
		AsyncEvent.PostSticky(new EventContentStopped(), true);
	}
	
	public void OnVADPageStateChanged(int state){
		AsyncEvent.PostSticky(new EventVADPageStateChanged(state), true);
	}	
	
	void OnHWCodcesTested() {
		// Refreshes codec states through the engine's managers and posts no event.
		VCEngine.getManagers().getAppLogic().getCodecManager().updateCodecStates();
	}
	
	public void OnLongTapDetected(final String veryId, int x, int y, Rect instanceRect){
		AsyncEvent.PostSticky(new EventConferenceLongTap(veryId, x, y, instanceRect), false);
	}
	
	public void OnSelfviewSizeUpdated(Rect rect, int x, int y, boolean flip, int angle){
		// Posted with Post, not PostSticky.
		AsyncEvent.Post(new EventSelfviewSize(rect, x, y, flip, angle));
	}
	
	public void OnUserZoomed(final String veryId, float scaleFactor){
		// Zoom mode is on when veryId is non-empty, e.g. "" gives false; a null veryId throws.
		AsyncEvent.Post(new EventZoomMode(!veryId.isEmpty(), scaleFactor, veryId));
	}	
	
	public void OnTapDetected(){
		// Posted straight to the default EventBus instead of through AsyncEvent.
		EventBus.getDefault().post(new EventConferenceTouch());
	}	
	
	public native boolean ShowSlideCmd(String brand, String name, String ragistrationData, int width,
									   int height, long datasize, int pagesCount, int conferenceid,
									   String ragistrationLink);
	public native boolean StopShowSlide(String veryid);
}
