/*
 * Controls casting through the Cast remote display service, driven by MediaRouter route events.
 * The constructor registers a router callback at once. Selecting a route starts
 * RemoteDisplayLocalService for that route's CastDevice, and unselecting it stops the service.
 * isCasting reads the service's static instance, so it reflects the service and not any field kept
 * here. removeCallbacksAndReferences undoes the setup, and setupMediaRouter must run again before
 * the router is used.
 */
package com.vc.remote_display;

import engine.AudioEngine;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.vc.gui.activities.Call;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.model.VCEngine;
import com.vc.remote_display.interfaces.IRemoteDisplay;
import com.vc.utils.txt.StringExtensions;
import com.prilavel.videochat.R;

public class RemoteDisplayHandler implements IRemoteDisplay {

    /**
     * Set when a route is selected, or recovered at setup if the service is already running.
     * stopCastService sets it to null.
     */
    private CastDevice castDevice;
    private MediaRouteSelector mMediaRouteSelector;
    private MediaRouter mMediaRouter;
    private MediaRouter.Callback mMediaRouterCallback;
    /**
     * Passed unchanged to each service start, so it receives that service's events.
     */
    private CastRemoteDisplayLocalService.Callbacks mEventObserver;

    public RemoteDisplayHandler(CastRemoteDisplayLocalService.Callbacks eventObserver) {
        mEventObserver = eventObserver;
        setupMediaRouter();
    }

    /**
     * Builds the notification the service shows while casting. Tapping it opens Call, and
     * CLEAR_TOP with SINGLE_TOP brings an existing Call forward instead of stacking a new one. The
     * PendingIntent is immutable, so no receiver can fill in or change the intent.
     */
    private CastRemoteDisplayLocalService.NotificationSettings configureNotification() {
        Intent activityIntent = new Intent(VCEngine.appInfo().getAppCtx(), Call.class);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent theAppIntentRequest = PendingIntent.getActivity(VCEngine.appInfo().getAppCtx(), 0, activityIntent, PendingIntent.FLAG_IMMUTABLE);

        CastRemoteDisplayLocalService.NotificationSettings.Builder builder = new CastRemoteDisplayLocalService.NotificationSettings.Builder();
        builder.d();
        builder.setNotificationText(AudioEngine.getInstance().getString(R.string.casting_video_is_in_the_process));
        builder.setNotificationPendingIntent(theAppIntentRequest);

        return builder.build();
    }

    @Override
    public MediaRouteSelector getSelector() {
        return mMediaRouteSelector;
    }

    @Override
    public boolean isCasting() {
        return CastRemoteDisplayLocalService.getInstance() != null;
    }

    @Override
    public void removeCallbacksAndReferences() {
        // Stops the service before it detaches the callback. A second call does nothing more,
        // because the service is no longer running and mMediaRouter is already null.
        stopCastService();
        if(mMediaRouter != null) {
            mMediaRouter.removeCallback(mMediaRouterCallback);
        }

        mMediaRouter = null;
    }

    @Override
    public void setupMediaRouter() {
        mMediaRouter = MediaRouter.getInstance(VCEngine.appInfo().getAppCtx());

        MediaRouteSelector.Builder builder = new MediaRouteSelector.Builder();
        // The same remote_display_app_id resource is passed to startService, so discovery and the
        // started service use one app id.
        builder.addControlCategory(CastMediaControlIntent.a(
                StringExtensions.obtainString(R.string.remote_display_app_id)));
        mMediaRouteSelector = builder.build();

        // Covers a handler created while a cast is already running. The device is read from the
        // currently selected route's extras because no selection event will arrive for it.
        if(isCasting()) {
            castDevice = CastDevice.getFromBundle(mMediaRouter.getSelectedRoute().getExtras());
        }

        mMediaRouterCallback = new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                // Each newly selected route starts a service for its own device, taken from the
                // route extras.
                castDevice = CastDevice.getFromBundle(route.getExtras());
                startCastService(castDevice);

                AlertGenerator.showToast("Starting remote display service");
            }

            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
                stopCastService();
            }
        };

        // CALLBACK_FLAG_REQUEST_DISCOVERY keeps the router actively scanning for routes that match
        // the selector while this callback stays registered.
        mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback,
                MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }

    @Override
    public void startCastService(CastDevice castDevice) {
        CastRemoteDisplayLocalService.NotificationSettings notificationConfig = configureNotification();
        // RemoteDisplayLocalService is named as the service class, so its onCreatePresentation and
        // onDismissPresentation handle the remote display.
        CastRemoteDisplayLocalService.startService(VCEngine.appInfo().getAppCtx(),
                RemoteDisplayLocalService.class,
                StringExtensions.obtainString(R.string.remote_display_app_id),
                castDevice, notificationConfig, mEventObserver);
    }

    @Override
    public void stopCastService() {
        // Stops the service only while it runs, but castDevice is cleared either way.
        if(isCasting()) {
            CastRemoteDisplayLocalService.stopService();
        }

        castDevice = null;
    }

}
