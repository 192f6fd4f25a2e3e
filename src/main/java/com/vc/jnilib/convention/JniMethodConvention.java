/*
 * Declares, as abstract methods, what an implementing class must provide for login, presence, call
 * and conference control, call history, and delivery of camera, screen and audio data, on top of
 * the members inherited from IManagers. Four default methods adapt older call forms onto members
 * declared here or onto static state elsewhere: an auto-login check, the own picture, a
 * three-argument registration call and a numeric engine state. Integer constants and two nested
 * enums supply codes that some methods take. The interface holds no instance state of its own.
 */
package com.vc.jnilib.convention;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.vc.data.conference.JniCallForwardingStatus;
import com.vc.data.conference.SessionSnapshot;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AutoLoginType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.enums.LeruaStatus;
import com.vc.data.enums.PresenceStatus;
import com.vc.data.enums.RecIndication;
import com.vc.data.enums.RejectCause;
import com.vc.data.enums.UpdateConfTarget;
import com.vc.data.conference.SessionSnapshot.WaitingRoomScope;
import com.vc.hwlib.audio.AudioDeviceDescriptor;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.hwlib.video.CameraControl;
import com.vc.hwlib.video.CaptureMode;
import com.vc.hwlib.video.FECCState;
import com.vc.hwlib.video.VideoDevice;
import com.vc.interfaces.IManagers;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.jnilib.data.GfxLayout;
import com.vc.jnilib.data.VCodecDescriptor;
import com.vc.jnilib.data.VariantData;
import com.vc.utils.webtools.entity.WebtoolTabDataJni;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;

/**
 * Fields here are implicitly public static final, and methods without a body are implicitly public
 * abstract, so a concrete implementer must supply every such method plus the abstract members of
 * IManagers.
 */
public interface JniMethodConvention extends IManagers {
    /**
     * These are compile-time constants, so other classes inline the values when they are compiled;
     * changing a value reaches them only after they are recompiled.
     */
    int SELFVIEW_NONE = 0;
    int SELFVIEW_NORMAL = 1;
    int SELFVIEW_FULL = 2;
    /**
     * Directions run from 1 to 4, so none of them is 0, and a zero direction matches no MOVE_*
     * code.
     */
    int MOVE_LEFT = 1;
    int MOVE_RIGHT = 2;
    int MOVE_UP = 3;
    int MOVE_DOWN = 4;
    int DISCOVERY_BADREQID = 0;


    boolean IsDebug();
    int GetVersionCode();
    boolean ConnectSystem(String address);
    void DisconnectServer();
    boolean ConnectServer(String address, int port, boolean useTls);
    boolean ConnectService();
    boolean SetMyLStatus(LeruaStatus status);
    boolean ClearAllLStatuses();
    String GetDomain();
    String GetOrganization();
    String GetLoginSessionKey();
    AutoLoginType GetAutoLoginType();

    /** Older callers ask whether a stored login can be used again. */
    default boolean CanAutoLogin() {
        // Relies only on the abstract GetAutoLoginType, so implementers get this check without
        // overriding it; every type other than NONE counts as usable.
        return GetAutoLoginType() != AutoLoginType.NONE;
    }

