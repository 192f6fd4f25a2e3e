/*
 * Tracks the device's active network, classifies it as Wi-Fi, Ethernet or a mobile generation, and
 * pushes the type, DNS servers and rate limits into native code, then posts the result as a sticky
 * EventNetworkState. EventBus handlers mostly hand work to native Queue methods instead of acting
 * directly, while the private methods hold the state changes. A lost network is not reported at
 * once: a delayed runnable on the engine handler re-checks after 1 s, or 5 s while a call is busy,
 * and only then marks the network DISABLE. configureManager must run before startManager and any
 * event, because it creates the Wi-Fi lock that setAppState and the conference handlers use.
 * stopManager destroys the native queue and resets the stored network so the next configuration
 * starts from DISABLE with a reconnect pending.
 */
package com.vc.model;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.vc.intent.AsyncEvent;
import com.vc.intent.EventAppStateChanged;
import com.vc.events.EventConferenceCreated;
import com.vc.events.EventConferenceDeleted;
import com.vc.events.call.EventForceCallServices;
import com.vc.events.system.EventNetworkChanged;
import com.vc.events.system.EventNetworkState;
import com.vc.events.system.EventSetNetworkRange;
import com.vc.events.system.EventVisicallThread;
import com.vc.interfaces.ICheckNetworkHelper;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.utils.log.AppLogger;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Extends ContextWrapper so getSystemService resolves against the context given to the
 * constructor.
 */
public class NetworkStateHandler extends ContextWrapper implements ICheckNetworkHelper {
    private static final String TAG = NetworkStateHandler.class.getSimpleName();

    private static final String WIFI_LOCK_TAG = "WifiLock";
    private static final int WIFI_LOCK_TYPE = WifiManager.WIFI_MODE_FULL_HIGH_PERF;

    /**
     * Each flag is an AtomicBoolean, so single reads and writes are atomic; the plain fields below
     * have no such guarantee.
     */
    private final AtomicBoolean mIsRoaming = new AtomicBoolean(false);
    private final AtomicBoolean mInConference = new AtomicBoolean(false);
    private final AtomicBoolean mInVisicallThread = new AtomicBoolean(false);
    private final AtomicBoolean mIncomingCall = new AtomicBoolean(false);
    private final AtomicBoolean mAppState = new AtomicBoolean(false);
    private final AtomicBoolean mReconnectLast = new AtomicBoolean(false);
    private final AtomicBoolean mConnectCalled = new AtomicBoolean(false);

    /**
     * Last network adopted by setCurrentNetwork; null after disabling or stopManager, so the next
     * available network always counts as new.
     */
    private Network mNetwork;
    private WifiManager.WifiLock mWifiLock;

    private boolean mCustomRate = false;
    private int mCurrentUpload = 0;
    private int mCurrentDownload = 0;

    /**
     * Holds an AvailableNetworkType int value; the initial 0 equals DISABLE.
     */
    private int mCurrentNetType = 0;
    private String[] mDNSList;

    /**
     * InitTaskQueue and DestroyTaskQueue bracket the native queue that the Queue methods post to;
     * the Set methods push values directly.
     */
    private native void InitTaskQueue(NetworkStateHandler owner);

    private native void DestroyTaskQueue(NetworkStateHandler owner);

    private native void QueueConnectLast();

    private native void QueueSetNetwork(Network net, boolean available);

    private native void QueueCheckNetworkManually();

    private native void QueueSetNetworkRange(boolean customRate, int upload, int download);

    private native void SetNetworkRange(boolean customRate, int type, int upload, int download);

    private native void QueueAppState(boolean AppForeground, boolean firstState);

    private native void SetNetworkType(int type, boolean reset);

    private native void SetDNSList(String[] dnsList);

    public NetworkStateHandler(Context context) {
        super(context);
    }

    @Override
    public AvailableNetworkType getCurrentNetwork() {
        // fromInt maps any value it does not know to DISABLE.
        return AvailableNetworkType.fromInt(mCurrentNetType);
    }

    /** True while some network is up. */
    @Override
    public boolean isInInet() {
        return getCurrentNetwork() != AvailableNetworkType.DISABLE;
    }

