/*
 * Keeps the process-wide application state and decides when the engine should be shut down after
 * the app leaves the foreground. A single instance is stored in a static field during
 * onCreate(Application). That call wires up EventBus, the engine, a process lifecycle observer and
 * activity callbacks, so the static accessors that read the instance need it to have run.
 * Foreground and background transitions, and events for conferences, incoming calls, file
 * transfers and the Visicall thread, update atomic flags and then call CheckBackgroundState. That
 * method either schedules a delayed quit that stops the managers or cancels one. The inner
 * AppInfoProvider answers app-level queries such as context, host, process role and visibility.
 */
package com.vc.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Process;

import com.prilavel.media.R;
import com.vc.data.enums.BackgroundMode;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.EventAppStateChanged;
import com.vc.events.EventCallRejected;
import com.vc.events.EventConferenceCreated;
import com.vc.events.EventConferenceDeleted;
import com.vc.events.EventLoggedOut;
import com.vc.events.EventPowerMode;
import com.vc.events.EventServerUpdate;
import com.vc.events.EventStartAppStateChange;
import com.vc.events.call.EventForceCallServices;
import com.vc.events.system.EventBackgroundModeChanged;
import com.vc.events.system.EventCloseApp;
import com.vc.events.system.EventFileTransferInProgress;
import com.vc.events.system.EventPushServiceAvailable;
import com.vc.events.system.EventVisicallThread;
import com.vc.gui.logic.ThemeHelper;
import com.vc.interfaces.AppCustomizableBehavior;
import com.vc.interfaces.AppGuiCompatibilityHelper;
import com.vc.interfaces.IAppInfoProvider;
import com.vc.interfaces.ILightHandler;
import com.vc.interfaces.IManagersStorage;
import com.vc.jnilib.FSM;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.ActivitySwitcher;
import com.vc.model.AppUtils;
import com.vc.model.FutureExecutor;
import com.vc.model.RunConfig;
import com.vc.model.VCEngine;
import com.vc.model.VOMState;
import com.vc.model.session_manager.SessionState;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.security.ManagersStorage;
import com.vc.utils.PackageHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.FacebookWrapperBase;
import com.vc.utils.search.SearchRecentManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.bundled.BundledEmojiCompatConfig;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.EventBusException;
import unnamed.JniManagerProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply the activity classes and helper objects through the abstract methods. The
 * DefaultLifecycleObserver callbacks come from the process-wide lifecycle registered in
 * onCreate(Application).
 */
public abstract class App implements DefaultLifecycleObserver {
    protected static String ACCOUNT_NAME = "";
    protected static String ACCOUNT_TYPE = "";
    public static final String APP_HOST = "vcapp.example";
    public static final String TAG = "App";
    private static ThemeHelper themeHelper;
    /**
     * Holds the last resumed activity weakly so it can still be collected; it starts empty, so
     * getCurrentActivity returns null until some activity resumes.
     */
    private static WeakReference<Activity> currentActivityRef = new WeakReference<>(null);
    /**
     * Set in onCreate(Application); every static accessor that goes through it, such as appInfo,
     * workInProcess and isAppForeground, throws a NullPointerException if called before that.
     */
    private static App sApp = null;
    public static boolean isPrintLog = false;
    public static boolean loginSaved = false;
    public static String profile = "";
    /**
     * Ids of conferences reported created and not yet deleted, in insertion order so the
     * call-rejected handler can drop the newest one; after a call ends, its emptiness decides
     * mInConference again.
     */
    private final Set<String> mCreatedConferences = new LinkedHashSet<>();
    /**
     * mInConference, mIncomingCall, mInVisicallThread and mFileTransferring together make up
     * workInProcess; while any of them is true, CheckBackgroundState never starts a quit.
     */
    private final AtomicBoolean mInConference = new AtomicBoolean(false);
    private final AtomicBoolean mIncomingCall = new AtomicBoolean(false);
    private final AtomicBoolean mInVisicallThread = new AtomicBoolean(false);
    private final AtomicBoolean mIsAppForeground = new AtomicBoolean(false);
    private final AtomicBoolean mPowerSaveMode = new AtomicBoolean(false);
    private final AtomicBoolean mPushServiceActive = new AtomicBoolean(false);
    private final AtomicBoolean mFileTransferring = new AtomicBoolean(false);
    /**
     * Stays true until the first foreground start that starts the managers, so every
     * EventAppStateChanged posted before then, background ones included, carries true as its
     * first-change value.
     */
    private final AtomicBoolean mFirstStateChange = new AtomicBoolean(true);
    /**
     * One shared instance, so removeCallbacks in stopQuitSequence can find and cancel the pending
     * quit that startQuit posted.
     */
    private final Runnable QuitAppRunnable = () -> requestQuit(this);
    private AppInfoProvider m_appInfo;
    /**
     * One-shot listener: it is called on the next foreground start that starts the managers, then
     * cleared.
     */
    private OnAppForegroundListener onAppForegroundListener = null;
    protected Application application;
    protected FacebookWrapperBase mFBWrapper = new FacebookWrapperBase();
    /**
     * Only read here by hasAnyActivityInsteadOfSchemeHelper, which is true for any positive count.
     */
    protected int activityInsteadOfSchemeHelperCounter = 0;
    private VCEngine m_engine;
    private BackgroundMode mBackMode;
    private PowerManager.WakeLock mWakeLock;

