/*
 * WorkManager worker that shows or removes the app-status notification, using the same id as
 * AppStatusService, without starting that service. doWork reads the KEY_SHOW input. When it is
 * true, the worker posts the notification that buildNotification returns, which it returns only
 * when the status preference is on and the engine is logged in online. In every other case the
 * worker cancels the notification. In SDK configuration it does nothing. Every path returns
 * success, so WorkManager never retries the work.
 */
package com.vc.data.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.notification.factory.AppNotificationFactory;
import com.vc.model.VCEngine;

public class AppStatusWorker extends Worker {

    /** The input flag: true shows the status notification, false removes it. */
    static final String KEY_SHOW = "show";

    public AppStatusWorker(@NonNull Context context,
                           @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // SDK configuration skips notification handling entirely, but still reports success.
        if (VCEngine.getConfig().isSDK) {
            return Result.success();
        }

        // A missing key reads as false, so the notification is cleared.
        boolean enabled = getInputData().getBoolean(KEY_SHOW, false);

        if (enabled) {
            Notification notification = buildNotification();
            if (notification != null) {
                showNotification(notification);
            } else {
                // When the checks fail while showing is requested, the notification is cancelled
                // so an outdated status does not stay on screen.
                clearNotification();
            }
        } else {
            clearNotification();
        }

        return Result.success();
    }

    /**
     * Only delegates to the Worker base class; the lint suppression covers the restricted-API
     * warning on this override.
     */
    @NonNull
    @Override
    @SuppressLint("RestrictedApi")
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        return super.getForegroundInfoAsync();
    }

    /**
     * Only delegates to the Worker base class.
     */
    @NonNull
    @Override
    public ListenableFuture<Void> setProgressAsync(@NonNull Data data) {
        return super.setProgressAsync(data);
    }

    /**
     * Returns null when either the preference or the online-login check fails.
     */
    @Nullable
    private Notification buildNotification() {
        PreferencesManager preferencesManager = new PreferencesManager(getApplicationContext());
        AppNotificationFactory notificationFactory = AppNotificationFactory.getInstance();

        final boolean isNotificationWithStatusEnabled = preferencesManager.isShowAppStatus();
        if (isNotificationWithStatusEnabled) {
            if (VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
                return notificationFactory.buildAppStateNotification().build();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


    private void showNotification(Notification notification) {
        if (notification != null) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with an id that is already showing replaces that notification instead of
            // adding a second one.
            notificationManager.notify(AppStatusService.notificationId, notification);
        }
    }

    private void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the untagged notification with this id, whether the worker or AppStatusService
        // posted it.
        notificationManager.cancel(AppStatusService.notificationId);
    }
}
