/*
 * Serves as the shared base for the main contacts screen: it wires the navigation drawer, reacts
 * to connection, logout, notification and chat events from the event bus, and routes drawer menu
 * picks to other screens. The lifecycle drives the order of work. onCreate builds the UI and the
 * drawer. onResume registers for events, starts periodic Facebook app-request polling and may run
 * a pending quit. onPostResume shows the invite and rating prompts, asks for runtime permissions
 * and turns on NFC foreground dispatch. onPause and onStop undo the registration, the NFC dispatch
 * and the polling. Static counters and flags carry the rating and avatar prompt state across
 * instances, and the avatar flow chains a chooser dialog, camera or gallery, a crop step and an
 * upload task through onActivityResult.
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
import android.content.res.Resources;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import com.google.android.material.appbar.AppBarLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.customview.widget.ViewDragHelper;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.vc.app.App;
import com.vc.data.notification.NotificationsHolder;
import com.vc.data.notification.NotificationsStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerStorage;
import com.vc.data.db.CallsHistoryDatabaseManager;
import com.vc.data.enums.AudioRenderType;
import com.vc.data.enums.CallHistoryRow;
import com.vc.data.enums.ConferenceEntranceType;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.ContactTab;
import com.vc.data.enums.ServerSearchMode;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.cropimage.CropImage;
import com.vc.gui.dialogs.AboutDialog;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.MenuDialogFragment;
import com.vc.gui.dialogs.RateUsDialog;
import com.vc.gui.dialogs.SocialImportDialogFragment;
import com.vc.gui.fragments.MainMenuFragment;
import com.vc.gui.views.TabsIndicator;
import com.vc.intent.CustomIntent;
import com.vc.intent.EventChatMessageReceived;
import com.vc.events.EventCheckInet;
import com.vc.intent.EventLogout;
import com.vc.events.EventNotificationStateChanged;
import com.vc.events.EventSearchWActionBar;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.events.EventUpdateFormOrder;
import com.vc.events.EventUserRightUpdated;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.session_manager.SessionManager;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.interfaces.SearchActions;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ClientRights;
import com.vc.model.ContactsManager;
import com.vc.model.NdefMessageCallback;
import com.vc.model.PropertiesChecker;
import com.vc.security.ManagersStorage;
import com.vc.data.notification.AppStatusService;
import com.vc.service.NotificationActionService;
import com.vc.service.fcm.FirebaseDataHolder;
import com.vc.service.fcm.FirebaseRegistrationManager;
import com.vc.service.fcm.TheFcmListenerService;
import com.vc.service.keepAliveService.KeepAliveService;
import com.vc.tasks.UpdateAvatarTask;
import com.vc.utils.GAHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.convertvalues.Numbers;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.log.TraceHelper;
import com.prilavel.utils.FacebookAppRequestsManager;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;
import com.prilavel.videochat.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses supply the background view and intent handling, and must return a real DrawerLayout
 * from getDrawerView, because setupDrawer dereferences it during onCreate.
 */
