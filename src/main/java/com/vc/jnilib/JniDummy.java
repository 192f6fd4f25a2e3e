/*
 * Implements the JniMethodConvention interface entirely in Java, with no native library behind it.
 * Every method does one of these: nothing at all, returns a fixed value, echoes an argument back,
 * or writes an error-priority log line. Every boolean method returns false. Every array-returning
 * method yields either an empty array or null. No call reads or changes any state, so calls may
 * come in any order and repeating a call gives the same answer. A single shared instance is handed
 * out by getInstance, which creates it lazily through a holder class.
 */
package com.vc.jnilib;

import android.graphics.Bitmap;
import android.util.Log;

import com.prilavel.app.App;
import com.vc.data.contacts.PeerConference;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.PhoneDescription;
import com.vc.data.enums.CallRejectCause;
import com.vc.data.enums.PeerStatus;
import com.vc.data.preference.PreferencesManager;
import com.vc.interfaces.ProfileHelperInterface;
import com.vc.jnilib.convention.IClassRegisterTag;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.Participant;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class JniDummy implements JniMethodConvention {

	/**
	 * Evaluates to "JniDummy", taken from the class's simple name.
	 */
	private static final String TAG = JniDummy.class.getSimpleName();
	
	/**
	 * Built during class initialization, which runs before getInstance can execute.
	 * App.getAppContext() must therefore already return a usable context the first time anything
	 * touches JniDummy.
	 */
	private static final PreferencesManager pm = new PreferencesManager(App.getAppContext());
	
	/**
	 * The nested class is initialized only when HOLDER_INSTANCE is first read, so the instance is
	 * created on the first getInstance call. JVM class initialization runs once, so every later
	 * call returns that same object.
	 */
	private static class SingletonHolder {
		public static final JniDummy HOLDER_INSTANCE = new JniDummy();
	}

	public static JniDummy getInstance() {
		return SingletonHolder.HOLDER_INSTANCE;
	}
	
	@Override
	public String loadNativeLibrary(boolean isNeonArmv7) {
		return null;
	}

	@Override
	public void Initialize() {
		
	}

	@Override
	public void PrepareJni(String baseDir, String logsDir, String extStorageDir, String udid, String versionName, Object assetManager, int flags)
	{
	}

	@Override
	public int OpenClient(int maxGLVersion) {
		return 0;
	}

	@Override
	public void CloseClient() {
		// Only writes a log line under the tag "Prilavel" rather than TAG; no client state exists
		// to close.
		Log.e("Prilavel", "CloseClient");
	}

	@Override
	public boolean OnAudioRecordReady(byte[] audioData, int offsetInBytes, int sizeInBytes) {
		return false;
	}

	@Override
	public void SetNetworkTypeStack(int networkType, int in, int out, int signalStrength, boolean isCustom) {
		Log.e("Prilavel", "SetNetworkType");
	}

	@Override
	public boolean ConnectLast() {
		Log.e("Prilavel", "ConnectLast");
		return false;
	}

	@Override
	public boolean ConnectServer(String server, int port) {
		Log.e("Prilavel", "ConnectServer");
		return false;
	}

	@Override
	public boolean ConnectService() {
		Log.e("Prilavel", "ConnectService");
		return false;
	}

	@Override
	public void DisconnectServer() {
		Log.e("Prilavel", "DisconnectServer");
	}

	@Override
	public void FileLog(int level, String tag, String message) {
	}

	@Override
	public void FileLogFlush() {
	}

	@Override
	public void FileLogTune(int max_size_KB, int max_sub_dir, int log_file_lifetime, int same_len) {
	}

	@Override
	public void FileLogSetLevels(int def, int rest) {
	}

	@Override
	public String GetLogin() {
		Log.e("Prilavel", "GetLogin");
		return null;
	}

	@Override
	public boolean LoginUser(String UserName, String Password, boolean Encrypted, boolean AutoLogin) {
		return false;
	}

	@Override
	public boolean Logout(boolean stay_offline) {
		return false;
	}

	@Override
	public boolean HangupStack(boolean reliable) {
		return false;
	}

	@Override
	public boolean AddToContactList(String PeerId) {
		return false;
	}

	@Override
	public boolean AddToContactList(String[] PeerId) {
		return false;
	}

	@Override
	public boolean AddToContactList(String PeerId, String DisplayName) {
		return false;
	}

	@Override
	public boolean AddToContactList(String[] PeerId, String[] List) {
		return false;
	}

	@Override
	public boolean RemoveFromContactList(String PeerId) {
		return false;
	}

	@Override
	public boolean AddToBanList(String PeerId) {
		return false;
	}

	@Override
	public boolean RemoveFromBanList(String PeerId) {
		return false;
	}

	@Override
	public boolean SendChatMessage(String PeerId, String szMsg) {
		return false;
	}

	@Override
	public void RegisterClazz(IClassRegisterTag object) {

	}

	@Override
	public void UnregisterClazz(IClassRegisterTag object) {

	}

	@Override
	public int GetFSMState() {
		Log.e("Prilavel", "GetFSMState");
		return 0;
	}

	@Override
	public String GetServerAddress() {
		return "";
	}

	@Override
	public String GetSID() {
		return "";
	}

	@Override
	public int GetConferenceMaxParticipants() {
		return 0;
	}

	@Override
	public String GetConferenceSID() {
		return "";
	}

	@Override
	public String GetLoginSessionKey() {
		return "";
	}

	@Override
	public String GetDisplayName(String PeerId) {
		Log.e("Prilavel", "GetDisplayName");
		
		return PeerId;
	}

	@Override
	public String GetProfileDisplayName() {
		return "";
	}

	@Override
	public int GetRights() {
		return (1 << 28);
	}

	@Override
	public int GetType() {
		return 0;
	}

	@Override
	public int GetTarifRestr() {
		return 0;
	}

	@Override
	public int GetServerDefaultPort() {
		return 0;
	}

	@Override
	public String GetProperty(String name) {
		return "";
	}

	@Override
	public void SetIMEI(String imei) {

	}

	@Override
	public boolean FindUser(String id, String firstname, String lastname) {
		return false;
	}

	@Override
	public String GetLibraryAbi() {
		return "";
	}

	@Override
	public String GetLibraryBuild() {
		return "";
	}

	@Override
	public boolean IsEmulator() {
		return false;
	}

	@Override
	public void SendDeviceLoginProperties(boolean emulator) {

	}

	@Override
	public void SendDeviceConfProperties(String id_peer, String default_camera,
			String default_mic_volume) {

	}

	@Override
	public boolean IsNeonBuild() {
		return false;
	}

	@Override
	public boolean ChangePassword(String szOldPassword, String szNewPassword, String szNewPassword2, boolean encrypted) {
		return false;
	}

	@Override
	public boolean SaveProfile(String profileId, String display_name, String firstname,
			String lastname, String company, String phone) {
		return false;
	}

	@Override
	public boolean LoadNativeAudio(boolean playback, boolean capture,
			boolean lowlatency, int playback_rate,
			int playback_buffer_size_hint, int capture_rate,
			int capture_buffer_size_hint) {
		return false;
	}

	@Override
	public boolean CheckEchoCancel() {
		return false;
	}

	@Override
	public boolean SetEchoCancel(boolean value) {
		return false;
	}

	@Override
	public boolean AcceptRecordRequest(String PeerId) {
		return false;
	}

	@Override
	public boolean RejectRecordRequest(String PeerId) {
		return false;
	}

	@Override
	public byte[] GetAudioData(int packet) {
		return null;
	}

	@Override
	public boolean isInCall() {
		return false;
	}

	@Override
	public boolean SendMyExternalContacts(String[] external_contacts) {
		return false;
	}

	@Override
	public String GetHardwareCapabilities() {
		return "max in: 320x240 out:320x240";
	}

	@Override
	public boolean CanAutoLogin() {
		return false;
	}

	@Override
	public void SDL_Native_Init(Class<?> parent) {

	}

	@Override
	public void SDL_Native_Pause() {

	}

	@Override
	public void SDL_Native_Resume() {		
	}

	@Override
	public void SDL_Native_Resize(int LOWORD_message, int HIWORD_message, int native_format) {
	}

	@Override
	public void SDL_Native_KeyDown(int keyCode) {
	}

	@Override
	public void SDL_Native_KeyUp(int keyCode) {
	}

	@Override
	public void SDL_Native_Touch(int device_ID, int pointer_ID, int action, float x, float y, float p) {
	}

	@Override
	public void SDL_Native_Accel(float x, float y, float z) {
	}

	@Override
	public void SDL_Native_CommitText(String str, int flags) {
	}

	@Override
	public void SDL_Native_SetComposingText(String str, int flags) {
	}

	@Override
	public void SDL_Native_SurfaceDestroyed() {
	}

	@Override
	public void SDL_Cmd_PostMessage(int MESSAGE_ID, int native_pointer) {
	}

	@Override
	public boolean MakeConferenceRoom(int InviteVIPFlag, boolean UserType, String[] invite_array, String RoomName, String Password) {
		return false;
	}

	@Override
	public boolean InviteAccept() {
		return false;
	}

	@Override
	public boolean InviteRequest(String RoomName) {
		return false;
	}

	@Override
	public boolean InvitePeerIds(String[] invite_array) {
		return false;
	}

	@Override
	public boolean AcceptRole(String peer_id, int role_mask) {
		return false;
	}

	@Override
	public boolean AnswerRole(String peer_id, int role_mask, int role) {
		return false;
	}

	@Override
	public boolean RejectRole(String peer_id, int role_mask) {
		return false;
	}
	@Override
	public void SDL_Cmd_LoadResource(String filename, Bitmap native_bitmap, int itemsPerRow, int startFrom) {
	}

	@Override
	public void SDL_Cmd_LoadStringId(String string, int native_font, int resId) {
	}

	@Override
	public void SDL_Native_LowMemory() {
	}

	@Override
	public boolean OnVideoRecordReady(byte[] buf, int Width, int Height, int cv, int degree, int cameraFacing) {
		return false;
	}

	@Override
	public boolean OnVideoRecordReady21_YUV_420_888(ByteBuffer Y, int yPixelStride, int yRowStride,
												ByteBuffer U, int uPixelStride, int uRowStride,
												ByteBuffer V, int vPixelStride, int vRowStride,
												int frameWidth, int frameHeight, int degree, int cameraFacing) {
		return false;
	}

	@Override
	public String GetDomain() {
		return "";
	}

	@Override
	public String[] GetPeerList() {
		return new String[0];
	}

	@Override
	public String[] GetBanList() {
		return new String[0];
	}

	@Override
	public String[] GetSearchResults() {
		return new String[0];
	}

	@Override
	public int GetStatus(String PeerId) {
		return GetStatus(PeerId, false);
	}

	@Override
	public int GetStatus(String PeerId, boolean NoSubscribe) {
		return PeerStatus.UNDEFINED.toInt();
	}

	@Override
	public String GetFirstName(String PeerId) {
		return "";
	}

	@Override
	public String GetLastName(String PeerId) {
		return "";
	}

	@Override
	public String GetPhone(String PeerId) {
		return "";
	}

	@Override
	public String GetCompany(String PeerId) {
		return "";
	}

	@Override
	public String GetPeerId(String string) {
		return string;
	}

	@Override
	public ArrayList<PeerDescription> UpdateContactList(ArrayList<PeerDescription> in_list) {
		return null;
	}

	@Override
	public ArrayList<PeerDescription> UpdateContactList(ArrayList<PeerDescription> in_list, int filter) {
		return null;
	}

	@Override
	public ArrayList<PhoneDescription> GetPhoneList(String InviteUserName, ArrayList<PhoneDescription> list) {
		return null;
	}

	@Override
	public boolean IsInBanListWithLog(String PeerId) {
		return false;
	}

	@Override
	public int[] GetConferenceTypes() {
		return new int[0];
	}

	@Override
	public int GetConferencePeerLimit(int type) {
		return 0;
	}

	@Override
	public int GetConferenceRolePublic() {
		return 0;
	}

	@Override
	public int JoinConference(String conf_id) {
		return CallRejectCause.INVALID_CONFERENCE.toInt();
	}

	@Override
	public boolean InvitePeer(String peerName) {
		return false;
	}

	@Override
	public boolean KickPeer(String peerName) {
		return false;
	}

	@Override
	public boolean AcceptPeer(String peerName) {
		return false;
	}

	@Override
	public boolean RejectPeer(String peerName) {
		return false;
	}

	@Override
	public int SelectCameraPreviewFormatIndex(int[] formats) {
		return 0;
	}

	@Override
	public void SDL_View_Resume() {
	}

	@Override
	public void SDL_View_Pause() {
	}

	@Override
	public void SDL_View_Update(int width, int height, int format, int density, float scaledDensity) {
	}

	@Override
	public void SDL_Native_KeyboardFocusLost() {
		
	}

	@Override
	public boolean SetHardwareCapabilites(boolean PauseCapture, boolean UseFrontCamera, boolean HasCameraFlash, int CameraCount, int CurrentAudioOutputType, boolean SupportEarphones,
										  boolean IsHeadphoneConnected, int BatteryTemperature, int BatteryPercent, boolean IsCharging, boolean IsProximity) {
		return false;
	}

	@Override
	public int SelectCameraPreviewSizeIndex(int[] widths, int[] heights) {
		return 0;
	}

	@Override
	public void LoadFont(String name, byte[] buffer) {
	}

	@Override
	public boolean SendChatGroupMessage(String message) {
		return false;
	}

	@Override
	public String GetConferenceName() {
		return "";
	}

	@Override
	public String GetConferenceOwner() {
		return "";
	}

	@Override
	public boolean SetUiCapabilites(boolean ChatOpened, boolean ConferenceAutoEnter, boolean UsersOpened, boolean InviteUsersOpened, int VideoEnabledState) {
		return false;
	}

	@Override
	public boolean UpdateConferencePeerList(ArrayList<PeerConference> list) {
		return false;
	}

	@Override
	public boolean IsDebug() {
		return false;
	}

	@Override
	public boolean InviteToPodium(String peerName) {
		return false;
	}

	@Override
	public boolean KickFromPodium(String peerName) {
		return false;
	}

	@Override
	public String GetShortPeerId(String peerId) {
		return peerId;
	}

	@Override
	public int GetConferenceType() {
		return 0;
	}

	@Override
	public int GetConferenceSubType() {
		return 0;
	}

	@Override
	public boolean AddToExternalContactList(String peerId, String displayName) {
		return false;
	}

	@Override
	public boolean AddToExternalContactList(String[] peerId, String[] displayName) {
		return false;
	}

	@Override
	public boolean RemoveFromExternalContactList(String peerId) {
		return false;
	}

	@Override
	public boolean SetMyStatus(int status) {
		return false;
	}

	@Override
	public boolean SetAudioCapabilites(int CurrentAudioOutputType) {
		return false;
	}

	@Override
	public void SetAudioOutputDevice(int devType) {
	}

	@Override
	public void SetAudioInputDevice(int devType) {
	}

	@Override
	public void SetAudioPlaybackVolume(int vol) {
	}

	@Override
	public void MuteAudioRecord(boolean mute) {
		
	}

	@Override
	public void AudioEchoTune(int echo_tune) {
		
	}

	@Override
	public boolean SetRegId(String szRegId, String szDeviceId, boolean force) {
		return false;
	}

	@Override
	public void SetAudioPlayerMinBufferSize(int audioPlayerMinBufferSize) {
		
	}

	@Override
	public void SetAudioRecorderMinBufferSize(int audioRecordMinBufferSize) {

	}

	@Override
	public boolean GetRoleInfo(String confID, String peerID, Participant value) {
		return false;
	}

	@Override
	public boolean GotoPodium() {
		return false;
	}

	@Override
	public boolean LeaveFromPodium() {
		return false;
	}

	@Override
	public boolean SayReplica(boolean value) {
		return false;
	}

	@Override
	public boolean SetPeerDisplayName(String PeerId, String DisplayName) {
		return false;
	}

	@Override
	public int SetMediaCodecs(String[] enc_names, String[] decode_names, int[] enc_profiles, int[] decode_profiles, int[] decode_colorformats, boolean[] enable_flags) {
		return -1;
	}

	@Override
	public boolean SetMyPicture(byte[] photo) {
		return false;
	}

	@Override
	public byte[] GetMyPicture() {
		return null;
	}

	@Override
	public byte[] StackGetPicture(String user_id, boolean full) {
		return null;
	}

	@Override
	public int GetRating() {
		return 10;
	}

	@Override
	public int GetDeviceVID() {
		return 0;
	}

	@Override
	public int GetDevicePID() {
		return 0;
	}

	@Override
	public int[] GetBandwidthPair() {
		return null;
	}

	@Override
	public boolean GetForceDisableDirectConnection() {
		return false;
	}

	@Override
	public void SetForceDisableDirectConnection(boolean forceDisableDirectConnection) {
	}

	@Override
	public void SetMiracastEnabled(boolean isEnable) {
	}

	@Override
	public String GetTariffName() {
		return null;
	}

	@Override
	public void CardboardEnable(boolean isEnable) {
		
	}

	@Override
	public void CardboardBeginFrame() {
		
	}

	@Override
	public void CardboardDrawEye(int eye) {
		
	}

	@Override
	public void CardboardEndFrame() {
		
	}

	@Override
	public void CardboardDrawCam(int eye) {
		
	}

	@Override
	public void CardboardWaitCam() {
		
	}

	@Override
	public void SetProximity(boolean value) {
		
	}

	@Override
	public void SetThumbnail(String peerId, int w, int h, byte[] buffer) {
				
	}

	@Override
	public byte[] GetThumbnail(String peerId, int w, int h) {
		return null;
	}

	@Override
	public ProfileHelperInterface GetProfile(String peerId) {
		return null;
	}

	@Override
	public boolean MakeCallP2P(String peerId, boolean enableConference) {
		return false;
	}

	@Override
	public void SetHardwareVideoEncode(int fourcc, boolean yes) {
	}

	@Override
	public void SetHardwareVideoDecode(int fourcc, boolean yes) {
	}

	@Override
	public void SetVideoParams(boolean underwater, int min_outgoing_width, int min_outgoing_height, int max_outgoing_width, int max_outgoing_height, int min_outgoing_fps, int max_outgoing_fps, int min_outgoing_bps, int max_outgoing_bps, int incoming_min_quality, int incoming_max_quality, int encode_cpu, int encode_deadline) {
	}

	@Override
	public boolean SlideShowPlay(String jpeg_ptr, String szName, String szDescription, int jpeg_ptr_cnt, int width, int height, int cur_pos, int delay, String peerId) {
		return false;
	}

	@Override
	public boolean SlideShowStop(String peerId) {
		return false;
	}

  @Override
  public boolean SendCommandExpertMode(String to_peer, boolean enable) {
    return false;
  }

  @Override
  public boolean SendCommandRotate(String to_peer, int degree) {
    return false;
  }

  @Override
  public boolean SendCommandCameraFlash(String to_peer, boolean enable) {
    return false;
  }

  @Override
  public boolean SendCommandShowTarget(String to_peer, int x, int y) {
    return false;
  }

  @Override
  public void BeginCameraEnumerate() {

  }

  @Override
  public void PushCameraResolution(int format, int width, int height, int fps) {

  }

  @Override
  public void EndCameraEnumerate() {

  }

  @Override
  public int GetCameraPreviewSizeIndex() {
    return -1;
  }

  @Override
  public void BeginDisplayEnumerate() {

  }

  @Override
  public void PushDisplayMode(int width, int height, float fps) {

  }

  @Override
  public void EndDisplayEnumerate() {

  }

  @Override
  public int GetHwCodecAllowedState(boolean encoder, int fourcc) {
    return 0;
  }

  @Override
  public void StartEchoDebug(String path) {

  }

  @Override
  public void StopEchoDebug() {

  }
}