    /** Older callers check for the user's own picture; it is the own contact's avatar. */
    default Bitmap GetMyPicture() {
        // Reads the own contact from the static MyProfile rather than from the implementing
        // object, so the result follows that shared profile; a missing contact yields null instead
        // of a NullPointerException.
        ContactInfo me = MyProfile.GetContact();
        return me == null ? null : me.GetBitmap();
    }
    String RemoveInstance(String onlineId);
    void SystemUpdated();
    JniCallForwardingStatus GetCallForwardingStatus(String contact);
    boolean IsCallForwardingEnabled();
    void SetCallForwarding(JniCallForwardingStatus status);
    void SetCommandCallback(ICommandCallback callback);
    /**
     * The final modifiers are not part of the method signature, so implementations may declare
     * these parameters non-final.
     */
    void SetRenderColors(final Color foreColor, final Color backColor);
    void SetProximity(boolean enabled);
    String GetShortPeerId(String peerId);
    void LastCallsSetReadDone(String peerId);
    /**
     * Overloaded with the String form and chosen by argument type; a null argument resolves to the
     * String version because a long cannot hold null.
     */
    void LastCallsSetReadDone(long curSessionId);
    void LastCallsSetReadDoneAll();
    void FindLastCalls(String maskPeerId);
    Map LastCallsGetCount(int type, int reserved);
    CallInfoJni[] LastCallsGetList(int type, int reserved);
    CallInfoJni[] LastCallsGetList(final String peerId, int type, int reserved);
    void LastCallsClear();
    float GetRating();
    void UpdateRating();
    boolean SetStatus(String statStr, int typeInt);
    boolean SetPeerDisplayName(String peerId, String displayName);
    void SetSenderLevel(int senderLevel);
    void ResetExtStatusExpiry(String key);
    void SetAudioInputEnabledState(boolean enabled, DeviceConfig.DeviceChangingCause deviceChangingCause);
    void SetAudioOutputEnabledState(boolean enabled, DeviceConfig.DeviceChangingCause deviceChangingCause);
    boolean VadSelectorEnable(boolean isPhone);
    void SetVADPageActive(boolean isActive);
    void SetDrawVAD(boolean isDraw);
    boolean RequestConfSlot();
    String GetHardwareCapabilities();
    void SetHardwareCapabilites(int parameter, int value, boolean hasNull);
    boolean SetUiCapabilites(boolean isCapable);
    long GetServerCaps();
    long GetCurrentConfCaps();
    void SetIMEI(String imei);
    boolean SaveProfile(String login, String pass, String first_name, String last_name, String room_phone, String cell_phone, String company, String title, String city, String region, String country, String nickname);
    boolean ChangePassword(String oldPass, String curPass, String domain, boolean isPlainSend);
    boolean SetMyPicture(Bitmap bmp);
    boolean WipeMyPicture();
    boolean SetDefaultAvatar(Bitmap avatar);
    void SetPipMode(boolean pipEnabled);
    Bitmap BlurBitmap(Bitmap bitmap, int blurRadius);
    boolean ProcessMotionEvent(MotionEvent event);
    boolean Transfer(String peerId);
    int[] GetBandwidthPair(int bandwidthIndex);
    int getCurrentMaxCast();
    boolean isConferenceCanBeProlong();
    boolean HasTensorFlowGPUSupport();
    /**
     * Five boolean parameters follow pin one after another, and ownerAlwaysGrants sits near the
     * front; the compiler cannot catch two booleans passed in swapped order, so callers must keep
     * this exact sequence.
     */
    boolean MakeConferenceRoom(int confMode, boolean ownerAlwaysGrants, String[] peerIds, String alias, String pin, boolean willBeConfMode, boolean flowIsEnabled, boolean audioIsEnabled, boolean enableRec, boolean releaseFromWaitingRoom, int cast, String topic);
    boolean InvitePeerIds(String[] peerIds, boolean startFlow);
    boolean InviteRequest(String peerId);
    void InviteAccept(String confId, String peerId);
    boolean InvitePeer(String peerId, boolean enableVideo);
    boolean AcceptPeer(String peerId);
    void RejectPeer(String confId, String peerId, RejectCause rejectCause);
    /**
     * Overload without the conference id, chosen by argument count, so a two-argument call never
     * reaches the three-argument form unless an implementation forwards it.
     */
    void RejectPeer(String peerId, RejectCause rejectCause);
    boolean KickPeer(String peerId, boolean giveAwayRights);
    String GetPeerId(String peer_id);
    String GetDisplayName(String peer_id);
    String GetFirstName(String peer_id);
    String GetLastName(String peer_id);
    String GetCompany(String peer_id);
    void UpdateContactList(ArrayList<com.vc.data.contacts.PeerDescription> contacts);
    com.vc.jnilib.data.ContactGroupDescription[] GetContactGroups(boolean with_counts);
    void UpdateConferencePeerList(ArrayList<com.vc.data.contacts.PeerConference> peers);
    boolean AddToBanList(String peer_id);
    /**
     * This one-argument overload is chosen by argument count; it reaches KickPeer(String, boolean)
     * only if an implementation forwards the call there.
     */
    boolean KickPeer(String invite_id);
    void SetSelfviewBlurBackground(boolean blur);
    void Hangup(int callId, boolean onHold);
    /**
     * Hangup is overloaded: the int and boolean form above returns nothing, while a call with a
     * single boolean always selects this form and gets a result back.
     */
    boolean Hangup(boolean callNext);
    boolean HangupStack(boolean callNext);
    void PutOnHold();
    void RemoveFromHold(int callId);
    SessionSnapshot GetConferenceSnapshotByUniqId(int uniqId);
    SessionSnapshot GetConferenceSnapshotByConfId(String confId);
    int GetConferenceRolePublic();
    SessionSnapshot GetConferenceSnapshot();
    int[] GetConferenceTypes();
    int GetConferencePeerLimit(int participantsLimit);
    int GetConferenceMaxParticipants();
    boolean LeaveFromPodium();
    boolean GotoPodium();
    boolean KickFromPodium(String peerId);
    boolean InviteToPodium(String peerId);
    boolean DoesConferenceExist(String confId);
    boolean ProlongConference(String confId, int durationSec);
    boolean QueryPin(final String confId, boolean requesting);
    void JoinWithPassword(String confId, String pin);
    void JoinConference(String confId);
    boolean AnswerRole(String peerId, JniParticipantRole type, JniRoleInquiryAnswer answer);
    void EnableEnhancedNoiseSuppression(boolean enable);
    void SetBuiltinNS(boolean enable);
    void InviteFromWaitingRoom(String peerId);
    boolean ReqUpdateOutputLanguage(String confId, String peerId, String language);
    boolean ReqUpdateInputLanguage(String confId, String peerId, String language);
    boolean SayReplica(boolean committed);
    void EndDisplayEnumerate();
    void BeginDisplayEnumerate(float density);
    Bitmap MakeTextAvatar(String name, int size, boolean displayLetter);
    void SetExtStatus(String key, String value, VariantData variantData);
    boolean UpdateStatus(PresenceStatus status, String xml, VariantData data);
    void SetExtStatusExpiry(String key, long expirySec);
    void SetExtStatusPM(String key, int pm);
    long GetMaxImagePreviewSize();
    long GetMaxFileSize();
    long GetMaxVoiceMessageSize();
    long GetMaxVideoMessageSize();
    String GetTariffName();
    boolean ConnectLast();
    boolean AcceptRecordRequest(String peerId);
    boolean RejectRecordRequest(String peerId);
    void SetLoginCallback(ILoginCallback loginCallback);
    void OnPause();
    void OnResume();
    void SetRoundedCorners(boolean isApi21);
    void Shutdown();
    boolean MakeCallP2P(String peerId, boolean isAudioOnly);
    boolean FindLocalServers();
    byte[] GetThumbnail(String peerId, int width, int height);
    void SetThumbnail(String peerId, int width, int height, byte[] data);
    void AudioSessionDone();
    void AudioCallChanged(boolean isCurrentActive);
    void PutInWaitingRoom(String peerId);
    boolean IsInBanListWithLog(String peerId);
    boolean Logout(boolean callNext, boolean waitingForReply);
    boolean LoginUser(String p_login, String p_password, boolean p_isAutoLogin, boolean p_save_credentials);
    void RequestPagesState();
    void ChangeCurrentPageNumber(int pageNumber);
    void FollowContentPage(String peerId, boolean enabled);
    boolean SlideShowStop(String prevInstanceId);
    boolean SlideShowPlay(String id, String url, String positionId, int startPage, int endPage, int requestedPage, int mode, int transition,
                          String Kind);
    void RemoveCustomPage(int index);
    void ShowPage(int index, int count);
    void SetCustomPage(GfxLayout gfx);
    void SwipePage(boolean isNext);
    void SetConferenceBackground(BackgroundBehavior behavior, Bitmap bitmap);
    void SendDeviceConfProperties(String jid, String clientDesc, String deviceInfo);
    void SendDeviceLoginProperties(boolean isTablet);
    boolean SendMyExternalContacts(String[] contacts);
    void SetSelectionMode(boolean selectionEnabled);
    void ClearSelection();
    // direction is one of the MOVE_* constants
    void MoveSelection(int direction);
    void SetSelectedUser(int index, int ucState);
    void SetSelectedUser(String peerId);
    void UnzoomUser(String peerId);
    void ZoomUser(String peerId);
    void UnzoomUser();
    void ZoomUser();
    void ZoomControl(CameraControl control);
    void SetVideoParams(boolean p_localOnly, int p_enabled, int p_mode, int p_limit, int p_bandwidth, int p_sendKeyInterval,
            int p_forcedKeyInterval, int p_fastUpdateCooldown, int p_roiBandwidthMin, int p_roiBandwidthMax, int p_FPS, int p_qualityFloor,
            int p_qualityCeil);
    WebtoolTabDataJni[] GatherWebToolTabs(String source);
    void ForbidIncomingVideo(boolean enable);
    int GetMidColor(Bitmap bitmap);
    Bitmap CircleBitmap(Bitmap bitmap, int size);
    void SetSelfviewMode(int selfviewType);
    int GetCameraPreviewSizeIndex();
    void BeginCameraEnumerate();
    void PushCameraResolution(int format, int width, int height, int fps);
    void EndCameraEnumerate();
    /**
     * Receives a whole frame in one byte array, with format, rotation degree and camera facing
     * passed alongside, unlike the three-plane form below.
     */
    boolean OnVideoRecordReady(byte[] buf, int width, int height, int format, int degree, int cameraFacing);
    /**
     * Follows the Android YUV_420_888 layout, where each of the Y, U and V planes has its own
     * pixel stride and row stride. Passing both lets the receiver walk planes that are padded or
     * interleaved. For example, a row stride larger than frameWidth means each row ends in padding
     * bytes that must be skipped.
     */
    boolean OnVideoRecordReady21_YUV_420_888(ByteBuffer y, int yPixelStride, int yRowStride,
                                             ByteBuffer u, int uPixelStride, int uRowStride,
                                             ByteBuffer v, int vPixelStride, int vRowStride,
                                             int frameWidth, int frameHeight, int degree, int cameraFacing);
    void SetSelfviewScale(float scale);
    void SetSelfviewPosition(int pos_x, int pos_y, boolean smoothly);
    void SetSelfviewMoveSpeed(float speed);
    void RequestSelfviewSize();
    void SetConfSelfviewInLayout(boolean includeSelfView);
    void SetP2PSelfviewInLayout(boolean includeSelfView);
    void SetForceFPSForScreen(boolean enable);
    void SetVideoEnabledState(boolean state, DeviceConfig.DeviceChangingCause deviceChangingCause);
    void TestMediaCodecs(VCodecDescriptor[] descriptors);
    boolean GetCodecTestResult(int encodingId, boolean asVideo);
    boolean CheckCodecsTested(int encodingId, boolean asVideo);
    void SetCameraModes(ArrayList<CaptureMode> modesList, boolean forEncoding);
    Bitmap GetSelfviewBitmap();
    boolean OnVideoScreenImageReady(ByteBuffer videoFrame, int width, int height, int ori, int colorFormat, int debugTimeInfo);
    /**
     * Carries a main frame and a selfview frame, each with its own size and orientation. Several
     * int and float parameters of the same type sit side by side, so arguments in the wrong order
     * still compile and must be checked by hand.
     */
    boolean OnDoubleVideoRecordReady(ByteBuffer mainFrame, int mainWidth, int mainHeight, ByteBuffer selfviewFrame, int selfviewWidth, int selfviewHeight, int selfViewOri, float borderScaleModifier, float centerOffsetModifier, boolean isEdgeToEdge, boolean isReversed, int mainOri, int secondaryOri, int colorFormat);
    void SetCurrentVideoDevice(VideoDevice device, DeviceConfig.DeviceChangingCause deviceChangingCause);
    void SetCurrentAudioOutputDevice(AudioDeviceDescriptor device, DeviceConfig.DeviceChangingCause deviceChangingCause);
    void SetCurrentAudioInputDevice(AudioDeviceDescriptor device, DeviceConfig.DeviceChangingCause deviceChangingCause);
    void DestroyAudioDevice(boolean inputIsEnabled);
    void StartStopAudioDevice(boolean start, boolean input, boolean output);
    void SetScreenSharingMode(boolean enable);
    void ApplyConferenceAudioPair(AudioDevicePair confAudioPair, boolean makeOrigin);
    void RestartCurrentPair();
    void ForceH264ForGroupConference(boolean willForce);
    void SetFECCState(FECCState eState);
    void SetForceDisableDirectConnection(boolean disabled);
    void SetTransportCallback(ITransportCallback transportCallback);
    void SetConferenceCallback(IConferenceCallback conferenceCallback);
    boolean SetHttpProxy(String host, int port);
    void SetHttpProxyAuthData(String login, String password);
    void SetHardwareVideoEncode(int value, boolean isEnabled);
    void SetHardwareVideoDecode(int value, boolean isEnabled);
    void SetRenderPerformance(RenderPerformance perf, boolean force, int value);
    /**
     * The three-argument default overload forwards here, so this four-argument form is the only
     * SetRegId an implementation has to provide.
     */
    boolean SetRegId(String regId, String osVer, boolean isProduction, String pnsService);

