/*
 * Base screen behind the app's activities. Most lifecycle overrides run the framework step and
 * call the matching Impl hook for subclasses only when appStateApplicability does not answer NO.
 * That answer is cached in m_appStateApplicable and recomputed whenever a callback's
 * Lifecycle.Event lies earlier in the enum than the last one seen. It comes from a subclass
 * override of getAppStateApplicability or, by default, from whether ActivitySwitcher shows another
 * screen. The base also registers on the EventBus from onResume to onPause and handles sticky
 * events for logout, ended conferences and requests to open a chat, profile or call, removing most
 * of them once handled.
 */
package com.vc.gui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.prilavel.media.R;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.enums.TerminationCause;
import com.vc.intent.CustomIntent;
import com.vc.events.EventConferenceDeletedWithCause;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventLogoutNotify;
import com.vc.events.EventServerPropertyUpdate;
import com.vc.events.EventShowLoginWindow;
import com.vc.events.visicall.EventRequestCall;
import com.vc.events.visicall.EventRequestChat;
import com.vc.events.visicall.EventRequestProfile;
import com.vc.events.visicall.EventRequestShare;
import com.vc.gui.activities.Call;
import com.vc.gui.logic.OnBackPressedActivityAction;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.gui.logic.SystemUiController;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.views.SnackBar;
import com.vc.hwlib.DeviceInfo;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.model.properties.RecordForbiddenProperty;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.GAHelper;
import com.vc.utils.LogoutHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.webtools.util.WebToolsUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;

import androidx.activity.OnBackPressedCallback;
import org.greenrobot.eventbus.EventBus;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.FragmentHostActivity;
import androidx.lifecycle.Lifecycle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.Subscribe;

public class TCBaseActivity extends FragmentHostActivity implements ThemeChangeListener, OnBackPressedActivityAction
{
    // Permission request codes

    protected static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 2341;
    public static final int REPEATED_CAMERA_REQUEST = 2368;
    public static final int REPEATED_WRITE_EXTERNAL_STORAGE_REQUEST = 2348;




    /**
     * Only NO suppresses the hooks, so YES and PARTIALLY behave alike here; NOTCHECKED forces a
     * fresh check.
     */
    public static enum Apps2LcMap
    {
        NOTCHECKED, NO, YES, PARTIALLY
    };

    /**
     * Cached answer, reset to NOTCHECKED when lifecycle events move backward.
     */
    private Apps2LcMap m_appStateApplicable = Apps2LcMap.NOTCHECKED;
    /**
     * Starts at ON_ANY, the last constant of Lifecycle.Event, so the first callback always counts
     * as a backward step.
     */
    private Lifecycle.Event m_lastLCEvent = Lifecycle.Event.ON_ANY;

    /**
     * Comparison follows enum declaration order ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP,
     * ON_DESTROY, ON_ANY. Example: after onPause stores ON_PAUSE, the next onResume passes
     * ON_RESUME, which is lower, so the answer is recomputed; calls in forward order reuse the
     * cached one.
     */
    private Apps2LcMap appStateApplicability(final Lifecycle.Event _event)
    {
        if(_event.compareTo( m_lastLCEvent) < 0)
        { //: if there are some lifecycle event backward (eg we were at onResume and now requested event at onCreate)
            m_appStateApplicable = Apps2LcMap.NOTCHECKED; //: then re-check
        }

        if(m_appStateApplicable == Apps2LcMap.NOTCHECKED)
        {
            m_appStateApplicable = getAppStateApplicability(_event);
            if(m_appStateApplicable == Apps2LcMap.NOTCHECKED)
            { //: default behaviour
                // When ActivitySwitcher.showUrgentActivity reports true, this screen's hooks are
                // skipped; otherwise they run.
                if( ActivitySwitcher.showUrgentActivity(this, null))
                    m_appStateApplicable = Apps2LcMap.NO;
                else
                    m_appStateApplicable = Apps2LcMap.YES;
            }
        }
        m_lastLCEvent = _event;
        return m_appStateApplicable;
    }

    /**
     * Returns the cached answer without re-checking; onPostResume relies on the value left by
     * onResume.
     */
    public final Apps2LcMap getAppStateApplicability()
    {
        return m_appStateApplicable;
    }