    static WeakReference getCurrentActivityRef() {
        return currentActivityRef;
    }

    static void setCurrentActivityRef(WeakReference weakReference) {
        currentActivityRef = weakReference;
    }

    static App getApp() {
        return sApp;
    }

    protected abstract AppGuiCompatibilityHelper getAppGuiCompatibilityHelper();

    protected abstract AppCustomizableBehavior getCustomizableBehaviorHelper();

    protected abstract Class<?> getActivityByType(ActivitySwitcher.ActivityType activityType);

    public static void requestQuit(App app) {
        app.quitApp();
    }

    /**
     * Reads the provider from the single instance; it is null until onCreate(Application) has
     * built it.
     */
    public static IAppInfoProvider appInfo() {
        return sApp.m_appInfo;
    }

    /**
     * Quits only when the app is in the background, no work is running, and either the mode is not
     * ALWAYS_ON or the user is not online. In that case, a logged-out user or DEFAULT mode starts
     * the delayed quit; any other mode just returns and leaves a pending quit untouched. Example:
     * background, DEFAULT, online and idle quits after 3 seconds. Background, ALWAYS_ON and online
     * falls through, schedules the restore worker and cancels any pending quit.
     */
    private void CheckBackgroundState() {
        boolean alwaysOn = mBackMode == BackgroundMode.ALWAYS_ON;
        boolean isForeground = mIsAppForeground.get();
        boolean loggedIn = FSM.GetVOMState() == VOMState.v_online;
        AppLogger.i(TAG, "Checking background state, current state: " + isForeground + ". Mode: " + mBackMode + ". Has non interruptible work: " + workInProcess() + ". User logged in: " + loggedIn);
        if (!isForeground && (!alwaysOn || !loggedIn) && !workInProcess()) {
            if (!loggedIn || mBackMode == BackgroundMode.DEFAULT) {
                startQuit();
                AppLogger.i(TAG, "Starting quit sequence, " + (!loggedIn ? "user logged out" : "background mode is default"));
                return;
            }
            return;
        }
        // Reached when the app is foreground, busy, or ALWAYS_ON while online. The restore worker
        // stays scheduled only for ALWAYS_ON and is cancelled otherwise, and then any pending quit
        // is dropped.
        if (alwaysOn) {
            RestoreAppWorker.Companion.schedule(appInfo().getAppCtx());
        } else {
            RestoreAppWorker.Companion.cancel(appInfo().getAppCtx());
        }
        AppLogger.i(TAG, "Stop quit sequence because quit is not required");
        stopQuitSequence();
    }

    /**
     * Uses the emoji font bundled with the app, so emoji rendering does not wait on a downloadable
     * font.
     */
    private void initEmojiCompat() {
        Context applicationContext = application.getApplicationContext();
        EmojiCompat.Config emojiConfig = new BundledEmojiCompatConfig(applicationContext);
        EmojiCompat.init(emojiConfig);
    }

