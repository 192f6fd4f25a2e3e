/*
 * Process-wide engine singleton that owns the main-thread handler, executor, crash helper and
 * preferences, and, after start, the app state executor through which managers are reached. create
 * must first run on the main thread. Most static getters read the instance without a null check,
 * so they need create first; getManagers and getStateSwitcher need start as well. The run config
 * starts as a mock and is replaced by the app's config when the engine is built. Last activities
 * are held through weak references, so the engine does not keep them from being collected.
 */
package com.vc.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;

import com.vc.data.enums.AppState;
import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.DevicePreset;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.interfaces.IAppInfoProvider;
import com.vc.interfaces.ILightHandler;
import com.vc.security.LightHandler;
import com.vc.security.ManagersStorage;
import com.vc.tasks.AppStatesExecutor;
import com.vc.utils.FileManager;
import com.vc.utils.network.FacebookWrapperBase;

import androidx.work.WorkManager;

public final class VCEngine {
    private static final String TAG = VCEngine.class.getSimpleName();
    @SuppressLint("StaticFieldLeak")
    private static volatile VCEngine m_sEngine;
    public boolean isVisicall = false;
    public String profile = "";

    private DevicePreset m_devicePreset = new DevicePreset();

    /**
     * Static, so getConfig works even before create; it holds the mock until the constructor
     * replaces it.
     */
    private static RunConfig m_runConfig = RunConfig.MOCK_INSTANCE;
    private final IAppInfoProvider m_appInfo;
    private final LightHandler m_mainThreadHandler;
    private final FutureExecutor m_executor;
    private final CrashHelper m_crashHelper;
    private final PreferencesManager m_pm;
    private AppStatesExecutor m_stateSwitcher;

    /**
     * Preferences are loaded and updated before the Facebook wrapper and WorkManager are set up.
     */
    private VCEngine(IAppInfoProvider appInfo) {
        Context ctx = appInfo.getAppCtx();
        m_appInfo = appInfo;
        m_mainThreadHandler = new LightHandler();
        m_executor = new FutureExecutor();
        m_crashHelper = new CrashHelper(ctx);
        m_runConfig = appInfo.getConfig();

        m_pm = PreferencesManager.getInstance(ctx);
        m_pm.updatePreferences();
        FacebookWrapperBase.GetInstance().init(ctx);
        initWorkManager(ctx);
    }

    public static IAppInfoProvider appInfo() {
        return m_sEngine.m_appInfo;
    }

    /**
     * The outer null check lets later calls return the existing engine from any thread without
     * locking. Inside the lock, an engine created meanwhile by another thread causes a throw
     * instead of being returned. The first creation throws if it is not on the main thread.
     */
    public static VCEngine create(IAppInfoProvider appInfo) {
        if (m_sEngine == null) {
            synchronized (VCEngine.class) {
                if (m_sEngine != null) {
                    throw new IllegalStateException(TAG + ": Already created");
                } else {
                    Thread current = Thread.currentThread();
                    Thread ui = Looper.getMainLooper().getThread();
                    if (!current.equals(ui)) {
                        throw new IllegalStateException(TAG + ": called not from main thread");
                    }
                    m_sEngine = new VCEngine(appInfo);
                }
            }
        }
        return m_sEngine;
    }

    public static RunConfig getConfig() {
        return m_runConfig;
    }

    public static DevicePreset getDevPreset() {
        return m_sEngine.m_devicePreset;
    }

    public static FutureExecutor getExecutor() {
        return m_sEngine.m_executor;
    }

    public static ILightHandler getHandler() {
        return m_sEngine.m_mainThreadHandler;
    }

    /**
     * Needs start to have run in the main process; until then the state executor is null.
     */
    public static ManagersStorage getManagers() {
        return m_sEngine.m_stateSwitcher.getManagers();
    }

    public static AppStatesExecutor getStateSwitcher() {
        return m_sEngine.m_stateSwitcher;
    }

    /**
     * False before start() ran, while it runs and when it failed.
     */
    public static boolean isState(AppState state) {
        // Null-checked, so this is safe to call before create and outside the main process.
        return m_sEngine != null && m_sEngine.m_stateSwitcher != null && m_sEngine.m_stateSwitcher.getAppState() == state;
    }

    private void initWorkManager(Context ctx) {
        // Skips setup when WorkManager is already initialized, because initializing it a second
        // time throws.
        if (WorkManager.isInitialized()){
            return;
        }
        Configuration configuration =
                new Configuration(new Configuration.Builder());
        WorkManager.initialize(ctx, configuration);
    }

    public static VCEngine instance() {
        return m_sEngine;
    }

    private java.lang.ref.WeakReference<android.app.Activity> m_lastActivity = new java.lang.ref.WeakReference<>(null);
    private java.lang.ref.WeakReference<android.app.Activity> m_lastCallActivity = new java.lang.ref.WeakReference<>(null);

    public android.app.Activity getLastActivity() {
        return m_lastActivity.get();
    }

    public void setLastActivity(android.app.Activity activity) {
        m_lastActivity = new java.lang.ref.WeakReference<>(activity);
    }

    public android.app.Activity getLastCallActivity() {
        return m_lastCallActivity.get();
    }

    public void setLastCallActivity(android.app.Activity activity) {
        m_lastCallActivity = new java.lang.ref.WeakReference<>(activity);
    }

    /**
     * Each step is null-checked, so this can run before create or start, or in a process where
     * start did nothing.
     */
    public static void safeStopManagers() {
        if (m_sEngine != null && m_sEngine.m_stateSwitcher != null) {
            ManagersStorage managers = m_sEngine.m_stateSwitcher.getManagers();
            if (managers != null){
                managers.stopManagers();
            }
        }
    }

    public CrashHelper getCrashHelper(){
        return m_crashHelper;
    }

    public void initDeviceInfo(){
        m_devicePreset = JsonDeviceDataParser.fillPresetData(m_appInfo.getAppCtx());
    }

    public PreferencesManager obtainPreferencesManager() {
        return m_pm;
    }

    /**
     * Outside the main process this does nothing and leaves the state executor null. isState then
     * stays false there, and getManagers cannot be used.
     */
    public void start() {
        if (!m_appInfo.isMainProcess()) {
            return;
        }
        Context ctx = m_appInfo.getAppCtx();
        m_stateSwitcher = new AppStatesExecutor();
        m_stateSwitcher.start();
        PrilavelAudioManager.Instance().setupCallAndNotificationSounds(ctx);
        FileManager.getINSTANCE().deleteOldFilesIfNeed();
    }
}
