/*
 * Works out the user's two-letter country code, trying the SIM first, then the mobile network,
 * then the default locale, and upper-cases the first non-empty one. A second method logs all three
 * sources side by side.
 */
package com.vc.utils.contacts;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vc.utils.log.TraceHelper;

import java.util.Locale;

import unnamed.ServiceLocator;

public class DefaultCountry {
    private static final String TAG = DefaultCountry.class.getSimpleName();
    private static final boolean PRINT_LOG = false;
    
    public static String getUserCountry() {
        // The service may be null; then only the locale is consulted.
        TelephonyManager tm = (TelephonyManager) ServiceLocator.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = "";
        if(tm != null) {
            countryCode = tm.getSimCountryIso();
            if(TextUtils.isEmpty(countryCode)) {
                countryCode = tm.getNetworkCountryIso();
            }
        }
        if(TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        if(!TextUtils.isEmpty(countryCode)) {
            // Locale.ROOT keeps upper-casing independent of the device language, so "us" always
            // becomes "US".
            return countryCode.toUpperCase(Locale.ROOT);
        }
        // Reached only when SIM, network and locale all give an empty code.
        return null;
    }

    public static void printUserCountry() {
        // Like getUserCountry, this checks for a null TelephonyManager.
        TelephonyManager tm = (TelephonyManager) ServiceLocator.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm == null) {
            return;
        }
        String fromSIM = "form sim " + tm.getSimCountryIso();
        String fromNetwork = " form network " + tm.getNetworkCountryIso();
        String fromLocale = " form locale " + Locale.getDefault().getCountry();
        TraceHelper.print(fromSIM + fromNetwork + fromLocale);
    }
    
}