    public static App instance() {
        return sApp;
    }

    /**
     * IDLE and any Invited state are ignored; every other state brings the call activity forward.
     * NEW_TASK is needed because the start uses the application context rather than an activity,
     * and REORDER_TO_FRONT brings an existing call activity forward instead of stacking another.
     */
    private static void startCallOnSessionState(SessionState sessionState) {
        if (sessionState == SessionState.IDLE.INSTANCE || (sessionState instanceof SessionState.Invited)) {
            return;
        }
        Context context = appInfo().getAppCtx();
        context.startActivity(new Intent(context, appInfo().getActivity(ActivitySwitcher.ActivityType.CALL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    public static boolean isAppForeground() {
        return sApp.mIsAppForeground.get();
    }

    /**
     * Runs after a conference is deleted or a call is rejected. mInConference is recomputed from
     * the remaining ids and the incoming flag is cleared, so a finished call stops blocking the
     * quit. A visible app does nothing more. Otherwise, a still-set foreground flag goes through
     * the normal background transition, and an app already in the background rechecks whether to
     * quit now.
     */
    private void moveToBackgroundAfterCall() {
        mInConference.set(!mCreatedConferences.isEmpty());
        mIncomingCall.set(false);
        if (appInfo().checkAppIsVisible()) {
            return;
        }
        if (isAppForeground()) {
            onAppBackground();
        } else {
            CheckBackgroundState();
        }
    }

    /**
     * Acts only on a change from foreground to background, so repeated calls post
     * EventAppStateChanged once.
     */
    private void onAppBackground() {
        AppLogger.i(TAG, "Going background, current state: " + mIsAppForeground);
        if (mIsAppForeground.get()) {
            mIsAppForeground.set(false);
            EventBus.getDefault().post(new EventAppStateChanged(false, mFirstStateChange.get(), mInConference.get()));
            CheckBackgroundState();
        }
    }

    /**
     * Cancels any pending quit first. It then starts the managers when the app was in the
     * background or the native layer reports it is not running. If the app is already foreground
     * and the native layer is running, only the state event is posted again. The direct-connection
     * preference is passed to the native layer before the managers start.
     */
    private void onAppForeground() {
        AppLogger.i(TAG, "Going foreground, current state: " + mIsAppForeground + ". First time: " + mFirstStateChange);
        stopQuitSequence();
        JniMethodConvention convention = JniManagerProvider.get();
        if (!mIsAppForeground.get() || !convention.isRunning()) {
            convention.SetForceDisableDirectConnection(obtainPreferencesManager().getDirectConnectionState());
            mIsAppForeground.set(true);
            VCEngine.getManagers().startManagers();
            EventBus.getDefault().post(new EventAppStateChanged(true, mFirstStateChange.get(), mInConference.get()));
            // Cleared after posting, so only this first event is marked as the first change.
            mFirstStateChange.set(false);
            // Copied to a local, run once and then cleared, so later foreground starts do not call
            // it again.
            OnAppForegroundListener onAppForegroundListener = this.onAppForegroundListener;
            if (onAppForegroundListener != null) {
                onAppForegroundListener.onForeground();
                this.onAppForegroundListener = null;
                return;
            }
            return;
        }
        AppLogger.i(TAG, "Skipping managers' start.");
        EventBus.getDefault().post(new EventAppStateChanged(true, mFirstStateChange.get(), mInConference.get()));
    }

    /**
     * Last step of the quit sequence; also run on process lifecycle destroy and on a forced close.
     */
    private void quitApp() {
        AppLogger.i(TAG, "Last quit action: stopping managers.");
        VCEngine.safeStopManagers();
    }

    public static void setThemeHelper(ThemeHelper helper) {
        themeHelper = helper;
    }

    public static void handleSessionState(SessionState sessionState) {
        startCallOnSessionState(sessionState);
    }

    /**
     * Removes any pending quit before posting, so repeated calls leave at most one pending
     * runnable and the 3000 ms delay restarts from the latest call.
     */
    private void startQuit() {
        AppLogger.i(TAG, "Stop quit sequence before restart quit sequence");
        stopQuitSequence();
        VCEngine.getHandler().postDelayed(QuitAppRunnable, 3000L);
    }

    private void stopQuitSequence() {
        VCEngine.getHandler().removeCallbacks(QuitAppRunnable);
    }

    /**
     * True while a conference, an incoming call, a file transfer or the Visicall thread is active;
     * needs onCreate(Application) to have set sApp.
     */
    public static boolean workInProcess() {
        return sApp.mInConference.get() || sApp.mIncomingCall.get() || sApp.mFileTransferring.get() || sApp.mInVisicallThread.get();
    }

    public boolean hasAnyActivityInsteadOfSchemeHelper() {
        return activityInsteadOfSchemeHelperCounter > 0;
    }

    public boolean isPushServiceActive() {
        return mPushServiceActive.get();
    }

    /**
     * Depends on m_engine, so it works only after onCreate(Application) has created the engine.
     */
    public PreferencesManager obtainPreferencesManager() {
        return m_engine.obtainPreferencesManager();
    }

    /**
     * Left empty; all setup is in onCreate(Application).
     */
    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
    }

    /**
     * Order matters here. sApp and application are set before anything reads them, the provider is
     * built before the engine that takes it, and the preferences that give mBackMode can only be
     * read once the engine exists.
     */
    public void onCreate(Application application) {
        AppLogger.i(TAG, "Create");
        sApp = this;
        this.application = application;
        initEmojiCompat();
        // installDefaultEventBus throws when a default bus already exists, so a second call keeps
        // the existing bus and only logs. Turning off the no-subscriber options stops log output
        // and NoSubscriberEvent posts for unhandled events.
        try {
            EventBusBuilder builder = EventBus.builder();
            builder.logNoSubscriberMessages(false);
            builder.sendNoSubscriberEvent(false);
            builder.installDefaultEventBus();
        } catch (EventBusException e) {
            AppLogger.i(TAG, "EventBus registered already.");
        }
        this.m_appInfo = new AppInfoProvider();
        this.m_engine = VCEngine.create(this.m_appInfo);
        PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        this.mPowerSaveMode.set(powerManager.isPowerSaveMode());
        this.mBackMode = BackgroundMode.FromInt(obtainPreferencesManager().getBackgroundMode());
        // Registering delivers pending sticky events at once, so mBackMode must already be set for
        // the CheckBackgroundState calls they trigger.
        EventBus.getDefault().register(this);
        // The previous default handler is passed into the new one instead of being dropped.
        Thread.setDefaultUncaughtExceptionHandler(new AppUncaughtExceptionHandler(application, Thread.getDefaultUncaughtExceptionHandler()));
        // Only the main process starts the engine; other processes of the app still create the
        // provider and the engine object.
        if (this.m_appInfo.isMainProcess()) {
            this.m_engine.start();
        }
        // Process-wide onStart and onStop are mapped to onAppForeground and onAppBackground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                // Clears the reference only if the paused activity is the one recorded, so it
                // never erases an activity that resumed in between.
                if (App.getCurrentActivityRef().get() == activity) {
                    App.setCurrentActivityRef(new WeakReference(null));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                App.setCurrentActivityRef(new WeakReference(activity));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
        // Observed with the process lifecycle owner, so each session-state change delivered while
        // the process is started may open the call activity through startCallOnSessionState.
        SessionInfo.getSessionStateLiveData().observe(ProcessLifecycleOwner.get(), App::handleSessionState);
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        // Unregisters before stopping the managers, so no further events reach this instance
        // during shutdown.
        EventBus.getDefault().unregister(this);
        quitApp();
    }

    /**
     * Sticky, so a mode posted before registration is still applied; the event is not removed
     * afterwards.
     */
    @Subscribe(sticky = true)
    public void onEventBackgroundModeChanged(EventBackgroundModeChanged eventBackgroundModeChanged) {
        mBackMode = eventBackgroundModeChanged.Mode;
        CheckBackgroundState();
    }

    @Subscribe
    public void onEventCallRejected(EventCallRejected eventCallRejected) {
        // Walks to the last id in insertion order, which is the most recently created conference.
        // With an empty set, next stays null and remove finds nothing unless null was added.
        Iterator<String> it = mCreatedConferences.iterator();
        String next = null;
        while (it.hasNext()) {
            next = it.next();
        }
        mCreatedConferences.remove(next);
        AppLogger.i(TAG, "Last call rejected");
        moveToBackgroundAfterCall();
    }

    @Subscribe(sticky = true)
    public void onEventCloseApp(EventCloseApp eventCloseApp) {
        AppLogger.d(TAG, "EventCloseApp");
        // Removed first, so the same close request is not delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(eventCloseApp);
        // A forced close stops the managers and ends the process; otherwise the request only takes
        // the background path, which may start the delayed quit.
        if (eventCloseApp.ForceCloseApp) {
            AppLogger.i(TAG, "Force kill for app process.");
            quitApp();
            System.exit(0);
        } else {
            onAppBackground();
        }
    }

    @Subscribe
    public void onEventConferenceCreated(EventConferenceCreated eventConferenceCreated) {
        AppLogger.i(TAG, "Conference created " + eventConferenceCreated.ConferenceId + " : " + mCreatedConferences.size());
        // The flag and the id are both set before CheckBackgroundState, so the new conference
        // already counts as work and cancels any pending quit.
        mInConference.set(true);
        mCreatedConferences.add(eventConferenceCreated.ConferenceId);
        PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // Acquired with a 60000 ms timeout, so the lock lapses after one minute even if the
            // conference is never deleted. Each creation overwrites mWakeLock with the new lock.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(268435482, "App:wakeuptag");
            this.mWakeLock = wakeLock;
            wakeLock.acquire(60000L);
        }
        CheckBackgroundState();
    }

    @Subscribe
    public void onEventConferenceDeleted(EventConferenceDeleted eventConferenceDeleted) {
        PowerManager.WakeLock wakeLock = this.mWakeLock;
        // isHeld avoids releasing a lock that has already lapsed on its timeout.
        if (wakeLock != null && wakeLock.isHeld()) {
            this.mWakeLock.release();
        }
        mCreatedConferences.remove(eventConferenceDeleted.ConferenceId);
        AppLogger.i(TAG, "Conference deleted " + eventConferenceDeleted.ConferenceId + " : " + mCreatedConferences.size());
        moveToBackgroundAfterCall();
    }

    @Subscribe(sticky = true)
    public void onEventFileTransferInProgress(EventFileTransferInProgress eventFileTransferInProgress) {
        // The sticky event is read and then removed, so it is applied once.
        mFileTransferring.set(eventFileTransferInProgress.InProgress);
        EventBus.getDefault().removeStickyEvent(eventFileTransferInProgress);
        CheckBackgroundState();
    }

    @Subscribe
    public void onEventForceCallServices(EventForceCallServices eventForceCallServices) {
        // Only ever sets the flag; moveToBackgroundAfterCall clears it once a call is rejected or
        // a conference is deleted.
        if (eventForceCallServices.getIncomingCall()) {
            mIncomingCall.set(true);
            CheckBackgroundState();
        }
    }

    @Subscribe(sticky = true)
    public void onEventLoggedOut(EventLoggedOut eventLoggedOut) {
        // Recent chats are cleared only when there was a previous id and auto login is off. An
        // empty LastId or enabled auto login keeps them.
        if (!eventLoggedOut.LastId.isEmpty()) {
            if (eventLoggedOut.EnableAutoLogin) {
                return;
            }
            SearchRecentManager.INSTANCE.clearRecentChats();
        }
    }

    @Subscribe
    public void onEventPowerMode(EventPowerMode eventPowerMode) {
        AppLogger.i(TAG, "Powersave mode changed to " + eventPowerMode.SaveModeEnabled);
        mPowerSaveMode.set(eventPowerMode.SaveModeEnabled);
        CheckBackgroundState();
    }

    @Subscribe(sticky = true)
    public void onEventPushServiceAvailable(EventPushServiceAvailable eventPushServiceAvailable) {
        mPushServiceActive.set(eventPushServiceAvailable.Active);
        EventBus.getDefault().removeStickyEvent(eventPushServiceAvailable);
        CheckBackgroundState();
    }

    @Subscribe(sticky = true)
    public void onEventServerUpdate(EventServerUpdate eventServerUpdate) {
        // The cloud flag follows every update. The enterprise flag changes only when a domain is
        // given, and an empty domain sets it to false. Both flags feed showProInfo.
        AppInfoProvider.getCloudFlag(this.m_appInfo).set(eventServerUpdate.getServerType().isCloud());
        if (eventServerUpdate.getEnterpriseDomain() != null) {
            AppInfoProvider.getEnterpriseFlag(this.m_appInfo).set(!eventServerUpdate.getEnterpriseDomain().isEmpty());
        }
    }

    /**
     * Delivered on the main thread. The app moves to the foreground only when it is neither
     * visible nor busy, so this path can start the managers without an activity on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStartAppStateChange(EventStartAppStateChange eventStartAppStateChange) {
        if (VCEngine.appInfo().checkAppIsVisible() || workInProcess()) {
            AppLogger.i(TAG, "onStartAppStateChange: can't move foreground because on screen or work");
        } else {
            AppLogger.i(TAG, "onStartAppStateChange: move foreground");
            onAppForeground();
        }
    }

    @Subscribe(sticky = true)
    public void onEventVisicallThread(EventVisicallThread eventVisicallThread) {
        VisicallHandler.Stage stage = eventVisicallThread.Stage;
        VisicallHandler.Stage startStage = VisicallHandler.Stage.START;
        // Only START and STOP change the flag: START sets it and STOP clears it. Other stages
        // leave it as is, but the sticky event is removed in every case.
        if (stage == startStage || stage == VisicallHandler.Stage.STOP) {
            mInVisicallThread.set(stage == startStage);
            CheckBackgroundState();
        }
        EventBus.getDefault().removeStickyEvent(eventVisicallThread);
    }

    @Override
    public void onPause(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
    }

    /**
     * These are process-level start and stop, not per-activity, so switching between the app's own
     * activities does not trigger a quit.
     */
    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        onAppForeground();
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        onAppBackground();
    }

    protected static ManagersStorage getEngineManagers() {
        return VCEngine.getManagers();
    }

    public static Activity getCurrentActivity() {
        return currentActivityRef.get();
    }

    public static FutureExecutor getExecutor() {
        return VCEngine.getExecutor();
    }

    public static ILightHandler getHandler() {
        return VCEngine.getHandler();
    }

    public static AppGuiCompatibilityHelper getGuiHelper() {
        return appInfo().getGuiHelper();
    }

    public static AppCustomizableBehavior getCustomizableLogicHelper() {
        return appInfo().getCustomizableLogicHelper();
    }

    /**
     * Returns the same storage as getManagers and getEngineManagers, typed by its interface.
     */
    public static IManagersStorage getNotFakeManagers() {
        return VCEngine.getManagers();
    }

    public static ThemeHelper getThemeHelper() {
        return themeHelper;
    }

    public static ManagersStorage getManagers() {
        return VCEngine.getManagers();
    }

    public static RunConfig getConfig() {
        return VCEngine.getConfig();
    }

    /**
     * Delegates to the subclass mapping through the single instance.
     */
    public static Class<?> getActivity(ActivitySwitcher.ActivityType activityType) {
        return sApp.getActivityByType(activityType);
    }

    public static Context getAppContext() {
        return appInfo().getAppCtx();
    }

    /**
     * Stops the managers at once, without the 3 second delay that startQuit uses.
     */
    public static void stop() {
        requestQuit(sApp);
    }

    public static Activity getLastActivity() {
        return VCEngine.instance().getLastActivity();
    }

    public static void setLastActivity(Activity activity) {
        VCEngine.instance().setLastActivity(activity);
    }

    public void setOnAppForegroundListener(OnAppForegroundListener onAppForegroundListener) {
        this.onAppForegroundListener = onAppForegroundListener;
    }

    public abstract void initVideoDeviceChecker();

    /**
     * Non-static, so it reads the outer application field; it must be built after App.application
     * is set, as onCreate(Application) does.
     */
    private final class AppInfoProvider implements IAppInfoProvider {
        private final RunConfig mConfig;
        private final String mHost = App.APP_HOST;
        /**
         * Written through the static accessors in onEventServerUpdate and read by isCloud,
         * isEnterprise and showProInfo.
         */
        private final AtomicBoolean isCloud = new AtomicBoolean(false);
        private final AtomicBoolean isEnterprise = new AtomicBoolean(false);
        private final boolean m_isMainProcess;
        private boolean isCallActivityShown = false;
        private boolean m_isGoogleLogin = false;
        private Uri m_facebookDeepLink = null;

        @Override
        public String getAccountName() {
            return App.ACCOUNT_NAME;
        }

        @Override
        public String getAccountType() {
            return App.ACCOUNT_TYPE;
        }

        @Override
        public String getAppName() {
            return App.this.application.getString(R.string.app_name);
        }

        @Override
        public Context getAppCtx() {
            return App.this.application;
        }

        AppInfoProvider() {
            this.mConfig = new RunConfig(App.this.application);
            // Main process means the process name for this pid equals the package name; any other
            // name marks a secondary process.
            this.m_isMainProcess = AppUtils.getAppName(App.this.application, Process.myPid()).equals(App.this.application.getPackageName());
        }

        @Override
        public boolean isCloud() {
            return isCloud.get();
        }

        @Override
        public boolean isEnterprise() {
            return isEnterprise.get();
        }

        @Override
        public String getHost() {
            return mHost;
        }

        @Override
        public Class<?> getActivity(ActivitySwitcher.ActivityType activityType) {
            // Goes through the static instance to the subclass's abstract mapping.
            return App.getApp().getActivityByType(activityType);
        }

        @Override
        public RunConfig getConfig() {
            return mConfig;
        }

        @Override
        public AppCustomizableBehavior getCustomizableLogicHelper() {
            return App.getApp().getCustomizableBehaviorHelper();
        }

        @Override
        public String getVersionName() {
            return PackageHelper.getVersionName(App.this.application, true);
        }

        @Override
        public boolean isCallShow() {
            return isCallActivityShown;
        }

        @Override
        public void setCallShow(boolean callShow) {
            isCallActivityShown = callShow;
        }

        @Override
        public boolean isMainProcess() {
            return m_isMainProcess;
        }

        @Override
        public boolean isGoogleLogin() {
            return m_isGoogleLogin;
        }

        @Override
        public void setGoogleLogin(boolean googleLogin) {
            m_isGoogleLogin = googleLogin;
        }

        @Override
        public boolean checkAppIsVisible() {
            // Finds the entry for this package's process and compares its importance to a fixed
            // level. A null or empty list, or no matching entry, returns false, and only the first
            // matching entry is checked.
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) App.this.application.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
                Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
                while (it.hasNext()) {
                    ActivityManager.RunningAppProcessInfo next = it.next();
                    if (App.this.application.getPackageName().equals(next.processName)) {
                        return next.importance == 100;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean showProInfo() {
            // A missing or non-numeric property fails to parse and leaves 0, so the result is
            // false. For example, "3" gives 3 & 1 = 1 and shows the info when neither cloud nor
            // enterprise is set, while "2" gives 0.
            String confSlots = FSM.GetProperty("conf_slots");
            int i = 0;
            try {
                i = Integer.parseInt(confSlots);
            } catch (NumberFormatException e) {
            }
            return (i & 1) != 0 && !isCloud() && !isEnterprise();
        }

        @Override
        public Uri getFacebookDeepLink() {
            return m_facebookDeepLink;
        }

        @Override
        public void setFacebookDeepLink(Uri uri) {
            m_facebookDeepLink = uri;
        }

        @Override
        public AppGuiCompatibilityHelper getGuiHelper() {
            return App.getApp().getAppGuiCompatibilityHelper();
        }

        /**
         * These static accessors let App reach the private flags, so onEventServerUpdate can set
         * them.
         */
        static AtomicBoolean getCloudFlag(AppInfoProvider appInfoProvider) {
            return appInfoProvider.isCloud;
        }

        static AtomicBoolean getEnterpriseFlag(AppInfoProvider appInfoProvider) {
            return appInfoProvider.isEnterprise;
        }
    }
}
