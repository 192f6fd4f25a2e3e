package com.prilavel.utils;

import android.content.Context;

import com.vc.data.preference.PreferencesManager;
import com.vc.model.VCEngine;

public class FacebookManager {

    /**
     * Taken once at class load, so the preferences singleton must be ready before this class is
     * first used.
     */
    private static final PreferencesManager pm = PreferencesManager.getInstance();
    private static final String TAG = "FacebookManager";
    private static final boolean PRINT_LOG = false;


    public static void invite(Context context){

    }

    /**
     * convenience method to return a string for this
     * application's context.
     * @param id resource (integer id) for requested string
     */
    public static String getString(int id) {
        // Uses the application context, so the string follows the app's configuration rather than
        // any activity's.
        return VCEngine.appInfo().getAppCtx().getString(id);
    }
}
