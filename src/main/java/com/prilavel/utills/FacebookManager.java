/*
 * Gives static access to string resources and a preferences manager, both taken from the engine's
 * application context.
 */
package com.prilavel.utills;

import android.content.Context;

import com.vc.data.preference.PreferencesManager;
import com.vc.model.VCEngine;

public class FacebookManager {
    private static final String TAG = "FacebookManager";
    private static final boolean PRINT_LOG = false;

    /**
     * Built when the class loads, so the engine's app info must be ready before this class is
     * first used.
     */
    private static final PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());

    public static String getString(int resId) {
        return VCEngine.appInfo().getAppCtx().getString(resId);
    }

    public static void invite(Context context) {
    }
}
