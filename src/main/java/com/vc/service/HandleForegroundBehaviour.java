/*
 * Wraps a service together with the intent that starts it and its notification, so the service can
 * be started, put in the foreground, and taken out again. Every instance uses the same
 * notification id, 423.
 */
package com.vc.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

import com.vc.model.VCEngine;

import androidx.core.content.ContextCompat;

public class HandleForegroundBehaviour {

    private final static int NOTIFICATION_ID = 423;
    private final Service mService;
    private final Intent mIntent;
    private final Notification mNotification;

    public HandleForegroundBehaviour(Service service, Intent intent, Notification notification) {
        mService = service;
        mIntent = intent;
        mNotification = notification;
    }

    public void justForeground() {
        mService.startForeground(NOTIFICATION_ID, mNotification);
    }

    public void startInForeground() {
        // From Android O, a service started from the background must be started with
        // startForegroundService. It must then call startForeground soon, which justForeground
        // does right after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(VCEngine.appInfo().getAppCtx(), mIntent);
        } else {
            VCEngine.appInfo().getAppCtx().startService(mIntent);
        }
        justForeground();
    }

    public void stopForeground() {
        // Passing true also removes the notification.
        mService.stopForeground(true);
    }
}
