/*
 * Looks up a string resource through the application context.
 */
package com.vc.utils.txt;

import com.vc.model.VCEngine;

public class StringExtensions {
    public static String obtainString(int stringResId) {
        return VCEngine.appInfo().getAppCtx().getResources().getString(stringResId);
    }
}
