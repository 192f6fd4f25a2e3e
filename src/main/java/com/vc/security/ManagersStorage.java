package com.vc.security;

import com.vc.data.notification.NotificationsStorage;
import com.vc.data.db.CallsHistoryDatabaseManager;
import com.vc.data.db.ChatHistoryDatabaseManager;
import com.vc.data.preference.PreferenceHolder;
import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.BatteryHelper;
import com.vc.hwlib.VibrationHelper;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.video.VideoManager;
import com.vc.interfaces.IManagers;
import com.vc.interfaces.IManagersStorage;
import com.vc.interfaces.INotificationHandler;
import com.vc.interfaces.IVibrationManager;
import com.vc.interfaces.IVideoManager;
import com.vc.jnilib.JniMethods;
import com.vc.jnilib.callbacks.CommandCallback;
import com.vc.jnilib.callbacks.ConferenceCallback;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.callbacks.TransportCallback;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.ContactsManager;
import com.vc.model.LoginFormsStateHelper;
import com.vc.model.NetworkStateHandler;
import com.vc.model.ProxyManager;
import com.vc.model.ServerConnectionStateHandler;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.SessionManager;
import com.vc.notification.NotificationHandler;
import com.vc.utils.log.AppLogger;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes and holds the app's managers, grouped into data, app logic and hardware, and runs their
 * lifecycle: the engine's JNI manager is configured and started first, with its callbacks set,
 * then the others in order; they stop in the reverse order. AppStatesExecutor makes it once the
 * native library is loaded; VCEngine.getManagers() hands it out.
 */
public class ManagersStorage implements IManagersStorage {
    private static final String TAG = ManagersStorage.class.getSimpleName();

    /** The running engine's managers (the older callers' name for VCEngine.getManagers()). */
    public static ManagersStorage getInstance() {
        return VCEngine.getManagers();
    }

    /**
     * Whether no launch of the app has been marked done yet (the preference the first-launch
     * screens clear).
     */
    public final boolean isFirstLaunch;

    private final Data mData;
    private final AppLogic mAppLogic;
    private final Hardware mHardware;
    private final List<IManagers> mOrder;
    /** The managers started and not stopped since (IManagers.isRunning is false unless a manager tracks it). */
    private final Set<IManagers> mRunning = new HashSet<>();
    private boolean mStarted;

    public ManagersStorage() {
        Context ctx = VCEngine.appInfo().getAppCtx();
        isFirstLaunch = PreferencesManager.getInstance().isFirstAppLaunch();
        mAppLogic = new AppLogic(ctx);
        mData = new Data();
        mHardware = new Hardware();
        mOrder = Arrays.asList(
                mAppLogic.mJni,
                mAppLogic.mConnectionChangesHandler,
                mAppLogic.mCheckNetworkHelper,
                mAppLogic.mProxyManager,
                mAppLogic.mLoginFormsStateHelper,
                mAppLogic.mCodecManager,
                mData.mContactsManager,
                mData.mCallDbManager,
                mData.mNotificationHandler,
                mHardware.mBattery,
                SessionManager.INSTANCE);
    }

    @Override
    public Data getData() {
        return mData;
    }

    @Override
    public AppLogic getAppLogic() {
        return mAppLogic;
    }

    @Override
    public Hardware getHardware() {
        return mHardware;
    }

    /**
     * Configures and starts every manager that is not running yet; a second call, as on the
     * app's coming to the foreground, starts only those that stopped.
     */
    public synchronized void startManagers() {
        JniMethodConvention jni = mAppLogic.mJni;
        if (!mStarted) {
            jni.SetLoginCallback(new LoginCallback());
            jni.SetTransportCallback(new TransportCallback(VCEngine.appInfo().getAppCtx()));
            jni.SetConferenceCallback(new ConferenceCallback(VCEngine.appInfo().getAppCtx()));
            jni.SetCommandCallback(new CommandCallback(VCEngine.appInfo().getAppCtx()));
            for (IManagers manager : mOrder) {
                manager.configureManager();
            }
        }
        for (IManagers manager : mOrder) {
            if (mRunning.add(manager)) {
                manager.startManager();
            }
        }
        mStarted = true;
        AppLogger.i(TAG, "Managers started");
    }