    /** The older form without the push service name, used by the FCM and HMS token senders. */
    default boolean SetRegId(String regId, String osVer, boolean isProduction) {
        // Forwards the first three values unchanged with an empty service name, so callers of the
        // older form need no change.
        return SetRegId(regId, osVer, isProduction, "");
    }

    /** The native FSM state as its number; older callers compare it with the login state. */
    default int GetFSMState() {
        // Returns the ordinal of the state from FSM.GetRealState, so the number depends on the
        // declaration order of that enum. Inserting or reordering its constants shifts every later
        // value, and numbers compared elsewhere would then match different states.
        return com.vc.jnilib.FSM.GetRealState().ordinal();
    }
    void SetDisabledNN(boolean isDisabled);
    @Override
    boolean isRunning();
    void SetSelfviewBackground(boolean isProductionEnv, Bitmap sourceBitmap);
    boolean GetRotationLock();
    boolean SetMyStatus(PresenceStatus status);
    boolean ExpandToGroup(String groupId, String[] peers);
    void PushDisplayMode(int controlMode, int displayType, float density);
    boolean SendCommandExpertMode(String peerId, boolean goExpert);
    boolean SendCommandCameraFlash(String peerId, boolean goExpert);
    boolean SendCommandRotate(String peerId, int targetAngleVal);
    boolean SendCommandShowTarget(String peerId, int x, int y);
    boolean ReqUpdateConfTopic(String confId, String topic);
    boolean ReqUpdateConfAlias(String confId, String alias, boolean enabled);
    boolean ReqUpdateConfPin(String confId, String pin);
    boolean RequestLockConference(String confId, boolean willLock);
    boolean SwitchWaitingRoom(String confId, boolean onState, boolean keepAll, WaitingRoomScope scope, UpdateConfTarget target);
    boolean ReqUpdateConfRecIndicationState(String confId, RecIndication desired, UpdateConfTarget target);
    boolean IsCloud();