public abstract class ContactTabs extends TCBaseActivity implements SearchActions,
        MainMenuFragment.MainMenuListener, RateUsDialog.RatingListener, RateUsDialog.DismissListener, MenuDialogFragment.MenuDialogCallBack {
    protected static final String TAG = ContactTabs.class.getSimpleName();

    /**
     * Because this is a compile-time true, connectionStateChanged logs every connection event.
     */
    private final static boolean PRINT_LOG = true;
    /**
     * Static so that only one debug server process is tracked per process; a new launch destroys
     * the previous one first.
     */
    private static Process debugProcess = null;

    public static final String NDEF_DISCOVERED_ACTION = "android.nfc.action.NDEF_DISCOVERED";
    /**
     * Lower and upper bounds handed to Numbers.generateRandom when picking how many new calls must
     * pass before the set-avatar dialog appears.
     */
    private static final int MIN_CALL_COUNT = 5;
    private static final int MAX_CALL_COUNT = 20;
    /**
     * Static, so every instance of the activity shares it; zero means no threshold has been drawn
     * yet, and showSetAvatarDialogIfNeed draws one lazily.
     */
    private static int showAvatarDialogThreshold;
    private static final String TAG_SET_AVATAR_DIALOG = "DialogSetAvatar";

    /**
     * Ratings at or above this value count as positive, stop further prompts and open the store
     * page; 3.9 is treated as negative.
     */
    private static final float RATING_THRESHOLD = 4.0f;
    /**
     * 7 * 60 = 420 and 20 * 60 = 1200 are the bounds for the random rating threshold, which is
     * compared against the stored call-duration counter.
     */
    private static final int MIN_CALL_DURATION = 7 * 60;
    private static final int MAX_CALL_DURATION = 20 * 60;
    /**
     * Static and redrawn on each resume while no positive rating is stored, after every shown
     * dialog and after every negative rating.
     */
    private static int showRatingDialogThreshold;
    /**
     * Static guard that keeps showRateDialogIfNeed from stacking a second rating dialog;
     * onRatingSet and onDialogDismiss clear it.
     */
    private static boolean m_isRateUsDialogNowShowing = false;

    /**
     * Request code for the crop activity; its result carries the cropped file path under
     * "save-path".
     */
    public static final int RESIZE_AVATAR = 110;
    /**
     * Used both as the avatar chooser menu item id and as the activity request code, so the menu
     * listener and onActivityResult switch on the same value.
     */
    public static final int MAKE_PHOTO = 111;
    public static final int CHOOSE_FROM_GALLERY = 112;

    /**
     * Request code for the batch of contacts, microphone and camera permissions that
     * sendPermissionRequest asks for once after login.
     */
    public static final int PERMISSIONS_REQUEST = 1000;

    public static final String ACTION_DELETE_GCM_REG_ID = "delete_regId";
    /**
     * Passed to the Firebase registration manager in onCreate so the token is sent on every
     * activity creation.
     */
    public static final String ACTION_SEND_GCM_REG_ID = "send_regId";

    protected PreferencesManager pm = new PreferencesManager(App.getAppContext());

    protected TabsIndicator mTabIndicator;
    protected Toolbar mToolbar;
    protected DrawerLayout mDrawerLayout;
    protected TextView tvGooglePlayLink;
    protected ViewPager mTabPager;
    protected ContactTab mPrevTab = ContactTab.Unknown;
    /**
     * Action chosen from the drawer menu. It runs only after the drawer finishes closing, when
     * onDrawerClosed posts it and clears it, so a later pick replaces an earlier one that has not
     * run yet.
     */
    protected Runnable mPendingRunnable;
    /**
     * When true, the next LOGIN_OK event clears it and calls makeCallAfterOffline, so a call
     * requested while offline is placed once the login succeeds.
     */
    protected boolean mCallTaskPostponed;
    protected Spinner mNavigationSpinner;
    /**
     * Starts as NATIVE_LIB_CALL and is switched by updateSearchMode whenever properties arrive or
     * the activity resumes.
     */
    private ServerSearchMode mServerSearchMode = ServerSearchMode.NATIVE_LIB_CALL;
    private NfcAdapter mNfcAdapter;
    /**
     * Handler that receives the pending menu action once the drawer closes, so the action runs
     * after the close callback returns.
     */
    private Handler mDrawerHandler = new Handler();
    private ActionBarDrawerToggle mDrawerToggle;
    public static boolean backPressed;
    /**
     * 3 * 60 * 1000 = 180000 ms, the fixed delay between Facebook app-request checks after the
     * first check at 3000 ms.
     */
    private static final long GET_FACEBOOK_APP_REQUEST_DELAY = 3 * 60 * 1000;
    /**
     * Makes the analytics custom-dimension call happen once per activity instance even if LOGIN_OK
     * arrives several times.
     */
    private boolean isTrackingRequestSubmitted;
    /**
     * Single-thread scheduler for Facebook request polling; it is replaced on each resume with a
     * token and shut down in onStop.
     */
    private ScheduledThreadPoolExecutor executor;

    /**
     * Static, set on LOGIN_OK and never reset in this class.
     */
    public static boolean stateLoginOk;
    public static boolean isQuitPressed;
    public String lastCall = "";
    private AtomicBoolean isDebugProcessTriggered = new AtomicBoolean(false);
    /**
     * Listener for the avatar chooser dialog (id 11). The item id equals the request code
     * constant, which picks the camera or gallery path; other ids are ignored.
     */
    private MenuDialogFragment.MenuDialogListener mMenuListener = new MenuDialogFragment.SimpleMenuDialogListener() {
        @Override
        public void onMenuItemClick(int menuItemId) {
            switch (menuItemId) {
                case MAKE_PHOTO:
                    selectAvatarFromCamera();
                    break;
                case CHOOSE_FROM_GALLERY:
                    selectAvatarFromLib();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts true only when the preferences say no profile image was set; it turns false once an
     * avatar is found, uploaded or the dialog is shown, so the dialog appears at most once per
     * instance.
     */
    private boolean isNeedToShowAvatarDialogInTheCurrentSession;
    /**
     * Path of the file handed to the camera app through EXTRA_OUTPUT. onActivityResult reads it
     * for MAKE_PHOTO, so it must survive until the camera returns.
     */
    private String mCurrentAvatarPhotoPath;
    /**
     * -1 means not yet read; the saved calls count is loaded from preferences once per instance
     * and then reused.
     */
    private int mCallsCountFromPreferences = -1;

    public abstract View getBackgroundView();

    public void setTabsVisibility(int visibility) {
        mTabIndicator.setVisibility(visibility);
    }

    public Spinner getNavigationSpinner() {
        return mNavigationSpinner;
    }

    /**
     * Reads the spinner's laid-out width, which is zero before the first layout pass.
     */
    private int getSpinnerWidth() {
        return getNavigationSpinner().getWidth();
    }

    /**
     * The isRegistered check is needed because EventBus throws when the same subscriber registers
     * twice, and onResume can run many times.
     */
    private void listenBroadcasts() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void notListenBroadcasts() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers events to onEventMainThread methods on the main thread, picking the method
     * by parameter type, so these handlers may touch views directly.
     */
    public void onEventMainThread(EventLogout event) {
        Log.i(TAG, "Recive eventLogout");
        onLogout();
    }

    public void onEventMainThread(EventUserRightUpdated event) {
        Log.i(TAG, "Recive EventUserRightUpdated");
    }

    /**
     * Handles the state change first, which may already open the login screen, then treats any
     * positive error code as a logout.
     */
    public void onEventMainThread(EventServerConnectionStateChanged event) {
        Log.i(TAG, "Recive EventServerConnectionStateChanged");
        connectionStateChanged(event.getConnectEvent());
        handleConnectionError(event.getError());
    }

    public void onEventMainThread(EventUpdateFormOrder event) {
        Log.i(TAG, "Recive EventUpdateFormOrder");
        ActivitySwitcher.showUrgentActivity(this, null);
    }

    public void onEventMainThread(EventCheckInet event) {
        Log.i(TAG, "Recive EventCheckInet");
        ActivitySwitcher.showUrgentActivity(this, null);
    }

    /**
     * updateChatCount and updateCallCount do nothing here, so badge updates happen only where
     * subclasses override them.
     */
    public void onEventMainThread(EventNotificationStateChanged event) {
        Log.i(TAG, "Recive EventNotificationStateChanged");
        updateChatCount();
        updateCallCount();
    }

    protected void onEventMainThread(EventSearchWActionBar event) {
    }

    /**
     * Refreshes the chat badge, then, if a Firebase push left data behind, opens that chat once
     * and clears the data so a later message does not reopen it.
     */
    public void onEventMainThread(EventChatMessageReceived event) {
        Log.i(TAG, "EventChatMessageReceived");
        updateChatCount();

        if (!FirebaseDataHolder.getInstance().isNotEmpty()) {
            return;
        }

        // Element 1 of the stored string data is the peer passed to openChat, together with my own
        // id and the conference manager's current group chat name.
        if (FirebaseDataHolder.getInstance().getStringData().size() > 0) {
            SessionManager confManager = App.getManagers().getAppLogic().getConferenceManager();
            String group_chat_name = confManager.getGroupChatName();

            App.getManagers().getData().getChatDbManager()
                    .openChat(MyProfile.getMyId(), FirebaseDataHolder.getInstance().getStringData().get(1),
                    "", group_chat_name);

            Intent activityConfig = new Intent(this, App.getActivity(ActivitySwitcher.ActivityType.CHAT));
            // Adds REORDER_TO_FRONT to the existing flags so an already running chat activity is
            // brought forward instead of being stacked again.
            activityConfig.setFlags(activityConfig.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Removed before startActivity so the holder is empty when the chat screen starts and
            // the branch above is not taken again.
            FirebaseDataHolder.getInstance().removeData();
            startActivity(activityConfig);
        }
    }

    /**
     * Without an adapter (no NFC hardware) or with NFC switched off, no push callback is set and
     * mNfcAdapter may stay null, which the later dispatch calls check.
     */
    private void initNFCAdapter() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
            mNfcAdapter.setNdefPushMessageCallback(new NdefMessageCallback(), this);
        }
    }

    /**
     * The pending intent targets this same activity with SINGLE_TOP, so a scanned tag comes back
     * to the running instance rather than starting a new one.
     */
    private void setupForegroundDispatch(final Activity activity, NfcAdapter adapter) {
        final Intent intent = new Intent(activity.getApplicationContext(), activity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // From Android 12 (S) the intent must be mutable so the system can add the tag's NDEF data.
        final PendingIntent pendingIntent = PendingIntent
                .getActivity(activity.getApplicationContext(), 0, intent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

        // One filter matching NDEF_DISCOVERED with MIME type text/plain; the empty tech list adds
        // no tech-based matching.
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
            adapter.enableForegroundDispatch(activity, pendingIntent, filters, techList);
        }
    }

    /**
     * Must run in onPause, because foreground dispatch may only be active while the activity is in
     * the foreground.
     */
    private void stopForegroundDispatch(final Activity activity, NfcAdapter adapter) {
        if (adapter != null) {
            adapter.disableForegroundDispatch(activity);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        TraceHelper.printTraceMethodName(App.getConfig().isShowActivityLifeCycle);
        super.onStart();
    }

    /**
     * Stopping the executor here ends Facebook request polling while the screen is not visible;
     * onResume starts a new one.
     */
    @Override
    protected void onStop() {
        TraceHelper.printTraceMethodName(App.getConfig().isShowActivityLifeCycle);
        if (executor != null) {
            executor.shutdownNow();
        }
        super.onStop();
    }

    /**
     * The setup order matters: setupToolBar must assign mToolbar before setupDrawer hands it to
     * the drawer toggle.
     */
    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        TraceHelper.printTraceMethodName(App.getConfig().isShowActivityLifeCycle);
        super.onCreate(savedInstanceState);
        FirebaseRegistrationManager.getInstance().updateToken(ACTION_SEND_GCM_REG_ID, true);
        setupUi();
        setupToolBar();
        setupDrawer();

        // DEFAULT_KEYS_DISABLE keeps unhandled key presses from starting a search or dialer, which
        // matches the search-key handlers below.
        setDefaultKeyMode(DEFAULT_KEYS_DISABLE);
        initNFCAdapter();
        NotificationsStorage.getInstance().updateChatNotify(false);
        NotificationsStorage.getInstance().updateCallHistoryNotify();
        // App.profile holds a peer id waiting to be shown. It is opened once and then reset to an
        // empty string so a later onCreate does not open it again.
        if (!App.profile.equals("")) {
            Intent intent = new Intent(this, App.getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra(CustomIntent.EXTRA_PEER_ID, App.profile);
            startActivity(intent);
            App.profile = "";
        }

        // Read once per activity instance, so the avatar prompt state resets each time the
        // activity is recreated.
        isNeedToShowAvatarDialogInTheCurrentSession = !pm.hasProfileImageAlreadySet();

    }

    /**
     * Besides the quit check, resuming draws a fresh rating threshold, clears the conference
     * interlocutors and may show the set-avatar dialog.
     */
    @Override
    protected void onResume() {
        TraceHelper.printTraceMethodName(App.getConfig().isShowActivityLifeCycle);
        super.onResume();

        // With no positive rating stored, a new threshold between 420 and 1200 is drawn on every
        // resume, so it moves each time the user returns.
        if (!pm.isRateUsPositive()) {
            showRatingDialogThreshold = Numbers.generateRandom(MIN_CALL_DURATION, MAX_CALL_DURATION);
            Log.i("RateUsDialog", "GeneratedThreshold " + showRatingDialogThreshold);
        }

        PeerStorage.ConferenceInterlocutors.getInstance().clearInterlocutors();

        showSetAvatarDialogIfNeed();

        // A quit requested elsewhere is done on the next resume; the flag is cleared first so the
        // quit happens only once. While a conference is active the request is kept for a later resume.
        if (pm.isNeedQuit() && App.getManagers().getAppLogic().getConferenceManager().isIdle()) {
            TraceHelper.printTraceMethodName(App.getConfig().isShowActivityLifeCycle);
            pm.putNeedQuit(false);
            quit();
        } else {
            listenBroadcasts();
            // Search mode and Facebook polling are set up only when showUrgentActivity returns
            // false.
            if (!ActivitySwitcher.showUrgentActivity(this, null)) {
                updateSearchMode();
                listenFBRequest();
            }
        }
    }

    /**
     * Checked only when the previous activity was the call screen, so the dialog can follow a
     * finished call but not other navigation.
     */
    private void showSetAvatarDialogIfNeed() {
        // Set avatar dialog
        if (App.getLastActivity() != null && App.getLastActivity() instanceof Call) {
            // A native FSM state of 3 or more counts as normal; lower states skip the prompt
            // entirely for this resume.
            boolean isFsmStateNormal = App.getManagers().getAppLogic().getJniManager().GetFSMState() >= 3;
            Log.i(TAG_SET_AVATAR_DIALOG, "is fsm state normal =  " + String.valueOf(isFsmStateNormal));
            if (isFsmStateNormal && isNeedToShowAvatarDialogInTheCurrentSession) {
                boolean isAvatarExists = isAvatarExists();
                Log.i(TAG_SET_AVATAR_DIALOG, "is avatar exists = " + String.valueOf(isAvatarExists));
                // Disabled avatar upload counts as an existing avatar; once true the preference
                // flag is persisted so later sessions start with the dialog suppressed.
                if (isAvatarExists) {
                    pm.profileImageHasSet(true);
                    // Do not show dialog again in current activity session
                    isNeedToShowAvatarDialogInTheCurrentSession = false;
                    Log.i(TAG_SET_AVATAR_DIALOG, "avatar exists ,return");
                } else {
                    // The threshold is static and drawn only once per process, so every instance
                    // compares against the same number.
                    if (showAvatarDialogThreshold == 0) {
                        showAvatarDialogThreshold = Numbers.generateRandom(MIN_CALL_COUNT, MAX_CALL_COUNT);
                    }
                    Log.i(TAG_SET_AVATAR_DIALOG, "THRESHOLD  = " + showAvatarDialogThreshold);
                    int totalCount = getCallCount();
                    Log.i(TAG_SET_AVATAR_DIALOG, "calls total count = " + String.valueOf(totalCount));
                    if (mCallsCountFromPreferences == -1) {
                        mCallsCountFromPreferences = pm.getSavedCallsCount();
                    }
                    Log.i(TAG_SET_AVATAR_DIALOG, "calls savedCount = " + String.valueOf(mCallsCountFromPreferences));
                    // Counts calls made since the count saved when the dialog was last shown. For
                    // example, saved 10, history 17 and threshold 7 give 7 >= 7, so the dialog
                    // shows and 17 is saved.
                    int comparedCount = totalCount - mCallsCountFromPreferences;
                    Log.i(TAG_SET_AVATAR_DIALOG, "calls comparedCount = " + String.valueOf(comparedCount));
                    if (comparedCount >= showAvatarDialogThreshold) {
                        Log.i(TAG_SET_AVATAR_DIALOG, "is show = true");
                        // Saving the total first makes the next comparison count from this point,
                        // so the dialog is not shown again right away in a later session.
                        pm.saveCallsCount(totalCount);
                        showSetAvatarDialog();
                        Log.i(TAG_SET_AVATAR_DIALOG, "set avatar dialog has showed");
                        // Do not show dialog again in current activity session
                        isNeedToShowAvatarDialogInTheCurrentSession = false;
                    }
                }
            }
        } else {
            Log.i(TAG_SET_AVATAR_DIALOG, "last activity is not Call ,return");
        }
    }


    /**
     * True when the native layer returns a picture or when avatar upload is disabled by
     * properties; either case suppresses the set-avatar dialog.
     */
    private boolean isAvatarExists() {
        return App.getManagers().getAppLogic().getJniManager().GetMyPicture() != null
                || !PropertiesChecker.isUploadAvatarEnabled();
    }

    /**
     * Polls only when a Facebook access token exists; without one, no executor is created and any
     * earlier executor keeps running until onStop.
     */
    private void listenFBRequest() {
        if (AccessToken.getCurrentAccessToken() != null) {
            // A new executor is created on every resume after any previous one is shut down;
            // onStop shuts down the current one with shutdownNow.
            if (executor != null) {
                executor.shutdownNow();
            }
            executor = new ScheduledThreadPoolExecutor(1);
            executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // The scheduler thread only posts the work to App's handler, so
                    // processFbAppRequests runs there and not on the executor thread.
                    App.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            FacebookAppRequestsManager.processFbAppRequests();
                        }
                    });

                }
            }, 3000, GET_FACEBOOK_APP_REQUEST_DELAY, TimeUnit.MILLISECONDS);
        }
    }

    protected abstract void handleIntent(Intent intent);

    /**
     * Returns null here; setupDrawer calls methods on the result, so every concrete subclass has
     * to override this.
     */
    protected DrawerLayout getDrawerView() {
        return null;
    }

    protected void setupToolBar() {

    }

    /**
     * Builds the drawer toggle that swaps the status bar color, notifies the open/close hooks and
     * runs the pending menu action after closing.
     */
    private void setupDrawer() {
        mDrawerLayout = getDrawerView();
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                mToolbar, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                setStatusBarColor(true, true);
                fireMainMenuClosed();
                // Runs the menu action only after the close animation completes, and clears it so
                // it runs once.
                if (mPendingRunnable != null) {
                    mDrawerHandler.post(mPendingRunnable);
                    mPendingRunnable = null;
                }
            }

            // The status bar color is changed before the superclass callback, the reverse of the
            // close path.
            public void onDrawerOpened(View drawerView) {
                setStatusBarColor(false, true);
                super.onDrawerOpened(drawerView);
                fireMainMenuOpened();
            }

        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Must run after the layout is assigned, because it reads the layout's left drag helper.
        updateDrawerDragZone(mDrawerLayout);
    }

    /**
     * Uses reflection on DrawerLayout's private mLeftDragger and ViewDragHelper's private
     * mEdgeSize to widen the edge-swipe zone to main_drawer_drag_zone_width. Any exception, such
     * as a renamed field, is swallowed and the default edge size stays.
     */
    private void updateDrawerDragZone(DrawerLayout drawerLayout) {
        try {
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper vdh = (ViewDragHelper) leftDraggerField.get(drawerLayout);
            Field edgeSizeField = vdh.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            edgeSizeField.setInt(vdh, MeasurementsHelper.dimenToPx(this, R.dimen.main_drawer_drag_zone_width));
        } catch (Exception ex) {
            // do nothing if failed
        }
    }

    protected ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    protected void fireMainMenuOpened() {

    }

    protected void fireMainMenuClosed() {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restore makes the toggle icon match whether the drawer was left open or
        // closed.
        mDrawerToggle.syncState();
    }

    public ContactTab getCurrentTab() {
        return null;
    }

    public void onPeerListHasFilled() {
    }

    /**
     * Requires both contacts permissions. It always sends the user's own external contacts and
     * sends the full external contact list only when the sync preference is on; with no contacts
     * manager it does nothing.
     */
    private void syncContacts() {
        if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            ContactsManager contactsManager = App.getManagers().getData().getContactsManager();
            if (contactsManager != null) {
                contactsManager.sendMyExternalContacts();
                if (pm.isSyncContacts())
                    contactsManager.sendExternalContacts();
            }
        }
    }

    /**
     * Runs only on the first resume after a login, because the after-login flag is cleared at the
     * end whether or not anything was requested or granted.
     */
    private void sendPermissionRequest() {
        if (pm.isAfterlogin()) {

            List<String> permissionsList = new ArrayList<>();
            // Contacts permissions are added first, so when they are requested the result's first
            // entry is READ_CONTACTS, which onRequestPermissionsResult relies on. If they are
            // already granted, contacts are synced at once instead.
            if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                permissionsList.add(android.Manifest.permission.READ_CONTACTS);
                permissionsList.add(Manifest.permission.WRITE_CONTACTS);
            } else {
                syncContacts();
            }
            if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED)
                permissionsList.add(Manifest.permission.RECORD_AUDIO);

            if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)
                permissionsList.add(Manifest.permission.CAMERA);

            // An empty list means every permission is already granted, so no system dialog
            // appears.
            if (!permissionsList.isEmpty()) {
                String[] permissions = new String[permissionsList.size()];
                for (int i = 0; i < permissions.length; i++) {
                    permissions[i] = permissionsList.get(i);
                }
                ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST);
            }
            pm.putIsAfterLogin(false);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        showAfterLoginSpamDialogIfNeed();
        showRateDialogIfNeed();
        // Runs after the prompts above, so on the first resume after login the invite and rating
        // dialogs are queued before the permission request.
        sendPermissionRequest();

        // Pairs with stopForegroundDispatch in onPause; both check the adapter is present and
        // enabled.
        if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
            setupForegroundDispatch(this, mNfcAdapter);
        }
    }

    /**
     * Only for the online service server type. The login is marked as shown before the dialog
     * opens, so it is marked even when showImportDialog shows nothing because the invitation map
     * is empty.
     */
    private void showAfterLoginSpamDialogIfNeed() {
        String login = MyProfile.getMyId();

        boolean isOnlineServer = getConnectionChangesHandler().getServerType().toInt() == ServerType.ONLINE_SERVICE.toInt();
        if (isOnlineServer) { // show invite dialog only once per login
            if (!pm.isInviteShownForLogin(login)) {
                pm.putInviteShownForLogin(login);
                showImportDialog();
            }
        }
    }

    public void showImportDialog() {
        // An empty invitation map only logs, so no dialog appears and the caller gets no signal.
        if (MyProfile.getSocialSettings().getInvitationMap().size() == 0) {
            Log.i("MainMenu", "Invitation MAP is NULL");
        } else {
            DialogFragment newFragment;
            newFragment = SocialImportDialogFragment.newInstance(getString(R.string.invite_friends_menu_title));
            if(newFragment != null) {
                FragmentManager manager = getSupportFragmentManager();
                newFragment.show(manager, "social_import_dialog");
            }
        }
    }

    private IConnectionChangesHandler getConnectionChangesHandler() {
        return App.getManagers().getAppLogic().getConnectionChangesHandler();
    }

    protected SessionManager getConferenceManager() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }

    @Override
    protected void onPause() {
        TraceHelper.printTraceMethodName(App.getConfig().isShowActivityLifeCycle);

        // Unregistering here pairs with listenBroadcasts in onResume, so events arriving while
        // paused are not delivered to this activity.
        notListenBroadcasts();

        if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
            stopForegroundDispatch(this, mNfcAdapter);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles only RESULT_OK for the avatar steps; every result, including other request codes and
     * cancels, is still passed to a Facebook callback manager at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TraceHelper.printTraceMethodNameIfNeed();

        if (App.getConfig().isDebug)
            Log.e(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case RESIZE_AVATAR:
                     // The crop activity returns the path it saved to; the upload task gets that
                     // path and the profile is marked as having an image so the prompt stops.
                     String tempImageFilePath = data.getStringExtra("save-path");
                     new UpdateAvatarTask(MyProfile.getMyId()).execute(tempImageFilePath);
                    pm.profileImageHasSet(true);
                    isNeedToShowAvatarDialogInTheCurrentSession = false;
                    break;

                case MAKE_PHOTO:
                    // Uses the path stored before the camera launched. The photo is added to the
                    // media gallery, and cropping starts only if that returns a Uri.
                    if (mCurrentAvatarPhotoPath != null && !mCurrentAvatarPhotoPath.isEmpty()) {
                        Uri imageFileUri = AppFilesHelper.addFileToMediaGallery(this, mCurrentAvatarPhotoPath);
                        if (imageFileUri != null) {
                            startCropImage(imageFileUri);
                        }
                    }
                    break;

                case CHOOSE_FROM_GALLERY:
                    // The gallery returns the picked image Uri in the result data; startCropImage
                    // ignores a null Uri.
                    startCropImage(data.getData());
                    break;
            }
        }
        CallbackManager.Factory.create().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mDrawerToggle.onConfigurationChanged(newConfig);
        // Sets the spinner's minimum width to its current laid-out width when the configuration
        // changes.
        mNavigationSpinner.setMinimumWidth(getSpinnerWidth());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        TraceHelper.printTraceMethodNameIfNeed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        TraceHelper.printTraceMethodNameIfNeed();
        // isBackArrowClickHandled always returns false here, so the drawer toggle decides whether
        // the home button press is consumed.
        return isBackArrowClickHandled(item) || mDrawerToggle.onOptionsItemSelected(item);
    }


    /**
     * Returning false blocks the system search UI for this activity.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public void textSearch() {

    }

    @Override
    public void startVoiceSearch() {

    }

    @Override
    public void openWebSearch() {
        // Web search opens only when logged in online; otherwise a long toast explains it is
        // unavailable offline.
        if (getConnectionChangesHandler().isLoggedInOnlineMode()) {
            Intent activityConfig = new Intent(getBaseContext(), App.getActivity(ActivitySwitcher.ActivityType.WEB_SEARCH));
            startActivity(activityConfig);
        } else {
            Toast.makeText(this, R.string.not_available_in_offline_mode, Toast.LENGTH_LONG).show();
        }
    }

    public void backToCall() {
        // Tells the conference manager to leave address-book mode before bringing the existing
        // call screen to the front.
        App.getManagers().getAppLogic().getConferenceManager().showAbInConference(false);
        Intent i = new Intent(this, App.getActivity(ActivitySwitcher.ActivityType.CALL));
        i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    /**
     * Login errors send the user to the login screen with the error code, new properties refresh
     * the search mode, and all other events go to showUrgentActivity.
     */
    protected void connectionStateChanged(ConnectionEvents connStatus) {
        if (PRINT_LOG)
            Log.e(TAG, "connectionStateChanged " + connStatus);

        switch (connStatus) {
            case LOGIN_FAILED:
                handleLoginError(ConnectionEvents.LOGIN_FAILED.toInt());
                break;
            case USER_DISABLED:
                handleLoginError(ConnectionEvents.USER_DISABLED.toInt());
                break;
            case NEW_PROPERTIES:
                updateSearchMode();
                break;
            case LOGIN_OK:
                // LOGIN_OK has no break, so after its own work it also runs the default branch and
                // calls showUrgentActivity.
                stateLoginOk = true;

                if (!isTrackingRequestSubmitted) {
                    GAHelper.sendCustomDimensionToAnalytics();
                    isTrackingRequestSubmitted = true;
                }

                // The flag is cleared before the call so a re-entrant LOGIN_OK cannot place the
                // postponed call twice.
                if (mCallTaskPostponed) {
                    mCallTaskPostponed = false;
                    makeCallAfterOffline();
                }
            default:
                ActivitySwitcher.showUrgentActivity(this, null);
                break;
        }
    }

    /**
     * Empty here; subclasses override it to place the call that was postponed while offline.
     */
    public void makeCallAfterOffline() {
        // For override...
    }

    protected void makeCallAfterOfflineWithTimeOut() {
        // for override
    }

    /**
     * Only positive codes force a logout; zero and negative values are ignored.
     */
    private void handleConnectionError(int error) {
        if (error > 0) {
            Log.d("ConnectionError", String.valueOf(error));
            onLogout();
        }
    }

    private AppCompatActivity getActivity() {
        return this;
    }

    /**
     * An empty or null web-search URL from properties selects the native library search; any other
     * value selects browser search.
     */
    private void updateSearchMode() {
        String urlWebSearch = PropertiesChecker.getUrlWebSearch();
        ServerSearchMode mode = (TextUtils.isEmpty(urlWebSearch) ?
                ServerSearchMode.NATIVE_LIB_CALL : ServerSearchMode.BROWSER);
        TraceHelper.printTraceMethodName(mode.toString() + " " + urlWebSearch);
        mServerSearchMode = mode;
    }

    @Override
    public ServerSearchMode getServerSearchMode() {
        return mServerSearchMode;
    }

    protected void setupUi() {
    }

    /**
     * Shows the store link only when properties say a client update is possible; tvGooglePlayLink
     * must already be assigned.
     */
    protected void updateGooglePlayLinkVisibility() {
        boolean visible = PropertiesChecker.isClientUpdatePossible();
        tvGooglePlayLink.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Prefers the app's own NFC extra. When that is empty, the first record payload of the first
     * NDEF message is used as the user id, and the profile opens without the avatar dialog.
     */
    protected void processNfcIntent(Intent intent) {
        String parcel = intent.getStringExtra(CustomIntent.EXTRA_NFC_DATA);
        if (TextUtils.isEmpty(parcel)) {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage msg = (NdefMessage) rawMsgs[0];
            // The payload bytes are decoded with the platform default charset.
            parcel = new String(msg.getRecords()[0].getPayload());
        }
        showProfile(parcel, false);
    }

    /**
     * Does nothing while a conference is active, so a quit from the menu during a call is silently
     * ignored.
     */
    protected void quit() {
        if (App.getManagers().getAppLogic().getConferenceManager().isIdle()) {
            isQuitPressed = true;
            stopService(new Intent(this, KeepAliveService.class));
            stopService(new Intent(this, AppStatusService.class));
            // The first Logout argument is the inverse of CanAutoLogin, so it depends on whether
            // automatic login is possible.
            boolean canAutoLogin = App.getManagers().getAppLogic().getJniManager().CanAutoLogin();
            App.getManagers().getAppLogic().getJniManager().Logout(!canAutoLogin, true);
            App.getManagers().getHardware().getVideo().setCameraState(true, false);
            notListenBroadcasts();
            App.stop();
            App.setLastActivity(this);
            // finishAffinity closes every activity of this task below and including this one,
            // after the app has been stopped.
            finishAffinity();
        }
    }

    public boolean isQuitPressed() {
        return isQuitPressed;
    }

    /**
     * Clears contacts, saved account and login, turns off auto-login and the camera, stops the
     * keep-alive service, then opens the login screen.
     */
    public void onLogout() {
        TraceHelper.printTraceMethodNameIfNeed();
        MyProfile.getContacts().clear();
        pm.putLastGoogleAccount("");
        pm.clearLogin();
        MyProfile.setAutologinAvailable(false);
        App.getManagers().getHardware().getVideo().setCameraState(true, false);
        stopService(new Intent(this, KeepAliveService.class));
        Intent activity = new Intent(getBaseContext(), App.getActivity(ActivitySwitcher.ActivityType.LOGIN));
        // CLEAR_TOP together with finish removes this screen, so Back from the login screen does
        // not return here.
        activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(activity);
        finish();
    }

    /**
     * Same clearing as onLogout, but it keeps the camera state and keep-alive service and passes
     * the error code to the login screen.
     */
    private void handleLoginError(int error) {
        TraceHelper.printTraceMethodNameIfNeed();
        MyProfile.getContacts().clear();
        pm.putLastGoogleAccount("");
        pm.clearLogin();
        MyProfile.setAutologinAvailable(false);
        Intent activity = new Intent(getBaseContext(), App.getActivity(ActivitySwitcher.ActivityType.LOGIN));
        activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.putExtra(CustomIntent.EXTRA_LOGIN_ERROR, error);
        startActivity(activity);
        finish();
    }

    /**
     * Opens the banner URL through a chooser; any failure, such as a missing or bad URL, is
     * swallowed without feedback.
     */
    public void appBannerClick() {
        String url = PropertiesChecker.getUrlAppBaner();
        if (App.getConfig().isDebug)
            Log.e(TAG, "onAppBannerClick url=" + url);
        try {
            Intent intent = Intent.createChooser(
                    new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(url)), null);
            startActivity(intent);
        } catch (Exception ex) {

        }
    }

    /**
     * REORDER_TO_FRONT reuses a running profile activity; the boolean tells it whether to offer
     * the avatar dialog.
     */
    public void showProfile(String userId, boolean showAvatarDialog) {
        Log.i("MainMenu", "Show profile " + userId);

        Intent intent = new Intent(this, App.getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, userId);
        intent.putExtra(CustomIntent.EXTRA_SET_AVATAR, showAvatarDialog);
        startActivity(intent);
    }

    // ignore the "search" key
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Like the other search-key handlers here, it consumes KEYCODE_SEARCH so the key never reaches
     * the default handling.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            if (App.getConfig().isDebug)
                Log.e(TAG, "onKeyLongPress keyCode= " + keyCode + " event = " + event);
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyShortcut(keyCode, event);
    }

    /**
     * Always false here, so back-arrow handling is left to the drawer toggle.
     */
    private boolean isBackArrowClickHandled(final MenuItem item) {
        return false;
    }

    @Override
    public void onMenuItemClicked(int menuItemId, String title) {
        // The subclass hook runs first; the default handling runs only when the hook returns
        // false.
        if (!handleMenuClicked(menuItemId, title)) {
            handleMenuClickedDefault(menuItemId, title);
        }
    }

    /**
     * Subclasses return true to take over a menu item and skip the defaults entirely.
     */
    protected boolean handleMenuClicked(int menuItemId, String title) {
        return false;
    }

    /**
     * Most items only store a pending action that runs after closeMenu has closed the drawer.
     * Search and my account act at once, and every branch, matched or not, ends by closing the
     * menu.
     */
    private void handleMenuClickedDefault(int menuItemId, String title) {
        Resources res = getResources();

        if (menuItemId == res.getInteger(R.integer.menu_profile_id)) {
            mPendingRunnable = new Runnable() {
                public void run() {
                    showProfile(MyProfile.getMyId(), false);
                }
            };
        } else if (menuItemId == res.getInteger(R.integer.menu_settings_id)) {
            mPendingRunnable = new Runnable() {
                public void run() {
                    showSettingsActivity();
                }
            };
        } else if (menuItemId == res.getInteger(R.integer.menu_invite_id)) {
            mPendingRunnable = new Runnable() {
                public void run() {
                    showImportDialog();
                }
            };
        } else if (menuItemId == res.getInteger(R.integer.menu_conference_id)) {
            mPendingRunnable = new Runnable() {
                public void run() {
                    showConferenceActivity();
                }
            };
        } else if (menuItemId == res.getInteger(R.integer.menu_search_id)) {
            // Search posts an event instead of waiting for the drawer, and the subclass's
            // EventSearchWActionBar handler reacts.
            EventBus.getDefault().post(new EventSearchWActionBar());
        } else if (menuItemId == res.getInteger(R.integer.menu_dial_id)) {
            mPendingRunnable = new Runnable() {
                public void run() {
                    showDialerActivity();
                }
            };
        } else if (menuItemId == res.getInteger(R.integer.menu_exit_id)) {
            // Exit clears every notification from the system shade before quit, even though quit
            // itself does nothing during an active conference.
            mPendingRunnable = new Runnable() {
                public void run() {
                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                    quit();
                }
            };
        } else if (menuItemId == res.getInteger(R.integer.menu_about_id)) {
            mPendingRunnable = new Runnable() {
                public void run() {
                    showAboutActivity();
                }
            };
        } else if (menuItemId == res.getInteger(R.integer.menu_share_id)) {
            mPendingRunnable = new Runnable() {
                public void run() {
                    SocialImportDialogFragment.share(ContactTabs.this);
                }
            };
        } else if (menuItemId == res.getInteger(R.integer.menu_debug)) {
            // The toast appears immediately, while the debug server starts only after the drawer
            // closes.
            AlertGenerator.showToast("gdbserver listening on port 7778");
            mPendingRunnable = new Runnable() {
                public void run() {
                    isDebugProcessTriggered.set(true);
                    Runtime rt = Runtime.getRuntime();
                    if (debugProcess != null) {
                        debugProcess.destroy();
                    }

                    try {
                        // Starts gdbserver from the native library directory and attaches it to
                        // this process id on localhost port 7778. An IOException only shows a
                        // short failure toast.
                        debugProcess = rt.exec(getApplicationContext().getApplicationInfo().nativeLibraryDir + "/gdbserver localhost:7778 --attach " + android.os.Process.myPid());
                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), "FAILED: start gdb server", Toast.LENGTH_SHORT).show();
                    }
                }
            };
        } else if (menuItemId == res.getInteger(R.integer.menu_my_account)) {

            // The account URL is trimmed and split into its query pairs before adding parameters,
            // so existing parameters are kept.
            String mAccountUrl = PropertiesChecker.getAccountUrl();
            String mUserId = MyProfile.getMyId();
            mAccountUrl = mAccountUrl.trim();
            List<UrlPair> par = UrlBuilder.getUrlQueryList(mAccountUrl);
            // For example, a query with x=1, user id bob and session key abc yields the pairs x=1,
            // call_id=bob and k=abc; an empty id or key leaves out that pair.
            if (mUserId != null && mUserId.length() > 0) {
                par.add(UrlPair.createUrlPair("call_id", mUserId));
            }
            String mLoginSessionKey = LibUtils.getInstance().getLoginSessionKey();
            if (mLoginSessionKey != null && mLoginSessionKey.length() > 0) {
                par.add(UrlPair.createUrlPair("k", mLoginSessionKey));
            }
            // The combined pairs are rebuilt into the final URL shown in the in-app web view under
            // the plan title.
            mAccountUrl = UrlBuilder.getParametrizedUrl(mAccountUrl, par, false);

            Intent i = new Intent(getApplicationContext(), WebActivity.class);
            i.putExtra(CustomIntent.EXTRA_WINDOW_NAME, getResources().getString(R.string.menu_plan));
            i.putExtra(CustomIntent.EXTRA_URL, mAccountUrl);
            startActivity(i);
        }

        closeMenu();
    }

    private void clearAllNotifications() {
        // clear all notifications
        NotificationsHolder.getInstance().getMissedCallsNotifications().clear();
        NotificationsHolder.getInstance().getMissedChats().clear();
        TheFcmListenerService.missedCallsCount = 0;
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();

        CallsHistoryDatabaseManager dbHelperCall = new CallsHistoryDatabaseManager();
        dbHelperCall.clearCallStatusBarNotifications();

        Intent cleanUpIntent = new Intent(App.getAppContext(), NotificationActionService.class);
        cleanUpIntent.setAction(CustomIntent.ACTION_CLEAR_CALL_NOTIFICATION_ROW);
        cleanUpIntent.setAction(CustomIntent.ACTION_CLEAR_CHAT_NOTIFICATION_ROW);
        startService(cleanUpIntent);

    }

    /**
     * Closing is posted to the drawer's message queue so it runs after the current click handling
     * finishes.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void closeMenu() {
        mDrawerLayout.post(new Runnable() {

            @Override
            public void run() {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void openMenu() {
        mDrawerLayout.post(new Runnable() {

            @Override
            public void run() {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public boolean isMenuOpened() {
        return mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Reads the current drawer state and posts the opposite action; two quick calls can both see
     * the same state before either post runs.
     */
    public void toggleMenu() {
        if (isMenuOpened()) {
            closeMenu();
        } else {
            openMenu();
        }

    }

    protected void showSettingsActivity() {
        Intent activityConfig = new Intent(getBaseContext(), App.getActivity(ActivitySwitcher.ActivityType.SETTINGS));
        startActivity(activityConfig);
    }

    /**
     * Opens the dialer only when the current rights allow calls to mobile numbers; otherwise
     * nothing happens and no message is shown.
     */
    public void showDialerActivity() {
        if (ClientRights.currentRights().callToMobileNumbers) {
            Intent activityConfig = new Intent(getBaseContext(), App.getActivity(ActivitySwitcher.ActivityType.DIALER));
            startActivity(activityConfig);
        }
    }


    public void showAboutActivity() {
        AboutDialog aboutDialog = new AboutDialog();
        aboutDialog.aboutActivity(this);
    }

    /**
     * Offline users get a short toast; online users enter conference setup as the creator.
     */
    public void showConferenceActivity() {
        if (!getConnectionChangesHandler().isLoggedInOnlineMode()) {
            Toast.makeText(this, R.string.not_available_in_offline_mode, Toast.LENGTH_SHORT).show();
        } else {
            openConferenceSettings(ConferenceEntranceType.AS_CREATOR);
        }
    }

    private void openConferenceSettings(ConferenceEntranceType entranceType) {
        // Creator entry needs the createMulticonference right. The entrance type is stored on the
        // conference manager before the settings screen starts, so that screen can read it.
        if (entranceType == ConferenceEntranceType.AS_CREATOR && !ClientRights.currentRights().createMulticonference) {
            Toast.makeText(this, R.string.access_denied, Toast.LENGTH_LONG).show();
        } else {
            getConferenceManager().setEntranceType(entranceType);
            Intent activityConfig = new Intent(this, App.getActivity(ActivitySwitcher.ActivityType.CONFERENCE_SETTINGS));
            startActivity(activityConfig);
        }
    }

    /**
     * Empty hook called on notification and chat events; subclasses override it to refresh their
     * badges.
     */
    public void updateChatCount() {

    }

    public void updateCallCount() {

    }

    /**
     * Every answer resets the stored call duration to 0 and sends the rating to the native layer,
     * so counting toward the next prompt starts over.
     */
    @Override
    public void onRatingSet(float rating) {
        m_isRateUsDialogNowShowing = false;
        pm.setCallDurationForRating(0);
        GAHelper.trackScreen("Rating <" + rating + ">");
        App.getManagers().getAppLogic().getJniManager().SendDeviceConfProperties(null, null, String.valueOf(rating));
        // A positive rating is stored before the store opens; launchMarket clears it again if no
        // app can handle the store link.
        if (rating >= RATING_THRESHOLD) {
            pm.setRateUsPositive(true);
            RateUsDialog.hideDialogFragment(this);
            launchMarket();
        } else {
            // A low rating draws a new random threshold, so the next prompt comes after another
            // 420 to 1200 of call duration.
            Log.i("RateUsDialog", "OldThreshold " + showRatingDialogThreshold);
            showRatingDialogThreshold = Numbers.generateRandom(MIN_CALL_DURATION, MAX_CALL_DURATION);
            Log.i("RateUsDialog", "NewThreshold " + showRatingDialogThreshold);
            Log.i("RateUsDialog", "Rating is " + rating);
            Toast.makeText(this, R.string.msg_toast_for_rate_lower_than_4_or_dismiss, Toast.LENGTH_SHORT).show();
            RateUsDialog.hideDialogFragment(this);
        }
    }

    /**
     * A dismiss only clears the showing flag; the stored duration and threshold stay, so the
     * dialog can return on the next post-resume.
     */
    @Override
    public void onDialogDismiss() {
        Log.e("RateUsDialog", "RateUs was dismissed.");
        m_isRateUsDialogNowShowing = false;
    }

    /**
     * Shown only while no positive rating is stored and no rating dialog is open.
     */
    private void showRateDialogIfNeed() {
        if (!pm.isRateUsPositive() && !m_isRateUsDialogNowShowing) {
            int callDurationFromPM = pm.getCallDurationforRating();
            Log.i("RateUsDialog", "ThresholdInPM " + showRatingDialogThreshold);
            Log.i("RateUsDialog", "CallDuraationInPM " + callDurationFromPM);
            // For example, threshold 600 and stored duration 650 on the online service: 600 < 650,
            // so the dialog shows. With 600 and 600 it does not.
            if (showRatingDialogThreshold < callDurationFromPM &&
                    App.getManagers().getAppLogic().getConnectionChangesHandler().getServerType() == ServerType.ONLINE_SERVICE) { //show only if cloud service and condition met

                // The counter is reset before showing, so a dismissed dialog needs a fresh run of
                // call duration before it returns.
                resetRateDialogCounter();

                RateUsDialog.showRateUsDialog(this, getResources().getString(R.string.tag_dialog));
                m_isRateUsDialogNowShowing = true;
            }
        }
    }

    private void resetRateDialogCounter() {
        Log.e("RateUsDialog", "RateUs now show. Set call count to 0");
        showRatingDialogThreshold = Numbers.generateRandom(MIN_CALL_DURATION, MAX_CALL_DURATION);
        pm.setCallDurationForRating(0);
    }

    /**
     * The store URI comes from the uri_market string resource formatted with this package name.
     */
    private void launchMarket() {
        Uri uri = Uri.parse(String.format(getResources()
                .getString(R.string.uri_market), getPackageName()));
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.playmarket_loading_exception), Toast.LENGTH_SHORT).show();
            // No app could open the link, so the positive flag is cleared and rating prompts can
            // appear again.
            pm.setRateUsPositive(false);
        }
    }

    @Override
    protected void onApplicationBackground() {
        pm.setBackgroundAppFlag(false);
    }

    /**
     * Counts every call-history row of any kind for the current user; this is the total used in
     * the avatar prompt.
     */
    protected int getCallCount() {
        int callCount = App.getManagers().getData().getCallDbManager().getCallsHistoryCount(MyProfile.getMyId(), null, CallHistoryRow.ANY);
        Log.i(TAG_SET_AVATAR_DIALOG, "CallCount " + callCount);
        return callCount;
    }

    private void showSetAvatarDialog() {
        // Dialog id 11 is the avatar chooser that onConfigureMenuDialog builds.
        MenuDialogFragment.showMenuDialog(this, 11, null);
    }

    /**
     * Crops to a 1:1 aspect at 320 by 320 pixels into the temp_avatar.jpg temp file; a null Uri
     * starts nothing.
     */
    private void startCropImage(Uri imageFileUri) {
        if (imageFileUri != null) {
            Intent intent = new Intent(this, CropImage.class);
            intent.putExtra("image-uri", imageFileUri.toString());
            intent.putExtra("save-path", AppFilesHelper.getCustomTempFile(this, "temp_avatar.jpg").getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            startActivityForResult(intent, RESIZE_AVATAR);
        }
    }

    /**
     * Only id 11 is configured. The gallery item is always present and the camera item only on
     * devices with a camera; any other id returns null.
     */
    @Override
    public MenuDialogFragment.MenuDialogConfiguration onConfigureMenuDialog(int dialogId, Bundle arguments) {
        MenuDialogFragment.MenuDialogConfiguration result = null;
        switch (dialogId) {
            case 11:
                result = new MenuDialogFragment.MenuDialogConfiguration();
                result
                        .addMenuItem(CHOOSE_FROM_GALLERY, R.string.avatar_select_from_lib, R.drawable.ic_image_inv)
                        .setTitle(getResources().getString(R.string.avatar))
                        .setMenuListener(mMenuListener)
                        .setPeerId(MyProfile.getMyId());
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    result.addMenuItem(MAKE_PHOTO, R.string.avatar_make_photo, R.drawable.ic_foto_inv);
                }
                break;
        }
        return result;
    }

    /**
     * Without storage permission it asks for it, and the result handler calls this method again
     * once granted. The pick intent starts only if some app can handle it.
     */
    private void selectAvatarFromLib() {
        String permissions = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (!hasPermission(permissions)) {
            requestPermission(REPEATED_WRITE_EXTERNAL_STORAGE_REQUEST, permissions);
        } else {
            Intent pictureSelectIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (pictureSelectIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(pictureSelectIntent, CHOOSE_FROM_GALLERY);
            }
        }
    }

    /**
     * The stored path is cleared first so an old path is never reused. It is set only when a temp
     * file was created, and the camera writes the photo to that file.
     */
    private void selectAvatarFromCamera() {
        String permission1 = Manifest.permission.CAMERA;
        String permission2 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (!hasPermission(permission1, permission2)) {
            requestPermission(REPEATED_CAMERA_REQUEST, permission1, permission2);
        } else {
            mCurrentAvatarPhotoPath = null;
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = AppFilesHelper.getUniqueTempImageFile();
                if (photoFile != null) {
                    mCurrentAvatarPhotoPath = photoFile.getPath();
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(takePhotoIntent, MAKE_PHOTO);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST:
                if (permissions.length > 0) {
                    // Relies on sendPermissionRequest putting contacts first: only the first grant
                    // result, READ_CONTACTS, decides whether contacts are synced.
                    if (permissions[0].equals(Manifest.permission.READ_CONTACTS) ||
                            permissions[0].equals(Manifest.permission.WRITE_CONTACTS)) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            syncContacts();
                        } else {
                            Toast.makeText(this, R.string.contact_permissions, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Each denied camera or microphone permission gets its own toast; a granted
                    // microphone permission is reported to the audio hardware manager.
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(this, getResources().getString(R.string.call_not_possible) +
                                    getResources().getString(R.string.video_permission), Toast.LENGTH_SHORT).show();
                        }

                        if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(this, getResources().getString(R.string.call_not_possible) +
                                    getResources().getString(R.string.audio_permission), Toast.LENGTH_SHORT).show();
                        } else if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                            App.getManagers().getHardware().getAudio().recordPermissionGranted(true);
                        }
                    }
                }
                break;
            // The gallery pick is retried on grant; denial or a cancelled request with no results
            // shows a storage toast.
            case REPEATED_WRITE_EXTERNAL_STORAGE_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectAvatarFromLib();
                } else {
                    Toast.makeText(this, R.string.storage_permission, Toast.LENGTH_SHORT).show();
                }
                break;
            case REPEATED_CAMERA_REQUEST:
                // Both camera and storage must be granted. An empty result array leaves allGranted
                // true, and selectAvatarFromCamera then checks the permissions again itself.
                boolean allGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    selectAvatarFromCamera();
                } else {
                    Toast.makeText(this, R.string.video_permission, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads and writes a static flag on the FCM listener service, so it is shared process-wide
     * rather than held per activity.
     */
    protected boolean isMissedCallPushNotificationReceived() {
        return TheFcmListenerService.callPushNotificationReceived;
    }

    protected void setMissedCallPushNotificationStatus(boolean status) {
        TheFcmListenerService.callPushNotificationReceived = status;
    }

    /**
     * Assumes the toolbar sits in an AppBarLayout, since its layout params are cast to that type;
     * a missing toolbar is skipped.
     */
    public void refreshScrollFlags(boolean shouldScroll) {
        if (mToolbar != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
            if (shouldScroll) {
                // SCROLL with ENTER_ALWAYS lets the toolbar scroll away and come back on any
                // reverse scroll; 0 keeps it fixed.
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            } else {
                params.setScrollFlags(0);
            }
        }
    }

}
