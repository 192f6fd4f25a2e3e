/*
 * Checks whether Google Play services can be used on this device and, when they cannot but the
 * user can fix it, shows the library's error dialog over a given activity. The activity is held
 * only while that dialog is open.
 */
package com.vc.utils;

import android.app.Activity;
import android.app.Dialog;

import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

public class GooglePlayServicesAvailability {
    private static final String TAG = "GooglePlayServicesAvailability";
    /**
     * Set just before a dialog is shown and cleared when it is dismissed.
     */
    private Activity activityReference;
    /**
     * Request code passed to the dialog, so the activity receives the resolution result under code
     * 1.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1;


    private void showErrorDialog(GoogleApiAvailability availabilityChecker, int code) {
        try {
            // A failure while building or showing the dialog is caught as RuntimeException and
            // logged, and the check still reports false.
            final Dialog errorDialog = availabilityChecker.getErrorDialog(activityReference, code,
                PLAY_SERVICES_RESOLUTION_REQUEST, null /* no on cancel listener */);
            errorDialog.setOnDismissListener(datum -> activityReference = null);
            errorDialog.show();
        } catch (RuntimeException e) {
            AppLogger.e(TAG, "RuntimeException in showErrorDialog()", e);
        }
    }

    public boolean check(Activity activityReference, boolean log) {
        final GoogleApiAvailability availabilityChecker = GoogleApiAvailability.getInstance();
        final int resultCode = availabilityChecker.isGooglePlayServicesAvailable(VCEngine.appInfo().getAppCtx(), GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // Zero is the library's success code; every other code is treated as unavailable.
        if (resultCode == 0) {
            return true;
        } else {
            if (log) AppLogger.e("GooglePlayServicesAvailability", "Google Services Are Not Available");
            // A dialog is shown only with a non-null activity and a code the user can resolve;
            // otherwise the method just returns false.
            if (activityReference != null && availabilityChecker.isUserResolvableError(resultCode)) {
                this.activityReference = activityReference;
                showErrorDialog(availabilityChecker, resultCode);
            }
            return false;
        }
    }
}
