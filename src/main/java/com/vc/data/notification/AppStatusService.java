/*
 * Foreground service that shows the app-state notification while the status preference is on and
 * the engine reports being logged in online. onStartCommand tries handleStart. On a stop request,
 * or when handleStart fails, it briefly enters the foreground with the same notification, then
 * removes it and stops. Removing the app's task tells the engine's notification storage to stop
 * the app-state notification.
 */
package com.vc.data.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vc.data.preference.PreferencesManager;
import com.vc.gui.notification.factory.AppNotificationFactory;
import com.vc.model.VCEngine;

public class AppStatusService
        extends Service
{
    public static final String EXTRA_STOP = "stop";
    /**
     * Shared with AppStatusWorker, so the service and the worker post and cancel the same
     * notification.
     */
    public static final int notificationId = 2312;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId ) {
        final boolean stop = intent.getBooleanExtra(EXTRA_STOP, false);
        if (stop || !handleStart()) {
            // Enters the foreground first so that stopService has a foreground state to leave.
            // stopForeground(true) then also removes the notification.
            startForeground(notificationId, AppNotificationFactory.getInstance().buildAppStateNotification().build());
            stopService();
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated unless new start
        // intents arrive.
        return START_NOT_STICKY;
    }

    /**
     * Returns true only when it has posted the notification in the foreground. Either check
     * failing returns false and posts nothing.
     */
    private boolean handleStart() {
        PreferencesManager preferencesManager = new PreferencesManager(this);
        AppNotificationFactory notificationFactory = AppNotificationFactory.getInstance();

        final boolean isNotificationWithStatusEnabled = preferencesManager.isShowAppStatus();
        if (isNotificationWithStatusEnabled) {
            if (VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
                startForeground(notificationId, notificationFactory.buildAppStateNotification().build());
                return true;
            }
        }
        return false;
    }

    private void stopService() {
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        VCEngine.getManagers().getData().getNotificationsStorage().stopAppStateNotify();
    }
}
