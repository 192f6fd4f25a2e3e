/*
 * Base screen for contact-list activities: sets up the navigation drawer, NFC foreground dispatch,
 * event-bus subscriptions, the rating prompt, the avatar capture-and-crop flow, permission
 * results, and logout and quit. Lifecycle order matters. onCreateImpl builds the UI and drawer,
 * onResumeImpl registers for bus events or quits, onPostResumeImpl may show the rating dialog and
 * enables NFC dispatch, and onPauseImpl undoes both registrations. The avatar flow runs from menu
 * 11 to camera or gallery, through onActivityResult to CropImage, and back as RESIZE_AVATAR to
 * UpdateAvatarTask. Static fields (deep-link data, quit and login flags, the rating threshold) are
 * shared by every instance in the process.
 */
package com.vc.gui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerInfo;
import com.vc.data.contacts.PeerStorage;
import com.vc.data.enums.AutoLoginType;
import com.vc.data.enums.CallHistoryRow;
import com.vc.data.enums.CallTypePolicy;
import com.vc.data.enums.ConferenceEntranceType;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.ContactTab;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.cropimage.CropImage;
import com.vc.gui.dialogs.AboutDialog;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.BadLibsVersionDialog;
import com.vc.gui.dialogs.RateUsBottom;
import com.vc.gui.dialogs.menu.MenuDialogCallBack;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.vc.gui.dialogs.menu.MenuDialogFragment;
import com.vc.gui.dialogs.menu.MenuDialogListener;
import com.vc.gui.dialogs.menu.SimpleMenuDialogListener;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.intent.CustomIntent;
import com.vc.intent.EventBadLibsVersion;
import com.vc.events.EventCheckInet;
import com.vc.intent.EventLogout;
import com.vc.events.EventProxyAuthentication;
import com.vc.events.EventSearchWActionBar;
import com.vc.events.EventUpdateFormOrder;
import com.vc.events.EventUserRightUpdated;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.session_manager.SessionManager;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.interfaces.IContactsManager;
import com.vc.interfaces.observer.IContactActionListener;
import com.vc.jnilib.FSM;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ClientRights;
import com.vc.model.IntentStarter;
import com.vc.model.NdefMessageCallback;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.service.keepAliveService.PreOKeepAliveServiceWrapper;
import com.vc.tasks.UpdateAvatarTask;
import com.vc.utils.GAHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.convertvalues.Numbers;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.network.FacebookWrapperBase;
import com.vc.utils.txt.AppName;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.customview.widget.ViewDragHelper;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Subclasses supply handleIntent, the toolbar updates, the background view and a non-null drawer
 * from getDrawerView; the rating, dismiss and menu callbacks arrive through the implemented
 * interfaces.
 */
public abstract class AddressBookActivity extends TCBaseActivity implements RateUsBottom.RatingListener, RateUsBottom.DismissListener, IContactActionListener, MenuDialogCallBack {

	/**
	 * Character code of a space, compared with a char in setMenuDialogTitle to spot a name made of
	 * a single space.
	 */
	private static final int SPACE_CHAR_TO_INT = 32;
	/**
	 * Same string as NfcAdapter.ACTION_NDEF_DISCOVERED.
	 */
	public static final String NDEF_DISCOVERED_ACTION = "android.nfc.action.NDEF_DISCOVERED";
	/**
	 * Passed to requestPermission in onCreateImpl and matched again in onRequestPermissionsResult
	 * to start contact syncing.
	 */
	public static final int CONTACTS_PERMISSIONS_REQUEST = 1000;

	protected static final String TAG = AddressBookActivity.class.getSimpleName();
	private static final String TAG_SET_AVATAR_DIALOG = "DialogSetAvatar";

	public static boolean backPressed = false;
	public static boolean stateLoginOk = false;
	/**
	 * Static, so it blocks a second rating dialog across activity instances; onDialogDismiss and
	 * onRatingSet clear it.
	 */
	private static boolean m_isRateUsDialogNowShowing = false;

	/**
	 * Compared with the stored call duration in showRateDialogIfNeed. It is redrawn between the
	 * two bounds below on resume, after a low rating and whenever the dialog is shown.
	 */
	private static int showRatingDialogThreshold = 0;
	/**
	 * Upper bound for the random rating threshold; MIN_CALL_DURATION is the lower one.
	 */
	private final static int MAX_CALL_DURATION = 1200;
	private final static int MIN_CALL_DURATION = 420;
	/**
	 * Ratings of 4.0 or more count as positive: the prompt stops and the store page opens.
	 */
	private final static float RATING_THRESHOLD = 4.0f;
	/**
	 * Milliseconds a postponed call stays valid. connectionStateChanged places the call only if
	 * LOGIN_OK arrives within this window after mMakeCallAfterOfflineTime.
	 */
	private static final long MISSED_CALL_TIMEOUT = 30000L;

	/**
	 * Deep-link state filled outside this class. openProfileIfNeed reads mABAction and
	 * mIdFromDeepLink and then nulls both, so each link is acted on once.
	 */
	public static DeepLinkSchemeHelper.DeepLinkAction action;
	public static String mABAction;
	public static String mIdFromDeepLink;

	protected Toolbar mToolbar;
	protected TextView toolbarStatusTV;
	protected TextView tvGooglePlayLink;
	protected DrawerLayout mDrawerLayout;
	protected ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Main-looper handler that runs mPendingRunnable after the drawer finishes closing.
	 */
	private Handler mDrawerHandler = new Handler(Looper.getMainLooper());
	protected Runnable mPendingRunnable;

	/**
	 * Set with mMakeCallAfterOfflineTime when a call must wait for login. LOGIN_OK clears it, and
	 * the call runs only if the time is still within MISSED_CALL_TIMEOUT.
	 */
	protected boolean mCallTaskPostponed;
	protected long mMakeCallAfterOfflineTime;
	/**
	 * Computed in onCreateImpl. It is cleared once the avatar dialog has been offered, an avatar
	 * is found, or a cropped avatar is uploaded.
	 */
	private boolean isNeedToShowAvatarDialogInTheCurrentSession;
	/**
	 * Keeps the analytics custom dimension to one send per activity instance, however many
	 * LOGIN_OK events arrive.
	 */
	private boolean isTrackingRequestSubmitted;
	private NfcAdapter mNfcAdapter;
	String urlWebSearch;
	protected boolean isCallInProcess;

