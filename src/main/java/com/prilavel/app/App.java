package com.prilavel.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.WindowManager;

import com.google.firebase.FirebaseApp;
import com.prilavel.domain.AppCustomLogic;
import com.prilavel.gui.activities.ImageActivity;
import com.prilavel.login.presentation.main.view.LoginActivity;
import com.prilavel.gui.activities.Register;
import com.prilavel.gui.activities.ScreenSharingActivity;
import com.vc.gui.activities.Splash;
import com.vc.gui.activities.WebSearch;
import com.prilavel.gui.logic.GuiHelper;
import com.prilavel.gui.logic.ThemeHelper;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.pincode.model.EnterPasswordScreen;
import com.prilavel.gui.pincode.model.PinCodeStorage;
import com.prilavel.gui.pincode.view.activity.PinCodeActivity;
import com.prilavel.model.FileTransferListener;
import com.prilavel.push_notification.PushDataHandler;
import com.prilavel.service.callServices.handler.CallServicesHandler;
import com.prilavel.service.fcm.FcmServiceListener;
import com.prilavel.service.fileTransferServices.FileTransferServicesHandler;
import com.prilavel.tv.gui.activities.ChangeAvatarTvActivity;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.activities.TVCallActivity;
import com.prilavel.tv.gui.activities.TvMainActivity;
import com.prilavel.tv.gui.activities.TvUserProfileActivity;
import com.prilavel.tv.gui.fragments.CheckVideoDevice;
import com.prilavel.utils.RootDetector;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.PermissionActivity;
import com.vc.gui.activities.SchemeHelper;
import com.vc.gui.activities.SelectSlideActivity;
import com.vc.gui.activities.Call;
import com.vc.gui.dialogs.RootDetectedDialog;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.AppCustomizableBehavior;
import com.vc.interfaces.AppGuiCompatibilityHelper;
import com.vc.jnilib.FSM;
import com.vc.model.ActivitySwitcher;
import com.vc.model.RunConfig;
import com.vc.model.VCEngine;
import com.vc.notification.factory.NotificationChannelFactoryKt;
import com.vc.security.ManagersStorage;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.GAHelper;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.atomic.AtomicInteger;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Application entry point. It keeps one AppAgent in a static field so the static getters can reach
 * it, and it tracks activity lifecycles to drive PIN auto-lock, the root warning and the
 * screen-capture restriction.
 */
