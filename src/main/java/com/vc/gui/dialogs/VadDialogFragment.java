/*
 * Confirms a switch of VAD mode for the conference. onCreateDialog reads the current state from
 * the arguments, and that state picks one of two titles. On confirmation the opposite state is
 * sent to the JNI manager before the dialog closes; cancel only closes.
 */
package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import unnamed.JniManagerProvider;
import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;

/**
 * Implements dialog for switching VAD mode
 */
public class VadDialogFragment extends DialogFragment {
    public static final String VAD_DIALOG_TAG = "VAD_DIALOG_TAG";
    private static final String ARG_VAD_SELECTED = "vad_selected";
    /**
     * Read in onCreateDialog; getBoolean gives false if the key is missing.
     */
    private boolean isVadSelected;

    private View cancelButton;
    private TextView title;
    private View positiveButton;

    public VadDialogFragment() {
    }

    public VadDialogFragment(boolean isEnabledVad) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_VAD_SELECTED, isEnabledVad);
        setArguments(args);
    }

    private View initDialogView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.change_vad_dialog, null);

        title = (TextView) view.findViewById(R.id.title);
        // The title is chosen from the current state, not from the state after the switch.
        if (isVadSelected) {
            title.setText(R.string.vad_to_role_dialog_title);
        } else {
            title.setText(R.string.role_to_vad_dialog_title);
        }

        cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        positiveButton = view.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeVad();
                dismiss();
            }
        });
        return view;
    }

    /**
     * Changes vad mode for conference
     */
    public void changeVad() {
        // Sends the negation of the current state: true at creation sends false, and false sends
        // true.
        JniManagerProvider.getJniManager().VadSelectorEnable(!isVadSelected);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        // Must run before initDialogView, which uses this value to choose the title.
        isVadSelected = requireArguments().getBoolean(ARG_VAD_SELECTED);
        View view = initDialogView(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        return builder.create();
    }
}
