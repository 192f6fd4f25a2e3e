/*
 * Asks the user to confirm clearing all reactions; the positive button calls ClearAllLStatuses on
 * the JNI manager, and the negative button only dismisses the dialog. The dialog ignores touches
 * outside it and sets a LockDialogsHwButtonsListener for key events.
 */
package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;
import com.vc.listeners.LockDialogsHwButtonsListener;
import com.vc.model.VCEngine;

public class ClearReactionsDialogFragment extends DialogFragment {
    public static final String HANGUP_DIALOG_TAG = "HANGUP_DIALOG_FRAGMENT";

    public ClearReactionsDialogFragment() {
        super();
    }

    /**
     * Both this and hangupConference call finishCall and differ only in the first flag: false
     * here, true there.
     */
    public void leaveConference() {
        VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(false, false);
    }

    public void hangupConference() {
        VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(true, false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        final String message = getString(R.string.clear_reactions_dialog);
        final String positive = getString(R.string.clear);
        final String negative = getString(R.string.cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);

        // After a button listener runs, AlertDialog dismisses itself, so the positive path needs
        // no explicit dismiss.
        builder.setPositiveButton(positive, ClearReactionsDialogFragment::clearReactions);
        builder.setNegativeButton(negative, (dialog, id) -> dismissDialog(this, dialog, id));

        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new LockDialogsHwButtonsListener());
        // Touches outside do not close the dialog, so only the buttons or a key path can close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void clearReactions(DialogInterface dialog, int id) {
        VCEngine.getManagers().getAppLogic().getJniManager().ClearAllLStatuses();
    }

    /**
     * Takes the fragment as an explicit parameter because it is a static method used from the
     * negative button's lambda.
     */
    public static void dismissDialog(ClearReactionsDialogFragment _this, DialogInterface dialog, int id) {
        _this.dismiss();
    }
}
