/*
 * Shows a dialer keypad for sending tone digits to one peer during a call. onCreateDialog restores
 * the peer id from the arguments before building the view, because the hint text and every sent
 * command both use it. Each key press, short or long, appends the digit to the on-screen string
 * and sends the peer a command made of DTFM followed by that digit.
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

import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;
import com.vc.gui.views.dialer.DialerKeyboard;
import com.vc.jnilib.command.JniCommandManager;
import com.vc.utils.LibUtils;

/**
 * Implements tone dialing dialog
 */
public class ToneDialingDialogFragment extends DialogFragment {
    public static final String TONE_DIALOG_TAG = "TONE_DIALOG_FRAGMENT";
    /**
     * The prefix of every tone command: pressing 5 sends "#dtmf:5".
     */
    public static final String DTFM = "#dtmf:";
    private static final String ARG_PEER_ID = "peer_id";
    /**
     * Null until onCreateDialog reads the arguments.
     */
    private String peerId;
    private TextView textViewHint;
    private TextView textViewDigits;
    private DialerKeyboard keyboard;


    public ToneDialingDialogFragment() {
    }

    /**
     * The peer id is kept in the arguments, so it comes back if the system recreates the fragment.
     */
    public ToneDialingDialogFragment(String peerId) {
        Bundle args = new Bundle();
        args.putString(ARG_PEER_ID, peerId);
        setArguments(args);
    }

    private View initDialogView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tone_dialing_dialog_layout, null);

        textViewHint = (TextView) view.findViewById(R.id.tone_hint);
        // The hint's format string receives the peer's display name as its only argument.
        textViewHint.setText(String.format(getContext().getString(R.string.tone_dialing_hint),
                LibUtils.getInstance().getDisplayName(peerId)));

        textViewDigits = (TextView) view.findViewById(R.id.tone_digits);
        
        keyboard = (DialerKeyboard) view.findViewById(R.id.dialerKeyBoard);
        keyboard.setKeyboardListener(new DialerKeyboard.KeyboardListener() {
            @Override
            public void onDialerButtonClick(String digit) {
                // Digits accumulate: pressing 1 then 2 shows "12", while each press sends its own
                // command.
                textViewDigits.setText(textViewDigits.getText().toString() + digit);
                JniCommandManager.GetInstance().SendCommand(peerId, DTFM + digit);
            }

            @Override
            public void onDialerButtonLongClick(String digit) {
                // A long press behaves exactly like a short press.
                textViewDigits.setText(textViewDigits.getText().toString() + digit);
                JniCommandManager.GetInstance().SendCommand(peerId, DTFM + digit);
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removes the fragment through dismissAllowingStateLoss, which proceeds even after the
        // host activity has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        // Must come before initDialogView. getString returns null if the key is missing, and
        // requireArguments throws if no arguments were set.
        peerId = requireArguments().getString(ARG_PEER_ID);
        View view = initDialogView(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        return builder.create();
    }
}
