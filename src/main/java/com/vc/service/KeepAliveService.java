/*
 * A started service that only keeps itself running and announces itself. When it is created, it
 * sends a permission-guarded broadcast so that other components learn it is up. It refuses binding
 * and asks the system to restart it after the system kills it. Its other callbacks only log the
 * lifecycle, and only when lifecycle logging is turned on in the app config. The static isRunning
 * lets callers check from outside whether the service is in the running-service list.
 */
package com.vc.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

import com.prilavel.app.App;
import com.vc.intent.CustomIntent;

import java.util.List;

public class KeepAliveService extends Service {
    private final static String TAG = KeepAliveService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        if(App.getConfig().isShowAppLifeCycle) {
            Log.i(TAG, "onBind intent = " + intent);
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if(App.getConfig().isShowAppLifeCycle) {
            Log.i(TAG, "onCreate");
        }

        // Sent after super.onCreate, so receivers hear of every creation, including the new
        // instance made when the system restarts the service.
        sendOnServiceCreatedBroadcast();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(App.getConfig().isShowAppLifeCycle) {
            Log.i(TAG, "onStartCommand intent = " + intent + " flags = " + flags + " startId = " + startId);
        }

        // START_STICKY makes the system recreate the service after killing it; on that restart
        // this method may receive a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if(App.getConfig().isShowAppLifeCycle) {
            Log.i(TAG, "onDestroy");
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(App.getConfig().isShowAppLifeCycle) {
            Log.i(TAG, "onConfigurationChanged newConfig = " + newConfig);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        if(App.getConfig().isShowAppLifeCycle) {
            Log.i(TAG, "onLowMemory");
        }

        super.onLowMemory();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if(App.getConfig().isShowAppLifeCycle) {
            Log.i(TAG, "onUnbind intent = " + intent);
        }

        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        if(App.getConfig().isShowAppLifeCycle) {
            Log.i(TAG, "onRebind intent = " + intent);
        }

        super.onRebind(intent);
    }

    private void sendOnServiceCreatedBroadcast() {
        Intent onServiceCreated = new Intent();
        onServiceCreated.setAction(CustomIntent.ACTION_SERVICE_CREATED);
        // Only receivers holding the permission returned by CustomIntent.getReceivePermission get
        // this broadcast.
        sendBroadcast(onServiceCreated, CustomIntent.getReceivePermission());
    }

    /**
     * Walks the list from ActivityManager.getRunningServices, looking for an entry whose class
     * name equals this class's name. On newer Android versions that list covers only the caller's
     * own services. The time the scan took is logged when debug is on.
     */
    public static boolean isRunning(Context ctx) {
        long operationTime = System.currentTimeMillis();

        boolean isRunning = false;
        Class<KeepAliveService> serviceClass = KeepAliveService.class;
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry instead of a capped count.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())){
                isRunning = true;
                break;
            }
        }

        operationTime = System.currentTimeMillis() - operationTime;
        if(App.getConfig().isDebug)
            Log.i(TAG, "check KeepAliveService is running. isRunning = " + isRunning + " operation time = " + operationTime + "ms");
        return isRunning;
    }
}
