/*
 * Shows a confirmation dialog for ending a call and, on confirmation, asks the conference manager
 * to finish the call and then turns call audio mode off. onCreateDialog reads the mode from the
 * fragment arguments before it calls initDialogView, because that method picks the layout, title,
 * button text and click handlers from the mode. Moderator mode uses one layout with two sections.
 * The first section offers leaving, or going on to the second section, where the call can be
 * finished with finishCall(true, false). Peer and P2P modes share one layout, and both leave with
 * finishCall(false, false).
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
import com.vc.model.VCEngine;

/**
 * Implements hangup dialog in several modes
 *      - MODE_MODERATOR - host of conference
 *      - MODE_PEER - user in conference
 *      - MODE_P2P - peer to peer personal call
 */
public class HangupDialogFragment extends DialogFragment {
    private View cancelButton;
    private TextView title;
    private TextView positiveButtonText;
    private View positiveButton;
    private View moderatorLayout1;
    private View moderatorLayout2;
    private View cancelButton2;
    private View positiveButton2;

    /**
     * Set from the arguments in onCreateDialog; until then it is 0, which equals MODE_MODERATOR.
     */
    private int mode;

    public static final int MODE_MODERATOR = 0;
    public static final int MODE_PEER = 1;
    public static final int MODE_P2P  = 2;
    public static final String HANGUP_DIALOG_TAG = "HANGUP_DIALOG_FRAGMENT";
    private static final String ARG_MODE = "mode";

    /**
     * Needed when the framework recreates the fragment; arguments set earlier come back with the
     * restored instance, and if none were ever set, requireArguments in onCreateDialog throws
     * IllegalStateException.
     */
    public HangupDialogFragment() {
    }

    /**
     * The mode is kept in the arguments, so it is restored if the system recreates the fragment.
     */
    public HangupDialogFragment(int mode) {
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        setArguments(args);
    }

    private View initDialogView(final Context context) {
        View view = null;
        // Any value other than the three modes leaves view null, so the dialog is built with no
        // custom content.
        switch (mode) {
            case MODE_MODERATOR:
                view = LayoutInflater.from(context).inflate(R.layout.hangup_dialog_moderator_layout, null);
                // Both sections live in the same inflated view; openModeratorPart2 swaps their
                // visibility instead of opening a new dialog.
                moderatorLayout1 = view.findViewById(R.id.moderator_layout);
                moderatorLayout2 = view.findViewById(R.id.moderator_layout_part2);

                // The first section's cancel button leaves the conference with finishCall(false,
                // false) before closing; only the second section's cancel closes without acting.
                cancelButton = view.findViewById(R.id.cancel_button_moderator1);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leaveConference();
                        dismiss();
                    }
                });
                positiveButton = view.findViewById(R.id.positive_button_moderator1);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keeps the dialog open and shows the second section.
                        openModeratorPart2();
                    }
                });

                cancelButton2 = view.findViewById(R.id.cancel_button_moderator2);
                cancelButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                positiveButton2 = view.findViewById(R.id.positive_button_moderator2);
                positiveButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The only path in this dialog that passes true as the first finishCall
                        // argument.
                        hangupConference();
                        dismiss();
                    }
                });
                break;
            case MODE_PEER:
                view = LayoutInflater.from(context).inflate(R.layout.hangup_dialog_peer_layout, null);
                title = (TextView) view.findViewById(R.id.title);
                title.setText(R.string.hangup_conference_for_peer);

                cancelButton = view.findViewById(R.id.cancel_button);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                positiveButtonText = (TextView) view.findViewById(R.id.positive_button_txt);
                positiveButtonText.setText(R.string.hangup_dialog_negative);

                positiveButton = view.findViewById(R.id.positive_button);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leaveConference();
                        dismiss();
                    }
                });
                break;
            case MODE_P2P:
                // Reuses the peer layout; only the title and positive button text differ from
                // MODE_PEER, and the action is the same leaveConference.
                view = LayoutInflater.from(context).inflate(R.layout.hangup_dialog_peer_layout, null);
                title = (TextView) view.findViewById(R.id.title);
                title.setText(R.string.end_p2p);

                cancelButton = view.findViewById(R.id.cancel_button);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                positiveButtonText = (TextView) view.findViewById(R.id.positive_button_txt);
                positiveButtonText.setText(R.string.hangup);

                positiveButton = view.findViewById(R.id.positive_button);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leaveConference();
                        dismiss();
                    }
                });
                break;
        }
        return view;
    }

    /**
     * Works only in MODE_MODERATOR, the only branch that assigns moderatorLayout1 and
     * moderatorLayout2; in other modes both are null.
     */
    public void openModeratorPart2() {
        moderatorLayout1.setVisibility(View.GONE);
        moderatorLayout2.setVisibility(View.VISIBLE);
    }

    public void hangupConference() {
        // Finishes the call before resetting audio mode; leaveConference differs only in passing
        // false as the first argument.
        VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(true, false);
        VCEngine.instance().obtainPreferencesManager().setCallAudioMode(false);
    }

    public void leaveConference() {
        VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(false, false);
        VCEngine.instance().obtainPreferencesManager().setCallAudioMode(false);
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
        // Must run before initDialogView; getInt returns 0, which is MODE_MODERATOR, if the key is
        // missing.
        mode = requireArguments().getInt(ARG_MODE);
        View view = initDialogView(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        return builder.create();
    }

}