    public synchronized void stopManagers() {
        for (int i = mOrder.size() - 1; i >= 0; i--) {
            mOrder.get(i).stopManager();
        }
        mRunning.clear();
        AppLogger.i(TAG, "Managers stopped");
    }

    public static class Data implements DataManagers {
        private final PreferenceHolder mPreferenceHolder = new PreferenceHolder();
        private final ContactsManager mContactsManager = new ContactsManager();
        private final NotificationsStorage mNotificationsStorage = new NotificationsStorage();
        private final ChatHistoryDatabaseManager mChatDbManager = new ChatHistoryDatabaseManager();
        private final CallsHistoryDatabaseManager mCallDbManager = new CallsHistoryDatabaseManager();
        private final NotificationHandler mNotificationHandler = new NotificationHandler();

        @Override
        public PreferenceHolder getPreferenceHolder() {
            return mPreferenceHolder;
        }

        @Override
        public ContactsManager getContactsManager() {
            return mContactsManager;
        }

        @Override
        public INotificationHandler getNotificationHandler() {
            return mNotificationHandler;
        }

        public NotificationsStorage getNotificationsStorage() {
            return mNotificationsStorage;
        }

        public ChatHistoryDatabaseManager getChatDbManager() {
            return mChatDbManager;
        }

        public CallsHistoryDatabaseManager getCallDbManager() {
            return mCallDbManager;
        }
    }

    public static class AppLogic implements LogicManagers {
        private final JniMethods mJni = new JniMethods();
        private final ServerConnectionStateHandler mConnectionChangesHandler;
        private final NetworkStateHandler mCheckNetworkHelper;
        private final ProxyManager mProxyManager = new ProxyManager();
        private final LoginFormsStateHelper mLoginFormsStateHelper = new LoginFormsStateHelper();
        private final CodecManager mCodecManager = new CodecManager();

        AppLogic(Context ctx) {
            mConnectionChangesHandler = new ServerConnectionStateHandler(ctx);
            mCheckNetworkHelper = new NetworkStateHandler(ctx);
        }

        @Override
        public ServerConnectionStateHandler getConnectionChangesHandler() {
            return mConnectionChangesHandler;
        }

        @Override
        public ProxyManager getProxyManager() {
            return mProxyManager;
        }

        @Override
        public NetworkStateHandler getCheckNetworkHelper() {
            return mCheckNetworkHelper;
        }

        @Override
        public CodecManager getCodecManager() {
            return mCodecManager;
        }

        @Override
        public JniMethodConvention getJniManager() {
            return mJni;
        }

        @Override
        public SessionManager getConferenceManager() {
            return SessionManager.INSTANCE;
        }

        @Override
        public LoginFormsStateHelper getLoginFormsStateHelper() {
            return mLoginFormsStateHelper;
        }
    }

    public static class Hardware implements HardwareManagers {
        private final BatteryHelper mBattery = new BatteryHelper();
        private final com.vc.gui.views.opengl.GFXStateController mGfxState = new com.vc.gui.views.opengl.GFXStateController();
        private final IVibrationManager mVibrationManager = new IVibrationManager() {
            @Override
            public void vibrate(VibrationType type) {
                switch (type) {
                    case RING:
                        VibrationHelper.INSTANCE.vibrateIncoming();
                        break;
                    case EXPERT_MODE_ON:
                        VibrationHelper.INSTANCE.doubleShot();
                        break;
                    default:
                        VibrationHelper.INSTANCE.oneShot(80L, 60);
                        break;
                }
            }

            @Override
            public void stopVibrate() {
                VibrationHelper.INSTANCE.stopVibrate();
            }
        };

        @Override
        public BatteryHelper getBattery() {
            return mBattery;
        }

        public IVideoManager getVideo() {
            return VideoManager.getInstance();
        }

        public PrilavelAudioManager getAudio() {
            return PrilavelAudioManager.Instance();
        }

        public IVibrationManager getVibrationManager() {
            return mVibrationManager;
        }
    }
}
