/*
 * Wraps the Google Play services error dialog in a DialogFragment so a fragment manager can show
 * it. getInstance stores the error code in the arguments and onCreateDialog reads it back:
 * user-resolvable codes get the library's dialog with request code
 * REQUEST_RESOLVE_GOOGLE_API_ERROR, and other codes get an empty plain Dialog.
 */
package com.prilavel.gui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.GoogleApiAvailability;

import com.vc.utils.log.AppLogger;

public class GoogleApiErrorDialog extends DialogFragment {
    public static final int REQUEST_RESOLVE_GOOGLE_API_ERROR = 1002;

    private static final String TAG = GoogleApiErrorDialog.class.getSimpleName();
    private static final String DIALOG_ERROR = "DIALOG_ERROR";

    /**
     * Returns the class's simple name, the same value used as the log tag.
     */
    public static String getGoogleApiErrorDialogTag() {
        return GoogleApiErrorDialog.TAG;
    }

    /* Creates dialog instance and pass error code via Bundle*/
    public static GoogleApiErrorDialog getInstance(int errorCode) {
        Bundle args = new Bundle();
        args.putInt(DIALOG_ERROR, errorCode);
        GoogleApiErrorDialog dialog = new GoogleApiErrorDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The override keeps the DialogFragment default work on dismiss.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog;
        try {
            // Missing arguments make this throw a NullPointerException, which the catch turns into
            // a logged error and a plain Dialog.
            int errorCode = getArguments().getInt(DIALOG_ERROR);
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            if (apiAvailability.isUserResolvableError(errorCode)) {
                dialog = apiAvailability.getErrorDialog(getActivity(), errorCode, REQUEST_RESOLVE_GOOGLE_API_ERROR, null);
            } else
                dialog = new Dialog(requireActivity());
        } catch (RuntimeException ex) {
            AppLogger.e(TAG, "RuntimeException in onCreateDialog()", ex);
            dialog = new Dialog(requireActivity());
        }
        return dialog;
    }
}
