/*
 * Receives a URI intent and either logs in with credentials carried in it or passes it to
 * VisicallHandler. onCreateImpl prepares the service connection and hands the launch intent to
 * handleIntent, which URL-decodes the data. A URI containing command=authorize goes through
 * handleAuthorize to a login, and the activity stays open until the sticky EventLoginNotify routes
 * it to the main or login screen. Any other URI goes to handleVisicall, and the activity finishes.
 * ExternalSchemeHelperService is bound from onStart to onStop, and the engine's isVisicall flag is
 * true from onCreateImpl to onDestroyImpl.
 */
package com.vc.gui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventLoginNotify;
import com.vc.jnilib.FSM;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.ActivitySwitcher;
import com.vc.model.FutureExecutor;
import com.vc.model.VCEngine;
import com.vc.service.ExternalSchemeHelperService;
import com.vc.utils.log.AppLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.JniManagerProvider;
import org.greenrobot.eventbus.Subscribe;

public class SchemeHelper extends TCBaseActivity {
    private static final String TAG = "SchemeHelper";
    private ServiceConnection mServiceConnection;

    /**
     * Set from bindService's result and also by the connection callbacks; doUnBind unbinds only
     * while it is true.
     */
    private boolean isBound = false;

    private void doBind() {
        if (!isBound) {
            Intent i = new Intent(this, ExternalSchemeHelperService.class);
            isBound = bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void doUnBind() {
        if (isBound) {
            unbindService(mServiceConnection);
        }
        isBound = false;
    }

    /**
     * Cuts the URL at the first "status=". For example, "x?status=success&command=authorize" keeps
     * "status=success&command=authorize". Without "status=" it returns an empty string, which
     * parses to an empty map and leads to finish.
     */
    private String extractParamsPart(String visicallUrl) {
        String status = ParamKey.STATUS.value() + "=";
        int startIndex = visicallUrl.indexOf(status);
        return startIndex >= 0 ? visicallUrl.substring(startIndex) : "";
    }

    /**
     * Logs in only when status is success and command is authorize, both matched exactly. Anything
     * else, or any exception while parsing or decoding, finishes the activity.
     */
    private void handleAuthorize(String visicallUrl) {
        try {
            Map<String, String> param = parseParams(extractParamsPart(visicallUrl));

            String status = param.get(ParamKey.STATUS.value());
            String command = param.get(ParamKey.COMMAND.value());

            boolean isSuccess = ParamValue.SUCCESS.value().equals(status);
            boolean isAuthorizeCommand = ParamValue.AUTHORIZE.value().equals(command);

            if (isSuccess && isAuthorizeCommand) {
                loginUser(decodeParam(param.get(ParamKey.LOGIN.value())), decodeParam(param.get(ParamKey.PASSWORD.value())));
            } else {
                finish();
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "Failed authorization, cause: " + e.getMessage());
            finish();
        }
    }

    /**
     * Decodes one value after the split; null stays null, for loginUser to reject.
     */
    private static String decodeParam(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLDecoder.decode(value, StandardCharsets.UTF_8.name());
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            AppLogger.w(TAG, "Intent is null");
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            AppLogger.w(TAG, "Intent data is null");
            return;
        }
        AppLogger.i(TAG, "intent action = " + intent.getAction());
        AppLogger.w(TAG, "Try to decode intent data");
        String strUri;
        try {
            // The decoded string is used only to spot the authorize callback and for
            // VisicallHandler. handleAuthorize gets the raw string, so an encoded "&" inside a
            // value survives the split: password a%26b is split intact and decoded to a&b
            // afterwards.
            strUri = URLDecoder.decode(uri.toString(), StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            AppLogger.e(TAG, "Decode failed, cause: " + e.getMessage());
            finish();
            return;
        }
        // a sign-in page's way back (command=authorize) logs its pair in; the screen stays for the login result
        if (isAuthorizeCallback(strUri)) handleAuthorize(uri.toString());
        else handleVisicall(strUri, true);

        // Non-authorize launches finish here right after ConnectURI; an authorize launch stays
        // open until loginUser or the login result finishes it.
        if(!isAuthorizeCallback(strUri)) finish();
    }

    /**
     * With no other activity of the app present, the splash screen starts first, which also
     * finishes this one; a locked app is told to skip the PIN for this launch. ConnectURI learns
     * whether no activity existed.
     */
    private void handleVisicall(String strUri, boolean isFromApp) {
        boolean hasAnyActivity = App.instance().hasAnyActivityInsteadOfSchemeHelper();
        boolean hasNoActivity = !hasAnyActivity;

        PreferencesManager pm = PreferencesManager.getInstance();
        if(!hasAnyActivity){
            if(pm.isAppLocked())
                pm.putSkipPinOnDeeplinkLaunch(true);
            startActivity(ActivitySwitcher.ActivityType.SPLASH);
        }

        VisicallHandler.ConnectURI(strUri, isFromApp, hasNoActivity);

    }

    private void initServiceConnection() {
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {

                isBound = true;
                AppLogger.i(TAG, "Service Connected");
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {

                isBound = false;

                AppLogger.i(TAG, "Service Disconnected");
            }
        };
    }

    private boolean isAuthorizeCallback(String data) {
        return data != null && data.contains(ParamKey.COMMAND.value() + "=" + ParamValue.AUTHORIZE.value());
    }

    private void loginUser(String userName, String password) {
        if (userName == null || password == null) {
            AppLogger.e(TAG, "Missing login or password parameters");
            finish();
            return;
        }
        AppLogger.i(TAG, "Login user | " + userName);
        VCEngine.getManagers().getAppLogic().getJniManager().LoginUser(userName, password, false,true);
    }

    /**
     * Splits on "&", then on the first "=" only, so values may contain "=". Pieces without "=" are
     * skipped, and a repeated key keeps its last value. Example: "a=1&b&c=x=y" gives a=1 and
     * c=x=y.
     */
    public static Map<String, String> parseParams(String data) {
        Map<String, String> params = new HashMap<>();
        String[] pairs = data.split("&");
        for (String pair : pairs) {
            String[] keyVal = pair.split("=", 2);
            if (keyVal.length != 2) {
                continue;
            }
            params.put(keyVal[0], keyVal[1]);
        }
        return params;
    }

    /**
     * Every use also finishes the scheme activity once the target screen is started.
     */
    private void startActivity(ActivitySwitcher.ActivityType type) {
        AppLogger.i(TAG, "Start " + type.name() + " activity");
        Intent intent = new Intent(this, VCEngine.appInfo().getActivity(type));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {

        VCEngine.instance().isVisicall = true;
        setContentView(R.layout.activity_scheme_helper);

        initServiceConnection();

        handleIntent(getIntent());
    }

    @Override
    protected void onDestroyImpl() {
        VCEngine.instance().isVisicall = false;
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLoginNotify event) {
        AppLogger.i(TAG, "LoginNotify | " + event.LoginResult.name());
        switch (event.LoginResult) {
            case USER_LOGGEDIN_OK:
            case USER_ALREADY_LOGGEDIN:
                startActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY);
                break;

            default:
                startActivity(ActivitySwitcher.ActivityType.LOGIN);
                break;
        }
    }

    @Override
    protected void onStartImpl() {
        doBind();
    }

    @Override
    protected void onStopImpl() {
        doUnBind();
    }

    /**
     * Starts screens from the application context, so every launch adds FLAG_ACTIVITY_NEW_TASK,
     * which Android requires outside an activity context.
     */
    public static final class ClientHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            JniMethodConvention c = JniManagerProvider.getJniMethodConvention();
            switch (msg.what) {
                case 118: {
                    AppLogger.i(TAG, "Service ShutDown");

                    // With the native layer running, a normal FSM state opens the main screen and
                    // any other state opens the login screen. Otherwise showLogin is queued on the
                    // engine executor.
                    if (c.isRunning()) {
                        if(FSM.GetState() == FSM.State.normal)
                            startContactTabs();
                        else
                            showLogin();
                    }
                    else{
                        VCEngine.getExecutor().addRunnableHolder(new FutureExecutor.RunnableHolder(
                                this::showLogin));
                    }
                    break;
                }

                case 120: {
                    AppLogger.i(TAG, "Service Login");
                    showLogin();
                    break;
                }

                case 119: {
                    AppLogger.i(TAG, "Service Does Not Shut down");

                    // Opens the main screen only when the native layer runs and the state is
                    // normal; otherwise nothing happens.
                    if (c.isRunning() && FSM.GetState() == FSM.State.normal) {
                        Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        VCEngine.appInfo().getAppCtx().startActivity(intent);
                    }
                    break;
                }
            }

            super.handleMessage(msg);
        }

        private void showLogin() {
            Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.LOGIN));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            VCEngine.appInfo().getAppCtx().startActivity(intent);
        }

        public void startContactTabs() {
            // Re-checks the state, so a direct call does nothing outside the normal state.
            if (FSM.GetState() == FSM.State.normal) {
                Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                VCEngine.appInfo().getAppCtx().startActivity(intent);
            }
        }
    }

    /**
     * Query keys read from the callback URI; parsed keys must match these strings exactly.
     */
    private enum ParamKey {
        STATUS("status"),
        COMMAND("command"),
        LOGIN("login"),
        PASSWORD("password");

        private final String key;

        ParamKey(String key) {
            this.key = key;
        }

        public String value() {
            return key;
        }
    }

    private enum ParamValue {
        AUTHORIZE("authorize"),
        SUCCESS("success");

        private final String value;

        ParamValue(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