public class App extends Application implements DefaultLifecycleObserver,
        Application.ActivityLifecycleCallbacks
{
    /**
     * Set only in onCreate, so every static getter that goes through it throws
     * NullPointerException if called before Application.onCreate runs.
     */
    private static AppAgent agent;
    private final GuiHelper mGuiHelper = new GuiHelper();
    private final AppCustomLogic mAppCustomLogic = new AppCustomLogic();
    private FileTransferListener fileTransferListener;
    private PreferencesManager pm;
    /**
     * Counts started, tracked activities. Reaching zero marks the moment the app went to the
     * background.
     */
    private int startedActivityCount = 0;
    private boolean isTvMode;
    /**
     * Zero means no pending background period. A value above zero is the wall-clock time at which
     * the last tracked activity stopped.
     */
    private long appBackgroundTimestamp = 0;
    private PinCodeStorage pinCodeStorage;
    private Boolean isRootDialogShowed = false;

    public static Class<?> getActivity(ActivitySwitcher.ActivityType type)
    {
        return agent.getActivityByType(type);
    }

    public static Context getAppContext()
    {
        return VCEngine.appInfo().getAppCtx();
    }

    public static RunConfig getConfig()
    {
        return agent.getAgentConfig();
    }

    public static AppGuiCompatibilityHelper getGuiHelper()
    {
        return agent.getAppGuiCompatibilityHelper();
    }

    public static ManagersStorage getManagers()
    {
        return agent.getAgentManagers();
    }

    /**
     * Foreground only counts while the native engine reports that it is running, as well as when
     * the base app thinks it is visible.
     */
    public static boolean isAppForeground()
    {
        return com.vc.app.App.isAppForeground() && VCEngine.getManagers().getAppLogic().getJniManager().isRunning();
    }

    public static boolean isLoginSave()
    {
        return com.vc.app.App.loginSaved;
    }

    public static void setLoginSaved(boolean val)
    {
        com.vc.app.App.loginSaved = val;
    }

    /**
     * The counter caps logging at one failure per account setup run, so repeated sync errors do
     * not flood the log.
     */
    private static void addPeriodicContactsSync(Account account, AtomicInteger failureCounter)
    {
        try
        {
            // 10 is the sync poll frequency in seconds that is passed to the platform.
            ContentResolver.addPeriodicSync(account, ContactsContract.AUTHORITY, Bundle.EMPTY, 10);
        }
        catch (Exception e)
        {
            if (failureCounter.get() < 1)
            {
                AppLogger.e("SyncSetup", "Sync setup failed ", e);
                failureCounter.getAndIncrement();
            }
        }
    }

    private void requestPinIfNeed()
    {
        // Locks the app at cold start only when the PIN feature is on and a PIN exists. Otherwise
        // a user with no PIN would be locked out.
        if(pinCodeStorage.isPinCodeEnable() && pinCodeStorage.isPinSet())
        {
            pm.putIsAppLocked(Boolean.TRUE);
        }
    }

    /**
     * Runs on a worker thread, started from startSyncAdapter. Only the periodic-sync registration
     * is posted back to the main looper.
     */
    private void runAccountSetup()
    {
        Intent intent = new Intent();
        String accountName = VCEngine.appInfo().getAccountName();
        String accountType = VCEngine.appInfo().getAccountType();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);

        Account account = new Account(accountName, accountType);
        AccountManager accountManager = AccountManager.get(App.this);

        try
        {
            // Fails with SecurityException when the account type belongs to another installed app.
            // In that case sync setup is abandoned.
            accountManager.addAccountExplicitly(account, null, null);
        }
        catch (SecurityException e)
        {
            AppLogger.e("SyncSetup", "Account add failed, account type is owned by another app", e);
            return;
        }

        AtomicInteger counter = new AtomicInteger();
        new Handler(Looper.getMainLooper())
                .post(
                        () -> addPeriodicContactsSync(account, counter));
    }

    /**
     * SchemeHelper is a pass-through activity. Counting it would make a quick link launch look
     * like the app coming to the foreground and trigger the PIN lock.
     */
    private boolean shouldNotTrackActivity(final Activity activity)
    {
        return activity instanceof SchemeHelper;
    }

    private Boolean shouldShowRootDetectedDialog() {
        // The dialog is shown at most once per process, because isRootDialogShowed is never reset.
        if (RootDetector.INSTANCE.isRootedAndCanUse(this) && !isRootDialogShowed)
            return true;

        return false;
    }

    protected Class<?> getActivityByType(ActivitySwitcher.ActivityType type)
    {
        return agent.getActivityByType(type);
    }

    protected AppGuiCompatibilityHelper getAppGuiCompatibilityHelper()
    {
        return agent.getAppGuiCompatibilityHelper();
    }

    protected AppCustomizableBehavior getCustomizableBehaviorHelper()
    {
        return agent.getCustomizableBehaviorHelper();
    }

    @Override
    public void onActivityCreated(
            Activity activity,
            Bundle savedInstanceState
    )
    {
        // Splash is skipped so the dialog lands on the first real screen, not on one that closes
        // straight away.
        if (!(activity instanceof Splash) && shouldShowRootDetectedDialog()) {
            RootDetectedDialog rootDialog = new RootDetectedDialog();
            rootDialog.show(activity);
            isRootDialogShowed = true;
        }

        if (!(activity instanceof SchemeHelper))
        {
            // Paired with decActivityCount in onActivityDestroyed. Both calls must use the same
            // SchemeHelper filter, or the counter drifts.
            agent.incActivityCount();

            RestrictionsManager restrictionsManager = (RestrictionsManager) getSystemService(Context.RESTRICTIONS_SERVICE);
            Bundle appRestrictions = restrictionsManager.getApplicationRestrictions();
            // This is a managed-device restriction. FLAG_SECURE blocks screenshots and screen
            // recording of this window, and it is applied to each activity as it is created.
            boolean screenRecordingForbidden = appRestrictions.getBoolean("recording_forbidden", false);
            if (screenRecordingForbidden) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    @Override
    public void onActivityDestroyed(final Activity activity)
    {
        if (!(activity instanceof SchemeHelper))
        {
            agent.decActivityCount();
        }
    }

    @Override
    public void onActivityPaused(
            Activity activity
    )
    {
    }

    @Override
    public void onActivityResumed(
            Activity activity
    )
    {
    }

    @Override
    public void onActivitySaveInstanceState(
            Activity activity,
            Bundle outState
    )
    {
    }

    @Override
    public void onActivityStarted(final Activity activity)
    {
        if(shouldNotTrackActivity(activity))
        {
            return;
        }

        if(activity instanceof Call)
        {
            com.vc.app.App.appInfo().setCallShow(true);
        }

        // The count is checked before the increment, so only the change from 0 to 1 started
        // activities counts as a return from the background.
        boolean isFirstActivityOpen = startedActivityCount == 0;
        startedActivityCount++;
        if(isFirstActivityOpen)
        {
            if(appBackgroundTimestamp > 0)
            {
                long appBackgroundTime = System.currentTimeMillis() - appBackgroundTimestamp;
                // Cleared before the check so a second activity start does not re-evaluate the
                // same background period.
                appBackgroundTimestamp = 0;

                Long interval = PreferencesManager.getInstance().getTimeToAutoLock();
                if(pinCodeStorage.isPinCodeEnable() && pinCodeStorage.isPinSet())
                {
                    // An interval of 0 turns auto-lock off. For example, with an interval of 60000
                    // ms and 90000 ms spent in the background, the PIN screen is shown.
                    if(interval != 0 && appBackgroundTime >= interval)
                    {
                        // The lock is never shown during an active conference, so the call is not
                        // interrupted.
                        if(FSM.GetRealState() != FSM.State.conference)
                        {
                            PinCodeActivity.Companion.launch(activity, EnterPasswordScreen.INSTANCE, false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityStopped(final Activity activity)
    {
        if(shouldNotTrackActivity(activity))
        {
            return;
        }

        if(activity instanceof Call)
        {
            com.vc.app.App.appInfo().setCallShow(false);
        }

        startedActivityCount--;
        // The count is clamped at zero. This guards against a stop arriving without a matching
        // tracked start.
        if(startedActivityCount <= 0)
        {
            startedActivityCount = 0;
            // A rotation stops and restarts activities. Recording the time here would make a
            // configuration change look like time spent in the background.
            if(!activity.isChangingConfigurations())
            {
                appBackgroundTimestamp = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The theme follows system night mode only when the user picked the system theme.
        if (PreferencesManager.getInstance().isSystemTheme())
        {
            final ThemeHelper themeHelper = ThemeHelper.getInstance();
            themeHelper.changeTheme();
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The agent must exist before lifecycle callbacks are registered and before the static
        // getters are used.
        agent = new AppAgent();
        registerActivityLifecycleCallbacks(this);
        agent.onCreate(this);
        // This uses getAppContext, which reads from VCEngine.appInfo, so it relies on
        // agent.onCreate having set up the engine's app info first.
        pm = PreferencesManager.getInstance(getAppContext());
        pinCodeStorage = new PinCodeStorage(pm);
        requestPinIfNeed();

        try
        {
            // A Firebase initialization failure is logged and startup continues, so the app still
            // runs without push.
            FirebaseApp.initializeApp(this);
        }
        catch (Exception e)
        {
            AppLogger.printStackTraceI(e);
        }

        fileTransferListener = new FileTransferListener();

        com.vc.app.App.setThemeHelper(ThemeHelper.getInstance());

        // This local variable shadows the pm preferences field for the rest of onCreate.
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(getApplicationContext(),
                FcmServiceListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        if (!ConfigurationHelper.isVideoBar()) {
            PushDataHandler.INSTANCE.getActivePushService();
            NotificationChannelFactoryKt.initChannels();
            // Touch the handler singletons so they are initialised early
            CallServicesHandler.INSTANCE.getClass();
            FileTransferServicesHandler.INSTANCE.getClass();
        }

        GAHelper.setBuildId(1593300203L);
        isTvMode = ConfigurationHelper.isAndroidTvMode(this);
    }

    public void startSyncAdapter()
    {
        new Thread(this::runAccountSetup).start();
    }

    private class AppAgent extends com.vc.app.App
    {
        public void decActivityCount()
        {
            --activityInsteadOfSchemeHelperCounter;
        }

        @Override
        protected Class<?> getActivityByType(ActivitySwitcher.ActivityType type)
        {
            switch (type)
            {
                case CALL:
                    if(!App.this.isTvMode)
                    {
                        return com.prilavel.gui.activities.Call.class;
                    }

                    return TvMainActivity.class;
                case CONTACT_TABS: return App.this.isTvMode ? TvMainActivity.class : MainActivity.class;
                case MAIN_ACTIVITY:
                    App.this.isTvMode = ConfigurationHelper.isAndroidTvMode();
                    Class activityClass = (App.this.isTvMode) ? TvMainActivity.class : MainActivity.class;
                    // The stored login email is cleared each time the main activity class is
                    // resolved.
                    obtainPreferencesManager().putEmailLogin("");
                    obtainPreferencesManager().setHQButtonExpanded(false);

                    // Account and sync setup is delayed 15 s after choosing the main screen, which
                    // keeps it off the critical path after login.
                    VCEngine.getHandler().postDelayed(() -> App.this.startSyncAdapter(), 15000);
                    return activityClass;
                case LOGIN:
                    if(App.this.isTvMode)
                    {
                        return LoginActivity.class;
                    }

                    return com.prilavel.login.presentation.main.view.LoginActivity.class;
                case REGISTER:
                    return Register.class;
                case SPLASH:
                    return Splash.class;
                case WEB_SEARCH:
                    return WebSearch.class;
                case IMAGE:
                    return ImageActivity.class;
                case TV_DETAILS_CHAT:
                    return DetailsTvChatActivity.class;
                case TV_CALL:
                    return TVCallActivity.class;
                case TV_CHANGE_AVATAR:
                    return ChangeAvatarTvActivity.class;
                case USER_PROFILE:
                    if(App.this.isTvMode)
                    {
                        return TvUserProfileActivity.class;
                    }
                    // Outside TV mode, USER_PROFILE has no activity and null is returned. Callers
                    // must handle null.
                    break;
                case PERMISSIONS:
                    return PermissionActivity.class;
                case PIN_CODE_ACTIVITY:
                    return PinCodeActivity.class;
                case SCHEME:
                    return SchemeHelper.class;
                case SELECT_SLIDES:
                    return SelectSlideActivity.class;
                case SCREEN_SHARING:
                    return ScreenSharingActivity.class;
            }
            return null;
        }

        @Override
        protected AppGuiCompatibilityHelper getAppGuiCompatibilityHelper()
        {
            return App.this.mGuiHelper;
        }

        public RunConfig getAgentConfig()
        {
            // Before the engine has a context, a mock config is returned instead of null.
            if (VCEngine.appInfo().getAppCtx() == null) {

                return RunConfig.MOCK_INSTANCE;
            }

            return com.vc.app.App.appInfo().getConfig();
        }

        @Override
        protected AppCustomizableBehavior getCustomizableBehaviorHelper()
        {
            return App.this.mAppCustomLogic;
        }

        public ManagersStorage getAgentManagers()
        {
            return com.vc.app.App.getEngineManagers();
        }

        public void incActivityCount()
        {
            ++activityInsteadOfSchemeHelperCounter;
        }

        @Override
        public void initVideoDeviceChecker() {
            VideoDeviceManager.setCheckVideoDevice(new CheckVideoDevice());
        }

        @Override
        public void onCreate(LifecycleOwner appLogicApp)
        {
        }

        @Override
        public void onCreate(Application app)
        {
            super.onCreate(app);

            // These values are assigned after super.onCreate, so anything the base onCreate reads
            // from ACCOUNT_TYPE or ACCOUNT_NAME still sees the earlier values.
            ACCOUNT_TYPE = "com.prilavel.videochat";
            ACCOUNT_NAME = "prilavel";
        }

        @Override
        public void onPause(LifecycleOwner appLogicApp)
        {
        }

        @Override
        public void onResume(LifecycleOwner appLogicApp)
        {
        }
    }
}
