/*
 * Keeps the app's user settings and saved state in the default SharedPreferences file, and keeps a
 * few secret strings in an EncryptedSharedPreferences file when that file can be created. Each
 * setting gets its own getter and setter pair, keyed by a string resource or a literal, with the
 * default value given in the getter. Most setters write through one editor that the instance
 * keeps, then call apply() or commit(). A few values are stored as JSON or comma-separated text,
 * and a few keys get the current profile id appended so that each account has its own value. Some
 * setters also post EventBus events or pass the new value on to the video layer.
 */
package com.vc.data.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AllowedVideoRecordingType;
import com.vc.data.enums.BackgroundMode;
import com.vc.data.enums.Oboe;
import com.vc.data.enums.PreferredCoderType;
import com.vc.data.proxy.ProxyStatus;
import com.vc.events.EventAppIsLocked;
import com.vc.events.system.EventBackgroundModeChanged;
import com.vc.gui.logic.ThemeHelper;
import com.vc.hwlib.DevicePreset;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.utils.PackageHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.DebugHelper;
import com.vc.utils.txt.FormatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextProvider;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;
import org.greenrobot.eventbus.EventBus;

public class PreferencesManager {
	/**
	 * Monitor used by both getInstance overloads, so that only one thread can construct INSTANCE.
	 */
	private static final Object lock = new Object();
	private static final String TAG = PreferencesManager.class.getSimpleName();
	/**
	 * Literal key used by the static theme methods. They reach the same default preferences file
	 * as mCustomPreferences, because both use PreferenceManager.getDefaultSharedPreferences on the
	 * application context.
	 */
	private static final String PREF_KEY_CURRENT_APP_THEME = "app_theme";
	final String CHAT_STR = "chatId";
	final String DRAFT_STR = "draftStr";
	final String DRAFT_TIME = "time";
	/**
	 * volatile lets the unlocked first check in getInstance see a fully constructed object
	 * published by another thread, which double-checked locking depends on.
	 */
	private static volatile PreferencesManager INSTANCE;
	/**
	 * One editor shared by the setters. put and remove calls build up in it until some method
	 * calls apply() or commit(), and that call writes every pending edit in the editor, including
	 * edits another method left there. apply() updates memory at once and writes to disk in the
	 * background. commit() writes synchronously.
	 */
	protected final SharedPreferences.Editor mSettingsEditor;
	/**
	 * Default shared preferences of the application context. Nearly every key used here comes from
	 * a string resource, so renaming a resource string also moves the stored value to a new key.
	 */
	protected final SharedPreferences mCustomPreferences;
	/**
	 * Encrypted store made by initSecurePreferences. It is null when creation failed, and then
	 * getSecureString and putSecureString fall back to mCustomPreferences under the same key.
	 */
	private SharedPreferences mSecurePreferences;
	/**
	 * Always the application context, whatever context was passed in, so the singleton holds no
	 * reference to a shorter-lived component.
	 */
	protected final Context mContext;

	/**
	 * A null context falls back to the engine's application context. The editor is created once
	 * here and reused by later setters. The constructor is public, so extra instances can be
	 * built. Each one gets its own editor but reads and writes the same preferences file.
	 */
	public PreferencesManager(Context context){
		mContext = (context != null ? context : VCEngine.appInfo().getAppCtx()).getApplicationContext();
		mCustomPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		mSettingsEditor = mCustomPreferences.edit();
		initSecurePreferences(mContext);
	}