    /**
     * FromInt matches constants by ordinal, so their order is part of the int mapping: low is 0,
     * medium 1, normal 2 and notDefined 3.
     */
    enum RenderPerformance {
        low,
        medium,
        normal,
        notDefined;
        /**
         * values() returns a new array on each call, so the array is taken once here and shared by
         * every FromInt lookup; writing to it would change later results.
         */
        private static final RenderPerformance[] cache = values();
        // Maps an ordinal to its value; out-of-range input gives notDefined.
        public static RenderPerformance FromInt(int i) {
            // Example: FromInt(1) returns medium, while FromInt(-1) or FromInt(4) fail the bounds
            // check and fall through to notDefined. FromInt(3) also gives notDefined, because that
            // is the last constant.
            if(i>=0 && i < cache.length) {
                return cache[i];
            }
            return notDefined;

        }
    }
    /**
     * Passed with a Bitmap to SetConferenceBackground to choose how that background is drawn; each
     * constant carries its own description.
     */
    enum BackgroundBehavior {
        /**
         * Solid color background behavior.
         */
        BB_SOLID_COLOR,

        /**
         * Sprite center background behavior.
         */
        BB_SPRITE_CENTER,

        /**
         * Sprite stretch background behavior.
         */
        BB_SPRITE_STRETCH,

        /**
         * Sprite fit max background behavior.
         */
        BB_SPRITE_FIT_MAX,

        /**
         * Sprite fit min background behavior.
         */
        BB_SPRITE_FIT_MIN,

        /**
         * Sprite tile background behavior.
         */
        BB_SPRITE_TILE
    }
}
