/*
 * Shows the configured registration web page in a WebView and turns what the page reports into app
 * state. onCreate reads the register URL, and loadRegisterPage adds country and profile-name query
 * parameters before loading it. The chrome client reports back through onTCWebCallback and
 * onCloseWindow: a valid authorize command stores the login and password for a login after
 * registration and closes the screen, and cancel and close commands close it too. Back presses
 * step back inside the WebView until the page path matches the register URL's path.
 */
package com.vc.gui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.prilavel.media.R;
import com.vc.data.WebAuthData;
import com.vc.data.enums.LayerType;
import com.vc.events.EventCheckInet;
import com.vc.events.EventUpdateFormOrder;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.gui.logic.view.ViewHelper;
import com.vc.gui.logic.web.DefaultWebChromeClient;
import com.vc.gui.logic.web.DefaultWebViewClient;
import com.vc.gui.logic.web.WebCommandsHandler;
import com.vc.interfaces.observer.ChromeClientCallback;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ExternalInitiatedLoginStateHolder;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.contacts.PhoneInfoHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;

import java.net.URI;
import java.util.List;
import java.util.Locale;

import androidx.activity.OnBackPressedCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity allow register webPage <br>
 */
public class Register extends TCBaseActivity implements ChromeClientCallback {

    private static final String TAG = Register.class.getSimpleName();

    /**
     * dispatchKeyEvent compares keys only with the first entry, DPAD_CENTER.
     */
    private final int[] mOverrideKeyCodes = {
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_LEFT,
            KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_RIGHT
    };

    private String mUrl;
    private ProgressBar pbRegister;
    /**
     * Assigned in loadRegisterPage during onCreate; onResume, key dispatch and back handling rely
     * on it being set by then.
     */
    protected WebView mWebView;

    /**
     * Posts finish to the engine handler, so it runs later on that handler's thread rather than
     * inside the web callback that asked for it.
     */
    private void closeBrowser() {
        VCEngine.getHandler().post(this::finish);
    }

    /**
     * Stores the pair as register login data, then sets the REGISTER login-after-register state,
     * then closes the page.
     */
    private void handleLoginParams(String userName, String userPass) {
        WebAuthData authData = new WebAuthData();
        authData.login = userName;
        authData.password = userPass;
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getExternalInitiatedLoginState().setRegisterLoginData(authData.login, authData.password);
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getExternalInitiatedLoginState().setLoginAfterRegisterState(ExternalInitiatedLoginStateHolder.LoginAfterRegisterState.REGISTER);

        closeBrowser();
    }

    private boolean handleOnBackPressed() {
        String urlRegister = PropertiesChecker.getUrlRegister();
        boolean result = mWebView != null && mWebView.canGoBack() && urlRegister != null;
        if(result) {
            try {
                URI uriToCompare = new URI(urlRegister);
                URI uriCurrent = new URI(mWebView.getOriginalUrl());
                result = !uriCurrent.getPath().equalsIgnoreCase(uriToCompare.getPath());
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
                result = false;
            }
        }
        return result;
    }

    /**
     * Finishes at once, unlike the posted closeBrowser; reached through the static finishActivity.
     */
    private void finishFromCloseBrowser() {
        finish();
    }