	/**
	 * Double-checked creation. The outer null test skips the lock once an instance exists. The
	 * inner test stops a second thread that waited on the lock from building another instance.
	 * With a null context the constructor takes the engine's application context.
	 */
	public static PreferencesManager getInstance() {
		if (INSTANCE == null) {
			synchronized (lock) {
				if (INSTANCE == null) {
					INSTANCE = new PreferencesManager(null);
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * The context is used only if this call creates the instance. Once INSTANCE exists, the
	 * argument is ignored and the existing object is returned.
	 */
	public static PreferencesManager getInstance(Context context) {
		if (INSTANCE == null) {
			synchronized (lock) {
				if (INSTANCE == null) {
					INSTANCE = new PreferencesManager(context);
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Uses a new editor from getDefaultSharedPreferences rather than mSettingsEditor, because the
	 * method is static and may run before any instance exists.
	 */
	public static void changeAppTheme(boolean enabled) {
		PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx())
				.edit()
				.putBoolean(PREF_KEY_CURRENT_APP_THEME, enabled)
				.apply();
	}

	/**
	 * Writes the same key as changeAppTheme, so the last call of either method decides what
	 * isDefaultAppTheme returns.
	 */
	public static void changeAppTVTheme(boolean enabled) {
		PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx())
				.edit()
				.putBoolean(PREF_KEY_CURRENT_APP_THEME, enabled)
				.apply();
	}

	/**
	 * True until one of the two theme setters stores false.
	 */
	public static boolean isDefaultAppTheme(){
		return PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx()).getBoolean(
				PREF_KEY_CURRENT_APP_THEME, true
		);
	}

	/**
	 * Map of hostname to ip, stored as one JSON object string. Null or empty hostnames and null
	 * ips return before anything is read or written.
	 */
	public void addToServersMap(String hostname, String ip) {
		if (hostname == null || hostname.isEmpty()) {
			return;
		}
		if (ip == null) {
			return;
		}
		// getServersMap builds a new HashMap from the stored JSON, so edits to it reach storage
		// only through the putString below.
		Map currentServersMap = getServersMap();
		if (!currentServersMap.containsValue(hostname)) {
			if (currentServersMap.containsKey((ip))) {
				currentServersMap.remove((ip));
			}
			currentServersMap.put(hostname, ip);
			JSONObject serversMap = new JSONObject(currentServersMap);
			mSettingsEditor.putString(mContext.getString(R.string.pref_servers_arr), serversMap.toString());
			mSettingsEditor.apply();
		}
	}

	/**
	 * Removes the entry keyed by hostname and rewrites the whole JSON object. Nothing is written
	 * when the key is absent or the hostname is null or empty.
	 */
	public void deleteFromServersMap(String hostname) {
		if (hostname == null || hostname.isEmpty()) {
			return;
		}
		Map currentServersMap = getServersMap();
		if (currentServersMap.containsKey(hostname)) {
			currentServersMap.remove(hostname);
			JSONObject serversMap = new JSONObject(currentServersMap);
			mSettingsEditor.putString(mContext.getString(R.string.pref_servers_arr), serversMap.toString());
			mSettingsEditor.apply();
		}
	}

	/**
	 * Parses the stored JSON object into a new map. When the key is unset, the default "{}" gives
	 * an empty map. Unparsable text also gives an empty map, after printing the stack trace.
	 */
	public HashMap<String,String> getServersMap(){
		String jsonString = mCustomPreferences.getString(mContext.getString(R.string.pref_servers_arr), "{}");
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			Iterator<String> keysItr = jsonObject.keys();
			HashMap<String, String> outMap = new HashMap<String, String>();
			while(keysItr.hasNext()) {
				String key = keysItr.next();
				// optString turns a non-string member into its text form, so a numeric value comes
				// back as, for example, "5".
				String value = jsonObject.optString(key);
				outMap.put(key, value);
			}
			return outMap;
		} catch (JSONException e) {
			e.printStackTrace();
			return new HashMap<>();
		}
	}

	/**
	 * The server string itself is the key, with no prefix, so it shares the file's key space with
	 * every other setting. isFirstLogin returns true for servers never stored.
	 */
	public void putIsFirstLogin(String server, boolean isFirstLogin) {
		mSettingsEditor.putBoolean(server, isFirstLogin);
		mSettingsEditor.apply();
	}

	public boolean isFirstLogin(String server) {
		return mCustomPreferences.getBoolean(server, true);
	}

	/**
	 * The "invite_" prefix keeps these per-login flags apart from the plain-login key space.
	 * Storing is one-way: this method only ever writes true.
	 */
	public void putInviteShownForLogin(String login) {
		mSettingsEditor.putBoolean("invite_" + login, true);
		mSettingsEditor.apply();
	}

	public boolean isInviteShownForLogin(String login) {
		return mCustomPreferences.getBoolean("invite_" + login, false);
	}

	public void putIsAfterLogin(boolean isAfterLogin) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_permissions_after_login), isAfterLogin);
		mSettingsEditor.apply();
	}

	public boolean isAfterlogin() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_permissions_after_login), false);
	}

	/**
	 * Stored as an int under a resource key. getLogoutCause returns -1 while nothing has been
	 * stored.
	 */
	public void putLogoutCause(int cause) {
		mSettingsEditor.putInt(mContext.getString(R.string.pref_logout_error), cause);
		mSettingsEditor.apply();
	}

	public int getLogoutCause() {
		return mCustomPreferences.getInt(mContext.getString(R.string.pref_logout_error), -1);
	}

	/**
	 * Stores the server of the last connection by organisation name. The getter returns "" until
	 * set.
	 */
	public void putNameOrganisationServer(String server) {
		mSettingsEditor.putString(mContext.getString(R.string.pref_last_perform_name_organization_connection_server), server);
		mSettingsEditor.apply();
	}

	public String getNameOrganisationServer(){
		return mCustomPreferences.getString(mContext.getString(R.string.pref_last_perform_name_organization_connection_server), "");
	}

	public String getServerIp() {
		return mCustomPreferences.getString(mContext.getString(R.string.pref_server_ip), "");
	}

	public void putServerIp(String value) {
		mSettingsEditor.putString(mContext.getString(R.string.pref_server_ip), value);
		mSettingsEditor.apply();
	}

	/**
	 * Last server connection error code. The getter returns 0 when none is stored.
	 */
	public void putLastServerConnectionError(int value) {
		mSettingsEditor.putInt(mContext.getString(R.string.pref_server_error), value);
		mSettingsEditor.apply();
	}

	public int getLastServerConnectionError() {
		return mCustomPreferences.getInt(mContext.getString(R.string.pref_server_error), 0);
	}

	/**
	 * Defaults to true, so password login counts as allowed until some other code stores false
	 * under this key.
	 */
	public boolean getCanPasswordLogin() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_password), true);
	}

	/**
	 * Returns a boxed Boolean from the primitive read, defaulting to true.
	 * putIsFirstReferrerLaunch is its one-way counterpart.
	 */
	public Boolean getIsFirstReferrerLaunch() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_first_referrer_launch), true);
	}

	public boolean notificationsAreOff() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_off_notifications), false);
	}

	public boolean isEchoDebug() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_key_echo_debug), false);
	}

	public void putEchoDebug(boolean value) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_key_echo_debug), value);
		mSettingsEditor.apply();
	}

	/**
	 * Takes no argument and always stores false. This class restores the default of true only if
	 * removeValue is called with the same key.
	 */
	public void putIsFirstReferrerLaunch() {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_first_referrer_launch), false);
		mSettingsEditor.apply();
	}

	public String getLastDeepLink() {
		return mCustomPreferences.getString(mContext.getString(R.string.pref_last_deeplink), "");
	}

	public void putLastDeepLink(String value) {
		mSettingsEditor.putString(mContext.getString(R.string.pref_last_deeplink), value);
		mSettingsEditor.apply();
	}

	public boolean getDontShowDialog() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.server_dont_show_dialog), false);
	}

	public void putDontShowDialog(boolean value) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.server_dont_show_dialog), value);
		mSettingsEditor.apply();
	}

	public String getLastGoogleAccount() {
		return mCustomPreferences.getString(mContext.getString(R.string.pref_last_google_acc), "");
	}

	public void putLastGoogleAccount(String value) {
		mSettingsEditor.putString(mContext.getString(R.string.pref_last_google_acc), value);
		mSettingsEditor.apply();
	}

	/**
	 * An empty string in the getter stands for no saved account, which covers both an unset key
	 * and a stored "".
	 */
	public boolean isSavedLastGoogleAccount() {
		return !getLastGoogleAccount().isEmpty();
	}

	public void putEmailLogin(String value) {
		mSettingsEditor.putString(mContext.getString(R.string.pref_last_email_login), value);
		mSettingsEditor.apply();
	}

	public String getEmailLogin() {
		return mCustomPreferences.getString(mContext.getString(R.string.pref_last_email_login), "");
	}

	public Boolean getLastRightsCallToMobilePhone() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_last_rights_call_to_mobile_numbers), false);
	}

	public void setLastRightsCallToMobilePhone(boolean rights) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_last_rights_call_to_mobile_numbers), rights);
		mSettingsEditor.apply();
	}

	public void putFacebookUserId(String value) {
		mSettingsEditor.putString(mContext.getString(R.string.pref_facebook_id), value);
		mSettingsEditor.apply();
	}

	public String getFacebookUserId() {
		return mCustomPreferences.getString(mContext.getString(R.string.pref_facebook_id), "");
	}

	public void putNeedQuit(boolean needQuit) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_need_quit), needQuit);
		mSettingsEditor.apply();
	}

	public boolean isNeedQuit() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_need_quit), false);
	}

	/**
	 * Writes both the current login and the last successful login in one apply. clearLogin later
	 * removes the current login but leaves the last successful one in place.
	 */
	public void putLogin(String login) {
		mSettingsEditor.putString(mContext.getString(R.string.pref_login), login);
		mSettingsEditor.putString(mContext.getString(R.string.pref_last_successful_login), login);
		mSettingsEditor.apply();
	}

	public String getLogin() {
		return mCustomPreferences.getString(mContext.getString(R.string.pref_login), "");
	}

	public String getLastSuccessfulLogin() {
		return mCustomPreferences.getString(mContext.getString(R.string.pref_last_successful_login), "");
	}

	/**
	 * Removes the current and full login keys. pref_last_successful_login is kept, so
	 * getLastSuccessfulLogin still returns the previous value afterwards.
	 */
	public void clearLogin() {
		mSettingsEditor.remove(mContext.getString(R.string.pref_login));
		mSettingsEditor.remove(mContext.getString(R.string.pref_full_login));
		mSettingsEditor.apply();
	}

	public String getFullLogin() {
		return mCustomPreferences.getString(mContext.getString(R.string.pref_full_login), "");
	}

	/**
	 * Returns null rather than "" when no UUID has been stored, so callers can tell an unset value
	 * from an empty one.
	 */
	public String getUUID() {
		return mCustomPreferences.getString(mContext.getString(R.string.pref_uuid), null);
	}

	public void putUUID(String value) {
		mSettingsEditor.putString(mContext.getString(R.string.pref_uuid), value);
		mSettingsEditor.apply();
	}

	/**
	 * Removes a raw key, not a resource id, so any key in the default preferences file can be
	 * cleared through it, including the unprefixed server keys written by putIsFirstLogin.
	 */
	public void removeValue(String key) {
		mSettingsEditor.remove(key);
		mSettingsEditor.apply();
	}

	/**
	 * Reads the stored list value and maps it to the engine enum. An unset value reads as "",
	 * which maps to low.
	 */
	public JniMethodConvention.RenderPerformance getMappedRenderPerformance() {
		return mapPreferenceToEnumRenderPerformance(getRenderPerformance());
	}

	public String getRenderPerformance() {
		return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_render_performance), "");
	}

	/**
	 * commit() writes synchronously, so the value is on disk when the method returns.
	 */
	public void setRenderPerformance(String value) {
		mSettingsEditor.putString(mContext.getString(R.string.pr_list_key_render_performance), value).commit();
	}

	/**
	 * Compares against the resource values for normal and medium. Anything else, including "" or
	 * an unknown value, gives low. The text must not be null, because equals is called on it.
	 */
	public JniMethodConvention.RenderPerformance mapPreferenceToEnumRenderPerformance(String text) {
		if (text.equals(mContext.getString(R.string.arr_render_performance_value_normal))) {
			return JniMethodConvention.RenderPerformance.normal;
		}
		else if (text.equals(mContext.getString(R.string.arr_render_performance_value_medium))) {
			return JniMethodConvention.RenderPerformance.medium;
		}
		return JniMethodConvention.RenderPerformance.low;
	}

	public void setCallAudioMode(boolean isAudio) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_list_key_is_current_call_audio_mode), isAudio);
		mSettingsEditor.apply();
	}

	public boolean getCallAudioMode() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_list_key_is_current_call_audio_mode), false);
	}

	public boolean getCallTypeRequestShown() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_call_type_request_shown), false);
	}

	public void setCallTypeRequestShown(boolean shown) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_call_type_request_shown), shown);
		mSettingsEditor.apply();
	}

	public boolean getDirectConnectionState() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pb_cb_key_suppress_direct_connection), false);
	}

	/**
	 * The key is the resource prefix plus the current profile's id, so each account keeps its own
	 * flag. The method needs MyProfile.GetContact() to return a contact.
	 */
	public Boolean getDontAcceptIncomingVideo() {
		String myId = MyProfile.GetContact().GetId();
		String dontAcceptVideoKey = mContext.getString(R.string.pr_key_dont_accept_video) + myId;
		return mCustomPreferences.getBoolean(dontAcceptVideoKey, false);
	}

	/**
	 * Builds the same per-profile key as the getter, so a value written under one account is not
	 * seen after switching to another.
	 */
	public void setDontAcceptIncomingVideo(boolean dontAccept) {
		String myId = MyProfile.GetContact().GetId();
		String dontAcceptVideoKey = mContext.getString(R.string.pr_key_dont_accept_video) + myId;
		mSettingsEditor.putBoolean(dontAcceptVideoKey, dontAccept);
		mSettingsEditor.apply();
	}

	/**
	 * The stored list value is parsed as an int. A parse failure is logged and becomes -1. Codes
	 * map as 0 NEVER, 1 BY_REQUEST, 2 ALWAYS, 3 ONLY_FROM_MY_CONTACTS. Example: a stored "abc"
	 * gives -1, which falls to default and returns BY_REQUEST.
	 */
	public AllowedVideoRecordingType getAllowVideoRecordingPolicyEnumVal() {
		int allowVideoRecordingInt;
		try {
			allowVideoRecordingInt = Integer.valueOf(getAllowVideoRecording());
		} catch (Exception e) {
			AppLogger.printStackTraceI(e);
			allowVideoRecordingInt = -1;
		}

		switch (allowVideoRecordingInt) {
			case 0:
				return AllowedVideoRecordingType.NEVER;
			case 1:
				return AllowedVideoRecordingType.BY_REQUEST;
			case 3:
				return AllowedVideoRecordingType.ONLY_FROM_MY_CONTACTS;
			case 2:
				return AllowedVideoRecordingType.ALWAYS;
			default:
				return AllowedVideoRecordingType.BY_REQUEST;
		}
	}

	/**
	 * List values are stored as strings. When unset, the resource default is returned, and the
	 * enum getter parses it.
	 */
	private String getPreferredDecoder() {
		return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_andvanced_video_decoder), mContext.getString(R.string.pr_list_default_video_decoder));
	}

	/**
	 * "1" gives VP8. "0", an unparsable value (logged, then -1) or any other number gives H264.
	 */
	public PreferredCoderType getPreferredDecoderEnumValue() {
		int preferredDecoderInt;
		try {
			preferredDecoderInt = Integer.valueOf(getPreferredDecoder());
		} catch (Exception e) {
			AppLogger.printStackTraceI(e);
			preferredDecoderInt = -1;
		}

		switch (preferredDecoderInt) {
			case 0:
				return PreferredCoderType.H264;
			case 1:
				return PreferredCoderType.VP8;
			default:
				return PreferredCoderType.H264;
		}
	}

	private String getPreferredEncoder() {
		return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_andvanced_video_encoder), mContext.getString(R.string.pr_list_default_video_encoder));
	}

	/**
	 * Same mapping as the decoder: "1" gives VP8, and everything else, including unparsable text,
	 * gives H264.
	 */
	public PreferredCoderType getPreferredEncodedEnumValue() {
		int preferredEncoderInt;
		try {
			preferredEncoderInt = Integer.valueOf(getPreferredEncoder());
		} catch (Exception e) {
			AppLogger.printStackTraceI(e);
			preferredEncoderInt = -1;
		}

		switch (preferredEncoderInt) {
			case 0:
				return PreferredCoderType.H264;
			case 1:
				return PreferredCoderType.VP8;
			default:
				return PreferredCoderType.H264;
		}
	}

	/**
	 * One-way switch. After it runs, isFirstSplashLaunch returns false instead of its default
	 * true.
	 */
	public void firstSplashLaunchOccurred() {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_first_splash_launch), false);
		mSettingsEditor.apply();
	}

	public boolean isFirstSplashLaunch() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_first_splash_launch), true);
	}

	/**
	 * Timestamp getters in this group return 0 when nothing was stored, which callers can treat as
	 * never done.
	 */
	public void setLastUpdateFieldsTime(long time) {
		mSettingsEditor.putLong(mContext.getString(R.string.pref_update_contacts_fiels_time), time);
		mSettingsEditor.apply();
	}

	public long getLastUpdateFieldsTime() {
		return mCustomPreferences.getLong(mContext.getString(R.string.pref_update_contacts_fiels_time), 0);
	}

	public void putSendMyExternalContactsTime(long time) {
		mSettingsEditor.putLong(mContext.getString(R.string.pref_send_external_contacts_time), time);
		mSettingsEditor.apply();
	}

	public long getSendMyExternalContactsTime() {
		return mCustomPreferences.getLong(mContext.getString(R.string.pref_send_external_contacts_time), 0);
	}

	public void putSendExternalContactsTime(long time) {
		mSettingsEditor.putLong(mContext.getString(R.string.pref_send_all_external_contacts_time), time);
		mSettingsEditor.apply();
	}

	public long getSendExternalContactsTime() {
		return mCustomPreferences.getLong(mContext.getString(R.string.pref_send_all_external_contacts_time), 0);
	}

	/**
	 * Returns the stored string, or the resource default when unset. useUsbCameraPrefIsDefault
	 * compares against that same resource value.
	 */
	public String getUsedUsbCameraPrefStringValue() {
		return mCustomPreferences.getString(mContext.getString(R.string.pr_use_usb_camera), mContext.getString(R.string.usb_camera_default));
	}

	public void setUsedUsbCameraPref(String usbCameraPref) {
		mSettingsEditor.putString(mContext.getString(R.string.pr_use_usb_camera), usbCameraPref);
		mSettingsEditor.apply();
	}

	/**
	 * True only when the stored or default text is exactly "1".
	 */
	public boolean useUsbCameraPref() {
		return getUsedUsbCameraPrefStringValue().equals("1");
	}

	public boolean useUsbCameraPrefIsDefault() {
		return getUsedUsbCameraPrefStringValue().equals(mContext.getString(R.string.usb_camera_default));
	}

	public Boolean getMediaDownloadEnableMobile() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_download_media_mobile), true);
	}

	public Boolean getMediaDownloadEnableWifi() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_download_media_wifi), true);
	}

	public Boolean getMediaDownloadEnableRoaming() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_download_media_roaming), false);
	}

	/**
	 * putBoolean returns the shared editor, so the chained apply() also writes any other pending
	 * edits in it.
	 */
	public void setMediaDownloadEnableMobile(boolean value) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_download_media_mobile),
				value).apply();
	}

	public void setMediaDownloadEnableWifi(boolean value) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_download_media_wifi),
				value).apply();
	}

	public void setMediaDownloadEnableRoaming(boolean value) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_download_media_roaming),
				value).apply();
	}

	/**
	 * When the key is unset, the default set holds the first two entries of the media download
	 * values array. A set returned from getStringSet belongs to SharedPreferences, and the
	 * platform documents that callers must not modify it.
	 */
	public Set<String> getSavedMobileDownloadValues() {
		String everything = mContext.getResources().getStringArray(R.array.arr_media_download_values)[0];
		String onlyNative = mContext.getResources().getStringArray(R.array.arr_media_download_values)[1];
		Set<String> defValues = new HashSet<>();
		defValues.add(everything);
		defValues.add(onlyNative);
		Set<String> values = mCustomPreferences.getStringSet(mContext.getString(R.string.media_download_mobile_values), defValues);
		AppLogger.i("autodownloadCheck", "getSavedMobileDownloadValues " + values);
		return values;
	}

	public Set<String> getSavedWifiDownloadValues() {
		String everything = mContext.getResources().getStringArray(R.array.arr_media_download_values)[0];
		String onlyNative = mContext.getResources().getStringArray(R.array.arr_media_download_values)[1];
		Set<String> defValues = new HashSet<>();
		defValues.add(everything);
		defValues.add(onlyNative);
		Set<String> values = mCustomPreferences.getStringSet(mContext.getString(R.string.media_download_wifi_values), defValues);
		AppLogger.i("autodownloadCheck", "getSavedWifiDownloadValues " + values);
		return values;
	}

	/**
	 * Unlike mobile and wifi, roaming defaults to an empty set when nothing is stored.
	 */
	public Set<String> getSavedRoamingDownloadValues() {
		Set<String> defValues = new HashSet<>();
		Set<String> values = mCustomPreferences.getStringSet(mContext.getString(R.string.media_download_roaming_values), defValues);
		AppLogger.i("autodownloadCheck", "getSavedRoamingDownloadValues " + values);
		return values;
	}

	/** Stores the media download choices with their defaults, as on the first login. */
	public void checkFirstMediaDownloadPref() {
		// Each getter returns the stored set or its default, and the setter writes it back. After
		// this runs, the three keys hold explicit sets, and later reads no longer fall back to the
		// defaults.
		setSavedMediaDownloadMobile(getSavedMobileDownloadValues());
		setSavedMediaDownloadWifi(getSavedWifiDownloadValues());
		setSavedMediaDownloadRoaming(getSavedRoamingDownloadValues());
	}

	/**
	 * Stores the set under the mobile key. SharedPreferences keeps no order for string sets.
	 */
	public void setSavedMediaDownloadMobile(Set<String> values) {
		mSettingsEditor.putStringSet(mContext.getString(R.string.media_download_mobile_values), values).apply();
	}

	public void setSavedMediaDownloadWifi(Set<String> values) {
		mSettingsEditor.putStringSet(mContext.getString(R.string.media_download_wifi_values), values).apply();
	}

	public void setSavedMediaDownloadRoaming(Set<String> values) {
		mSettingsEditor.putStringSet(mContext.getString(R.string.media_download_roaming_values), values).apply();
	}

	public Boolean getShowMyVideoInLayout() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_show_my_video_in_layout_conf), false);
	}

	public void setShowMyVideoInLayout(boolean value) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_show_my_video_in_layout_conf), value);
		mSettingsEditor.apply();
	}

	/**
	 * The list is kept as a JSON array string with "[]" as default. Parse errors are logged and
	 * give an empty list.
	 */
	private ArrayList<String> getUsedGoogleAccounts() {
		String jsonString = mCustomPreferences.getString(mContext.getString(R.string.pref_used_google_accounts), "[]");
		return getArrayListFromJSONArrayString(jsonString);
	}

	/**
	 * Adds the email only if it is not already in the list, then rebuilds the JSON array from the
	 * whole list in its original order. Null or empty input is ignored.
	 */
	public void putUsedGoogleAccount(String email){
		if (email == null || email.length() == 0) {
			return;
		}
		ArrayList<String> usedGoogleAccounts = getUsedGoogleAccounts();
		if (!usedGoogleAccounts.contains(email)) {
			usedGoogleAccounts.add(email);
			JSONArray newUsedGoogleAccountsJSON = new JSONArray();
			for (int i = 0; i < usedGoogleAccounts.size(); i++) {
				newUsedGoogleAccountsJSON.put(usedGoogleAccounts.get(i));
			}
			mSettingsEditor.putString(mContext.getString(R.string.pref_used_google_accounts), newUsedGoogleAccountsJSON.toString());
			mSettingsEditor.apply();
		}
	}

	/**
	 * Last version code recorded by updatePreferences, 0 before the first record.
	 */
	private int getPreviousLaunchVersionCode() {
		return mCustomPreferences
				.getInt(mContext.getString(R.string.pref_previous_launch_version_code), 0);
	}

	public void putPreviousLaunchVersionName(String versionName) {
		mSettingsEditor.putString(mContext.getString(R.string.pref_previous_launch_version_name), versionName);
		mSettingsEditor.apply();
	}

	public String getPreviousLaunchVersionName() {
		return mCustomPreferences
				.getString(mContext.getString(R.string.pref_previous_launch_version_name), "");
	}

	/**
	 * One-way flag. Despite its name, it stores false, so getNeedAddAccount stops returning its
	 * default of true.
	 */
	public void putNeedAddAccount() {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_need_add_account), false);
		mSettingsEditor.apply();
	}

	public boolean getNeedAddAccount() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_need_add_account), true);
	}

	/**
	 * Stores the argument as given under the backup flag key. isNoBackup returns true while
	 * nothing is stored.
	 */
	public void putBackupFlag(boolean noBackup) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_backup_flag), noBackup);
		mSettingsEditor.apply();
	}

	public boolean isNoBackup() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_backup_flag), true);
	}

	/**
	 * Both camera and mic flags default to true when unset. The TV setters below write the same
	 * keys.
	 */
	public boolean isTurnMicOff() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_turn_off_mic), true);
	}

	public boolean isBackgroundBlur() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_bg_blur), false);
	}

	public boolean isTurnCameraOff() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_turn_off_camera), true);
	}

	/**
	 * Same key as isTurnMicOff, so isTurnMicOff returns this value.
	 */
	public void setTvIsMicrophoneOff(boolean isMicrophoneOff) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_turn_off_mic), isMicrophoneOff);
		mSettingsEditor.apply();
	}

	public void setTvIsCameraOff(boolean isCameraOff) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_turn_off_camera), isCameraOff);
		mSettingsEditor.apply();
	}

	public boolean isIgnoreNetworkFromSettings() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_ignore_network_state), false);
	}

	public boolean isUseAppAutorun() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_autorun_app), true);
	}

	public boolean isSyncContacts() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_contacts_sync), true);
	}

	public boolean isDynamicNotification() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_show_dynamic_notification_in_tray), true);
	}

	/**
	 * The device preset flag takes priority: when AUTO_RECEIVE_CALL is set, the stored user choice
	 * is not read at all.
	 */
	public boolean isAutoReplyCall() {
		if (VCEngine.getDevPreset().AUTO_RECEIVE_CALL) {
			return true;
		}
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_auto_receive_calls), false);
	}

	public boolean isBlockUnknownSourceMsg() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_receive_msgs_only_from_my_contacts), false);
	}

	public boolean isBlockUnknownSourceCall() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_receive_calls_only_from_my_contacts), false);
	}

	public boolean isShowAppStatus() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_show_notifications_status), false);
	}

	public void putShowAppStatusFlag(boolean show) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_show_notifications_status), show);
		mSettingsEditor.apply();
	}

	public boolean isShowGroups() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_contacts_show_groups), true);
	}

	public void putShowGroups(boolean show) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_contacts_show_groups), show);
		mSettingsEditor.apply();
	}

	public boolean isRateUsPositive() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_is_positive_rate_us), false);
	}

	public void setRateUsPositive(boolean positive) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_is_positive_rate_us), positive);
		mSettingsEditor.apply();
	}

	public boolean isBatteryOptimizationShown() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_is_battery_optimization_shown), false);
	}

	public void setBatteryOptimizationShown(boolean batteryOptimizationShown) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_is_battery_optimization_shown), batteryOptimizationShown);
		mSettingsEditor.commit();
	}

	public boolean isDoNotDisturbRequestShown() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_do_not_disturb_request_shown), false);
	}

	public void setDoNotDisturbRequestShown(boolean doNotDisturbRequestShown) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_do_not_disturb_request_shown), doNotDisturbRequestShown);
		mSettingsEditor.commit();
	}

	public boolean isMIUILockScreenRequestShown() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_miui_lockscreen_request_shown), false);
	}

	public void setMIUILockScreenRequestShown(boolean miuiLockscreenShown) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_miui_lockscreen_request_shown), miuiLockscreenShown);
		mSettingsEditor.commit();
	}

	public boolean isShowAboveOtherAppsNotificationsHasBeenRemoved() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.show_above_other_apps_removed), false);
	}

	public void setAboveOtherAppsNotificationsHasBeenRemoved(boolean showAboveOtherAppsNotificationsRemoved) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.show_above_other_apps_removed), showAboveOtherAppsNotificationsRemoved);
		mSettingsEditor.commit();
	}

	public boolean isConferenceOverlayVisible() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_show_conference_overlay), true);
	}

	public void setConferenceOverlayVisible( boolean isVisible ) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_show_conference_overlay), isVisible);
		mSettingsEditor.apply();
	}

	public boolean isConferenceOverlayExpanded() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_expanded_conference_overlay), true);
	}

	public void setConferenceOverlayExpanded( boolean isConferenceOverlayExpanded ) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_expanded_conference_overlay), isConferenceOverlayExpanded);
		mSettingsEditor.apply();
	}

	public boolean getPinConferenceControlsLandscape() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_pin_conference_controls_landscape), false);
	}

	public void putPinConferenceControlsLandscape(boolean isPinned) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_pin_conference_controls_landscape), isPinned);
		mSettingsEditor.apply();
	}

	public boolean getPinConferenceControlsPortrait() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_pin_conference_controls_portrait), true);
	}

	public void putPinConferenceControlsPortrait(boolean isPinned) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_pin_conference_controls_portrait), isPinned);
		mSettingsEditor.apply();
	}

	/**
	 * Default kbps taken from the device preset: KBPS_IN for input, KBPS_OUT for output.
	 */
	private int getDefaultBandWidthValue(boolean input) {
		DevicePreset devPreset = VCEngine.getDevPreset();
		if (input) {
			return devPreset.KBPS_IN;
		}
		else {
			return devPreset.KBPS_OUT;
		}
	}

	/**
	 * When the user never toggled custom bandwidth, the preset's CUSTOM_RATE decides.
	 */
	public boolean isUseCustomBandwidth() {
		DevicePreset devPreset = VCEngine.getDevPreset();
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_enabling_bandwidth_settings), devPreset.CUSTOM_RATE);
	}

	public void putUseCustomBandwidth(boolean isUseCustomBandwidth) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_enabling_bandwidth_settings), isUseCustomBandwidth);
		mSettingsEditor.apply();
	}

	/**
	 * Returns the stored seekbar value, or the preset's input rate when unset. Because the default
	 * comes from getDefaultBandWidthValue on each call, it follows the current preset until a
	 * value is stored.
	 */
	public int getCurrentInputBandwidth() {
		return mCustomPreferences.getInt(mContext.getString(R.string.pr_seekbar_key_input), getDefaultBandWidthValue(true));
	}

	/**
	 * Committed synchronously, unlike most setters here.
	 */
	public void setCurrentInputBandwidth(int currentInputBandwidth) {
		mSettingsEditor.putInt(mContext.getString(R.string.pr_seekbar_key_input), currentInputBandwidth).commit();
	}

	public int getCurrentOutputBandwidth() {
		return mCustomPreferences.getInt(mContext.getString(R.string.pr_seekbar_key_output), getDefaultBandWidthValue(false));
	}

	public void setCurrentOutputBandwidth(int currentOutputBandwidth) {
		mSettingsEditor.putInt(mContext.getString(R.string.pr_seekbar_key_output), currentOutputBandwidth).commit();
	}

	/**
	 * Returns the stored value, or the resource default when unset.
	 * screenCapturePriorityIsResolution compares against that same default.
	 */
	public String getScreenCapturePriority() {
		return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_screen_capture_priority), mContext.getString(R.string.pr_list_default_screen_capture_priority));
	}

	/**
	 * Writes the current value, stored or default, back to storage, so an unset key becomes an
	 * explicit entry.
	 */
	public void setScreenCapturePriority() {
		mSettingsEditor.putString(mContext.getString(R.string.pr_list_key_screen_capture_priority), this.getScreenCapturePriority()).commit();
	}

	public void setScreenCapturePriority(String screenCapturePriority) {
		mSettingsEditor.putString(mContext.getString(R.string.pr_list_key_screen_capture_priority), screenCapturePriority).commit();
	}

	/**
	 * The value is stored as text, and the default int is turned into text before the read. A
	 * stored non-numeric string makes Integer.parseInt throw NumberFormatException.
	 */
	public int getAnimationFPS(int defaultValue) {
		return Integer.parseInt(mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_animation_fps), Integer.toString(defaultValue)));
	}

	public void setAnimationFPS(String animationFPS) {
		mSettingsEditor.putString(mContext.getString(R.string.pr_list_key_animation_fps), animationFPS).commit();
	}

	/**
	 * Raw text form of the same key, with "30" as the default instead of a caller-supplied one.
	 */
	public String getAnimationFPS() {
		return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_animation_fps), "30");
	}

	/**
	 * Returns false whenever the preset forces a camera angle, whatever the user stored. Otherwise
	 * the stored flag is used, defaulting to true.
	 */
	public boolean isUseCameraSetDisplayOrientation() {
		if (isUseCameraSetDisplayOrientationForced()) {
			return false;
		}
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_use_camera_set_display_orientation), true);
	}

	/**
	 * A FORCE_CAMERA_ANGLE of -1 means no forced angle. Any other value counts as forced.
	 */
	public boolean isUseCameraSetDisplayOrientationForced() {
		if (VCEngine.getDevPreset().FORCE_CAMERA_ANGLE != -1) {
			return true;
		}
		return false;
	}

	public String getAntibandingParam() {
		return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_antibanding_setting), "0");
	}

	public String getAllowPtzControl() {
		return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_allow_ptz_control),mContext.getString(R.string.pr_list_defaultv_allow_ptz_control));
	}

	/**
	 * The values and text arrays are parallel: the text at the index of the matching stored value
	 * is returned. Example: if the stored value equals the second value entry, the second text
	 * entry is returned. No match gives "".
	 */
	public String getAllowVideoRecordingText() {
		String searchedValue = getAllowVideoRecording();
		String[] recordingValues = mContext.getResources().getStringArray(R.array.arr_allow_video_recording_policy_values);
		String[] recordingText = mContext.getResources().getStringArray(R.array.arr_allow_video_recording_policy_text);
		for (int i = 0; i < recordingValues.length; i++) {
			if (recordingValues[i].equals(searchedValue)) {
				return recordingText[i];
			}
		}
		return "";
	}

	private String getAllowVideoRecording() {
		return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_allow_video_recording_policy), mContext.getString(R.string.pr_list_defaultv_allow_video_recording_policy));
	}

	/**
	 * Stored list value for the preferred call type, with the resource default when unset.
	 */
	public String getPreferredCallType() {
		return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_allow_show_video_policy), mContext.getString(R.string.pr_list_default_show_video_policy));
	}

	/**
	 * Logs the new value, then commits synchronously.
	 */
	public void setPreferredCallType(String callType) {
		AppLogger.d(TAG, "setPreferredCallType: " + callType);
		mSettingsEditor.putString(mContext.getString(R.string.pr_list_key_allow_show_video_policy), callType);
		mSettingsEditor.commit();
	}

	public void putABSortType(String sortType){
		mSettingsEditor.putString(mContext.getString(R.string.pr_list_ab_sorting), sortType);
		mSettingsEditor.apply();
	}

	public String getABSortType() {
		return mCustomPreferences
				.getString(mContext.getString(R.string.pr_list_ab_sorting),
						mContext.getString(R.string.pr_ab_sort_type_name));
	}

	/**
	 * True only when the stored sort type equals the status value. An unset key reads as the name
	 * sort type, which gives false.
	 */
	public boolean isSortByStatus() {
		return mCustomPreferences
				.getString(mContext.getString(R.string.pr_list_ab_sorting),
						mContext.getString(R.string.pr_ab_sort_type_name)).equals(
						mContext.getString(R.string.pr_ab_sort_type_status));
	}

	public boolean isMirrorSelfView() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_mirror_selfview), true);
	}

	/**
	 * Walks up to summaries.length and reads values at the same index, so values must be at least
	 * as long as summaries. The matching summary is cast to String, so T must be String there. ""
	 * when nothing matches.
	 */
	public <T> String getPrefListSummaryText(T[] values, T[] summaries, String keyToFind) {
		for (int i = 0; i < summaries.length; i++) {
			if (values[i].equals(keyToFind)) {
				return (String) summaries[i];
			}
		}
		return "";
	}

	/**
	 * Stored as a plain boolean, default false. showAppStatusByDefault writes it.
	 */
	public boolean isNeedToShowAppStatusByDefault() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_require_notifications_status), false);
	}

	public void showAppStatusByDefault(boolean result) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cb_key_require_notifications_status), result);
		mSettingsEditor.apply();
	}

	/**
	 * One-way switch read by isFirstAppLaunch, whose default is true.
	 */
	public void firstLaunchOccurred() {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_first_app_launch), false);
		mSettingsEditor.apply();
	}

	/**
	 * One-way switch read by isFirstOverlayPermissionRequest, default true.
	 */
	public void firstOverlayPermissionRequest() {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_first_overlay_request), false);
		mSettingsEditor.apply();
	}

	public void putIsChristmasThemeTurnedOn(boolean isChristmasThemeTurnedOn) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_is_christmas_theme_turned_on), isChristmasThemeTurnedOn);
		mSettingsEditor.apply();
	}

	public void putIsGarlandTurnedOn(boolean isGarlandTurnedOn) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_is_garland_turned_on), isGarlandTurnedOn);
		mSettingsEditor.apply();
	}

	public boolean isChristmasThemeTurnedOn() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_is_christmas_theme_turned_on), true);
	}

	/**
	 * When unset, the garland follows the theme: on only when ThemeHelper's current theme name
	 * equals DARK.
	 */
	public boolean isGarlandTurnedOn() {
		boolean isDefaultGarland = Objects.equals(App.getThemeHelper().getTheme(), ThemeHelper.Themes.DARK.name());
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_is_garland_turned_on), isDefaultGarland);
	}

	public boolean isFirstAppLaunch() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_first_app_launch), true);
	}

	public boolean isFirstOverlayPermissionRequest() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_first_overlay_request), true);
	}

	/**
	 * Reads the JSON array format first. If parsing fails, the same text is parsed as the older
	 * comma format and rewritten as JSON. With nothing stored, the result is a one-item list
	 * holding the primary color.
	 */
	public ArrayList<Integer> getSavedColors() {
		String storageKey = mContext.getString(R.string.pref_saved_colors);
		// null when the key is absent. That skips the JSON branch and, further down, the comma
		// branch too, so the default is returned.
		String savedColors = mCustomPreferences.getString(storageKey, null);

		if (savedColors != null) {
			try {
				// A stored "" or comma text such as "12,34" fails JSONArray parsing and drops to
				// the catch. A non-int element makes getInt throw, which ends up the same way.
				JSONArray jsonArray = new JSONArray(savedColors);
				ArrayList<Integer> result = new ArrayList<>();
				
				for (int i = 0; i < jsonArray.length(); i++) {
					result.add(jsonArray.getInt(i));
				}
				return result;
				
			} catch (Exception e) {
				AppLogger.d(TAG, "Error parsing JSON colors, fallback to old format");
			}
		}

		// Colors stored as a comma separated list are converted to the JSON format
		savedColors = mCustomPreferences.getString(storageKey, null);
		if (savedColors != null && !savedColors.isEmpty()) {
			// Example: "12, 34,x" gives [12, 34] (x is logged and skipped). saveColors then stores
			// "[12,34]", so the next call takes the JSON branch.
			ArrayList<Integer> migratedColors = parseOldColorFormat(savedColors);
			saveColors(migratedColors);
			return migratedColors;
		}

		// Reached when the key is absent or holds "". The list is new on each call, so callers may
		// change it.
		ArrayList<Integer> defaultColors = new ArrayList<>();
		defaultColors.add(getPrimaryColor());
		return defaultColors;
	}

	/**
	 * Splits on commas and trims each part. Empty parts are skipped, and parts that do not parse
	 * as ints are logged and dropped.
	 */
	private ArrayList<Integer> parseOldColorFormat(String savedColors) {
		ArrayList<Integer> result = new ArrayList<>();
		if (savedColors == null || savedColors.isEmpty()) {
			return result;
		}
		
		String[] colorArray = savedColors.split(",");
		for (String color : colorArray) {
			if (color != null && !color.isEmpty()) {
				try {
					result.add(Integer.parseInt(color.trim()));
				} catch (NumberFormatException e) {
					AppLogger.d(TAG, "Invalid color format: " + color);
				}
			}
		}
		
		return result;
	}

	/**
	 * Zero entries are dropped before saving, so a list [0, 5] is stored as [5]. Written with
	 * commit(), so the value is on disk before return.
	 */
	public void saveColors(ArrayList<Integer> colors) {
		JSONArray jsonArray = new JSONArray();
		for (Integer color : colors) {
			if (color != 0) {
				jsonArray.put(color);
			}
		}
		
		String jsonString = jsonArray.toString();
		mSettingsEditor.putString(mContext.getString(R.string.pref_saved_colors), jsonString).commit();
	}

	public void setPrimaryColor(int color) {
		mSettingsEditor.putInt(mContext.getString(R.string.pref_theme_primary_color_key), color).commit();
	}

	/**
	 * Falls back to the Primary color resource of the application context when unset.
	 */
	public int getPrimaryColor() {
		return mCustomPreferences.getInt(mContext.getString(R.string.pref_theme_primary_color_key), mContext.getColor(R.color.Primary));
	}

	public void setUseSystemTheme(boolean useSystemTheme) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_use_system_theme), useSystemTheme).commit();
	}

	public boolean isSystemTheme() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_use_system_theme), true);
	}

	public void setTheme(String themeKey) {
		mSettingsEditor.putString(mContext.getString(R.string.pref_theme_key), themeKey).commit();
	}

	/**
	 * With isOs true, system theme on and API 29 or higher, the result follows the device night
	 * mode and ignores the stored key. Otherwise the stored theme name is returned, or LIGHT when
	 * none is stored.
	 */
	public String getSavedTheme(boolean isOs) {
		String values = mCustomPreferences.getString(mContext.getString(R.string.pref_theme_key), "");

		if (isOs && isSystemTheme() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// Masks uiMode down to its night bits. Anything other than NIGHT_YES, including
			// NIGHT_UNDEFINED, gives LIGHT.
			int currentNightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
			
			if (currentNightMode != Configuration.UI_MODE_NIGHT_YES) {
				return ThemeHelper.Themes.LIGHT.name();
			} else {
				return ThemeHelper.Themes.DARK.name();
			}
		}

		if (values.equals("")) {
			return ThemeHelper.Themes.LIGHT.name();
		}

		return values;
	}

	/**
	 * The default is a new empty set when nothing is stored. A stored set comes from
	 * SharedPreferences and must not be modified in place.
	 */
	public Set<String> getClosedChatExtendedStatuses() {
		String extendedStatusKey = mContext.getString(R.string.pref_closed_chat_extended_status);
		return mCustomPreferences.getStringSet(extendedStatusKey, new HashSet<>());
	}

	public void saveClosedChatExtendedStatuses(Set<String> set) {
		String extendedStatusKey = mContext.getString(R.string.pref_closed_chat_extended_status);
		mSettingsEditor.putStringSet(extendedStatusKey, set);
		mSettingsEditor.apply();
	}

	public Set<String> getSavedContacts() {
		return mCustomPreferences.getStringSet(mContext.getString(R.string.pref_saved_contacts_set), new HashSet<>());
	}

	public Set<String> getSavedLogins() {
		String extendedStatusKey = mContext.getString(R.string.pref_saved_logins);
		return mCustomPreferences.getStringSet(extendedStatusKey, new HashSet<>());
	}

	/**
	 * Committed synchronously. getSavedLogins reads the same resource key.
	 */
	public void saveLoginList(Set<String> savedLogins) {
		String loginListKey = mContext.getString(R.string.pref_saved_logins);
		mSettingsEditor.putStringSet(loginListKey, savedLogins);
		mSettingsEditor.commit();
	}

	private String getCurrentContactsListClickAction() {
		return mCustomPreferences.getString(mContext.getString(R.string.pr_list_key_contact_list_click_action),
				mContext.getString(R.string.pr_list_defaultv_contact_list_click_action));
	}

	/**
	 * Only queues the list preference's key and value in the shared editor. It is written when a
	 * later method applies or commits that editor.
	 */
	public void putLitContactAction(ListPreference listPreference) {
		mSettingsEditor.putString(listPreference.getKey(),listPreference.getValue());
	}

	/**
	 * Committed synchronously, under the key that getSavedContacts reads.
	 */
	public void saveContacts(Set<String> savedContacts) {
		mSettingsEditor.putStringSet(mContext.getString(R.string.pref_saved_contacts_set), savedContacts).commit();
	}

	/**
	 * Opaque text stored as given. The getter returns "" when unset.
	 */
	public void saveExtendedStatusesPreList(String statusesPreList) {
		String statusesPreListKey = mContext.getString(R.string.pref_extended_statuses_saved);
		mSettingsEditor.putString(statusesPreListKey,statusesPreList);
		mSettingsEditor.apply();
	}

	public String getExtendedStatusesPreList(){
		String statusesPreListKey = mContext.getString(R.string.pref_extended_statuses_saved);
		return mCustomPreferences.getString(statusesPreListKey,"");
	}

	public String getExtStatusDescription() {
		return mCustomPreferences.getString(mContext.getString(R.string.pref_ext_status_description), "");
	}

	public void setExtStatusDescription(String descr) {
		mSettingsEditor.putString(mContext.getString(R.string.pref_ext_status_description), descr);
		mSettingsEditor.apply();
	}

	public void setEmojiCode(String emoji) {
		mSettingsEditor.putString(mContext.getString(R.string.pref_emoji_code), emoji);
		mSettingsEditor.apply();
	}

	public String getEmojiCode() {
		return mCustomPreferences.getString(mContext.getString(R.string.pref_emoji_code), "");
	}

	/**
	 * Returns a fixed zone id when none has been stored.
	 */
	public String getCurrentTimeZone() {
		return mCustomPreferences.getString(mContext.getString(R.string.key_current_time_zone), "Europe/Moscow");
	}

	public void setCurrentTimeZone(String timeZone) {
		mSettingsEditor.putString(mContext.getString(R.string.key_current_time_zone), timeZone);
		mSettingsEditor.apply();
	}

	public void setIsAiModeOn(Boolean isAiModeOn) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.key_current_ai_mode), isAiModeOn);
		mSettingsEditor.apply();
	}

	public Boolean isAiModeOn() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.key_current_ai_mode), false);
	}

	public boolean isSaveReceivedAudio() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_save_received_audio_to_file), false);
	}

	public boolean isSaveMicrophoneAudio() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_save_microphone_audio_to_file), false);
	}

	/**
	 * Chat ids with blocked notifications. A stored set must not be modified by callers.
	 */
	public Set<String> getNotifyBlockedChatIds() {
		return mCustomPreferences.getStringSet(mContext.getString(R.string.blocked_notify_chat_ids), new HashSet<>());
	}

	/**
	 * Copies the stored set into a new HashSet, because the set returned by getStringSet must not
	 * be changed. The key is removed and applied, then the updated copy is put and applied. Adding
	 * an id that is already blocked leaves the set the same.
	 */
	public void blockChatNotifyPref(String chatId) {
		HashSet<String> blockedChats = new HashSet<>(mCustomPreferences.getStringSet(mContext.getString(R.string.blocked_notify_chat_ids), new HashSet<>()));

		mSettingsEditor.remove(mContext.getString(R.string.blocked_notify_chat_ids));
		mSettingsEditor.apply();

		blockedChats.add(chatId);
		mSettingsEditor.putStringSet(mContext.getString(R.string.blocked_notify_chat_ids), blockedChats);
		mSettingsEditor.apply();
	}

	/**
	 * Returns early when the id is not blocked. Otherwise it follows the same copy, remove and put
	 * steps as blockChatNotifyPref, with the id removed.
	 */
	public void unBlockChatNotifyPref(String chatId){
		HashSet<String> blockedChats = new HashSet<>(mCustomPreferences.getStringSet(mContext.getString(R.string.blocked_notify_chat_ids), new HashSet<>()));
		if (!blockedChats.contains(chatId)) {
			return;
		}
		mSettingsEditor.remove(mContext.getString(R.string.blocked_notify_chat_ids));
		mSettingsEditor.apply();

		blockedChats.remove(chatId);
		mSettingsEditor.putStringSet(mContext.getString(R.string.blocked_notify_chat_ids), blockedChats);
		mSettingsEditor.apply();
	}

	public void putTimeToAutoLock(long time) {
		mSettingsEditor.putLong(mContext.getString(R.string.pref_time_to_auto_lock), time);
		mSettingsEditor.apply();
	}

	/**
	 * Returns 300000 when no value has been stored.
	 */
	public Long getTimeToAutoLock(){
		return mCustomPreferences.getLong(mContext.getString(R.string.pref_time_to_auto_lock), 300000L);
	}

	public boolean isAppVersionChanged() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_is_version_app_changed), false);
	}

	public void putAppVersionChanged(boolean val) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_is_version_app_changed), val);
		mSettingsEditor.apply();
	}

	/**
	 * The stored code only moves upward. Example: stored 0 on first run and current 42 stores 42.
	 * A later run with 40 leaves 42 in place.
	 */
	public void updatePreferences() {
		int previousLaunchVersionCode = getPreviousLaunchVersionCode();
		int currentLaunchVersionCode = PackageHelper.getVersionCode(mContext);
		if(currentLaunchVersionCode > previousLaunchVersionCode) {
			mSettingsEditor.putInt(mContext.getString(R.string.pref_previous_launch_version_code), currentLaunchVersionCode);
			mSettingsEditor.apply();
		}
	}

	public Boolean isFingerprintEnable() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_fingerprint_enable), true);
	}

	public void putIsFingerprintEnable(Boolean fingerprintEnable) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_fingerprint_enable), fingerprintEnable);
		mSettingsEditor.apply();
	}

	public boolean isHideInfoCall() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_is_hide_info_call), false);
	}

	public void setHideInfoCall(boolean hide) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_is_hide_info_call), hide);
		mSettingsEditor.commit();
	}

	/**
	 * An unset key reads as "", which JSONObject rejects. The JSONException is logged and an empty
	 * map is returned.
	 */
	public HashMap<String, String> getServerPropertyFakeValues() {
		String jsonString = mCustomPreferences.getString(mContext.getString(R.string.pref_server_fake_property_values), "");
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			Iterator<String> keysItr = jsonObject.keys();
			HashMap<String, String> outMap = new HashMap<>();
			while(keysItr.hasNext()) {
				String key = keysItr.next();
				String value = jsonObject.getString(key);
				outMap.put(key, value);
			}
			return outMap;
		} catch (JSONException e) {
			AppLogger.printStackTraceI(e);
			return new HashMap<>();
		}
	}

	public boolean isUseFakePropertyValues() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_use_server_fake_property_values), false);
	}

	public boolean hasProfileImageAlreadySet() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.profile_pic_has_already_set), false);
	}

	public void profileImageHasSet(boolean val) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.profile_pic_has_already_set), val);
		mSettingsEditor.apply();
	}

	/**
	 * Counter stored as an int. getSavedCallsCount returns 0 until set.
	 */
	public void saveCallsCount(int count) {
		mSettingsEditor.putInt(mContext.getString(R.string.profile_pic_saved_calls_count), count);
		mSettingsEditor.apply();
	}

	public int getSavedCallsCount() {
		return mCustomPreferences.getInt(mContext.getString(R.string.profile_pic_saved_calls_count), 0);
	}

	/**
	 * The echo tune offset set in the settings slider, 0 until set.
	 */
	public int getEchoTune() {
		return mCustomPreferences.getInt("echo_tune", 0);
	}

	public void setEchoTune(int value) {
		mSettingsEditor.putInt("echo_tune", value);
		mSettingsEditor.apply();
	}

	public void putPublicConference(boolean value) {
		mSettingsEditor.putBoolean("public_conference", value);
		mSettingsEditor.apply();
	}

	/**
	 * Whether the app is in the background.
	 */
	public void setBackgroundAppFlag(boolean value) {
		mSettingsEditor.putBoolean("background_app", value);
		mSettingsEditor.apply();
	}

	/**
	 * Proxy user name lives in plain preferences. The password below goes through the secure
	 * store.
	 */
	public String getProxyUserName() {
		return mCustomPreferences.getString(mContext.getString(R.string.user_name), "");
	}

	public void setProxyUser(String user) {
		mSettingsEditor.putString(mContext.getString(R.string.user_name), user);
		mSettingsEditor.apply();
	}

	/**
	 * Read through getSecureString, which also moves a value still held in plain preferences into
	 * the encrypted store.
	 */
	public String getProxyPassword() {
		return getSecureString(mContext.getString(R.string.password), "");
	}

	public void setProxyPassword(String pass) {
		putSecureString(mContext.getString(R.string.password), pass);
	}

	/**
	 * Stored as the enum constant's name. The default is OFF's name.
	 */
	public String getProxyStatus() {
		return mCustomPreferences.getString(mContext.getString(R.string.pr_key_proxy_status), ProxyStatus.OFF.name());
	}

	public void saveProxyStatus(ProxyStatus status) {
		mSettingsEditor.putString(mContext.getString(R.string.pr_key_proxy_status), status.name());
		mSettingsEditor.apply();
	}

	public String getProxyConfig() {
		return mCustomPreferences.getString(mContext.getString(R.string.pr_key_proxy_config), "");
	}

	public void saveProxyConfig(String create) {
		mSettingsEditor.putString(mContext.getString(R.string.pr_key_proxy_config), create);
		mSettingsEditor.apply();
	}

	public String getProxyUIEvent() {
		return mCustomPreferences.getString(mContext.getString(R.string.pr_key_proxy_ui_event), "");
	}

	public void saveProxyUIEvent(String uiEvent) {
		mSettingsEditor.putString(mContext.getString(R.string.pr_key_proxy_ui_event), uiEvent);
		mSettingsEditor.apply();
	}

	public boolean isSSLWarningBeenShown() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_is_ssl_warning_shown), false);
	}

	public void setSSLWarningShown(boolean val) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_is_ssl_warning_shown), val).apply();
	}

	public boolean isRecentVisible() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_is_recent_visible), true);
	}

	public void setIsRecentVisible(boolean visible) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_is_recent_visible), visible).apply();
	}

	/**
	 * Per-profile key, formed the same way as the incoming-video flag. Defaults to pinned.
	 */
	public Boolean isArchivePinned() {
		String myId = MyProfile.GetContact().GetId();
		String keyPinArchive = mContext.getString(R.string.key_pin_archive) + myId;
		return mCustomPreferences.getBoolean(keyPinArchive, true);
	}

	public void pinArchive(Boolean isPinned) {
		String myId = MyProfile.GetContact().GetId();
		String keyPinArchive = mContext.getString(R.string.key_pin_archive) + myId;
		mSettingsEditor.putBoolean(keyPinArchive, isPinned);
		mSettingsEditor.apply();
	}

	public Boolean isPinCodeSuggested() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_pin_suggested), false);
	}

	public void putIsPinCodeSuggested(Boolean isSuggested) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_pin_suggested), isSuggested);
		mSettingsEditor.apply();
	}

	public Boolean isAppLocked() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_locked), false);
	}

	/**
	 * The event is posted after apply(). apply() updates the in-memory map at once, so subscribers
	 * that call isAppLocked see the new value.
	 */
	public void putIsAppLocked(Boolean isLocked) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_locked), isLocked);
		mSettingsEditor.apply();
		EventBus.getDefault().post(new EventAppIsLocked(isLocked));
	}

	public Boolean isPinCodeEnable() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_pin_enable), false);
	}

	public void putIsPinCodeEnable(Boolean isPinCodeEnabled) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_pin_enable), isPinCodeEnabled);
		mSettingsEditor.apply();
	}

	/**
	 * The salt goes through the secure store. The extra apply() on the shared editor then writes
	 * any edits still pending there.
	 */
	public void putPinSalt(String pinSalt) {
		putSecureString(mContext.getString(R.string.pref_pin_salt), pinSalt);
		mSettingsEditor.apply();
	}

	public String getPinSalt() {
		return getSecureString(mContext.getString(R.string.pref_pin_salt), "");
	}

	/**
	 * Stored through putSecureString. getPinHash returns "" when no hash has been saved.
	 */
	public void putPinHash(String pinHash) {
		putSecureString(mContext.getString(R.string.pref_pin_hash), pinHash);
	}

	public String getPinHash() {
		return  getSecureString(mContext.getString(R.string.pref_pin_hash), "");
	}

	public Boolean isSkipPinOnDeeplinkLaunch() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_skip_pin_on_deep_link_launch), false);
	}

	public void putSkipPinOnDeeplinkLaunch(Boolean isNeedSkip) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_skip_pin_on_deep_link_launch), isNeedSkip);
		mSettingsEditor.apply();
	}

	public boolean getUseHWEncoderInConference() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_key_use_codec_in_conf), false);
	}

	public void setUseHWEncoderInConference(boolean val) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_key_use_codec_in_conf), val);
		mSettingsEditor.apply();
	}

	/**
	 * Compares the stored value with Build.VERSION.SECURITY_PATCH. A difference stores the new
	 * patch string and returns true. On the first run, "" differs from the patch, so the result is
	 * true.
	 */
	public boolean checkOSUpdate() {
		String previousVersion = getOSVersionRelease();
		String currentVersion = Build.VERSION.SECURITY_PATCH;
		if(currentVersion.equals(previousVersion)) return false;
		mSettingsEditor.putString(mContext.getString(R.string.pref_os_version_release), currentVersion);
		mSettingsEditor.apply();
		return true;
	}

	private String getOSVersionRelease() {
		return mCustomPreferences.getString(mContext.getString(R.string.pref_os_version_release), "");
	}

	/**
	 * A string that does not parse as a JSON array is logged and gives an empty list, not an
	 * exception.
	 */
	private ArrayList<String> getArrayListFromJSONArrayString(String jsonString) {
		ArrayList<String> outArr = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			outArr = getArrayListFromJSONArray(jsonArray);
		} catch (JSONException e) {
			AppLogger.printStackTraceI(e);
		}
		return outArr;
	}

	/**
	 * Each element is turned into a string with toString(), so numbers and nested JSON come back
	 * as their text form.
	 */
	private ArrayList<String> getArrayListFromJSONArray(JSONArray jsonArray) {
		ArrayList<String> outArr = new ArrayList<>();
		try {
			for (int i = 0, size = jsonArray.length(); i < size; i++) {
				outArr.add(jsonArray.get(i).toString());
			}
		} catch (JSONException e) {
			AppLogger.printStackTraceI(e);
		}
		return outArr;
	}

	/**
	 * Splits the stored comma text, trims parts, drops empty ones and removes duplicates while
	 * keeping first-seen order. Example: " a, b ,a," gives [a, b].
	 */
	public List<String> getConfConnections() {
		String connections = mCustomPreferences.getString(mContext.getString(R.string.pref_conf_connections), "");
		Set<String> uniqueConnections = new LinkedHashSet<>();

		if (!connections.isEmpty()) {
			String[] connectionArray = connections.split(",");
			for (String conn : connectionArray) {
				String trimmed = conn.trim();
				if (!trimmed.isEmpty()) {
					uniqueConnections.add(trimmed);
				}
			}
		}
		return new ArrayList<>(uniqueConnections);
	}

	/**
	 * Duplicates are removed in first-seen order and the rest are joined with commas. A connection
	 * containing a comma would be split apart by getConfConnections when read back.
	 */
	public void setConfConnections(List<String> connections) {
		Set<String> uniqueConnections = new LinkedHashSet<>(connections);
		StringBuilder sb = new StringBuilder();
		int index = 0;

		for (String conn : uniqueConnections) {
			if (index > 0) {
				sb.append(",");
			}
			sb.append(conn);
			index++;
		}

		String newConnections = sb.toString();
		mSettingsEditor.putString(mContext.getString(R.string.pref_conf_connections), newConnections).apply();
	}

	/**
	 * True when the current value, stored or default, equals the resource default.
	 */
	public boolean screenCapturePriorityIsResolution() {
		return Objects.equals(getScreenCapturePriority(),
				mContext.getString(R.string.pr_list_default_screen_capture_priority));
	}

	/**
	 * Number of days, 30 when unset. No setter for it appears in this class.
	 */
	public int getFileStorageDaysCount() {
		return mCustomPreferences.getInt(mContext.getString(R.string.pref_file_storage_days), 30);
	}

	public boolean isHQButtonExpanded() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_is_hq_button_expanded), false);
	}

	public void setHQButtonExpanded(boolean isHQButtonExpanded) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_is_hq_button_expanded), isHQButtonExpanded);
		mSettingsEditor.apply();
	}

	/**
	 * The key is the resource prefix plus the current profile id. The set is copied before storing
	 * and committed synchronously.
	 */
	public void saveVisibleGroups(Set<String> visibleGroups) {
		String myId = MyProfile.getMyId();
		String visibleGroupsKey = mContext.getString(R.string.pref_visible_groups) + myId;
		Set<String> savedVisibleGroups = new HashSet<>(visibleGroups);
		mSettingsEditor.putStringSet(visibleGroupsKey, savedVisibleGroups);
		mSettingsEditor.commit();
	}

	/**
	 * Returns an empty set for an account that has saved nothing. A stored set must not be
	 * modified, and the add and delete methods below copy it first.
	 */
	public Set<String> getVisibleGroups() {
		String myId = MyProfile.getMyId();
		String visibleGroupsKey = mContext.getString(R.string.pref_visible_groups) + myId;
		Set<String> visibleGroups = new HashSet<>();
		return mCustomPreferences.getStringSet(visibleGroupsKey, visibleGroups);
	}

	/**
	 * Group ids are stored as decimal strings, so the Integer is turned into text before the
	 * lookup.
	 */
	public boolean isGroupVisible(Integer groupId) {
		String stringId = String.valueOf(groupId);
		Set<String> visibleGroups = getVisibleGroups();
		return visibleGroups.contains(stringId);
	}

	/**
	 * Writes only when the id is missing, using a copy of the stored set.
	 */
	public void addVisibleGroup(Integer groupId) {
		String stringId = String.valueOf(groupId);
		Set<String> visibleGroups = getVisibleGroups();
		if(!visibleGroups.contains(stringId)) {
			HashSet<String> newGroups = new HashSet<>(visibleGroups);
			newGroups.add(stringId);
			saveVisibleGroups(newGroups);
		}
	}

	/**
	 * Writes only when the id is present, removing it from a copy.
	 */
	public void deleteVisibleGroup(Integer groupId) {
		String stringId = String.valueOf(groupId);
		Set<String> visibleGroups = getVisibleGroups();
		if(visibleGroups.contains(stringId)) {
			HashSet<String> newGroups = new HashSet<>(visibleGroups);
			newGroups.remove(stringId);
			saveVisibleGroups(newGroups);
		}
	}

	/**
	 * Reads text under the given key, falling back to the text of the default resource. If either
	 * is not an int, the hard-coded default is returned. Example: a stored "abc" with hard-coded 5
	 * returns 5.
	 */
	public int getEDPValue(int edpVolumePrefResId, int edpDefaultPrefResId, int edpDefaultHardcodedValue) {
		String edpVolume = mCustomPreferences.getString(mContext.getString(edpVolumePrefResId),
				mContext.getString(edpDefaultPrefResId));
		try {
			return Integer.parseInt(edpVolume);
		} catch (NumberFormatException ignored) {
			return edpDefaultHardcodedValue;
		}
	}

	public boolean isUseHardwareEncoded_H264() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_encoded_h264), false);
	}

	public boolean isUseHardwareEncoded_VP8() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_encoded_VP8), false);
	}

	public boolean isUseHardwareDecoded_H264() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_decoded_h264), false);
	}

	public boolean isUseHardwareDecoded_VP8() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_decoded_VP8), false);
	}

	public void setCompressImagesBeforeSending(boolean compressImagesBeforeSending) {
		mSettingsEditor.putBoolean(
				mContext.getString(R.string.pref_compress_images_before_sending), compressImagesBeforeSending);
		mSettingsEditor.apply();
	}

	public boolean compressImagesBeforeSending() {
		return mCustomPreferences.getBoolean(
				mContext.getString(R.string.pref_compress_images_before_sending), true);
	}

	public void setTimeLastCheckOldFiles(long currentTime) {
		mSettingsEditor.putLong(mContext.getString(R.string.pref_time_last_check_old_files), currentTime);
		mSettingsEditor.apply();
	}

	public long getTimeLastCheckOldFiles() {
		return mCustomPreferences.getLong(mContext.getString(R.string.pref_time_last_check_old_files), 0);
	}

	public int getCallDurationforRating() {
		return mCustomPreferences.getInt(mContext.getString(R.string.pref_call_duration_for_rating), 0);
	}

	public void setCallDurationForRating(int dur) {
		mSettingsEditor.putInt(mContext.getString(R.string.pref_call_duration_for_rating), dur);
		mSettingsEditor.apply();
	}

	public boolean isIgnoreProximitySensor() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_cb_key_custom_use_proximity_sensor), false);
	}

	/**
	 * Uses a new editor from edit() rather than mSettingsEditor, so pending edits in the shared
	 * editor are not written by this call.
	 */
	public void setIgnoreProximitySensor(boolean value) {
		mCustomPreferences.edit().putBoolean(mContext.getString(R.string.pr_cb_key_custom_use_proximity_sensor), value).apply();
	}

	public void setDisableNotifications(boolean value) {
		mCustomPreferences.edit().putBoolean(mContext.getString(R.string.pr_cb_key_off_notifications), value).apply();
	}

	public boolean isIgnoreNetworkStates() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pref_ignore_network_states), false);
	}

	public void setIgnoreNetworkStates(boolean ignore) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pref_ignore_network_states), ignore).apply();
	}

	/**
	 * Creates an encrypted preferences file, "secure_prefs", with an AES256-GCM master key,
	 * SIV-encrypted keys and GCM-encrypted values. Any failure is logged and leaves the field
	 * null, which switches the secure methods to plain preferences.
	 */
	private void initSecurePreferences(Context context) {
		if (mSecurePreferences != null) {
			return;
		}
		try {
			SharedPreferences sharedPreferences;
			MasterKey.Builder masterKeyBuilder = new MasterKey.Builder(context);
			masterKeyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
			sharedPreferences = EncryptedSharedPreferences.create(
					context,
					"secure_prefs",
					masterKeyBuilder.build(),
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
			);
			mSecurePreferences = sharedPreferences;
		} catch (Exception e) {
			AppLogger.e(TAG, "Error initializing EncryptedSharedPreferences: " + e.getMessage());
			mSecurePreferences = null;
		}
	}

	/**
	 * Order of lookup: when there is no secure store, plain preferences are read. Otherwise a key
	 * in the secure store wins. Next, a non-null plain value is moved to the secure store and
	 * returned. If none of these applies, the default is returned.
	 */
	public String getSecureString(String key, String defaultValue) {
		if (mSecurePreferences == null) {
			return mCustomPreferences.getString(key, defaultValue);
		}
		if (mSecurePreferences.contains(key)) {
			return mSecurePreferences.getString(key, defaultValue);
		}
		// A value still kept in the plain preferences is moved to the secure storage
		if (mCustomPreferences.contains(key)) {
			String value = mCustomPreferences.getString(key, null);
			if (value != null) {
				// The value is written to the secure store before it is removed from plain
				// preferences, so it is held in at least one place while it moves.
				mSecurePreferences.edit().putString(key, value).apply();
				mSettingsEditor.remove(key).apply();
				return value;
			}
		}
		return defaultValue;
	}

	/**
	 * Writes to the secure store when present, otherwise to plain preferences under the same key.
	 * getSecureString then moves that plain value over once a secure store exists.
	 */
	public void putSecureString(String key, String value){
		if (mSecurePreferences != null) {
			mSecurePreferences.edit().putString(key, value).apply();
		} else {
			mSettingsEditor.putString(key, value).apply();
		}
	}

	/**
	 * Converts the stored int, or the preset's default, into the Oboe.Api value through
	 * Oboe.Api.FromInt.
	 */
	public Oboe.Api getOboeApi() {
		return Oboe.Api.FromInt(getOboeApiValue());
	}

	/**
	 * Falls back to the device preset's OBOE_API when nothing is stored.
	 */
	public int getOboeApiValue() {
		return mCustomPreferences.getInt(
				mContext.getString(R.string.pr_oboe_api),
				VCEngine.getDevPreset().OBOE_API);
	}

	public void setOboeApiValue(int oboeApi) {
		mSettingsEditor.putInt(mContext.getString(R.string.pr_oboe_api), oboeApi);
		mSettingsEditor.apply();
	}

	/**
	 * Returns -1 when no camera index has been saved.
	 */
	public int getSavedCameraIndex() {
		return mCustomPreferences.getInt(mContext.getString(R.string.pr_saved_camera_index), -1);
	}

	public void setSavedCameraIndex(int savedCameraIndex) {
		mSettingsEditor.putInt(mContext.getString(R.string.pr_saved_camera_index), savedCameraIndex).apply();
	}

	/**
	 * Falls back to the preset's FORCE_CAMERA_ANGLE, which is -1 when the preset forces nothing.
	 */
	public int getSpecifiedExternalCameraTurnAngle() {
		return mCustomPreferences.getInt(
				mContext.getString(R.string.pr_external_camera_turn_angle_custom),
				VCEngine.getDevPreset().FORCE_CAMERA_ANGLE);
	}

	/**
	 * Example: nothing stored with a preset angle of 90 returns 90. With the preset at -1, the 555
	 * marker itself is returned.
	 */
	public int getSpecifiedBuiltInCamera1TurnAngle() {
		int currentValue =
				mCustomPreferences
						.getInt(mContext.getString(R.string.pr_built_in_camera_1_turn_angle_custom), 555);
		int setTurnAngle = VCEngine.getDevPreset().FORCE_CAMERA_ANGLE;
		// 555 means no angle was chosen, so a forced device angle takes over
		if (currentValue == 555 && setTurnAngle != -1) currentValue = setTurnAngle;
		return currentValue;
	}

	/**
	 * Returns 555 when unset. Unlike camera 1, this does not fall back to the preset angle.
	 */
	public int getSpecifiedBuiltInCamera2TurnAngle() {
		return mCustomPreferences
				.getInt(mContext.getString(R.string.pr_built_in_camera_2_turn_angle_custom), 555);
	}

	public void specifyBuiltInCamera1TurnAngle(int angle) {
		mSettingsEditor.putInt(mContext.getString(R.string.pr_built_in_camera_1_turn_angle_custom),
				angle);
		mSettingsEditor.apply();
	}

	public void specifyBuiltInCamera2TurnAngle(int angle) {
		mSettingsEditor.putInt(mContext.getString(R.string.pr_built_in_camera_2_turn_angle_custom),
				angle);
		mSettingsEditor.apply();
	}

	/**
	 * Stores the angle, then hands it straight to VideoDeviceManager, so the external camera uses
	 * it without waiting for a later read.
	 */
	public void specifyExternalCameraTurnAngle(int angle) {
		DebugHelper.use().print("Specifying external camera turn angle, selected angle is = " + angle);
		mSettingsEditor.putInt(mContext.getString(R.string.pr_external_camera_turn_angle_custom),
				angle);
		mSettingsEditor.apply();
		VideoDeviceManager.Instance().SetExternalCameraAngle(angle);
	}

	/**
	 * The mode is stored as text and parsed to an int, with 0 passed as the fallback. The key and
	 * default are read through AppContextProvider's context rather than mContext.
	 */
	public int getEchoCancellerMode() {
		String mode = mCustomPreferences.getString(
				AppContextProvider.getContext().getString(R.string.pr_list_echocancellation_setting),
				AppContextProvider.getContext().getString(R.string.pr_list_defaultv_echocancellation_click_action));
		return mode != null ? FormatHelper.parseIntSafe(mode, 0) : 0;
	}

	/**
	 * Stored as the int's decimal text, matching the string read in getEchoCancellerMode.
	 */
	public void setEchoCancellerMode(int mode) {
		mSettingsEditor.putString(
				VCEngine.appInfo().getAppCtx().getString(R.string.pr_list_echocancellation_setting),
				String.valueOf(mode));
		mSettingsEditor.apply();
	}

	public void putUseHardwareDecoded_H264(boolean isChecked) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_decoded_h264), isChecked);
		mSettingsEditor.apply();
	}

	public void putUseHardwareDecoded_VP8(boolean isChecked) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_decoded_VP8), isChecked);
		mSettingsEditor.apply();
	}

	public void putUseHardwareEncoded_H264(boolean isChecked) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_encoded_h264), isChecked);
		mSettingsEditor.apply();
	}

	public void putUseHardwareEncoded_VP8(boolean isChecked) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_cd_key_use_hardware_encoded_VP8), isChecked);
		mSettingsEditor.apply();
	}

	/**
	 * Benchmark frames per second, -1 until a run has been recorded.
	 */
	public int getLastVideoCodecBenchmarkFps() {
		return mCustomPreferences
				.getInt(mContext.getString(R.string.pref_video_codec_benchmark_last_fps), -1);
	}

	public void putLastVideoCodecBenchmarkFps(int fps) {
		mSettingsEditor.putInt(mContext.getString(R.string.pref_video_codec_benchmark_last_fps), fps);
		mSettingsEditor.apply();
	}

	public long getVideoCodecBenchmarkRunTime() {
		return mCustomPreferences
				.getLong(mContext.getString(R.string.pref_video_codec_benchmark_run_time), 0);
	}

	public void putVideoCodecBenchmarkRunTime(long time) {
		mSettingsEditor.putLong(mContext.getString(R.string.pref_video_codec_benchmark_run_time), time);
		mSettingsEditor.apply();
	}

	/**
	 * One-way marker read by isDefaultCodecValuesConfigured, default false.
	 */
	public void markThatDefaultCodecValuesAdded() {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_encoders_default_value), true);
		mSettingsEditor.apply();
	}

	/**
	 * Committed synchronously. The getter returns "NONE" when unset.
	 */
	public void setVirtualBackground(String option) {
		mSettingsEditor.putString(mContext.getString(R.string.pref_virtual_background), option);
		mSettingsEditor.commit();
	}

	public String getVirtualBackground() {
		return mCustomPreferences.getString(mContext.getString(R.string.pref_virtual_background), "NONE");
	}

	public Boolean getNoiseSuppression() {
		return mCustomPreferences.getBoolean(mContext.getString(R.string.pr_key_noise_suppression), true);
	}

	public void setNoiseSuppression(boolean value) {
		mSettingsEditor.putBoolean(mContext.getString(R.string.pr_key_noise_suppression), value);
		mSettingsEditor.apply();
	}

	/**
	 * A stored index at or past the length of the titles array is replaced: 1 when the push
	 * service is active, otherwise 0. The new value is then saved. Example: 3 titles and a stored
	 * 5 returns 1 or 0.
	 */
	public int getBackgroundMode() {
		int ret = mCustomPreferences.getInt(mContext.getString(R.string.pref_background_mode), 1);
		// A stored mode outside the known titles is reset from the push service state
		if (ret >= mContext.getResources().getStringArray(R.array.background_activity_control_titles).length) {
			ret = App.instance().isPushServiceActive()
					? 1
					: 0;
			setBackgroundMode(ret);
		}
		return ret;
	}

	/**
	 * Uses the checked mode from getBackgroundMode as an index into the titles array, so an
	 * out-of-range stored value is reset before the lookup.
	 */
	public String getBackgroundModeText() {
		int currentBackgroundMode = getBackgroundMode();
		return mContext.getResources().getStringArray(R.array.background_activity_control_titles)[currentBackgroundMode];
	}

	/**
	 * Committed before the event is posted. postSticky keeps the last event, so subscribers that
	 * register later still get the current mode.
	 */
	public void setBackgroundMode(int val) {
		mSettingsEditor.putInt(mContext.getString(R.string.pref_background_mode), val);
		mSettingsEditor.commit();
		EventBus.getDefault().postSticky(new EventBackgroundModeChanged(BackgroundMode.FromInt(val)));
	}

	public boolean isDefaultCodecValuesConfigured() {
		return mCustomPreferences.getBoolean(
				mContext.getString(R.string.pr_encoders_default_value), false);
	}

	/**
	 * Parses a JSON array of objects. A non-object element throws a ClassCastException inside the
	 * try, so the objects gathered before it are returned and the rest are skipped.
	 */
	private ArrayList<JSONObject> getServersLogins() {
		String jsonString = mCustomPreferences.getString(mContext.getString(R.string.pref_servers_logins_arr), "[]");
		ArrayList<JSONObject> outArr = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0, size = jsonArray.length(); i < size; i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				outArr.add(jsonObject);
			}
		} catch (Exception e) {
			AppLogger.printStackTraceI(e);
		}
		return outArr;
	}

	/**
	 * Updates the login of the first entry whose "server" equals hostname, or appends a new
	 * {server, login} object. Null or empty hostnames are ignored.
	 */
	public void addToServersLoginsArray(String hostname, String login) {
		if (hostname == null || hostname.length() == 0) {
			return;
		}
		ArrayList<JSONObject> cloneServersLogins = getServersLogins();
		boolean contains = false;
		try {
			for (int i = 0; i < cloneServersLogins.size(); i++) {
				JSONObject tmpJsonObject = cloneServersLogins.get(i);
				if (tmpJsonObject.getString("server").equals(hostname)) {
					contains = true;
					tmpJsonObject.put("login", login);
					// The object is changed in place inside the list, and the whole list is
					// written. ArrayList.toString joins the objects' JSON text in brackets
					// separated by ", ", which JSONArray parses back.
					mSettingsEditor.putString(mContext.getString(R.string.pref_servers_logins_arr), cloneServersLogins.toString());
					mSettingsEditor.apply();
					break;
				}
			}
		} catch (Exception e) {
			AppLogger.printStackTraceI(e);
		}
		try {
			// Reached when no entry matched, including when the search loop stopped early on an
			// entry without a "server" member, so that case appends a new entry.
			if (!contains) {
				JSONObject newJson = new JSONObject();
				newJson.put("server", hostname);
				newJson.put("login", login);
				cloneServersLogins.add(newJson);
				mSettingsEditor.putString(mContext.getString(R.string.pref_servers_logins_arr), cloneServersLogins.toString());
				mSettingsEditor.apply();
			}
		} catch (JSONException e) {
			AppLogger.printStackTraceI(e);
		}
	}

}