    private static final String SEND_TYPE = " send type = ";
    private static final String REAL_TYPE = "real type = ";
    private static final String STR_SET_NETWORK_TYPE_OR_WAIT_FOR_STABLE_STATE = "setNetworkTypeStable ";
    private static final String NONE = "none";
    private static final String OTHER = "other";
    /**
     * Delays for the disable runnable in milliseconds, chosen by startNetworkDisabling.
     */
    private static int DisableTimeOut = 1000;
    private static int DisableTimeOutConference = 5000;

    /**
     * Runs after the disable delay and re-checks the active network. If there is still none, the
     * network is disabled, passing a reset flag of false while a conference is running. If a
     * network came back and differs from mNetwork it is adopted; if it is the same one, nothing
     * changes.
     */
    private final Runnable DisableNetworkRunnable = () -> {
        Network net = getNetwork();
        if (net == null) {
            setNetworkDisabled(!mInConference.get());
        } else {
            if (!net.equals(mNetwork)) {
                setNetwork(net, true);
            }
        }
    };

    /**
     * Returns null when the lookup throws; every caller treats a null manager as no network.
     */
    private ConnectivityManager getConnectivityManager() {
        try {
            return (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        }
        return null;
    }

    private TelephonyManager getTelephonyManager() {
        try {
            return (TelephonyManager)
                    this.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        }
        return null;
    }

    private IPreferenceHolder getPreferenceHolder() {
        return VCEngine.getManagers().getData().getPreferenceHolder();
    }

    /**
     * Creates the native queue, then a high-performance Wi-Fi lock named after the app plus
     * "WifiLock". The first network check passes checkBusyOnly = true, so with no network it
     * returns without starting the disable timer and the type stays at its current value.
     */
    @Override
    public void configureManager() {
        AppLogger.i(TAG, "Configuring...");
        InitTaskQueue(this);
        String lockName = VCEngine.appInfo().getAppName() + WIFI_LOCK_TAG;
        mWifiLock = ((WifiManager) VCEngine.appInfo().getAppCtx()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WIFI_LOCK_TYPE, lockName);
        instantSetNetwork(true, false);
    }

    @Override
    public void startManager() {
        AppLogger.i(TAG, "Starting...");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * In the foreground, the Wi-Fi lock is released and the network is checked. On the first
     * service start with an unchanged type, the last session is reconnected without touching the
     * network. Otherwise the network is set with a reconnect flag that is true only when this is
     * not the first start and the network was DISABLE or a reconnect is pending. In the
     * background, Wi-Fi is locked only during a conference.
     */
    private void setAppState(boolean foreground, boolean firstServiceStart) {
        AppLogger.i(TAG, "setAppState: foreground " + foreground +
                ", firstTime " + firstServiceStart);
        mAppState.set(foreground);
        if (foreground) {
            if (mWifiLock.isHeld()) {
                mWifiLock.release();
            }
            AvailableNetworkType networkType = checkNetwork();
            if (firstServiceStart && networkType.toInt() == mCurrentNetType) {
                AppLogger.i(TAG, "setAppState: leaving network untouched. Current stored: " + mCurrentNetType);
                connectLast();
                return;
            }
            // Example: back from background after losing the network, mCurrentNetType is 0, so
            // reconnect is true and setCurrentNetwork runs even for the same Network object.
            instantSetNetwork(false, !firstServiceStart &&
                    (mCurrentNetType == AvailableNetworkType.DISABLE.toInt()
                    || mReconnectLast.get()));
            // setCurrentNetwork may already have called connectLast and cleared this flag, which
            // prevents a second queued connect.
            if (mReconnectLast.get()) {
                connectLast();
            }
        } else {
            if (mInConference.get()) {
                // Keep Wi-Fi awake while a conference runs in background
                mWifiLock.acquire();
            }
        }
    }

    @Override
    public void stopManager() {
        AppLogger.i(TAG, "Stopping...");
        DestroyTaskQueue(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mConnectCalled.set(false);
        mReconnectLast.set(true);
        mCurrentNetType = 0;
        mNetwork = null;
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    /**
     * While the type is DISABLE, the reconnect is only flagged; setCurrentNetwork performs it once
     * a network returns. Otherwise the flag is cleared and mConnectCalled is set, so
     * setCurrentNetwork won't queue the connect again.
     */
    private void connectLast() {
        if (mCurrentNetType == AvailableNetworkType.DISABLE.toInt()) {
            AppLogger.i(TAG, "Won't connect last session yet...");
            mReconnectLast.set(true);
        } else {
            mReconnectLast.set(false);
            mConnectCalled.set(true);
            QueueConnectLast();
        }
    }

    /**
     * Only sets the pending-reconnect flag; setAppState and setCurrentNetwork act on it.
     */
    private void connectLastWhenReady(boolean value) {
        AppLogger.i(TAG, "Reconnect when ready... " + value);
        mReconnectLast.set(value);
    }

    /**
     * Cancels any pending disable first, so a runnable already waiting cannot mark the network
     * DISABLE after it has come back. An available network is adopted only if it is non-null and
     * differs from mNetwork.
     */
    private void setNetwork(Network net, boolean available) {
        stopNetworkDisabling();
        if (available) {
            if (net != null && !net.equals(mNetwork)) {
                setCurrentNetwork(net, false, false);
            }
        } else {
            disableNetwork(net);
        }
    }

    /**
     * Busy means in a conference, in the call thread, or with an incoming call; the longer wait
     * lets a call ride out a short network drop.
     */
    private void startNetworkDisabling() {
        int delay = DisableTimeOut;
        if (networkBusy()) {
            // 5 secs to disable network during call
            delay = DisableTimeOutConference;
        }
        AppLogger.d(TAG, "Start network disabling... Delay = " + delay + "ms");
        VCEngine.getHandler().postDelayed(DisableNetworkRunnable, delay);
    }

    private void stopNetworkDisabling() {
        AppLogger.d(TAG, "Stop network disabling...");
        VCEngine.getHandler().removeCallbacks(DisableNetworkRunnable);
    }

    /**
     * Goes by the current active network rather than the reported one. Disabling is scheduled only
     * if no active network is left; a different active network is adopted instead, and the same
     * one is left alone.
     */
    private void disableNetwork(Network net) {
        Network newNetwork = getNetwork();
        if (newNetwork == null) {
            startNetworkDisabling();
        } else if (!newNetwork.equals(mNetwork)) {
            setNetwork(newNetwork, true);
        }
    }

    /**
     * Reads the active network's type without changing any stored state.
     */
    private AvailableNetworkType checkNetwork() {
        ConnectivityManager cm = getConnectivityManager();
        return getNetworkType(cm == null ? null : cm.getActiveNetwork());
    }

    /**
     * Needs both link properties and capabilities; if either is null, it logs and returns with all
     * state unchanged. Otherwise it stores the network, sends the DNS server addresses, records
     * roaming and the type, then pushes the rate range before the type and posts the state event.
     */
    private void setCurrentNetwork(Network net, boolean checkBusyOnly, boolean softly) {
        ConnectivityManager cm = getConnectivityManager();
        if (cm != null) {
            LinkProperties link_props = cm.getLinkProperties(net);
            NetworkCapabilities caps = cm.getNetworkCapabilities(net);
            if (link_props == null || caps == null) {
                AppLogger.e(TAG, "Bad network " + net);
                return;
            }
            mNetwork = net;

            List<InetAddress> Testaddress = link_props.getDnsServers();
            mDNSList = new String[Testaddress.size()];
            String addr;
            for (int i = 0; i < Testaddress.size(); i++) {
                InetAddress adr = Testaddress.get(i);
                addr = adr.getHostAddress();
                mDNSList[i] = addr;
            }
            SetDNSList(mDNSList);

            // Captured before mCurrentNetType is overwritten; used for the reset decision and the
            // deferred reconnect.
            boolean wasDisabled = mCurrentNetType == AvailableNetworkType.DISABLE.toInt();
            // Roaming is derived from the absence of NET_CAPABILITY_NOT_ROAMING.
            mIsRoaming.set(!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING));

            mCurrentNetType = getNetworkType(caps).toInt();

            // Example: switching from Wi-Fi to LTE during a conference has wasDisabled false and
            // busy true, so the reset flag is forced to false. A network returning from DISABLE
            // keeps the caller's value.
            if (!wasDisabled && networkBusy()) {
                softly = false;
            }
            AppLogger.i(TAG, "setNetworkType: " + AvailableNetworkType.fromInt(mCurrentNetType)
                    + ", reset: " + softly);

            SetNetworkRange(mCustomRate, mCurrentNetType, mCurrentUpload, mCurrentDownload);
            SetNetworkType(mCurrentNetType, softly);
            sendNetworkStateEvent();
            // Performs a reconnect deferred by connectLast while there was no network, unless a
            // connect has already been queued since the last stop.
            if (wasDisabled && !mConnectCalled.get() && mReconnectLast.get()) {
                connectLast();
            }
        }
    }

    /**
     * The flag is passed to native code as the reset argument of SetNetworkType.
     */
    private void setNetworkDisabled(boolean checkBusyFlag) {
        AppLogger.i(TAG, "There is no network available!");
        mNetwork = null;
         mCurrentNetType = AvailableNetworkType.DISABLE.toInt();
        SetNetworkType(mCurrentNetType, checkBusyFlag);
        sendNetworkStateEvent();
    }

    /**
     * Maps the telephony data network type to a generation. When the telephony call throws, LTE is
     * assumed; with no TelephonyManager or capabilities, the result is MOBILE4G directly.
     */
    private AvailableNetworkType getMobileConnectionType(NetworkCapabilities caps) {
        int type;
        TelephonyManager tm = getTelephonyManager();
        if (caps != null && tm != null) {
            try {
                type = tm.getDataNetworkType();
            } catch (Exception e) {
                AppLogger.w(TAG, "Phone state reading is not allowed! Using default value (4G/LTE) " +
                        "for mobile subtype.");
                type = TelephonyManager.NETWORK_TYPE_LTE;
            }
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN: // iDen is 2.5G.
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return AvailableNetworkType.MOBILE2G;

                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:

                case TelephonyManager.NETWORK_TYPE_EVDO_B: // EvDo B is 3G+, which we treat as 3G.
                case TelephonyManager.NETWORK_TYPE_EHRPD: // EHRPD is 3G+ ; 3.5G, which we treat as 3G.
                case TelephonyManager.NETWORK_TYPE_HSPAP://HSPA+ is a faster version of HSPA; we treat HSPA+ as 3G

                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return AvailableNetworkType.MOBILE3G;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    // We treat LTE as 4G.
                case 19: // LTE_CA
                case TelephonyManager.NETWORK_TYPE_NR:
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                // Unknown and unlisted types, including NR, fall through to MOBILE4G.
                default:
                    // LTE, NR and any other type are treated as 4G
                    return AvailableNetworkType.MOBILE4G;
            }
        } else {
            return AvailableNetworkType.MOBILE4G;
        }
    }

    /**
     * A null manager or network yields DISABLE, as do null capabilities in the overload below.
     */
    private AvailableNetworkType getNetworkType(Network network) {
        ConnectivityManager cm = getConnectivityManager();
        if (cm == null || network == null) {
            return AvailableNetworkType.DISABLE;
        } else {
            return getNetworkType(cm.getNetworkCapabilities(network));
        }
    }

    /**
     * Transports are checked in a fixed order: Wi-Fi wins over Ethernet, which wins over cellular.
     * Any other transport, such as a network reporting only VPN, is treated as WIFI.
     */
    private AvailableNetworkType getNetworkType(NetworkCapabilities caps) {
        if (caps == null) {
            return AvailableNetworkType.DISABLE;
        } else {
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return AvailableNetworkType.WIFI;
            } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return AvailableNetworkType.ETHERNET;
            } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return getMobileConnectionType(caps);
            } else {
                AppLogger.w(TAG, "Using WIFI for unimplemented network type: " + caps);
                return AvailableNetworkType.WIFI;
            }
        }
    }

    private Network getNetwork() {
        ConnectivityManager cm = getConnectivityManager();
        return cm == null ? null : cm.getActiveNetwork();
    }

    @Override
    public void requestNetworkState() {
        sendNetworkStateEvent();
    }

    /**
     * Posted sticky, so subscribers that register later still receive the latest state.
     */
    private void sendNetworkStateEvent() {
        AsyncEvent.PostSticky(new EventNetworkState(mIsRoaming.get(), mInConference.get(),
                AvailableNetworkType.fromInt(mCurrentNetType),
                mCustomRate, mCurrentUpload, mCurrentDownload), true);
    }

    /**
     * No network: returns quietly when checkBusyOnly is set, otherwise starts the delayed disable.
     * Same network and no reconnect: nothing changes. Any other case re-applies the network, with
     * reconnect used as the reset flag.
     */
    private void instantSetNetwork(boolean checkBusyOnly, boolean reconnect) {
        Network net = getNetwork();
        if (net == null) {
            if (checkBusyOnly) {
                AppLogger.i(TAG, "instantSetNetwork: there is no network at the moment.");
                return;
            }
            AppLogger.w(TAG, "Network is unavailable!");
            startNetworkDisabling();
        } else if (net.equals(mNetwork) && !reconnect) {
            AppLogger.i(TAG, "instantSetNetwork: leaving network untouched. Current: " + mCurrentNetType);
        } else {
            AppLogger.i(TAG, "instantSetNetwork: reset network. Current: " + mCurrentNetType);
            setCurrentNetwork(net, false, reconnect);
        }
    }

    /**
     * Called through the queue after a conference ends; with the conference and incoming-call
     * flags already cleared, the delay is 1 s unless the call thread is still running.
     */
    private void checkNetworkManually() {
        if (getNetwork() == null) {
            startNetworkDisabling();
        }
    }

    /**
     * The values are always stored. They reach native code now only if a network is up; otherwise
     * setCurrentNetwork pushes them with the next network.
     */
    private void setNetworkRange(boolean customRate, int upload, int download) {
        mCustomRate = customRate; //Use custom rate
        mCurrentUpload = upload; //Custom rate upload
        mCurrentDownload = download; //Custom rate download
        if (mCurrentNetType != AvailableNetworkType.DISABLE.toInt()) {
            SetNetworkRange(mCustomRate, mCurrentNetType, mCurrentUpload, mCurrentDownload);
        }
    }

    private boolean networkBusy() {
        return mInConference.get() || mInVisicallThread.get() || mIncomingCall.get();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    ///**************** EVENTS ***************///
    @Subscribe
    public void onEventSetNetworkRange(EventSetNetworkRange event) {
        QueueSetNetworkRange(event.CustomRate, event.Upload, event.Download);
    }

    @Subscribe
    public void onEventApplicationStateChanged(EventAppStateChanged event) {
        AppLogger.i(TAG, "App state changed event");
        QueueAppState(event.AppForeground, event.FirstStateChange);
    }

    /**
     * Sticky, so registration delivers the last posted stage at once. Only START and STOP change
     * the flag; any other stage leaves it as it was.
     */
    @Subscribe(sticky = true)
    public void onEventVisicallThread(EventVisicallThread event) {
        VisicallHandler.Stage stage = event.Stage;
        if (stage == VisicallHandler.Stage.START || stage == VisicallHandler.Stage.STOP) {
            mInVisicallThread.set(stage == VisicallHandler.Stage.START);
        }
    }

    @Subscribe
    public void onEventNetworkChanged(EventNetworkChanged event) {
        // The type is computed only for the log line; the network itself is passed on to the
        // queue.
        AvailableNetworkType networkType = getNetworkType(event.Net);
        AppLogger.i(TAG, "Network state changed: " + networkType
                + " (" + event.Net + "), available: " + event.Available);
        QueueSetNetwork(event.Net, event.Available);
    }

    /**
     * Clears both call flags before queueing the manual check, so that check uses the short delay;
     * also drops the background Wi-Fi lock.
     */
    @Subscribe
    public void onEventConferenceDeleted(EventConferenceDeleted ecd) {
        mInConference.set(false);
        mIncomingCall.set(false);
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
        QueueCheckNetworkManually();
    }

    @Subscribe
    public void onEventConferenceCreated(EventConferenceCreated ecc) {
        mInConference.set(true);
    }

    @Subscribe
    public void onEventForceCallServices(EventForceCallServices eFCS) {
        // Only sets the flag; it is cleared by onEventConferenceDeleted.
        if (eFCS.getIncomingCall()) {
            mIncomingCall.set(true);
        }
    }

    /**
     * The int values are what mCurrentNetType stores and what native code receives as the network
     * type.
     */
    public enum AvailableNetworkType {
        DISABLE(0),
        WIFI(4),
        ETHERNET(5),
        MOBILE2G(7),
        MOBILE3G(8),
        MOBILE4G(9),
        WIMAX(10);

        /**
         * Cached once, because values() returns a new array on every call.
         */
        private final static AvailableNetworkType[] cache = AvailableNetworkType.values();
        private final int value;

        AvailableNetworkType(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }

        /**
         * Linear search; any unknown value maps to DISABLE.
         */
        public static AvailableNetworkType fromInt(int item) {
            for (AvailableNetworkType networkType : cache) {
                if (networkType.value == item) {
                    return networkType;
                }
            }
            return DISABLE;
        }
    }
}
