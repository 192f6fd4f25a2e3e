/*
 * Sends Google Analytics hits (events, screen views and custom dimensions) without blocking the
 * caller. Public entry points wrap each hit in a task and queue it on one single-thread executor,
 * so hits go out one at a time in the order they were queued. Each task gets one lazily built
 * Tracker, shared through a static field. stopTracking shuts the executor down, and the next call
 * that queues a hit builds a new one. A build id set through setBuildId is attached to every event
 * as its value.
 */
package com.vc.utils;

import android.content.Context;
import android.util.Pair;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.android.gms.analytics.Tracker;
import com.prilavel.media.R;
import com.vc.data.enums.ServerType;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AnalyticsConfig;
import unnamed.AppContextProvider;
import android.util.Log;

/**
 * Google Analytics helper
 */
public class GAHelper {
    private static final String TAG = "Google Analytics";
    public static final String CATEGORY_CALL = "call"; // для GA
    public static final String CATEGORY_LOGIN = "login";
    public static final String CATEGORY_SIGN_UP = "sign_up";
    /**
     * Built on first use by getTracker; in this file only executor tasks call getTracker, so it is
     * first built on the executor thread.
     */
    private static Tracker mTracker;
    /**
     * One worker thread means queued hits are sent strictly in order.
     */
    private static ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private static long mBuildId = 0;

    static long getBuildId() {
        return mBuildId;
    }

    /**
     * The tracking id comes from app resources; "&sf" is the sample rate, set to 100 percent so no
     * hits are dropped by sampling.
     */
    private static Tracker createTracker() {
        Context appCtx = VCEngine.appInfo().getAppCtx();
        int testGA = AnalyticsConfig.VERSION_CODE;
        final Tracker tracker = GoogleAnalytics.getInstance(appCtx).newTracker(VCEngine.appInfo().getAppCtx().getString(R.string.ga_tracking_id));
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.set("&sf", Double.toString(100));
        return tracker;
    }

    /**
     * Replaces a shut-down executor, so hits queued after stopTracking are still sent on a new
     * thread instead of being rejected.
     */
    private static ExecutorService getExecutor() {
        if (mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        return mExecutor;
    }

    public static Tracker getTracker() {
        if (mTracker == null) {
            mTracker = createTracker();
        }

        return mTracker;
    }

    /**
     * Custom dimension 1 gets the server address and dimension 2 gets a localized label: the
     * online-service label when the connection handler reports ONLINE_SERVICE, otherwise the
     * corporate label.
     */
    public static void sendCustomDimensionToAnalytics() {
        String serverIp = LibUtils.getInstance().getServerAddress();
        String serviceDimension;

        if (VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getServerType() == ServerType.ONLINE_SERVICE) {
            serviceDimension = AppContextProvider.get().getString(R.string.tc_service);
        } else {
            serviceDimension = AppContextProvider.get().getString(R.string.corp_service);
        }

        AppLogger.i(TAG, "serverIp = " + serverIp + " serviceDimension = " + serviceDimension);
        trackCustomDimensions(Pair.create(1, serverIp), Pair.create(2, serviceDimension));

    }

    /**
     * Category, action and label are captured when queued, but the build id is read when the task
     * runs, so a setBuildId call made before then is what gets sent.
     */
    public static void sendEvent(final String action, final String category, final String label) {
        AppLogger.i(TAG, "sending GA event:" + action + "; " + category + "; " + label);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Tracker tracker = getTracker();
                EventBuilder eventParams = new EventBuilder();
                eventParams.set("&ec", category);
                eventParams.set("&ea", action);
                eventParams.set("&el", label);
                // The event value is the build id as a decimal string, for example 0 until
                // setBuildId is called.
                eventParams.set("&ev", Long.toString(getBuildId()));
                tracker.send(eventParams.build());
            }
        };

        getExecutor().submit(runnable);
    }


    public static void setBuildId(long buildId) {
        mBuildId = buildId;
    }

    /**
     * shutdown lets already queued hits finish but refuses new ones on this executor; getExecutor
     * then supplies a fresh one.
     */
    public static void stopTracking() {
        AppLogger.d(TAG, "Stop tracking");
        mExecutor.shutdown();
    }

    /**
     * Each pair is (dimension index, value); both are sent together on one screen-view hit.
     */
    public static void trackCustomDimensions(Pair<Integer, String> server, Pair<Integer, String> service){
        try {
            Runnable trackRunnable = new TrackCustomDimensionRunnable(server, service);
            getExecutor().submit(trackRunnable);
        }
        catch (Exception e){
            AppLogger.printStackTraceI(e);
        }
    }
    /**
     * The "Tracked screen" log line means the hit was queued, not that it was sent.
     */
    public static void trackScreen(String name) {
        try {
            Runnable trackScreenRunnable = new TrackScreenRunnable(name);
            getExecutor().submit(trackScreenRunnable);
            AppLogger.i(TAG, "Tracked screen " + name);
        }
       catch (Exception e){
           Log.e(TAG, "Error track screen: " + name);
        }
    }


    private static class TrackScreenRunnable implements Runnable {
        private final String mScreenName;

        TrackScreenRunnable(String screenName){
            mScreenName = screenName;
        }
        @Override
        public void run() {
            try{
                Tracker t = getTracker();
                if (t != null) {
                    AppLogger.d(TAG, "Track screen: " + mScreenName);
                    // The screen name is set on the shared tracker itself, so it stays attached to
                    // later hits from the same tracker until changed.
                    t.set("&cd", mScreenName);
                    t.send(new ScreenViewBuilder().build());
                }
            }catch (Exception e){
                AppLogger.printStackTraceI(e);
            }
        }
    }
    private static class TrackCustomDimensionRunnable implements Runnable {
        private final Pair<Integer, String> mServer;
        private final Pair<Integer, String> mService;

        TrackCustomDimensionRunnable(Pair<Integer, String> server, Pair<Integer, String> service){
            mServer = server;
            mService = service;
        }
        @Override
        public void run() {
            try{
                Tracker t = getTracker();
                if (t != null) {
                    ScreenViewBuilder screenViewBuilder = new ScreenViewBuilder();
                    // Dimensions are set on this builder only, so they ride on this single hit and
                    // are not kept on the tracker.
                    screenViewBuilder.setCustomDimension(mServer.first, mServer.second);
                    screenViewBuilder.setCustomDimension(mService.first, mService.second);
                    t.send(screenViewBuilder.build());
                }
            }catch (Exception e){
                AppLogger.printStackTraceI(e);
            }
        }
    }
}