    private void listenCallbacks() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadRegisterPage() {
        // Query pairs already in the register URL; the pairs added below go after them.
        List<UrlPair> urlQueryList = UrlBuilder.getUrlQueryList(mUrl);

        String country = Locale.getDefault().getCountry();
        // A locale without a country gives an empty string, so no country parameter is sent.
        if (country.length() > 0)
            urlQueryList.add(UrlPair.createUrlPair("country", country));

        try {

            // The display name is split on spaces: "Anna Lee" gives first_name=Anna and
            // last_name=Lee. "Anna Maria Lee" gives last_name=Maria. A one-word name adds
            // first_name and then throws on index 1. Any exception here is only logged, and the
            // page loads with the pairs added so far.
            String[] pices = PhoneInfoHelper.getInstance().getProfileInfo(getApplicationContext()).getDisplayName().split(" ");
            String firstName = pices[0];
            if (firstName!=null && firstName.length()>0)
                urlQueryList.add(UrlPair.createUrlPair("first_name", firstName));
            String lastName = pices[1];
            if (lastName!=null && lastName.length()>0)
                urlQueryList.add(UrlPair.createUrlPair("last_name", lastName));
        }
        catch (Exception e) {
            AppLogger.e(TAG, "No valid profile info");
        }

        // mUrl now holds the URL that loadUrl receives.
        mUrl = UrlBuilder.getParametrizedUrl(mUrl, urlQueryList, false);

        pbRegister = findViewById(R.id.pb_register_enter_register_info);
        mWebView = findViewById(R.id.wv_register_enter_register_info);

        // The WebView is configured before loadUrl. The chrome client gets the progress bar and
        // this activity as its ChromeClientCallback.
        ViewHelper.getInstance().setLayerType(mWebView, LayerType.SOFTWARE);
        mWebView.clearAnimation();
        mWebView.clearView();
        mWebView.clearCache(true);
        mWebView.clearSslPreferences();
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new DefaultWebChromeClient(pbRegister, this));
        mWebView.setWebViewClient(new RegisterWebViewClient(this));
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.loadUrl(mUrl);
    }

    private void notListenCallbacks() {
        EventBus.getDefault().unregister(this);
    }

    public static void finishActivity(Register instance) {
        instance.finishFromCloseBrowser();
    }

    /**
     * Dispatch incoming {@link KeyEvent}s to the WebView
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key navigates the WebView only on ACTION_UP, so one press (a down and an up
        // event) goes back one page. When handleOnBackPressed is false, the event goes to the
        // system. Any other key, and a back key kept here, is passed to the WebView and then
        // consumed by returning true. A DPAD_CENTER key-up reaches the WebView a second time.
        int keyCode = event.getKeyCode();

        // Handle back events
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Handle when allowed to go back in WebView
            if (handleOnBackPressed()) {
                if (event.getAction() == KeyEvent.ACTION_UP)
                    mWebView.goBack();
            } else {
                // Otherwise allow the OS to handle it
                return super.dispatchKeyEvent(event);
            }
        }

        mWebView.dispatchKeyEvent(event); // Send the key event to the WebView

        if (mOverrideKeyCodes.length > 0)
            if (keyCode == mOverrideKeyCodes[0] && event.getAction() == KeyEvent.ACTION_UP)
                mWebView.dispatchKeyEvent(event); // Send the key event to the WebView
            else
                return true; // Otherwise consume the key event
        else
            return super.dispatchKeyEvent(event);

        return true;
    }

    protected void initUI() {

    }

    /**
     * Handle when back button pressed
     */
    @Override
    public void onBackPressedAction(OnBackPressedCallback backPressCallBack) {
        // Same rule as the hardware back key: WebView history first, otherwise the base class
        // handling.
        TraceHelper.printTraceMethodName();

        // Allow back to be handled in WebView
        if (handleOnBackPressed())
            mWebView.goBack();
        else
            super.onBackPressedAction(backPressCallBack);
    }

    @Override
    public void onCloseWindow() {
        closeBrowser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();

        OnBackPressedForActivity.setOnBackPressed(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        mUrl = PropertiesChecker.getUrlRegister();

        initUI();
        loadRegisterPage();
    }

    @Subscribe
    public void onEventMainThread(EventUpdateFormOrder data) {
        AppLogger.i(TAG, "Receive EventUpdateFormOrder");
        // Like onResume and the EventCheckInet handler, this gives ActivitySwitcher the chance to
        // show an urgent activity from this screen.
        ActivitySwitcher.showUrgentActivity(Register.this, null);
    }

    @Override
    public void onJsToggle(boolean isJsEnabled) {
        // No-op
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        TraceHelper.traceActivityLifeCycle();

        // Paired with listenCallbacks in onResume, so the EventBus handlers here run only between
        // onResume and onPause.
        notListenCallbacks();

        super.onPause();
    }

    @Override
    protected void onResume() {
        TraceHelper.traceActivityLifeCycle();

        super.onResume();

        mWebView.requestFocus();
        listenCallbacks();

        ActivitySwitcher.showUrgentActivity(this, null);
    }

    @Override
    protected void onStart() {
        TraceHelper.traceActivityLifeCycle();
        super.onStart();
    }

    @Override
    protected void onStop() {
        TraceHelper.traceActivityLifeCycle();
        super.onStop();
    }

    @Override
    public void onTCWebCallback(WebCommandsHandler.TCWebCallback callback) {
        if (callback == null) {
            AppLogger.e(TAG, "failed get web callback");
            return;
        }

        WebCommandsHandler.WebCommand command = callback.getWebCommand();
        WebCommandsHandler.WebError error = callback.getWebError();

        // A command takes priority, and the error is read only when there is none. AUTHORIZE and
        // NONE share a branch: a valid command supplies the login and password, and an invalid one
        // just closes the page.
        if (command != null) {
            switch (command) {
                case AUTHORIZE:
                case NONE: {
                    if (command.isValid())
                        handleLoginParams(command.getLogin(), command.getPassword());
                    else
                        closeBrowser();
                    break;
                }
                case CLOSE_BROWSER:
                    closeBrowser();
                    break;

                default:
                    break;
            }
        } else if (error != null) {
            // Every error is shown as a toast. Only OPERATION_CANCELED also closes the page; other
            // errors are logged and leave it open.
            AlertGenerator.showToast(error.getDesription());

            switch (error) {
                case OPERATION_CANCELED:
                    closeBrowser();
                    break;

                default:
                    AppLogger.i(TAG, "web error:" + error.getStringValue());
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(EventCheckInet data) {
        AppLogger.i(TAG, "Receive EventCheckInet");
        ActivitySwitcher.showUrgentActivity(Register.this, null);
    }

    /**
     * Keeps the default client behaviour and only traces the URL and view when a page finishes
     * loading.
     */
    private class RegisterWebViewClient extends DefaultWebViewClient {

        public RegisterWebViewClient(Activity activity) {
            super();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            TraceHelper.printTraceMethodName("url = " + url + "\nview = " + view);
            super.onPageFinished(view, url);
        }
    }
}
