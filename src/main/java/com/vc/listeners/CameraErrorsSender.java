/*
 * Keeps the latest non-empty camera error check result as one string in a static field and logs it
 * at error level. pullLastErrors hands that string out once and clears it, so the next call
 * returns null until another check reports errors.
 */
package com.vc.listeners;

import com.vc.data.CameraError;
import com.vc.interfaces.observer.OnCameraErrorsCheckFinished;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;

public class CameraErrorsSender implements OnCameraErrorsCheckFinished {
    private static final String TAG = CameraErrorsSender.class.getSimpleName();
    private static String lastErrors = null;

    public static String pullLastErrors(){
        String errors = lastErrors;
        lastErrors = null;
        return errors;
    }

    @Override
    public void onCameraErrorsCheckFinished(ArrayList<CameraError> errors) {
        // A null or empty list leaves the previously stored errors in place.
        if (errors != null && errors.size() > 0) {
            StringBuilder builder = new StringBuilder();
            // Each error's toString is joined with no separator.
            for (CameraError error : errors)
                builder.append(error.toString());
            lastErrors = builder.toString();
            AppLogger.e(TAG, " " + lastErrors);
        }
    }
}