	/**
	 * Built at field initialisation from the application context, so it does not depend on this
	 * activity's lifecycle.
	 */
	protected PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());

	/**
	 * Static; onCreateImpl resets it to false and quit sets it before the app shuts down.
	 */
	public static boolean isQuitPressed = false;

	private GoogleSignInClient mGoogleSignInClient;
	
	public String idFromMissedCallNotification;
	public String lastCall = "";
	
	/**
	 * Routes the two avatar menu items to the camera or gallery flow; any other id is ignored.
	 */
	private MenuDialogListener mMenuListener = new SimpleMenuDialogListener() {
		@Override
		public void onMenuItemClick(final int itemId) {
			switch (itemId) {
				case MAKE_PHOTO: {
					selectAvatarFromCamera();
					break;
				}
				case CHOOSE_FROM_GALLERY: {
					selectAvatarFromLib();
					break;
				}
			}
		}
	};

	protected SessionManager getConferenceManager() {
		return VCEngine.getManagers().getAppLogic().getConferenceManager();
	}

	/**
	 * Only runs while a deep-link id is pending. It must come before openProfileIfNeed, which
	 * nulls mIdFromDeepLink.
	 */
	private void addPseudoCallIfNeeded() {
		if (mIdFromDeepLink != null) {
			DeepLinkSchemeHelper.addPseudoMissedCall(mIdFromDeepLink);
		}
	}

	protected abstract void handleIntent(Intent intent);
	/**
	 * Only positive codes log the user out; zero or negative codes are ignored.
	 */
	protected void handleConnectionError(int errCode) {
		if (errCode > 0) {
			AppLogger.d("ConnectionError", String.valueOf(errCode));
			onLogout();
		}
	}

	public String getUrlWebSearch() {
	    return this.urlWebSearch;
	}
	
	private IConnectionChangesHandler getConnectionChangesHandler() {
		return VCEngine.getManagers().getAppLogic().getConnectionChangesHandler();
	}

	/**
	 * Does nothing while a conference is not idle. Otherwise it stops the keep-alive service,
	 * cancels the ongoing notification, logs out and closes every activity of this task affinity.
	 */
	protected void quit() {
		if (VCEngine.getManagers().getAppLogic().getConferenceManager().isIdle()) {
			isQuitPressed = true;

			PreOKeepAliveServiceWrapper.stopService();
			// Cancel Notification
			NotificationManager notManager = (NotificationManager) VCEngine.appInfo().getAppCtx().
					getSystemService(Context.NOTIFICATION_SERVICE);
			if (notManager != null) {
				notManager.cancel(100000);
			}
			// The logout call is told whether the session auto-logged in by cookie, as reported by
			// the native manager.
			boolean cookieLogin = (VCEngine.getManagers().getAppLogic().getJniManager().GetAutoLoginType()
					== AutoLoginType.COOKIE);
			LibUtils.getInstance().logOut(false, cookieLogin);
			// Unregistering before finishAffinity stops bus events from reaching an activity that
			// is going away.
			notListenBroadcasts();
			VCEngine.instance().setLastActivity(this);
			finishAffinity();
		}
	}

	public boolean isQuitPressed() {
		return isQuitPressed;
	}

	/**
	 * Uses EXTRA_NFC_DATA when present. Otherwise it takes the payload of the first record of the
	 * first NDEF message as the contact id, decoded with the platform default charset, and then
	 * opens that profile.
	 */
	protected void processNfcIntent(Intent intent) {
		String contactId = intent.getStringExtra(CustomIntent.EXTRA_NFC_DATA);
		if (TextUtils.isEmpty(contactId)) {
			Parcelable[] parcelables = intent
					.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
			NdefMessage first = (NdefMessage) parcelables[0];
			NdefRecord[] ndefRecords = first.getRecords();
			contactId = new String(ndefRecords[0].getPayload());
		}
		showProfile(contactId, false);
	}

	protected void notListenBroadcasts() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Guarded because EventBus throws when a subscriber registers twice, and onResumeImpl can run
	 * repeatedly without a pause in between.
	 */
	private void listenBroadcasts() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	protected void onEventMainThread(EventSearchWActionBar event) {
	    
	};

	/**
	 * The search key is consumed here and in onKeyMultiple, onKeyShortcut and onKeyUp, and
	 * onSearchRequested returns false, so the system search UI never opens from this screen.
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			AppLogger.i(TAG, "onKeyLongPress keyCode= " + keyCode + " event = " + event);
			return true;
		}
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			return true;
		}
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			return true;
		}
		return super.onKeyShortcut(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@SuppressLint("InlinedApi")
    @Override
	public void onCreateImpl(Bundle savedInstanceState) {
		// Cleared first so a quit from an earlier session does not carry into this one.
		isQuitPressed = false;
		TraceHelper.traceActivityLifeCycle();
		super.onCreateImpl(savedInstanceState);
		// When an urgent screen takes over, the rest of setup, including the drawer, is skipped.
		if (ActivitySwitcher.showUrgentActivity(this, null)) {
			return;
		}

		// Reports the current camera grant to the video layer up front; onRequestPermissionsResult
		// updates it later.
		boolean videoCallPermissionGranted = checkSelfPermission(
            "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
		VideoDeviceManager.Instance().SetCameraPermission(videoCallPermissionGranted);

		addPseudoCallIfNeeded();
		openProfileIfNeed();
		// Stops typed keys from starting a search or dialing from this activity.
		setDefaultKeyMode(DEFAULT_KEYS_DISABLE);
		setupUi();
		// The drawer toggle reads mToolbar, so subclasses that assign it in setupUi must do so
		// before this call.
		setupDrawer();

		initNFCAdapter();

		// A profile id left in the engine opens the profile screen once; clearing it afterwards
		// prevents reopening on the next create.
		if (!VCEngine.instance().profile.equals("")) {
			Intent profileIntent = new Intent(AddressBookActivity.this,
					VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
			profileIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			profileIntent.putExtra(CustomIntent.EXTRA_PEER_ID, VCEngine.instance().profile);
			startActivity(profileIntent);
			VCEngine.instance().profile = "";
		}

		// True only when no profile image is recorded and this is the first login for the
		// normalized own id.
		isNeedToShowAvatarDialogInTheCurrentSession = !pm.hasProfileImageAlreadySet() && pm.isFirstLogin(MyProfile.getNormalizeMyId());

		// On first login to a non-custom server, the contacts permissions are requested; the grant
		// is handled under CONTACTS_PERMISSIONS_REQUEST.
		if (pm.isFirstLogin(MyProfile.getNormalizeMyId()) && !VCEngine.getManagers().
				getAppLogic().getConnectionChangesHandler().getServerType().equals(
                ServerType.CUSTOM_SERVER)) {
			pm.checkFirstMediaDownloadPref();
			requestPermission(CONTACTS_PERMISSIONS_REQUEST, android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
		}
		VCEngine.appInfo().getAppCtx();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// From API 23 the audio manager is told whether notification-policy (do-not-disturb)
		// access has been granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			boolean isNotificationPolicyAccess = android.os.Build.VERSION.SDK_INT <
					Build.VERSION_CODES.M || notificationManager.isNotificationPolicyAccessGranted();
			PrilavelAudioManager.Instance().SetNotificationPoliciyAccess(isNotificationPolicyAccess);
		}
	}

	private void initNFCAdapter() {
		// getDefaultAdapter returns null on devices without NFC. The push callback is set only if
		// NFC is enabled at this moment.
		mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
			mNfcAdapter.setNdefPushMessageCallback(new NdefMessageCallback(), this);
		}
	}

	protected void onStartImpl() {
		super.onStartImpl();

		PreferencesManager mPm = new PreferencesManager(this);
		// The shown flag is saved before the device check, so this prompt is considered only once
		// per preference store, even on devices where nothing is shown.
		if (!mPm.isMIUILockScreenRequestShown()) {
			mPm.setMIUILockScreenRequestShown(true);
			if (VCEngine.getDevPreset().isMIUI()) {
				AlertDialog.Builder miuiAlert = new AlertDialog.Builder(this);
				miuiAlert.setTitle(getString(R.string.miui_dialog_title));
				miuiAlert.setMessage(AppName.format(R.string.miui_dialog_message));
				// Opens the vendor permission editor for this package. A missing activity or any
				// other failure is only logged.
				miuiAlert.setPositiveButton(getString(R.string.allow), (dialog, which) -> {
					try {
                        Intent startMIUILockScreenIntent =
								new Intent("miui.intent.action.APP_PERM_EDITOR")
                                .putExtra("extra_pkgname", getPackageName());
                        startActivity(startMIUILockScreenIntent);
					} catch (ActivityNotFoundException activity404Exc) {
						AppLogger.e(TAG, "MIUI activity not found: " + activity404Exc.getMessage());
					} catch (Exception e) {
						AppLogger.e(TAG, "start MIUI exception " + e.getMessage());
					}
				});
				miuiAlert.show();
			}
		}
		TraceHelper.traceActivityLifeCycle();

	}

	@Override
	protected void onPauseImpl() {
		TraceHelper.traceActivityLifeCycle();

		// Mirrors onResumeImpl and onPostResumeImpl: bus events stop, and NFC foreground dispatch
		// is disabled while the activity is not in front.
		notListenBroadcasts();

		if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
			stopForegroundDispatch(AddressBookActivity.this, mNfcAdapter);
		}
		super.onPauseImpl();
	}


	protected void onStopImpl() {
		TraceHelper.traceActivityLifeCycle();

		// Paired with listenFBRequest in onResumeImpl.
		FacebookWrapperBase.GetInstance().stopListen();
		super.onStopImpl();
	}

	@Override
	protected void onRestartImpl() {
		super.onRestartImpl();
	}

	@Override
	protected void onResumeImpl() {
		TraceHelper.traceActivityLifeCycle();
		super.onResumeImpl();
		// Until the user has rated positively, every resume draws a new threshold, so the prompt
		// point moves around between visits.
		if (!pm.isRateUsPositive()) {
			showRatingDialogThreshold = Numbers.generateRandom(MIN_CALL_DURATION, MAX_CALL_DURATION);
			AppLogger.i("RateUsDialog", "GeneratedThreshold " + String.valueOf(showRatingDialogThreshold));
		}

		// Clears the conference interlocutor list whenever this screen comes back to the front.
		PeerStorage.ConferenceInterlocutors.getInstance().clearInterlocutors();
		showSetAvatarDialogIfNeed();

		// A quit request saved in preferences is handled here and cleared before quit() runs, so
		// it happens only once; while a conference is active the request is kept for a later resume.
		if (pm.isNeedQuit() && getConferenceManager().isIdle()) {
			TraceHelper.printTraceMethodName();
			pm.putNeedQuit(false);
			quit();
		} else {
			// The bus is registered only on the non-quitting path. An urgent screen returns early
			// and skips the wrapper listener.
			listenBroadcasts();
			if (ActivitySwitcher.showUrgentActivity(this, null)) {
				return;
			}
			FacebookWrapperBase.GetInstance().listenFBRequest();
		}
	}


	@Override
	protected void onPostResumeImpl() {
		TraceHelper.traceActivityLifeCycle();
		super.onPostResumeImpl();
		// Runs after resume so the rating dialog is shown on a fully resumed activity.
		showRateDialogIfNeed();

		if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
			// enableForegroundDispatch must be called while the activity is resumed; the platform
			// throws IllegalStateException otherwise.
			setupForegroundDispatch(AddressBookActivity.this, mNfcAdapter);
		}
	}

	private void selectAvatarFromCamera() {
		// Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES in place of READ_EXTERNAL_STORAGE.
		String extStoragePermission = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ?
				android.Manifest.permission.READ_MEDIA_IMAGES :
				android.Manifest.permission.READ_EXTERNAL_STORAGE);
		if (!hasPermission(android.Manifest.permission.CAMERA, extStoragePermission)) {
			// The method returns here; the permission callback calls it again once every requested
			// permission is granted.
			requestPermission(REPEATED_CAMERA_REQUEST, android.Manifest.permission.CAMERA, extStoragePermission);
			return;
		}
		// Reset so that a failed temp-file creation leaves no stale path for onActivityResult.
		mCurrentAvatarPhotoPath = null;
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			File photoFile = AppFilesHelper.getUniqueTempImageFile(this);

			if (photoFile != null) {
				// Kept because a camera given EXTRA_OUTPUT writes to the file; onActivityResult
				// finds the photo through this path.
				mCurrentAvatarPhotoPath = photoFile.getPath();
				takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
				// FileProvider gives the camera app a content Uri it can write to, instead of a
				// raw file path.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, AppFilesHelper.FILE_PROVIDER_AUTHORITIES, photoFile));
				startActivityForResult(takePictureIntent, MAKE_PHOTO);
			}
		}
	}

	private void selectAvatarFromLib() {
		String extStoragePermission = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ?
				android.Manifest.permission.READ_MEDIA_IMAGES :
				android.Manifest.permission.READ_EXTERNAL_STORAGE);
		if (!hasPermission(extStoragePermission)) {
			// Re-entered from onRequestPermissionsResult under
			// REPEATED_WRITE_EXTERNAL_STORAGE_REQUEST when the first result is granted.
			requestPermission(REPEATED_WRITE_EXTERNAL_STORAGE_REQUEST, extStoragePermission);
			return;
		}
		Intent intent =  new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		// Starts the picker only if some app can handle it; otherwise nothing happens.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, CHOOSE_FROM_GALLERY);
		}
	}

	/** Screens that told about a custom server reset that notice; the base shows none. */
	protected void resetDefaultsOfTheCustomServerNotification(boolean isShown) {
	}

	/**
	 * Clears the saved Google account, login, rating duration, call count and avatar flag, and
	 * resets the conference type and notifications. It then stops the keep-alive service, opens
	 * the splash screen with CLEAR_TOP, signs out of Google and finishes.
	 */
	public void onLogout() {
		TraceHelper.printTraceMethodNameIfNeed();

		pm.putLastGoogleAccount("");
		pm.clearLogin();
		pm.setCallDurationForRating(0);
		pm.saveCallsCount(0);
		pm.profileImageHasSet(false);

		VCEngine.getManagers().getAppLogic().getConferenceManager().setCurrentConferenceType(ConferenceType.ALL2ALL);
		VCEngine.getManagers().getData().getNotificationsStorage().clearAll();

		PreOKeepAliveServiceWrapper.stopService();
		resetDefaultsOfTheCustomServerNotification(false);

		Intent splashActivityIntent = new Intent(getBaseContext(),
                VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH));
		splashActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(splashActivityIntent);

		googleSignOut();
		finish();
	}

	private void googleSignOut() {
		// The sign-in client is built lazily with the same options each time and kept for later
		// calls; the result of signOut is not awaited.
		if (mGoogleSignInClient == null) {
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestEmail()
					.requestProfile()
					.build();
			mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
		}
		mGoogleSignInClient.signOut();
	}

	public void handlePushAction() {
	}

	protected void onPostCreateImpl(Bundle savedInstanceState) {
		// Syncs the drawer indicator with the drawer's restored open or closed state.
		mDrawerToggle.syncState();
	}

	public void openProfileIfNeed() {
		// A profile opens only for action "profile" with a non-null id. Both statics are cleared
		// in every case.
		if (mABAction != null) {
			if (mABAction.equals("profile"))
				if (mIdFromDeepLink != null)
					showProfile(mIdFromDeepLink, false);
		}
		mABAction = null;
		mIdFromDeepLink = null;
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
			// The toggle must learn of configuration changes to keep its indicator correct.
			mDrawerToggle.onConfigurationChanged(newConfig);
			super.onConfigurationChanged(newConfig);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		TraceHelper.printTraceMethodNameIfNeed();
		// isBackArrowClickHandled always returns false here, so the item always goes to the drawer
		// toggle.
		if (isBackArrowClickHandled(item)) {
			return true;
		}
		return mDrawerToggle.onOptionsItemSelected(item);
	}

	@Override public boolean onSearchRequested() {
		return false;
	}

	@Override public void onDialogDismiss() {
		AppLogger.i("RateUsDialog", "RateUs was dismissed.");
		m_isRateUsDialogNowShowing = false;
	}

	/**
	 * Rating 4.0 marks the prompt positive and opens the store. Rating 3.5 draws a new threshold
	 * and shows a toast. In both cases the stored call duration is reset and the rating is sent to
	 * the native layer.
	 */
	@Override public void onRatingSet(float rating) {
		m_isRateUsDialogNowShowing = false;
		pm.setCallDurationForRating(0);
		GAHelper.trackScreen("Rating <" + rating + ">");
		VCEngine.getManagers().getAppLogic().getJniManager()
				.SendDeviceConfProperties(null, null, String.valueOf(rating));
		if (rating >= RATING_THRESHOLD) {
			pm.setRateUsPositive(true);
			RateUsBottom.hideDialogFragment(this);
			launchMarket();
		} else {
			AppLogger.i("RateUsDialog", "OldThreshold " + String.valueOf(showRatingDialogThreshold));
			showRatingDialogThreshold = Numbers.generateRandom(MIN_CALL_DURATION, MAX_CALL_DURATION);
			AppLogger.i("RateUsDialog", "NewThreshold " + String.valueOf(showRatingDialogThreshold));
			AppLogger.i("RateUsDialog", "Rating is " + String.valueOf(rating));
			Toast.makeText(this, R.string.msg_toast_for_rate_lower_than_4_or_dismiss, Toast.LENGTH_SHORT).show();
		}
		RateUsBottom.hideDialogFragment(this);
	}

	private void launchMarket() {
        // The store Uri comes from a format string resource filled with this package name.
        Uri uri = Uri.parse(String.format(getResources().getString(R.string.uri_market), getPackageName()));
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(AddressBookActivity.this, getResources().getString(R.string.playmarket_loading_exception),
					Toast.LENGTH_SHORT).show();
			// With no store app present the positive flag is reverted, so the rating prompt can
			// appear again.
			pm.setRateUsPositive(false);
		}
	}

	private void setupDrawer() {
		// setupDrawer dereferences this directly, so subclasses must return a non-null
		// DrawerLayout.
		mDrawerLayout = getDrawerView();
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
						mToolbar,
						R.string.drawer_open, R.string.drawer_close) {
					public void onDrawerClosed(View view) {
						super.onDrawerClosed(view);
						// The runnable is posted rather than run inline, and then cleared, so each
						// queued action runs once after a close.
						if (mPendingRunnable != null) {
							mDrawerHandler.post(mPendingRunnable);
							mPendingRunnable = null;
						}

						Window window = getWindow();
						// Dark theme keeps the header color. Light theme clears the
						// light-status-bar flag on close and sets it on open, with a matching
						// status bar color.
						if (pm.getSavedTheme(true).equals("THEME_DARK")) {
							window.setStatusBarColor(getColorAttr(R.attr.background_header));
						} else {
							getWindow().getDecorView().setSystemUiVisibility(0);
							window.setStatusBarColor(getColorAttr(R.attr.primary_1));
						}
					}


					public void onDrawerOpened(View drawerView) {
						super.onDrawerOpened(drawerView);

						Window window = getWindow();
						if (pm.getSavedTheme(true).equals("THEME_DARK")) {
							window.setStatusBarColor(getColorAttr(R.attr.background_header));
						} else {
							getWindow().getDecorView()
									.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

							window.setStatusBarColor(getColorAttr(R.attr.background_1));
						}
					}
				};

		mDrawerLayout.addDrawerListener(mDrawerToggle);
		// Widens the edge-swipe zone that opens the drawer.
		updateDrawerDragZone(mDrawerLayout);
	}

	protected void setupToolBar() {

	}

	protected void setupUi() {
	}

	public boolean isMenuOpened() {
			// Assumes setupDrawer has already assigned mDrawerLayout.
			return mDrawerLayout.isOpen();
	}

	public void makeCall(String contactId) {
		// The call is audio-only when the preferred type equals AUDIO. A null preference counts as
		// VIDEO, so it gives a video call.
		ContactActions.makeCall(AddressBookActivity.this, contactId,
				((pm.getPreferredCallType() == null) ?
						CallTypePolicy.VIDEO.toString() : pm.getPreferredCallType())
						.equals(CallTypePolicy.AUDIO.toString()), false);
		isCallInProcess = true;
	}

	protected int getCallCount() {
		// Counts every call-history row for the current user, whatever its type.
		int callCount = VCEngine.getManagers()
				.getData()
				.getCallDbManager()
				.getCallsHistoryCount(MyProfile.getMyId(), null, CallHistoryRow.ANY);
		AppLogger.i("DialogSetAvatar", "CallCount " + callCount);
		return callCount;
	}

	private void resetRateDialogCounter() {
		AppLogger.i("RateUsDialog", "RateUs now show. Set call count to 0");
		// A new threshold is drawn and the stored duration set back to 0, so the next prompt needs
		// a fresh stretch of calls.
		showRatingDialogThreshold = Numbers.generateRandom(MIN_CALL_DURATION, MAX_CALL_DURATION);
		pm.setCallDurationForRating(0);
	}


	private void showRateDialogIfNeed() {
		if (!pm.isRateUsPositive() && !m_isRateUsDialogNowShowing) {
			int callDuration = pm.getCallDurationforRating();

			AppLogger.i("RateUsDialog", "ThresholdInPM " + String.valueOf(showRatingDialogThreshold));
			AppLogger.i("RateUsDialog", "CallDuraationInPM " + String.valueOf(callDuration));

			// Shown only on the online service and when the stored duration is strictly above the
			// threshold. Threshold 600 with duration 700 shows the dialog; duration 600 does not.
			if (showRatingDialogThreshold < callDuration
					&& VCEngine.getManagers().getAppLogic().
					getConnectionChangesHandler().getServerType() == ServerType.ONLINE_SERVICE) {
				resetRateDialogCounter();
				RateUsBottom.showRateUsDialog(this, getResources().getString(R.string.tag_dialog));
				// This static flag blocks a second dialog while this one is showing; rating or
				// dismissing the dialog clears it.
				m_isRateUsDialogNowShowing = true;
			}
		}
	}

	/**
	 * Always false, so onOptionsItemSelected hands every item to the drawer toggle.
	 */
	private boolean isBackArrowClickHandled(final MenuItem item) {
		return false;
	}

	@SuppressLint("NewApi")
	private void setupForegroundDispatch(final Activity activity, NfcAdapter adapter) {
		// SINGLE_TOP sends a scanned tag to the running instance instead of starting a new copy of
		// this activity.
		final Intent intent = new Intent(activity.getApplicationContext(), activity.getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		final PendingIntent pendingIntent;
		// From Android 12 (S) the PendingIntent must state its mutability. It is mutable so the
		// system can add the tag extras.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, PendingIntent.FLAG_MUTABLE);
		}
		else {
			pendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}

		// Only NDEF messages with MIME type text/plain are caught. The tech list is empty, so no
		// other tag types are dispatched here.
		IntentFilter[] filters = new IntentFilter[1];
		String[][] techList = new String[][]{};

		filters[0] = new IntentFilter();
		filters[0].addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
		filters[0].addCategory(Intent.CATEGORY_DEFAULT);
		try {
			filters[0].addDataType("text/plain");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new RuntimeException("Check your mime type.");
		}
		if (adapter != null) {
			try {
				// IllegalStateException, raised when the activity is not resumed, is ignored and
				// the system's normal dispatch stays active.
				adapter.enableForegroundDispatch(activity, pendingIntent, filters, techList);
			} catch (IllegalStateException e) {
				//ignore
			}
		}
	}

	@SuppressLint("NewApi")
	private void stopForegroundDispatch(final Activity activity, NfcAdapter adapter) {
		if (adapter != null) {
			try {
				// Same handling as setupForegroundDispatch: an IllegalStateException is ignored.
				adapter.disableForegroundDispatch(activity);
			} catch (IllegalStateException e) {
			}
		}
	}

	private void showSetAvatarDialog() {
		// Id 11 is the avatar menu built in onConfigureMenuDialog.
		MenuDialogFragment.showMenuDialog(this, 11, null);
	}

	private void showSetAvatarDialogIfNeed() {
		// The check passes only once the native state machine has reached the normal state or a
		// later one.
		boolean isFsmStateNormal = FSM.GetState().ordinal() >= FSM.State.normal.ordinal();
		AppLogger.i(TAG_SET_AVATAR_DIALOG, "is fsm state normal =  " + isFsmStateNormal);
		if (isFsmStateNormal) {
			if (isNeedToShowAvatarDialogInTheCurrentSession) {
				// Delayed by 1000 ms on the engine handler. The avatar is checked again when the
				// delayed call runs, not now.
				VCEngine.getHandler().postDelayed(this::showSetAvatarDialogIfNoAvatar, 1000);
			}
		}
	}

	private boolean isAvatarExists() {
		// Also true when avatar upload is disabled, so the dialog is then never offered.
		return VCEngine.getManagers().getAppLogic().getJniManager().GetMyPicture() != null
				|| !PropertiesChecker.isUploadAvatarEnabled();
	}

	private void showSetAvatarDialogIfNoAvatar() {
		boolean isAvatarExists = isAvatarExists();
		AppLogger.i(TAG_SET_AVATAR_DIALOG, "is avatar exists = " + isAvatarExists);
		if (isAvatarExists) {
			// Both branches mark the profile image as set, so on later creates
			// isNeedToShowAvatarDialogInTheCurrentSession starts false and the dialog appears at
			// most once.
			pm.profileImageHasSet(true);
			isNeedToShowAvatarDialogInTheCurrentSession = false;
			AppLogger.i(TAG_SET_AVATAR_DIALOG, "avatar exists ,return");
			return;
		}
		pm.profileImageHasSet(true);
		showSetAvatarDialog();
		AppLogger.i(TAG_SET_AVATAR_DIALOG, "set avatar dialog has showed");
		isNeedToShowAvatarDialogInTheCurrentSession = false;
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TraceHelper.traceActivityLifeCycle();
		AppLogger.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
		// Cancelled or failed results skip the avatar steps, but the wrapper below still receives
		// every result.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case RESIZE_AVATAR: {
					// The crop screen returns the path it saved to under save-path, the same key
					// startCropImage passed in.
					String finalOutPath = data.getStringExtra("save-path");
					new UpdateAvatarTask(MyProfile.getMyId()).execute(finalOutPath);
                    pm.profileImageHasSet(true);
					isNeedToShowAvatarDialogInTheCurrentSession = false;
					break;
				}
				case MAKE_PHOTO:
					if (mCurrentAvatarPhotoPath != null && !mCurrentAvatarPhotoPath.isEmpty()) {
						// The photo is registered in the media gallery, and its content Uri is
						// what goes to cropping; a null Uri stops the flow.
						Uri contentUri = AppFilesHelper.addFileToMediaGallery(this, mCurrentAvatarPhotoPath);
						if (contentUri != null) {
							startCropImage(contentUri);
						}
					}
					break;
				case CHOOSE_FROM_GALLERY:
					// The picker returns the chosen image Uri in data; startCropImage ignores a
					// null Uri.
					startCropImage(data.getData());
					break;
			}
		}
		FacebookWrapperBase.GetInstance().onActivityResult(requestCode, resultCode, data);
	}

	private void startCropImage(Uri contentPhotoUri) {
		if (contentPhotoUri != null) {
			Intent cropIntent = new Intent(this, CropImage.class);
			cropIntent.putExtra("image-uri", contentPhotoUri.toString());
			cropIntent.putExtra("save-path",
					AppFilesHelper.getCustomTempFile(this, "temp_avatar.jpg").getPath());
			cropIntent.putExtra("scale", true);

			//CROP PROPERTY
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("outputX", 320);
			cropIntent.putExtra("outputY", 320);

			startActivityForResult(cropIntent, RESIZE_AVATAR);
		}
	}

	private void updateDrawerDragZone(DrawerLayout drawerLayout) {
		// Uses reflection on DrawerLayout's private left dragger and its edge size. Any failure,
		// such as a renamed field, is swallowed and the default edge width stays.
		try {
			Field mDragger = drawerLayout.getClass().getDeclaredField(
							"mLeftDragger");
			mDragger.setAccessible(true);
			ViewDragHelper draggerObj = (ViewDragHelper) mDragger
							.get(drawerLayout);

			Field mEdgeSize = draggerObj.getClass().getDeclaredField(
							"mEdgeSize");
			mEdgeSize.setAccessible(true);

			mEdgeSize.setInt(
							draggerObj,
							MeasurementsHelper.dimenToPx(this,
											R.dimen.main_drawer_drag_zone_width));
		} catch (Exception e) {

		}
	}

	public void setToolbarStatusVisibility(int visibility) {
		toolbarStatusTV.setVisibility(visibility);
	}

	public abstract void updateToolbarStatus();
	public abstract void updateToolbarStyle();
	public void refreshScrollFlags(boolean scrollEnabled){
		if(mToolbar != null){
			AppBarLayout.LayoutParams params =
							(AppBarLayout.LayoutParams) mToolbar
											.getLayoutParams();
			// SCROLL with ENTER_ALWAYS lets the toolbar scroll away and come back on any upward
			// scroll; flags 0 pin it in place.
			if(scrollEnabled)
				params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
			else
				params.setScrollFlags(0);
		}
	}

	protected DrawerLayout getDrawerView(){
		// Base returns null; subclasses must override it before setupDrawer runs.
		return null;
	};

	public abstract View getBackgroundView();
	public void setToolbarTitle(String title){

	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
                    @NonNull String[] permissions,
                    @NonNull int[] grantResults) {
        switch (requestCode) {
            case CONTACTS_PERMISSIONS_REQUEST:
                // Contact syncing depends only on the first permission and its first result. The
                // loop below handles camera and microphone entries that arrive in the same result.
                if (permissions.length > 0) {
                    if (permissions[0].equals(Manifest.permission.READ_CONTACTS) ||
                        permissions[0].equals(Manifest.permission.WRITE_CONTACTS)) {
                        boolean readGranted = grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                        if (readGranted) {
                            syncContacts();
                        } else {
                            Toast.makeText(this, R.string.contact_permissions, Toast.LENGTH_SHORT).show();
                        }
                    }
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            // A denied camera shows a toast. A grant tells the video layer, like
                            // the check in onCreateImpl.
                            if (grantResults[i] == (PackageManager.PERMISSION_DENIED)) {
                                Toast.makeText(
                                        this,
                                    getResources().getString(R.string.call_not_possible) + getResources().getString(R.string.video_permission),
                                    Toast.LENGTH_SHORT).show();
                            } else {
                                VideoDeviceManager.Instance().SetCameraPermission(true);
                            }
						}
                        if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                            if (grantResults[i] == (PackageManager.PERMISSION_DENIED)) {
                                Toast.makeText(
                                        this,
                                        getResources().getString(R.string.call_not_possible) + getResources().getString(R.string.audio_permission),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                PrilavelAudioManager.Instance().RecordPermissionGranted(true);
                            }
                        }
                    }
                }
                break;
            case REPEATED_CAMERA_REQUEST: { // selectAvatarFromCamera
                // Every result must be granted (camera and storage) before the camera flow is
                // retried.
                boolean granted = true;
                for (int res: grantResults){
                    if (res != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    selectAvatarFromCamera();
                } else {
                    Toast.makeText(this, R.string.video_permission, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case REPEATED_WRITE_EXTERNAL_STORAGE_REQUEST: { // selectAvatarFromLib
                // Only the first result is checked, since selectAvatarFromLib requests a single
                // permission.
                boolean granted = grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (granted) {
                    selectAvatarFromLib();
                } else {
                    Toast.makeText(this, R.string.storage_permission, Toast.LENGTH_SHORT).show();
                }
            break;
            }
        }
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

	private void syncContacts() {
		// Both read and write contacts must be granted. Own external contacts are always sent;
		// other external contacts only when syncing is enabled in preferences.
		if ((checkSelfPermission(android.Manifest.permission.READ_CONTACTS)
			== PackageManager.PERMISSION_GRANTED)
			&& (checkSelfPermission(android.Manifest.permission.WRITE_CONTACTS)
			== PackageManager.PERMISSION_GRANTED)) {
			IContactsManager contactsManager = VCEngine.getManagers().getData().getContactsManager();
			if(contactsManager != null) {
				contactsManager.sendMyExternalContacts();
				if (pm.isSyncContacts()) {
					contactsManager.sendExternalContacts();
				}
			}
		}
    }

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void closeMenu(){
		// Posted to the drawer's queue so it runs on the UI thread after any pending layout.
		mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.close();
            }
        });
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void openMenu() {
		mDrawerLayout.post(new Runnable() {
			@Override public void run() {
				mDrawerLayout.open();
			}
		});
	}

	protected void connectionStateChanged(final ConnectionEvents connectionState) {
		AppLogger.i(TAG, "connectionStateChanged " + connectionState);
		switch (connectionState) {
			case LOGIN_OK:
				stateLoginOk = true;
				// Static stateLoginOk records that a login has succeeded for every instance.
				if (!isTrackingRequestSubmitted) {
					GAHelper.sendCustomDimensionToAnalytics();
					isTrackingRequestSubmitted = true;
				}
				if (mCallTaskPostponed) {
					mCallTaskPostponed = false;
					// For example, postponed at t and logged in at t plus 20000 ms, the call is
					// made; at t plus 40000 ms it is dropped. The flag is cleared either way.
					if (mMakeCallAfterOfflineTime + MISSED_CALL_TIMEOUT > System.currentTimeMillis()) {
						mMakeCallAfterOfflineTime = 0;
						makeCallAfterOffline();
					}
				}
				break;
			case LOGIN_FAILED:
				// Login failures leave through handleLoginError and return before the
				// urgent-screen check that other events reach.
				handleLoginError(ConnectionEvents.LOGIN_FAILED.toInt());
				return;
			case USER_DISABLED:
				handleLoginError(ConnectionEvents.USER_DISABLED.toInt());
				return;
			default:
				break;
		}
		ActivitySwitcher.showUrgentActivity(this, null);
	}

	private void handleLoginError(int errorCode) {
        TraceHelper.printTraceMethodNameIfNeed();

        // Clears cached contacts, the Google account and the stored login, and turns off
        // auto-login. The error code is passed to the login screen, which replaces this activity.
        MyProfile.getContacts().clear();
        pm.putLastGoogleAccount("");

        pm.clearLogin();
        MyProfile.setAutologinAvailable(false);

        Intent intent = new Intent(
                this.getBaseContext(),
                VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.LOGIN));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(CustomIntent.EXTRA_LOGIN_ERROR, errorCode);
        startActivity(intent);
        finish();
    }

	public ContactTab getCurrentTab() {
		return null;
	}

	public void setDrawerVisibility(boolean drawerVisibility) {

	}
	
    public void makeCallAfterOffline() {
    }
	
	protected void makeCallAfterOfflineWithTimeOut() {
		
	}

	protected void showSettingsActivity() {
		startActivity (new Intent(this.getBaseContext(),
				VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SETTINGS)));
	}

	protected void updateGooglePlayLinkVisibility() {
		boolean visibility = PropertiesChecker.isClientUpdatePossible();
		// GONE rather than INVISIBLE, so the link takes no space when an update is not possible.
		tvGooglePlayLink.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	public void showConferenceActivity() {
		// Offline sessions get a toast instead of opening the conference settings screen.
		if (!getConnectionChangesHandler().isLoggedInOnlineMode()) {
			Toast.makeText(this, R.string.not_available_in_offline_mode, Toast.LENGTH_SHORT).show();
		} else {
			openConferenceSettings(ConferenceEntranceType.AS_CREATOR);
		}
	}

	private void openConferenceSettings(final ConferenceEntranceType conferenceEntranceType) {
		Intent intent = new Intent(this,
				VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CONFERENCE_ACTIONS));
		startActivity(intent);
	}

	public void showDialerActivity() {
		// Without the right to call mobile numbers, nothing happens.
		if (ClientRights.currentRights().callToMobileNumbers) {
			startActivity(new Intent(this.getBaseContext(),
					VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.DIALER)));
		}
	}

	public void showProfile(String contactId, boolean openForAvatarSet) {
		AppLogger.i("MainMenu", "Show profile " + contactId);
		Intent intent = new Intent(AddressBookActivity.this,
				VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
		// REORDER_TO_FRONT brings an existing profile activity forward instead of stacking a new
		// one; the extras carry the peer and the avatar-set flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(CustomIntent.EXTRA_PEER_ID, contactId);
		intent.putExtra(CustomIntent.EXTRA_SET_AVATAR, openForAvatarSet);
		startActivity(intent);
	}

	public void appBannerClick() {
        String urlAppBaner = PropertiesChecker.getUrlAppBaner();
		AppLogger.i(TAG, "onAppBannerClick url=" + urlAppBaner);
        try {
            // Always shows a chooser. Any failure, including a bad banner URL, is swallowed
            // silently.
            Intent browserIntent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(urlAppBaner)), null);
            startActivity(browserIntent);
        } catch (Exception exc) {
        }
	}


	@Override protected void onDestroyImpl() {
		TraceHelper.traceActivityLifeCycle();
		super.onDestroyImpl();
	}



	public void showImportDialog() {
            IntentStarter.share(this);
	}

	/**
	 * These request codes are also the avatar menu item ids, so one constant links the menu click
	 * to its activity result.
	 */
	public static final int CHOOSE_FROM_GALLERY = 112;
    public static final int MAKE_PHOTO = 111;
    public static final int RESIZE_AVATAR = 110;

	private String mCurrentAvatarPhotoPath;

	public void showAboutActivity() {
		new AboutDialog().aboutActivity(this);
	}

	@Override
	public MenuDialogConfiguration onConfigureMenuDialog(int menuId, Bundle args) {
		// Returns null for any other id, and for id 12 when args is null.
		MenuDialogConfiguration config = null;
		// 11: avatar selection menu
		if (11 == menuId){
			config = new MenuDialogConfiguration();
			config
					.addMenuItem(CHOOSE_FROM_GALLERY, getString(R.string.avatar_select_from_lib), R.drawable.ic_image_inv)
					.setTitle(getResources().getString(R.string.avatar))
					.setMenuListener(mMenuListener)
					.setPeerId(MyProfile.getMyId());
					// The camera item is added only on devices with a camera, after the gallery
					// item.
					if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
						config.addMenuItem(MAKE_PHOTO, getString(R.string.avatar_make_photo), R.drawable.ic_foto_inv);
					}
		}

		// 12: contact actions menu
		if (12 == menuId && args != null) {
			final String peerId = args.getString("MENU_DIALOG_PEER_ID_EXTRA");
			String peerName = args.getString("MENU_DIALOG_PEER_NAME_EXTRA");
			config = new MenuDialogConfiguration();
			setMenuDialogTitle(peerId, peerName, config);
			config.setPeerId(peerId);
			boolean isLoggedInOnlineMode = getConnectionChangesHandler().isLoggedInOnlineMode();
			// Call or join appear only online, depending on whether the peer holds a conference.
			// Chat, buzz and information always appear. Add or delete follows whether the peer is
			// in the address book.
			if (isLoggedInOnlineMode) {
				if (PeerInfo.isConferenceHolder(peerId)) {
					config.addMenuItem(0, getString(R.string.join), R.drawable.im_btn_conference_dialog);
				} else {
					config.addMenuItem(0, getString(R.string.call),
							R.drawable.im_btn_call_dialog);
				}
			}

			config
					.addMenuItem(1, getString(R.string.chat),
							R.drawable.im_btn_chat_dialog)
					.addMenuItem(7, getString(R.string.buzz),
							R.drawable.im_btn_buzz_dialog)
					.addMenuItem(2, getString(R.string.information),
							R.drawable.im_btn_user_profile_dialog);

			if (isLoggedInOnlineMode) {
				if (!MyProfile.getContacts().isPeerInAb(peerId)) {
					config.addMenuItem(3, getString(R.string.add_contact),
									R.drawable.im_btn_add_contact_dialog);
				} else {
					config.addMenuItem(8,
									getString(R.string.delete_contact),
									R.drawable.im_btn_delete_contact_dialog);
				}
			}

			config.setMenuListener(new SimpleMenuDialogListener() {
				public void onMenuItemClick(final int menuId) {
					// Without a peer id every item click is ignored.
					if (peerId == null) {
						return;
					}
					switch (menuId) {
						case 0: {
							makeCall(peerId);
							break;
						}
						case 2: {
							showProfile(peerId, false);
							break;
						}
						case 1: {
							showChat(peerId, "");
							break;
						}
						case 3: {
							ContactActions.addToAb(AddressBookActivity.this, peerId);
							break;
						}
						case 8: {
							ContactActions.removeFromAbWithConfirm(AddressBookActivity.this, peerId);
							break;
						}
						case 4: {
							showProfile(peerId, false);
							break;
						}
						case 5: {
							backToCall();
							break;
						}
						case 6: {
							// Logs out of the native layer first, then runs the local logout and
							// goes to splash.
							VCEngine.getManagers().getAppLogic().getJniManager().Logout(false, false);
							onLogout();
							break;
						}
					}
				}
			});
		}
		return config;
	}

	private void setMenuDialogTitle(final String peerId, final String peerName, final MenuDialogConfiguration config) {
		// Falls back to the peer id when the name is empty or exactly one space. " " shows the id;
		// "A" shows "A".
		if (TextUtils.isEmpty(peerName)) {
			config.setTitle(peerId);
		} else {
			if ((peerName.length() == 1) && (peerName.charAt(peerName.length() - 1) == SPACE_CHAR_TO_INT)){
				config.setTitle(peerId);
			} else {
				config.setTitle(peerName);
			}
		}
	}

    public void backToCall() {
        // Clears the engine's address-book-in-conference flag and then brings the existing call
        // screen to the front.
        VCEngine.getManagers().getAppLogic().getConferenceManager().showAbInConference(false);
        Intent i = new Intent(AddressBookActivity.this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL));
        i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBadLibsVersion event) {
		new BadLibsVersionDialog().show(getSupportFragmentManager(), "BadLibsVersionDialog");
		// Removing the sticky event stops later sticky subscribers from getting it and showing the
		// dialog again.
		EventBus.getDefault().removeStickyEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventLogout event) {
		AppLogger.i(TAG, "Receive eventLogout");
		onLogout();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventUserRightUpdated event) {
		AppLogger.i(TAG, "Receive EventUserRightUpdated");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventUpdateFormOrder event) {
		AppLogger.i(TAG, "Receive EventUpdateFormOrder");
		// These events only send the app to whatever urgent screen applies.
		ActivitySwitcher.showUrgentActivity(this, null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventCheckInet event) {
		AppLogger.i(TAG, "Receive EventCheckInet");
		ActivitySwitcher.showUrgentActivity(this, null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventProxyAuthentication event) {
		AppLogger.i(TAG, "Receive EventProxyAuthentication");
		// Builds the proxy login dialog from the host, port and error message carried by the
		// event.
		new AlertGenerator().buildProxyAuthenticationDialog(this, event.getHost(), event.getPort(),
				event.getErrorMessage());
	}

}
