/*
 * Relays each IConferenceCallback notification to the rest of the app as an event posted through
 * AsyncEvent, either Post or PostSticky with a boolean flag. Integer codes are first turned into
 * enums with the FromInt or getType converters, so events carry typed values. The class extends
 * ContextWrapper so that GetString and GetStringArg can resolve string resource ids against the
 * base context. Two callbacks also change state directly: OnTopicUpdated stores the name in FSM,
 * and SetCameraCaptureMode sets the mode on the VideoDeviceManager singleton. Beyond the wrapped
 * context the class holds no state of its own.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import com.vc.data.conference.JniPutOnHoldData;
import com.vc.data.conference.JniRemoveFromHoldData;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleEventType;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.enums.RecordType;
import com.vc.data.enums.RejectCause;
import com.vc.data.enums.TranslatorStateResult;
import com.vc.data.enums.UpdateConfLanguageResult;
import com.vc.data.enums.UpdateConfRequest;
import com.vc.data.enums.UpdateConfResult;
import com.vc.intent.AsyncEvent;
import com.vc.intent.EventAcceptReceived;
import com.vc.intent.EventAcceptSent;
import com.vc.events.EventCmdChangeAudioDevice;
import com.vc.events.EventCmdChangeCamera;
import com.vc.events.EventCmdSetAudioDeviceState;
import com.vc.events.EventCmdSetCameraState;
import com.vc.events.EventConfRequestUpdateResult;
import com.vc.events.EventConfSlotResult;
import com.vc.events.EventConferenceActiveSpeakerChanged;
import com.vc.events.EventConferenceCreated;
import com.vc.events.EventConferenceDeleted;
import com.vc.events.EventConferenceDeletedWithCause;
import com.vc.events.EventConferenceJoinResult;
import com.vc.events.EventConferenceResourcesReleased;
import com.vc.events.EventConferenceTopicUpdated;
import com.vc.events.EventDeviceStatusChangedConference;
import com.vc.events.EventDisableRemarkByServer;
import com.vc.events.EventDpUpdated;
import com.vc.events.EventInviteReceived;
import com.vc.events.EventInviteSent;
import com.vc.events.EventInviteToMultiSent;
import com.vc.events.EventJoinCamMute;
import com.vc.events.EventJoinMicMute;
import com.vc.events.EventJoinReceived;
import com.vc.events.EventJoinUrlUpdated;
import com.vc.events.EventLinkedChatToConf;
import com.vc.events.EventOnDeviceAudioFilterState;
import com.vc.events.EventOnDeviceVideoFilterState;
import com.vc.events.EventOnVadChanged;
import com.vc.events.EventP2PHoldStatusChanged;
import com.vc.events.EventParticipantsListChanged;
import com.vc.events.EventPinEvent;
import com.vc.events.EventRejectReceived;
import com.vc.events.EventRequestInvite;
import com.vc.events.EventRole;
import com.vc.events.EventStartConference;
import com.vc.events.EventStopContentSharing;
import com.vc.events.EventUpdateCMRFlags;
import com.vc.events.EventUpdateConfTranscriptionState;
import com.vc.events.EventUpdateConferenceLockState;
import com.vc.events.EventUpdateConferenceWRState;
import com.vc.events.EventUpdateInputLanguage;
import com.vc.events.EventUpdateLanguagesList;
import com.vc.events.EventUpdateOutputLanguage;
import com.vc.events.EventWaitingRoomParticipantsChanged;
import com.vc.events.conference.EventConferenceExpiringAlert;
import com.vc.events.conference.EventJoinSent;
import com.vc.events.conference.EventNotifyConferenceIsProlonged;
import com.vc.events.conference.EventUpdateRinging;
import com.vc.gui.activities.call.EventOnRecordStateUpdate;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.CMRFlags;
import com.vc.jnilib.FSM;
import com.vc.jnilib.convention.IConferenceCallback;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.jnilib.data.LanguageCode;
import com.vc.model.session_manager.EventOnPutOnHold;
import com.vc.model.session_manager.EventOnRemoveFromHold;
import com.vc.model.session_manager.EventOnRequestInviteSent;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

public class ConferenceCallback extends ContextWrapper implements IConferenceCallback{
    private static final String TAG = ConferenceCallback.class.getSimpleName();

    /**
     * The base context given here is the one getString resolves resource ids against in GetString
     * and GetStringArg.
     */
    public ConferenceCallback(Context base) {
        super(base);
    }

    /**
     * Private and not part of the interface; it posts an EventStartConference that carries no
     * data.
     */
    private void StartConference() {
        AsyncEvent.Post(new EventStartConference());
    }

    @Override
    public void CmdChangeDevice(String deviceId, int deviceType, int causeCode) {
        TraceHelper.printMethod(TAG);

        // The cause code is converted once, before the switch, so whichever device type is chosen
        // gets the same DeviceChangingCause value.
        DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.FromInt(causeCode);
        // Types 0 and 1 both become an audio-device event and differ only in the boolean passed; 2
        // becomes a camera event; any other value posts nothing. For example, deviceType 1 posts
        // EventCmdChangeAudioDevice(deviceId, false, cause).
        switch (deviceType) {
            case 0:
                AsyncEvent.Post(new EventCmdChangeAudioDevice(deviceId, true, cause));
                break;
            case 1:
                AsyncEvent.Post(new EventCmdChangeAudioDevice(deviceId, false, cause));
                break;
            case 2:
                AsyncEvent.Post(new EventCmdChangeCamera(deviceId, cause));
                break;
            default:
                break;
        }
    }

    @Override
    public void CmdSetDeviceState(String deviceId, int deviceType, int mode, int level, boolean enabled, int causeCode) {
        TraceHelper.printMethod(TAG);

        DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.FromInt(causeCode);
        // Uses the same type mapping as CmdChangeDevice. The level reaches only the two audio
        // events, while the camera event carries just the enabled flag and the cause.
        switch (deviceType) {
            case 0:
                AsyncEvent.Post(new EventCmdSetAudioDeviceState(deviceId, true, level, enabled, cause));
                break;
            case 1:
                AsyncEvent.Post(new EventCmdSetAudioDeviceState(deviceId, false, level, enabled, cause));
                break;
            case 2:
                AsyncEvent.Post(new EventCmdSetCameraState(deviceId, enabled, cause));
                break;
            default:
                break;
        }
    }

    @Override
    public String GetString(int resId) {
        TraceHelper.printMethod(TAG);
        TraceHelper.print("resId = " + resId);
        // The string is looked up through the wrapped context, so it comes from whatever resources
        // that context supplies.
        return getString(resId);
    }

    @Override
    public String GetStringArg(int resId, String[] formatArgs) {
        TraceHelper.printMethod(TAG);
        TraceHelper.print("resId = " + resId + " formatArgs = " + Arrays.toString(formatArgs));
        // With a null or empty array, the array reference itself is wrapped as the one format
        // argument. The resource string is then formatted against that single value rather than
        // against an empty argument list.
        if (formatArgs == null || formatArgs.length == 0) {
            return getString(resId, new Object[]{formatArgs});
        }
        // each argument fills its own format placeholder
        return getString(resId, (Object[]) formatArgs);
    }

    @Override
    public void OnAcceptReceived(InstanceInfo instanceInfo) {
        TraceHelper.printMethod(TAG);
        // Only the id and display name are read from instanceInfo; the event does not keep the
        // InstanceInfo object.
        AsyncEvent.PostSticky(new EventAcceptReceived(instanceInfo.GetId(), instanceInfo.GetDisplayName()), false);
    }

    @Override
    public void OnAcceptSent(String media, String callId) {
        TraceHelper.printMethod(TAG);
        AsyncEvent.PostSticky(new EventAcceptSent(media, callId), false);
    }

    @Override
    public void OnActiveSpeakerChanged(String[] ids) {
        TraceHelper.printMethod(TAG);
        AsyncEvent.Post(new EventConferenceActiveSpeakerChanged(ids));
    }

    @Override
    public void OnConfSlotResult(boolean b, String conType) {
        TraceHelper.printMethod(TAG);
        // Posted sticky with the flag set to true. The join result, the two join mute states, the
        // linked chat, recording and transcription events use the same setting; every other sticky
        // post in this class passes false.
        AsyncEvent.PostSticky(new EventConfSlotResult(b, conType), true);
    }

    @Override
    public void OnConferenceCreated(String conferenceId, int confTypeCode, int isStartJni) {
        TraceHelper.printMethod(TAG);
        // Both codes become enums before posting: confTypeCode through JniConferenceType.getType
        // and isStartJni through JniConferenceCreatedResult.Values.getType.
        AsyncEvent.PostSticky(new EventConferenceCreated(conferenceId, JniConferenceType.getType(confTypeCode), JniConferenceCreatedResult.Values.getType(isStartJni)), false);
    }

    @Override
    public void OnConferenceDeleted(String msgType, int cause) {
        TraceHelper.printMethod(TAG);

        // msgType and cause are forwarded as raw values. Unlike OnConferenceDeletedWithCause, no
        // ownership flag is attached.
        AsyncEvent.PostSticky(new EventConferenceDeleted(msgType, cause), false);
    }

    @Override
    public void OnConferenceDeletedWithCause(String conId, int cause) {
        TraceHelper.printMethod(TAG);

        // Ownership is read from MyProfile when the callback runs, once for this log line and
        // again when the event is built.
        AppLogger.i(TAG, "Conference deleted with cause " + cause + "; I'm owner " + MyProfile.GetInfo().IsOwner());

        AsyncEvent.PostSticky(new EventConferenceDeletedWithCause(MyProfile.GetInfo().IsOwner(), cause, conId), false);
    }



    @Override
    public void OnConferenceExpiringAlert(String conId, long duration, int alertType) {
        TraceHelper.printMethod(TAG);

        // The conference id, duration and alert type are forwarded as received, with no enum
        // conversion of alertType.
        AsyncEvent.PostSticky(new EventConferenceExpiringAlert(conId, duration, alertType), false);
    }

    @Override
    public void OnConferenceJoinResult(String id, String instName, String confType, String confUrl, int confTypeCode, int result, boolean  isConfCreated, boolean autoMuteVideo, int  regulator, boolean canTransferVideo, boolean  isArchive, boolean ownerInside, int role, boolean isOwner) {

        // The raw type and result codes become JniConferenceType and RejectCause first, so both
        // the trace line and the event carry the typed values.
        JniConferenceType type = JniConferenceType.getType(confTypeCode);
        RejectCause cause = RejectCause.fromInt(result);

        TraceHelper.print("Join result = " + cause + ", conf type = " + type);

        // The role integer is expanded into a BitSet by CMRFlags.getBitSet. The raw integer itself
        // is only written to the log under the CMRFLAGS tag.
        BitSet roleBit = CMRFlags.getBitSet(role);
        AppLogger.i("CMRFLAGS", "" + role);
        AsyncEvent.PostSticky(new EventConferenceJoinResult(id, instName, confType, confUrl, type, cause, isConfCreated, autoMuteVideo, regulator, canTransferVideo, isArchive, ownerInside, roleBit, isOwner), true);
    }

    @Override
    public void OnConferenceReqUpdateResult(String confId, int requestCode, int updateCode) {
        TraceHelper.printMethod(TAG);

        // Both codes are converted to their enums. The event takes them result first and request
        // second, the reverse of this method's parameter order.
        UpdateConfResult result = UpdateConfResult.FromInt(updateCode);
        UpdateConfRequest request = UpdateConfRequest.FromInt(requestCode);

        AsyncEvent.Post(new EventConfRequestUpdateResult(confId, result, request));
    }

    @Override
    public void OnDeviceStatusReceived(InstanceInfo instanceInfo) {
        TraceHelper.printMethod(TAG);
        AsyncEvent.PostSticky(new EventDeviceStatusChangedConference(instanceInfo), false);
    }

    @Override
    public void OnDisableRemarkByServer(boolean disable) {
        TraceHelper.printMethod(TAG);

        AsyncEvent.Post(new EventDisableRemarkByServer(disable));
    }

    @Override
    public void OnDpUpdated(String dp) {
        TraceHelper.printMethod(TAG);
        AsyncEvent.PostSticky(new EventDpUpdated(dp), false);
    }

    @Override
    public void OnHoldStatusChanged(InstanceInfo[] data) {
        AppLogger.d(TAG, "OnHoldStatusChanged");
        // The whole InstanceInfo array goes into a single sticky event, so one hold-status change
        // reaches subscribers as one update.
        AsyncEvent.PostSticky(new EventP2PHoldStatusChanged(data), false);
    }

    @Override
    public void OnInviteReceived(String dn, String phone, String confId, int confType, boolean canTransferVideo, boolean autoMuteVideo, String confName) {
        TraceHelper.printMethod(TAG);
        TraceHelper.print("peerId = " + dn + " dn = " + phone + " conferenceName = " + confId + " conferenceType = " + confType + " startWithAudioOnly = " + autoMuteVideo);
        // confType is mapped to JniConferenceType. confName is placed right after confId in the
        // event even though it is the last parameter here.
        AsyncEvent.Post(new EventInviteReceived(dn, phone, confId, confName, JniConferenceType.getType(confType), canTransferVideo, autoMuteVideo));
    }

    @Override
    public void OnInviteSent(String peerId) {
        TraceHelper.printMethod(TAG);
        TraceHelper.print(peerId);
        AsyncEvent.Post(new EventInviteSent(peerId));
    }

    @Override
    public void OnInviteToMultiSent(String conference, String invitedUrl, String owner) {
        TraceHelper.printMethod(TAG);

        // The event constructor takes invitedUrl before conference, an order different from this
        // method's parameters.
        AsyncEvent.Post(new EventInviteToMultiSent(invitedUrl, conference, owner));
    }

    @Override
    public void OnJoinCamMute(boolean muteCam) {
        TraceHelper.printMethod(TAG);
        AppLogger.d(TAG, "OnJoinCamMute: " + muteCam);

        AsyncEvent.PostSticky(new EventJoinCamMute(muteCam), true);
    }

    @Override
    public void OnJoinMicMute(boolean muteMic) {
        TraceHelper.printMethod(TAG);
        AppLogger.d(TAG, "OnJoinMicMute: " + muteMic);

        AsyncEvent.PostSticky(new EventJoinMicMute(muteMic), true);
    }

    @Override
    public void OnJoinReceived(String dn, String phone, String conference_id, String conference_topic) {
        TraceHelper.printMethod(TAG);

        AsyncEvent.Post(new EventJoinReceived(dn, phone, conference_id, conference_topic));
    }

    @Override
    public void OnJoinSent(String dn, boolean isSfu) {
        TraceHelper.printMethod(TAG);

        AsyncEvent.Post(new EventJoinSent(dn, isSfu));
    }

    @Override
    public void OnJoinUrlUpdated(String joinUrl) {
        TraceHelper.printMethod(TAG);

        AsyncEvent.Post(new EventJoinUrlUpdated(joinUrl));
    }

    @Override
    public void OnMediaHandshakeReady() {

    }

    @Override
    public void OnLinkedChatToConf(String conferenceId, String chatId) {
        TraceHelper.printMethod(TAG);

        // Posted sticky with the flag set to true, pairing the conference id with the chat id in
        // one event.
        AsyncEvent.PostSticky(new EventLinkedChatToConf(conferenceId, chatId), true);
    }

    @Override
    public void OnNotifyConferenceIsProlonged(String conId, long duration) {
        TraceHelper.printMethod(TAG);

        // Has the same conference id and duration shape as OnConferenceExpiringAlert but carries
        // no alert type.
        AsyncEvent.PostSticky(new EventNotifyConferenceIsProlonged(conId, duration), false);
    }

    @Override
    public void OnParticipantsListChanged(InstanceInfo[] jniParticipants, InstanceInfo[] jniP2PParticipants, InstanceInfo[] jniSelfParticipant) {
        AppLogger.d(TAG, "OnParticipantsListChanged");

        // All three participant arrays go into one sticky event, so the general list, the
        // peer-to-peer list and the self entry reach subscribers together as a single update.
        AsyncEvent.PostSticky(new EventParticipantsListChanged(jniParticipants, jniP2PParticipants, jniSelfParticipant), false);
    }

    @Override
    public void OnPinEvent(InstanceInfo participant, int event, int answer, boolean isOwned) {
        TraceHelper.printMethod(TAG);

        JniRoleEventType eventType = JniRoleEventType.FromInt(event);

        JniRoleInquiryAnswer inquiryAnswer = JniRoleInquiryAnswer.FromInt(answer);

        AsyncEvent.Post(new EventPinEvent(participant));
    }

    @Override
    public void OnPutOnHold(JniPutOnHoldData participantData) {
        TraceHelper.printMethod(TAG);

        // The hold data object is handed to the event as received.
        AsyncEvent.PostSticky(new EventOnPutOnHold(participantData), false);
    }

    @Override
    public void OnRegistrationInfoReceived(String causeName) {
        TraceHelper.printMethod(TAG);
    }

    @Override
    public void OnRejectReceived(String id, String dn, int cause) {
        TraceHelper.printMethod(TAG);

        // The cause code is converted with RejectCause.fromInt, the same conversion
        // OnConferenceJoinResult applies to its result code.
        RejectCause rejectCause = RejectCause.fromInt(cause);
        TraceHelper.print("id: " + id + ", dn: " + dn + ", cause: " + rejectCause);
        AsyncEvent.Post(new EventRejectReceived(id, dn, rejectCause));
    }

    @Override
    public void OnRemoveFromHold(int holdId, JniRemoveFromHoldData participantData) {
        TraceHelper.printMethod(TAG);

        // The hold id is passed to the event alongside the participant data.
        AsyncEvent.PostSticky(new EventOnRemoveFromHold(holdId, participantData), false);
    }

    @Override
    public void OnRequestInviteReceived(InstanceInfo instanceInfo, String confName) {
        TraceHelper.printMethod(TAG);

        // The requesting instance and the conference name are posted together as one sticky event.
        AsyncEvent.PostSticky(new EventRequestInvite(instanceInfo, confName), false);
    }

    @Override
    public void OnRequestInviteSent(String dn) {
        TraceHelper.printMethod(TAG);

        AsyncEvent.Post(new EventOnRequestInviteSent(dn));
    }

    @Override
    public void OnResourcesReleased(int jniResource, String id) {
        TraceHelper.printMethod(TAG);

        // The resource code stays a raw integer and is paired with the id in the event.
        AsyncEvent.Post(new EventConferenceResourcesReleased(jniResource, id));
    }

    @Override
    public void OnRoleEventOccured(InstanceInfo participantInfo, int role, int eventType, int state, Bitmap bitmap) {

        // All three codes become enums: the role through JniParticipantRole and the event type
        // through JniRoleEventType. The state code is read as a JniRoleInquiryAnswer, and the
        // bitmap is passed to the event unchanged.
        JniParticipantRole participantRole = JniParticipantRole.FromInt(role);
        JniRoleEventType jniRoleEventType = JniRoleEventType.FromInt(eventType);
        JniRoleInquiryAnswer jniRoleInquiryAnswer = JniRoleInquiryAnswer.FromInt(state);

        AsyncEvent.Post(new EventRole(participantInfo, participantRole, jniRoleEventType, jniRoleInquiryAnswer, bitmap));
    }

    @Override
    public void OnStopContentSharing(String dn) {
        TraceHelper.printMethod(TAG);

        AsyncEvent.PostSticky(new EventStopContentSharing(dn), false);
    }

    @Override
    public void OnTopicUpdated(String conName) {
        TraceHelper.printMethod(TAG);
        // The name is stored in FSM before the event is posted, so FSM already holds the new topic
        // when the post is made.
        FSM.SetConferenceName(conName);
        AsyncEvent.PostSticky(new EventConferenceTopicUpdated(conName), false);
    }

    @Override
    public void OnUpdateCMRFlags(String conId, int flags) {
        TraceHelper.printMethod(TAG);
        // The flags stay a raw integer here, unlike OnConferenceJoinResult, which expands its role
        // flags into a BitSet.
        AsyncEvent.Post(new EventUpdateCMRFlags(conId, flags));
    }

    @Override
    public void OnUpdateConfRecordingState(String url, int type, boolean on_off, long reason) {
        TraceHelper.printMethod(TAG);
        AppLogger.d(TAG, "RecordingStateUpdate");
        // The type and reason are forwarded as raw numbers, without enum conversion, in a sticky
        // post with the flag set to true.
        AsyncEvent.PostSticky(new EventOnRecordStateUpdate(url, type, on_off, reason), true);
    }

    @Override
    public void OnUpdateConfTranscriptionState(String url, int updateCode) {
        // The update code is read as a RecordType, and that type is all the posted event carries.
        RecordType type = RecordType.FromInt(updateCode);
        AsyncEvent.PostSticky(new EventUpdateConfTranscriptionState(type), true);
    }

    @Override
    public void OnUpdateConferenceLockState(String conId, boolean enabled) {
        TraceHelper.printMethod(TAG);
        AsyncEvent.Post(new EventUpdateConferenceLockState(conId, enabled));
    }

    @Override
    public void OnUpdateConferenceWRState(String conId, boolean enabled) {
        TraceHelper.printMethod(TAG);

        AsyncEvent.Post(new EventUpdateConferenceWRState(conId, enabled));
    }

    @Override
    public void OnUpdateInputLanguage(String url, String id, String code, int status) {
        TraceHelper.printMethod(TAG);

        // Input and output language status codes map to different enums: UpdateConfLanguageResult
        // here, and TranslatorStateResult in OnUpdateOutputLanguage.
        UpdateConfLanguageResult updateConfLanguage = UpdateConfLanguageResult.FromInt(status);
        AsyncEvent.Post(new EventUpdateInputLanguage(url, id, code, updateConfLanguage));
    }

    @Override
    public void OnUpdateLanguagesList(String conUrl, LanguageCode[] languages) {
        TraceHelper.printMethod(TAG);

        // The language array is posted with its conference url as one sticky event.
        AsyncEvent.PostSticky(new EventUpdateLanguagesList(conUrl, languages), false);
    }

    @Override
    public void OnUpdateOriginVolume(String conUrl, int volume) {
        TraceHelper.printMethod(TAG);


    }

    @Override
    public void OnUpdateOutputLanguage(String url, String id, String code, int status) {
        TraceHelper.printMethod(TAG);

        TranslatorStateResult state = TranslatorStateResult.FromInt(status);

        AsyncEvent.Post(new EventUpdateOutputLanguage(url, id, code, state));
    }

    @Override
    public void OnUpdateRinging(String telUrl, String peerId, String dn) {
        TraceHelper.printMethod(TAG);

        // The phone url, peer id and display name are posted together as one sticky event.
        AsyncEvent.PostSticky(new EventUpdateRinging(telUrl, peerId, dn), false);
    }

    @Override
    public void OnVadSelectorChanged(boolean enable, boolean audiofilt) {
        TraceHelper.printMethod(TAG);
        AppLogger.d(TAG, "OnVadSelectorChanged: " + enable);

        AsyncEvent.Post(new EventOnVadChanged(enable));
    }

    @Override
    public void OnWaitingRoomParticipantsChanged(ArrayList<InstanceInfo> participantsList) {
        TraceHelper.printMethod(TAG);
        // The list is handed to the event as received, inside a sticky post.
        AsyncEvent.PostSticky(new EventWaitingRoomParticipantsChanged(participantsList), false);
    }

    @Override
    public void SetAudioFilterState(InstanceInfo instanceInfo, boolean isAudioFiltered) {
        TraceHelper.printMethod(TAG);
        AsyncEvent.PostSticky(new EventOnDeviceAudioFilterState(instanceInfo), false);
    }

    @Override
    public void SetCameraCaptureMode(int mode) {
        TraceHelper.printMethod(TAG);
        TraceHelper.print("capture mode = " + mode);
        // Unlike the other callbacks, this one acts directly rather than posting an event: it sets
        // the capture mode on the VideoDeviceManager singleton while the call runs.
        VideoDeviceManager.Instance().SetCurrentCaptureMode(mode);
    }

    @Override
    public void SetVideoFilterState(InstanceInfo instanceInfo, boolean isVideoFiltered) {
        TraceHelper.printMethod(TAG);
        AsyncEvent.PostSticky(new EventOnDeviceVideoFilterState(instanceInfo), false);
    }
}
