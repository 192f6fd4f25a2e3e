/*
 * Builds and runs the login screen once the outside-login base is set up. onCreate calls the hooks
 * in a fixed order: build the views, colour the status bar, show the social or the plain login
 * form, then set whether the server choice is visible. Those hooks are empty here, and the brand
 * subclass fills them with its own views and fragments. Event bus messages drive the rest on the
 * main thread: a successful login opens the main screen, and a connection check shows or hides the
 * server error text.
 */
package com.vc.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.prilavel.videochat.R;

import com.prilavel.app.App;
import com.vc.events.EventCheckInet;
import com.vc.events.EventLoginNotify;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ButtonsBlocker;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login screen: once the outside-login base is set up it builds the screen (setupUi), shows the
 * social or the plain login form, reports the connection state, and goes on to the main screen
 * when the login succeeds. The brand subclass supplies the views and fragments.
 */
public class Login extends OutsizeLogin
{
    private static final String TAG = Login.class.getSimpleName();

    protected boolean isTvMode;
    protected View mWaiteProgressBar;
    protected View loginError;
    protected View tvLoginErrorContainer;
    protected TextView tvLoginError;
    protected TextView tvServerError;
    protected TextView tvStatus;
    protected LinearLayout mLinearLayoutContainer;
    protected DrawerLayout mDrawerLayout;
    /**
     * Shared by the subclass's buttons; it is built with the CLICK_DISABLE type and a 500 ms
     * period.
     */
    protected final ButtonsBlocker buttonsBlocker = new ButtonsBlocker(ButtonsBlocker.BlockType.CLICK_DISABLE, 500L);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setupUi runs first so the views exist before the status bar colour and the login
        // fragment are applied.
        setupUi();
        setStatusBarColor(true, false);
        // A social manifest picks the social form with its icons; otherwise the plain login form
        // is shown.
        if (PropertiesChecker.hasSocialManifest())
            showSocialRegistrationFragment(true);
        else
            showPrilavelLoginFragment();
        // Cloud installs hide the server choice; any other install shows it.
        setSelectServerVisibility(VCEngine.appInfo().isCloud() ? View.GONE : View.VISIBLE);
    }

    protected void log(String message)
    {
        AppLogger.d(TAG, message);
    }

    protected void setupUi()
    {
    }

    public void setStatusBarColor(boolean isDrawerClosed, boolean withAnimation)
    {
    }

    protected void showSocialRegistrationFragment(boolean isIconsPresent)
    {
    }

    protected void showPrilavelLoginFragment()
    {
    }

    protected void setSelectServerVisibility(int visibility)
    {
    }

    public int getFragmentId()
    {
        // Default when a subclass has no fragment container.
        return View.NO_ID;
    }

    protected void showChangeServerForm()
    {
    }

    public void onSelectServerButtonClick(View v)
    {
        showChangeServerForm();
    }

    public void goToNextActivity()
    {
        Intent intent = new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
        // CLEAR_TOP drops the screens above an existing main screen, and finish() removes login,
        // so Back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /** Widens the edge from which the drawer can be dragged open, as the main screen does. */
    protected void updateDrawerDragZone(DrawerLayout drawerLayout)
    {
        try
        {
            // Both fields are private members of the drawer and drag helper classes, reached by
            // reflection; if either name is missing, the catch leaves the edge unchanged.
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper vdh = (ViewDragHelper) leftDraggerField.get(drawerLayout);
            Field edgeSizeField = vdh.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            edgeSizeField.setInt(vdh, MeasurementsHelper.dimenToPx(this, R.dimen.main_drawer_drag_zone_width));
        }
        catch (Exception ex)
        {
            // the default edge stays
        }
    }

    /** Stops the managers and closes every screen of the app. */
    protected void quit()
    {
        // Managers stop before the screens close.
        VCEngine.safeStopManagers();
        finishAffinity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginNotify(EventLoginNotify notify)
    {
        // Any result other than USER_LOGGEDIN_OK leaves the screen as it is.
        if (notify.LoginResult == LoginCallback.LoginResult.USER_LOGGEDIN_OK)
            goToNextActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCheckInet ev)
    {
        // tvServerError stays null when the brand layout has no such view, so the check guards it.
        boolean online = App.getManagers().getAppLogic().getCheckNetworkHelper().isInInet();
        if (tvServerError != null)
            tvServerError.setVisibility(online ? View.GONE : View.VISIBLE);
    }
}
