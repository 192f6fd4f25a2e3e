/*
 * Foreground service that keeps running while showing the app state notification, plus a static
 * check for whether it is running. It goes to the foreground in onCreate, asks to be restarted
 * after the system kills it, and cannot be bound.
 */
package com.vc.service.keepAliveService;

import unnamed.ServiceLocator;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.vc.gui.notification.factory.AppNotificationFactory;
import com.vc.service.ServiceForAndroidOreo;
import com.vc.utils.log.AppLogger;

import java.util.List;

public class KeepAliveService extends ServiceForAndroidOreo {
	public static final String TAG = "KeepALive";
    private static final int KEEP_ALIVE_SERVICE_ID = 202023;

    public static boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) ServiceLocator.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager == null) {
            return false;
        }

        // Matches by class name; on recent Android versions this list holds only the caller's own
        // services, which is all this check needs.
        final List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        if (runningServices == null) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (service.service.getClassName().equals(KeepAliveService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        AppLogger.d(TAG, "KeepAliveService Started");
        final Notification notification = AppNotificationFactory.getInstance().buildAppStateNotification().build();
        // Called in onCreate, so it happens once per service instance, not on every start request.
        startForeground(KEEP_ALIVE_SERVICE_ID, notification);
    }

    @Override
    public void onDestroy() {
        AppLogger.d(TAG, "KeepAliveServiceDestroyed");
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        AppLogger.d(TAG, "onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after killing it; the intent may then
        // be null, and it is not read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
