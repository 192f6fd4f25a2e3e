/*
 * Presents the conference call screen as a process-wide singleton that holds its view, the remote
 * display handler and the cast button. setView must come first, since most methods read mView
 * without a null check. configureRemoteDisplay must run before isCasting, stopCastService or
 * handleRemoteDisplayButtonClick, which use the handler and button it stores. Cast session
 * callbacks either open CastSenderActivity or post a stopped event. When the observed lifecycle is
 * destroyed, unbind drops the callbacks and the view references.
 */
package com.prilavel.presenter;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

import c0.j_2;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.common.api.Status;
import com.prilavel.videochat.R;
import com.prilavel.app.App;
import com.prilavel.gui.activities.Call;
import com.prilavel.gui.activities.CastSenderActivity;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.events.EventRemoteDisplayServiceStopped;
import com.vc.model.ActivitySwitcher;
import com.vc.remote_display.RemoteDisplayHandler;
import com.vc.remote_display.dialog.PrilaVelMediaRouteChooserDialogFragment;
import com.vc.remote_display.interfaces.IRemoteDisplay;
import com.vc.utils.GooglePlayServicesAvailability;
import com.vc.utils.log.AppLogger;

import e4.c_2;

public class ConferenceScreenPresenter implements ConferenceScreenContract.Presentation {


    /**
     * Together with the tag "call", identifies the missed-call notification that performSomeLogic
     * cancels.
     */
    private static final int MISSED_CALL_NOTIFICATION_ID = 886;
    private ConferenceScreenContract.View mView;
    private IRemoteDisplay mRemoteDisplay;
    private MediaRouteButton mMediaRouteButton;


    /**
     * Receives cast session events from the remote display handler; an error and a normal end are
     * handled the same way.
     */
    class RemoteDisplayEventObserver implements CastRemoteDisplayLocalService.Callbacks {
        RemoteDisplayEventObserver() {
        }

        @Override
        public void onRemoteDisplaySessionStarted(CastRemoteDisplayLocalService service) {
            AppLogger.i("RemoteDisplayHandler", "Session started");
            Intent intent = new Intent(App.getAppContext(), CastSenderActivity.class);
            // Needed because the activity is started from the application context rather than from
            // an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getAppContext().startActivity(intent);
        }

        @Override
        public void onRemoteDisplaySessionError(Status status) {
            AppLogger.i("RemoteDisplayHandler", "onRemoteDisplaySessionError");
            AlertGenerator.showToast("Remote Display error occurred");
            ConferenceScreenPresenter.this.handleFinishOfTheRemoteDisplaySession();
        }

        @Override
        public void onRemoteDisplaySessionEnded(CastRemoteDisplayLocalService service) {
            AppLogger.i("RemoteDisplayHandler", "Session ended");
            ConferenceScreenPresenter.this.handleFinishOfTheRemoteDisplaySession();
        }

        @Override
        public void onRemoteDisplayMuteStateChanged(boolean muted) {
            AppLogger.i("RemoteDisplayHandler", "onRemoteDisplayMuteStateChanged");
        }

        @Override
        public void onServiceCreated(CastRemoteDisplayLocalService service) {
            AppLogger.i("RemoteDisplayHandler", "onServiceCreated");
        }
    }

    /**
     * Private so that the only instance is the one created in InstanceHolder.
     */
    private ConferenceScreenPresenter() {
    }

    public static ConferenceScreenPresenter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void setView(ConferenceScreenContract.View view) {
        mView = view;
    }

    private void handleFinishOfTheRemoteDisplaySession() {
        c_2.c().h(new EventRemoteDisplayServiceStopped());
    }

    /**
     * Runs only if this presenter is registered as an observer of the screen's lifecycle;
     * afterwards setView must be called again before any view-dependent method.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void unbind() {
        if (mRemoteDisplay != null) {
            mRemoteDisplay.removeCallbacksAndReferences();
        }
        mMediaRouteButton = null;
        mView = null;
    }

    @Override
    public View configureAudioCallToolbar(Toolbar toolbar) {
        AppCompatActivity activity = mView.getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar supportActionBar = activity.getSupportActionBar();
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.conference_header_container);
        // Inflated against the header container only for its layout parameters; attachToRoot false
        // keeps the view out of that container.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.toolbar_logo_layout, viewGroup, false);
        // -1 is MATCH_PARENT, so the custom view fills the action bar in both directions.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(-1, -1);
        // The view is inflated before this check, so a missing action bar discards it and returns
        // null.
        if (supportActionBar == null) {
            return null;
        }
        supportActionBar.r(false);
        supportActionBar.v();
        supportActionBar.t(false);
        supportActionBar.u();
        supportActionBar.setCustomView(inflate, layoutParams);
        supportActionBar.u();
        supportActionBar.s();
        return inflate;
    }

    @Override
    public void configureRemoteDisplay() {
        if (mView == null) {
            return;
        }
        // Each call replaces the handler with a new one that uses the same observer.
        mRemoteDisplay = new RemoteDisplayHandler(mRemoteDisplayEventObserver);
        j_2 selector = ((RemoteDisplayHandler) mRemoteDisplay).getSelector();
        mMediaRouteButton = mView.provideMediaRouteButton();
        // Without a selector, the button is stored but gets neither a selector nor the custom
        // chooser dialog.
        if (selector == null)
            return;
        mMediaRouteButton.h(selector);
        // The factory makes a click on the button open the app's own chooser dialog.
        mMediaRouteButton.setDialogFactory(new MediaRouteDialogFactory() {
            @Override
            public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
                return new PrilaVelMediaRouteChooserDialogFragment();
            }
        });
    }

    @Override
    public void performSomeLogic(boolean openAddressBook) {
        Call activity = mView.getActivity();
        // Opening the address book replaces this screen and skips the notification and phone-state
        // steps below.
        if (openAddressBook) {
            activity.startActivity(new Intent(activity, App.getActivity(ActivitySwitcher.ActivityType.ADDRESS_BOOK)));
            activity.finish();
            return;
        }
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel("call", MISSED_CALL_NOTIFICATION_ID);
        }
        activity.handleNotificationButtonClickAction(activity.getIntent());
        App.getManagers().getAppLogic().getConferenceManager().listenerPhoneState(App.getAppContext(), true);
    }

    @Override
    public boolean isCasting() {
        return mRemoteDisplay.isCasting();
    }

    @Override
    public void handleRemoteDisplayButtonClick() {
        // The check needs the activity, so the view must be set; when services are unavailable,
        // nothing happens.
        boolean isAvailable = new GooglePlayServicesAvailability().check(mView.getActivity(), false);
        AppLogger.i("RemoteDisplayHandler", "handleRemoteDisplayButtonClick(), isAvailable = " + isAvailable);
        if (!isAvailable)
            return;
        // Simulates a tap, which opens the chooser dialog from the factory set in
        // configureRemoteDisplay.
        mMediaRouteButton.performClick();
    }

    public void stopCastService() {
        mRemoteDisplay.stopCastService();
    }


    /**
     * As a field initializer, it is assigned during construction, before configureRemoteDisplay
     * can pass it to a handler.
     */
    private CastRemoteDisplayLocalService.Callbacks mRemoteDisplayEventObserver = new RemoteDisplayEventObserver();

    private static class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, which gives lazy, thread-safe
         * creation; the lint warning is suppressed because the instance keeps a view that returns
         * an activity until unbind clears it.
         */
        @SuppressLint("StaticFieldLeak")
        static final ConferenceScreenPresenter INSTANCE = new ConferenceScreenPresenter();
    }
}