    /**
     * Subclasses override this to answer directly; returning NOTCHECKED keeps the default
     * ActivitySwitcher check.
     */
    protected Apps2LcMap getAppStateApplicability(final Lifecycle.Event _event)
    {
        return Apps2LcMap.NOTCHECKED;
    }

    /**
     * Guarded so repeated resumes do not register twice, which EventBus rejects with an exception.
     */
    protected void register()
    {
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    private void showSnackBar(int messageId)
    {
        new SnackBar.Builder(this)
                .setText(messageId)
                .build()
                .show();
    }

    protected void unregister()
    {
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void onCreateImpl(Bundle bundle)
    {

    }

    protected void onDestroyImpl()
    {

    }

    @Override
    public void onBackPressedAction(final OnBackPressedCallback _defaultHandlerClbk)
    {
        // ON_CREATE is below every later stored event, so a back press normally forces a fresh
        // check; the default back handling runs whether or not the hook ran.
        if( appStateApplicability(Lifecycle.Event.ON_CREATE) != Apps2LcMap.NO)
            onBackPressedImpl();
        OnBackPressedForActivity.defaultOnBackPressed(_defaultHandlerClbk, TCBaseActivity.this);
    }

    protected void onBackPressedImpl()
    {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        TraceHelper.traceActivityLifeCycle();

        super.onPostCreate(savedInstanceState);
        // onPostCreate follows onStart, so passing ON_CREATE here is a backward step and the
        // answer is recomputed. SchemeHelper screens keep the conference overlay.
        if( appStateApplicability(Lifecycle.Event.ON_CREATE) != Apps2LcMap.NO)
        {
            if(!(this instanceof Splash) && !(this instanceof SchemeHelper) && !SessionInfo.isActive())
            {
                VCEngine.appInfo().getGuiHelper().getOverlayViewManager().hideConferenceOverlayView();
            }

            onPostCreateImpl(savedInstanceState);
        }
    }

    @SuppressWarnings("EmptyMethod")
    protected void onPostCreateImpl(Bundle savedInstanceState)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        SystemUiController.getInstance().enableEdgeToEdge(this);
        TraceHelper.traceActivityLifeCycle();
        super.onCreate(savedInstanceState);
        setWindowInsets();
        SystemUiController.getInstance().setSystemUiColor(this);
        OnBackPressedForActivity.setOnBackPressed(this);

        // Screen tracking and theme setup run for every screen, even one whose hooks are later
        // skipped.
        String name = getClass().getSimpleName();
        GAHelper.trackScreen(name);
        setStyleTheme();
        // SchemeHelper screens always run onCreateImpl, bypassing the check, and skip
        // hideSystemUiIfNeed. Other screens hide the conference overlay when no session is active,
        // unless they are the splash.
        if (this instanceof SchemeHelper)
            onCreateImpl(savedInstanceState);
        else if (appStateApplicability(Lifecycle.Event.ON_CREATE) != Apps2LcMap.NO)
        {
            if(!(this instanceof Splash) && !SessionInfo.isActive())
            {
                VCEngine.appInfo().getGuiHelper().getOverlayViewManager().hideConferenceOverlayView();
            }

            onCreateImpl(savedInstanceState);
            hideSystemUiIfNeed();
        }
    }

    protected void setWindowInsets()
    {
        SystemUiController.getInstance().setWindowInsets(this);
    }

    public void hideSystemUiIfNeed()
    {
        // System bars are hidden only on devices for which DeviceInfo.isMinrray is true.
        if (DeviceInfo.isMinrray())
            SystemUiController.getInstance().hideSystemUI(this);
    }

    @Override
    protected void onStart()
    {
        TraceHelper.traceActivityLifeCycle();

        super.onStart();
        if( appStateApplicability(Lifecycle.Event.ON_START) != Apps2LcMap.NO)
            onStartImpl();
    }

    protected void onStartImpl()
    {
    }

    @Override
    protected void onRestart()
    {
        TraceHelper.traceActivityLifeCycle();
        super.onRestart();
        if( appStateApplicability(Lifecycle.Event.ON_START) != Apps2LcMap.NO)
            onRestartImpl();
    }

    protected void onRestartImpl()
    {

    }

    @Override
    protected void onPause()
    {
        TraceHelper.traceActivityLifeCycle();

        super.onPause();
        if( appStateApplicability(Lifecycle.Event.ON_PAUSE) != Apps2LcMap.NO)
            onPauseImpl();
        // Unregistering after the hook, paired with register in onResume, means events reach this
        // screen only while it is resumed.
        unregister();
    }

    @SuppressWarnings("EmptyMethod")
    protected void onPauseImpl()
    {
    }

    @Override
    protected void onResume()
    {
        TraceHelper.traceActivityLifeCycle();

        super.onResume();
        if( appStateApplicability(Lifecycle.Event.ON_RESUME) != Apps2LcMap.NO)
            onResumeImpl();
        // Insets are requested again on each resume, and the recording restriction is reapplied
        // before registering delivers any pending sticky events.
        getWindow().getDecorView().requestApplyInsets();

        RecordForbiddenProperty.INSTANCE.handle(getWindow());

        register();
    }

    protected void onResumeImpl()
    {
    }

    @Override
    protected void onPostResume()
    {
        TraceHelper.traceActivityLifeCycle();

        super.onPostResume();
        // Uses the cached answer from onResume instead of re-checking.
        if( getAppStateApplicability() != Apps2LcMap.NO)
            onPostResumeImpl();
    }

    protected void onPostResumeImpl()
    {
    }

    @Override
    protected void onStop()
    {
        TraceHelper.traceActivityLifeCycle();
        // Unlike the other callbacks, the hook runs before super.onStop. Afterwards
        // onApplicationBackground fires only when the stop is not a configuration change and no
        // screen of the app is visible.
        if( appStateApplicability(Lifecycle.Event.ON_STOP) != Apps2LcMap.NO)
            onStopImpl();
        super.onStop();
        if (!isChangingConfigurations() && !VCEngine.appInfo().checkAppIsVisible())
            onApplicationBackground();
    }

    protected void onStopImpl()
    {

    }

    /** Called from onStop when the app as a whole has left the screen. */
    protected void onApplicationBackground()
    {
    }

    /** Screens with a drawer tint the status bar to match it; the base keeps the theme's colour. */
    public void setStatusBarColor(boolean isDrawerClosed, boolean withAnimation)
    {
    }

    /** Asks for the permissions; the answer comes to onRequestPermissionsResult with the code. */
    public void requestPermission(int requestCode, @NonNull String... permissions)
    {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * Reapplies the system bar colours after the interface's default theme change so they follow
     * the new theme.
     */
    @Override
    public void setTheme()
    {
        ThemeChangeListener.super.setTheme();
        SystemUiController.getInstance().setSystemUiColor(this);
    }

    public void setStyleTheme()
    {

    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Checked as ON_PAUSE, so this counts as a backward step only after ON_STOP, ON_DESTROY or
        // the initial ON_ANY.
        if( appStateApplicability(Lifecycle.Event.ON_PAUSE) != Apps2LcMap.NO)
            onNewIntentImpl(intent);
    }

    @SuppressWarnings("EmptyMethod")
    protected void onNewIntentImpl(Intent intent)
    {

    }

    @Override
    protected void onDestroy()
    {
        TraceHelper.traceActivityLifeCycle();
        // The hook runs before super.onDestroy, while the activity is still intact.
        if( appStateApplicability(Lifecycle.Event.ON_DESTROY) != Apps2LcMap.NO )
            onDestroyImpl();

        super.onDestroy();
    }

    /**
     * True only when every listed permission is granted; an empty list gives true.
     */
    public boolean hasPermission(@NonNull String... permissions)
    {
        for (String permission : permissions)
            if (!hasPermission(permission))
                return false;

        return true;
    }

    private boolean hasPermission(@NonNull String permission)
    {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Call, web and login screens drop the event without a message. Elsewhere, on non-cloud
     * servers, each listed cause shows its snackbar, BY_ADMIN stays silent for the owner and other
     * causes show nothing. Removing the sticky event stops it from reaching the next screen that
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventConferenceDeletedWithCause(EventConferenceDeletedWithCause event)
    {
        if (this instanceof Call || this instanceof WebActivity || this instanceof LoginActivity)
        {
            EventBus.getDefault().removeStickyEvent(event);
            return;
        }
        if (!VCEngine.appInfo().isCloud())
        {
            switch (TerminationCause.FromInt(event.getCause()))
            {
                case BY_EXPIR:
                    showSnackBar(R.string.cause_schedule);
                    break;
                case BY_SERVER_RESTART:
                    showSnackBar(R.string.cause_server_restart);
                    break;
                case BY_HANGUP_FOR_ALL:
                    showSnackBar(R.string.cause_end_by_moderator);
                    break;
                case BY_ADMIN:
                    if (!event.isOwner())
                    {
                        showSnackBar(R.string.cause_end_by_admin);
                    }
                    break;
                case BY_ADDLING:
                    showSnackBar(R.string.cause_network_problem);
                    break;
                case BY_KICK:
                    showSnackBar(R.string.cause_removed_from_conference);
                    break;
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLogoutNotify notify)
    {
        // Web cache is cleared before the logout runs.
        WebToolsUtil.INSTANCE.clearWebCache(this);
        LogoutHelper.INSTANCE.logout(new WeakReference<>(this));
        EventBus.getDefault().removeStickyEvent(notify);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventShowLoginWindow event)
    {
        // Same logout as for EventLogoutNotify, but without clearing web data.
        LogoutHelper.INSTANCE.logout(new WeakReference<>(this));
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRequestChat event)
    {
        try
        {
            String peer = event.getPeerId();
            // Opens the main screen in a new task with chat data for the peer's chat; a failure is
            // logged and the sticky event is removed either way.
            Intent MainActivityIntent = new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
            // A freshly built Intent has no flags, so this adds only FLAG_ACTIVITY_NEW_TASK.
            int addFlags = MainActivityIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK;
            MainActivityIntent.addFlags(addFlags);
            MainActivityIntent.putExtra(CustomIntent.EXTRA_CHAT_INTENT, new ChatIntentData(ChatManagerHelper.getChatIdByPeerId(peer), true, peer));
            startActivity(MainActivityIntent);
        }
        catch (Exception e)
        {
            AppLogger.printStackTraceE(e);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRequestProfile event)
    {
        try
        {
            String peer = event.getPeerId();
            Intent MainActivityIntent = new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
            int addFlags = MainActivityIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK;
            MainActivityIntent.addFlags(addFlags);
            MainActivityIntent.putExtra(CustomIntent.EXTRA_PEER_ID, peer);
            // the main screen opens the profile a link asks for (MainActivity.openProfileIfNeed)
            com.vc.service.ExternalSchemeHelperService.idFromDeepLink = peer;
            com.vc.service.ExternalSchemeHelperService.commandAction = com.vc.service.ExternalSchemeHelperService.COMMAND_DO_ACTION_PROFILE;
            startActivity(MainActivityIntent);
        }
        catch (Exception e)
        {
            AppLogger.printStackTraceE(e);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRequestCall event)
    {
        try
        {
            // Places a call to the peer with both flags false.
            ContactActions.makeCall(this, event.getPeerId(), false, false);
        }
        catch (Exception e)
        {
            AppLogger.printStackTraceE(e);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRequestShare event)
    {
        try
        {
            // Sharing opens a call to the conference id rather than to a peer.
            ContactActions.makeCall(this, event.getConfId(), false, false);
        }
        catch (Exception e)
        {
            AppLogger.printStackTraceE(e);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLoginNotify notify)
    {
        // Only an INVALID_CLIENT_TYPE result logs out. This sticky event is not removed, so it is
        // handled again on each register.
        if(notify.LoginResult == LoginCallback.LoginResult.INVALID_CLIENT_TYPE)
        {
            WebToolsUtil.INSTANCE.clearWebCache(this);
            LogoutHelper.INSTANCE.logout(new WeakReference<>(this));
        }
    }

    /**
     * Reapplies the recording restriction when server properties change; the event stays sticky
     * and is handled again on every register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventServerPropertyUpdate event)
    {
        RecordForbiddenProperty.INSTANCE.handle(getWindow());
    }
}
