/*
 * Foreground service that keeps the app's ongoing notification under one fixed id and picks its
 * content from the conference manager's state: incoming call, outgoing call, active conference, or
 * online app status. onStartCommand runs handleStart unless the stop extra is set; when there is
 * nothing to show, the service briefly goes foreground and then stops itself. During a conference
 * the builder is kept, and refreshConferenceTime re-posts it about every second on a main-looper
 * handler with the elapsed time, rescheduling itself while the manager still reports a conference.
 * onDestroy and onTaskRemoved drop the pending refresh.
 */
package com.vc.data;

import managers.ConferenceManagerHolder;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.vc.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.notification.factory.AppNotificationFactory;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.VCEngine;
import com.prilavel.videochat.R;

import java.util.concurrent.TimeUnit;

public class NotificationsService extends Service {

    public final static String EXTRA_STOP = "stop";
    public static final int UPDATE_DELAY = 1000;
    /**
     * NotificationsWorker posts and cancels under this same id, so both place their notification
     * in a single slot.
     */
    public static int notificationId = 2312;

    private NotificationCompat.Builder mInConferenceNotificationBuilder;
    private Handler mUpdatesHandler = new Handler(Looper.getMainLooper());
    /**
     * A single stored Runnable instance, so removeCallbacks can match and remove exactly what
     * postDelayed queued.
     */
    private Runnable updateConferenceTimeRunnable = this::refreshConferenceTime;

    /**
     * Returns true once a notification has been posted with startForeground; returns false only
     * when there is no call or conference and either the status preference is off or the user is
     * not logged in online.
     */
    private boolean handleStart() {
        PreferencesManager preferencesManager = new PreferencesManager(this);
        AppNotificationFactory notificationFactory = AppNotificationFactory.getInstance();
        IConferenceManager conferenceManager = ConferenceManagerHolder.getConferenceManager();
        boolean conferenceStarted;

        boolean showName = preferencesManager.isShowAppStatus();
        boolean isConference = conferenceManager.isConference();
        boolean isPlaceCall = conferenceManager.isPlaceCall() || conferenceManager.isPlaceFakeCall();
        boolean isReceive = conferenceManager.isReceiveCall() || conferenceManager.isReceiveFakeCall();

        if (!isConference && !isPlaceCall && !isReceive) {
            if (showName && VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
                NotificationCompat.Builder appStatusBuilder = notificationFactory.buildAppStateNotification();
                startForeground(notificationId, appStatusBuilder.build());
                conferenceStarted = true;
            } else {
                conferenceStarted = false;
            }
        } else {
            NotificationCompat.Builder notificationBuilder;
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

                // Only the conference builder is kept for timer updates; outgoing-call builders
                // are built and shown once.
                if (isConference) {
                    mInConferenceNotificationBuilder = notificationBuilder;
                }

                // Reached for both outgoing calls and conferences, but updateTimerIfNeed only
                // schedules when the manager reports a conference.
                updateTimerIfNeed();
            }
            startForeground(notificationId, notificationBuilder.build());
            conferenceStarted = true;
        }

        return conferenceStarted;
    }

    private void refreshConferenceTime() {
        if (mInConferenceNotificationBuilder != null) {
            boolean isGroup = !VCEngine.getManagers().getAppLogic().getConferenceManager().isP2PCall();
            long duration = VCEngine.getManagers().getAppLogic().getConferenceManager().getConferenceDuration();
            long hours = TimeUnit.MILLISECONDS.toHours(duration);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(hours);
            // Example: 3,725,000 ms gives hours 1, minutes 62 - 60 = 2, seconds 3725 - 3600 - 120
            // = 5, formatted as "01:02:05".
            long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes);
            String durationString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            // Passes the formatted text to h, using the group string unless the call is
            // peer-to-peer.
            mInConferenceNotificationBuilder.h(VCEngine.appInfo().getAppCtx().getString(isGroup ?
                    R.string.conference_in_progress_with_duration :
                    R.string.current_call_with_duration, durationString));
            // Calling startForeground again with the same id replaces the shown notification with
            // the rebuilt one.
            startForeground(notificationId, mInConferenceNotificationBuilder.build());
            updateTimerIfNeed();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUpdatesHandler.removeCallbacks(updateConferenceTimeRunnable);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        boolean stopRequested = intent.getBooleanExtra(EXTRA_STOP, false);
        boolean handled = !stopRequested && handleStart();
        if (!handled) {
            // On Android O and later a service started to run in the foreground must call
            // startForeground, so it posts the app-state notification before removing it and
            // stopping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppNotificationFactory notificationFactory = AppNotificationFactory.getInstance();
                startForeground(notificationId, notificationFactory.buildAppStateNotification().build());
            }
            // true removes the notification along with the foreground state.
            stopForeground(true);
            stopSelf();
        }
        // After being killed the system does not recreate the service; a new start command is
        // needed.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // When the task is swiped away, the app-state notification is stopped through storage and
        // the pending time refresh is cancelled.
        VCEngine.getManagers().getData().getNotificationsStorage().stopAppStateNotify();
        mUpdatesHandler.removeCallbacks(updateConferenceTimeRunnable);
    }

    /**
     * Schedules one refresh after 1000 ms; the chain ends on the first refresh that finds no
     * conference.
     */
    public void updateTimerIfNeed() {
        if (VCEngine.getManagers().getAppLogic().getConferenceManager().isConference()) {
            mUpdatesHandler.postDelayed(updateConferenceTimeRunnable, 1000);
        }
    }
}
