/*
 * Android service that takes a URI's scheme-specific part from its start Intent and passes it to
 * VisicallHandler.ConnectURI after URL-decoding it as UTF-8. When FSM's real state is none, it
 * first launches the splash activity, and that same flag becomes ConnectURI's third argument.
 * generateIntent builds the start Intent; of its three extras, onStartCommand reads only the
 * scheme part. A static flag is set in onCreate and cleared in onDestroy, and isServiceRunning
 * reports it.
 */
package com.vc.service;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import com.vc.data.preference.PreferencesManager;
import com.vc.intent.CustomIntent;
import com.vc.gui.activities.DeepLinkSchemeHelper;
import com.vc.jnilib.FSM;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ExternalSchemeHelperService extends ServiceForAndroidOreo {

    private static final String TAG = ExternalSchemeHelperService.class.getSimpleName();
    private static final boolean PRINT_LOG = true;
    /**
     * Static, so isServiceRunning can read it without a service instance; it is true from onCreate
     * until onDestroy.
     */
    private static boolean isRunnig = false;

    public  static final int  MSG_CANCEL_WAITING = 117;
    public  static final int  MSG_SERVICE_SHUT_DOWN = 118;
    public  static final int  MSG_SERVICE_DOES_NOT_SHUT_DOWN = 119;
    public  static final int  MSG_SERVICE_LOGIN_FAILED = 120;
    public static  final int MSG_MAKE_CALL_FROM_CONTACTS = 122;
    public  static final int  MSG_MAKE_CALL_TO_PHONE_FROM_CONTACTS = 123;
    public  static final String COMMAND_DO_ACTION_PROFILE = "profile";

    public  static String idFromDeepLink;
    public static  DeepLinkSchemeHelper.DeepLinkAction action;
    public static final  String MULTY_CONFERENCE_PREFIX = "\\c\\";
    public static String commandAction;

    private static final int SERVER_UNAVAILABLE_DELAY = 10000;

    private String specificPart;
    private final PreferencesManager preferencesManager = PreferencesManager.getInstance();

    public static boolean isServiceRunning() {
        return isRunnig;
    }

    /**
     * Builds an explicit Intent for this service carrying the scheme part, a wait time and a
     * Messenger as extras.
     */
    public static Intent generateIntent(Context context, String schemeSpecificPart, long waitCallTime, Messenger messenger) {
        Intent intent = new Intent(context, ExternalSchemeHelperService.class);
        intent.putExtra(CustomIntent.EXTRA_SCHEME_SPECIFIC_PART, schemeSpecificPart);
        intent.putExtra(CustomIntent.EXTRA_WAIT_CALL_TIME, waitCallTime);
        intent.putExtra(CustomIntent.EXTRA_MESSENGER, messenger);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunnig = true;
    }

    @Override
    public void onDestroy() {
        isRunnig = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String schemeSpecificPart = intent.getStringExtra(CustomIntent.EXTRA_SCHEME_SPECIFIC_PART);
        // A missing or empty part stops the service at once, with no splash and no connect.
        if (schemeSpecificPart == null || schemeSpecificPart.isEmpty()) {   // Check for null pointer
            stopSelf();
            return START_NOT_STICKY;
        }
        // Computed once, before decoding, so a decode failure below still leaves the splash
        // started.
        final boolean startSplash = (FSM.GetRealState() == FSM.State.none);
        if (startSplash) {
            if (PRINT_LOG) AppLogger.i(TAG, "Start splash");
            Intent splashIntent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH));
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // NEW_TASK is required when a Service context starts an activity, since a service has
            // no task of its own.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(splashIntent);
        }
        if (PRINT_LOG) AppLogger.i(TAG, "Decoding url ".concat(schemeSpecificPart));
        String url;
        try {
            // Turns %xx escapes into characters and '+' into spaces, so "a%20b+c" becomes "a b c".
            url = URLDecoder.decode(schemeSpecificPart, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            if (PRINT_LOG) AppLogger.e(TAG, "Decode failed, cause: " + e.getMessage());
            // On a malformed escape, ConnectURI is never reached.
            return START_NOT_STICKY;
        }
        VisicallHandler.ConnectURI(url, true, startSplash);
        // START_NOT_STICKY means the system does not recreate the service with a null Intent after
        // killing it.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind, rather than onBind, when clients bind
        // again after all have unbound.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
    }
}
