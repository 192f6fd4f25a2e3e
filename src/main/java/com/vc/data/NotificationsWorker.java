/*
 * WorkManager worker that makes the same notification choice as NotificationsService but posts
 * with NotificationManager.notify under the service's id instead of going foreground. doWork reads
 * a boolean from the input data: when true it builds and shows the notification, otherwise it
 * drops every queued refresh and cancels the notification. In a conference the builder is kept,
 * and a runnable on a static main-looper handler rebuilds it with the elapsed time about every
 * second until the conference manager reports idle, then cancels the notification. The refresh
 * chain runs on the main thread and keeps going after doWork has returned.
 */
package com.vc.data;

import managers.ConferenceManagerHolder;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.vc.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.notification.factory.AppNotificationFactory;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.VCEngine;
import com.prilavel.videochat.R;

import java.util.concurrent.TimeUnit;

public class NotificationsWorker extends Worker {

    private NotificationCompat.Builder mInConferenceNotificationBuilder;

    /**
     * Static, so it is shared by every worker instance; removeCallbacksAndMessages(null) in doWork
     * drops the refresh runnables queued by all of them.
     */
    private static Handler mUpdatesHandler = new Handler(Looper.getMainLooper());
    /**
     * Bound to this worker instance; while it waits in the shared handler's queue, it keeps the
     * worker and its builder reachable.
     */
    private Runnable updateConferenceTimeRunnable = this::refreshConferenceTime;


    public NotificationsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns null when there is no call or conference, so showNotification then posts nothing in
     * that case.
     */
    private Notification buildNotification() {
        PreferencesManager preferencesManager = new PreferencesManager(getApplicationContext());
        AppNotificationFactory notificationFactory = AppNotificationFactory.getInstance();
        IConferenceManager conferenceManager = ConferenceManagerHolder.getConferenceManager();
        NotificationCompat.Builder notificationBuilder = null;

        boolean showName = preferencesManager.isShowAppStatus();
        boolean isConference = conferenceManager.isConference();
        boolean isPlaceCall = conferenceManager.isPlaceCall() || conferenceManager.isPlaceFakeCall();
        boolean isReceive = conferenceManager.isReceiveCall() || conferenceManager.isReceiveFakeCall();

        if (!isConference && !isPlaceCall && !isReceive) {
            if (showName && VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
                // The app state notification is built but not shown by the worker
                notificationFactory.buildAppStateNotification().build();
            }
        } else {
            if (isReceive) {
                // Full-screen notification on Android 10+ (on MIUI from Android 8) while in background
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && (!VCEngine.getDevPreset().isMIUI() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) || App.isAppForeground()) {
                    notificationBuilder = notificationFactory.buildReceiveCallNotification(App.isAppForeground());
                } else {
                    notificationBuilder = notificationFactory.buildFullScreenNotification();
                }
            } else {
                boolean isJoiningConference = VCEngine.getManagers().getAppLogic().getConferenceManager().isJoiningConference();
                if (isPlaceCall) {
                    notificationBuilder = notificationFactory.buildOutgoingCallNotification(isJoiningConference);
                } else {
                    notificationBuilder = notificationFactory.buildConferenceStatusNotification();
                }

                if (isConference) {
                    mInConferenceNotificationBuilder = notificationBuilder;
                }
                // Only schedules when the manager reports a conference; outgoing calls get one
                // notification with no timer.
                updateTimerIfNeed();
            }
        }
        return notificationBuilder != null ? notificationBuilder.build() : null;
    }

    private void clearNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling by the shared id removes whatever the service or this worker last posted in
        // that slot.
        notificationManager.cancel(NotificationsService.notificationId);
    }

    private void refreshConferenceTime() {
        if (mInConferenceNotificationBuilder != null) {
            IConferenceManager conferenceManager = VCEngine.getManagers().getAppLogic().getConferenceManager();
            // Once the manager is idle, the notification is cancelled and no further refresh is
            // scheduled, which ends the chain.
            if (conferenceManager.isIdle()) {
                clearNotification();
            } else {
                boolean isGroup = !VCEngine.getManagers().getAppLogic().getConferenceManager().isP2PCall();
                long duration = VCEngine.getManagers().getAppLogic().getConferenceManager().getConferenceDuration();
                long hours = TimeUnit.MILLISECONDS.toHours(duration);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(hours);
                // Example: 59,000 ms gives 0 hours, 0 minutes and 59 seconds, formatted as
                // "00:00:59".
                long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes);
                String durationString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                // Passes the formatted text to h, choosing the group string unless the call is
                // peer-to-peer.
                mInConferenceNotificationBuilder.h(VCEngine.appInfo().getAppCtx().getString(isGroup ?
                        R.string.conference_in_progress_with_duration :
                        R.string.current_call_with_duration, durationString));
                // notify with the same id replaces the previous notification rather than adding a
                // new one.
                showNotification(mInConferenceNotificationBuilder.build());
                updateTimerIfNeed();
            }
        }
    }

    private void showNotification(Notification notification) {
        if (notification != null) {
            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NotificationsService.notificationId, notification);
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        // The boolean from the input data picks between showing the notification and tearing it
        // down.
        boolean handled = getInputData().b();
        if (handled) {
            showNotification(buildNotification());
        } else {
            mUpdatesHandler.removeCallbacksAndMessages(null);
            clearNotification();
        }
        // Reports success in every case, including when nothing was shown.
        return new Result.Success();
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        // Both overrides only delegate to the superclass.
        return super.getForegroundInfoAsync();
    }

    @NonNull
    @Override
    public ListenableFuture<Void> setProgressAsync(@NonNull Data data) {
        return super.setProgressAsync(data);
    }

    /**
     * Posts on the main looper, so the refresh runs on the main thread independently of the
     * worker's own thread.
     */
    public void updateTimerIfNeed() {
        if (VCEngine.getManagers().getAppLogic().getConferenceManager().isConference()) {
            mUpdatesHandler.postDelayed(updateConferenceTimeRunnable, 1000);
        }
    }
}
