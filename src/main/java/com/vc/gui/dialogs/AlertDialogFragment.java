/*
 * Shows a yes/no alert dialog from a Bundle of arguments and reports the user's choice to the host
 * activity. Static helpers add and remove the dialog under one fragment tag, so at most one such
 * dialog is shown at a time. onCreateDialog reads the title, text, button labels and an optional
 * negative button color from the arguments. Button clicks, cancel, and the hardware call and
 * end-call keys are all forwarded, with the same arguments, to the activity if it implements
 * OnDialogFragmentListener.
 */
package com.vc.gui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilavel.media.R;
import com.vc.interfaces.observer.OnDialogFragmentListener;
import com.vc.listeners.LockDialogsHwButtonsListener;
import com.vc.model.VCEngine;
import com.vc.utils.KeyEventRemapHelper;
import com.vc.utils.log.AppLogger;

public class AlertDialogFragment extends DialogFragment {

    private static final String TAG = AlertDialogFragment.class.getSimpleName();

    /**
     * Bundle keys read by onCreateDialog; callers put values under them before calling
     * showDialogFragment.
     */
    public static String ARG_POSITIVE_OPTION = "positive_option";
    public static String ARG_NEGATIVE_OPTION = "negative_option";
    public static String ARG_TEXT = "text";
    public static String ARG_NEGATIVE_BUTTON_COLOR = "negative_option_color";
    public static final String ARG_TITLE = "title";

    /**
     * Looks the dialog up by the shared tag, dismisses it and removes it in a transaction; any
     * exception is swallowed, so a call with no dialog shown or at a bad moment does nothing.
     */
    public static void hideDialogFragment(FragmentActivity context) {
        try {
            FragmentManager fm = context.getSupportFragmentManager();
            DialogFragment dialogFragment = (DialogFragment) fm.findFragmentByTag(context.getString(R.string.tag_alert_dialog));

            if (dialogFragment != null) {
                dialogFragment.dismiss();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(dialogFragment);
                ft.commit();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * putAll copies the caller's mappings into a new Bundle, so later puts into the caller's
     * bundle do not reach the fragment.
     */
    private static AlertDialogFragment newInstance(Bundle arguments) {
        final AlertDialogFragment dialogFragment = new AlertDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putAll(arguments);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Returns the new fragment, or null when the fragment manager throws IllegalStateException,
     * for example once the activity has saved its state.
     */
    public static DialogFragment showDialogFragment(FragmentActivity context, Bundle arguments) {
        DialogFragment dialogFragment = null;
        try {
            FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();

            Fragment prev = context.getSupportFragmentManager().findFragmentByTag(context.getString(R.string.tag_alert_dialog));

            // The old dialog is removed in the same transaction that shows the new one, which
            // keeps a single dialog under the tag.
            if (prev != null) {
                ft.remove(prev);
            }

            // With a back stack entry, Back pops this transaction and removes the dialog.
            ft.addToBackStack(null);

            dialogFragment = AlertDialogFragment.newInstance(arguments);
            dialogFragment.show(ft, context.getString(R.string.tag_alert_dialog));
        } catch (IllegalStateException e) {
        }

        return dialogFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppLogger.e(TAG, "DialogFragment onCancel");
        super.onCancel(dialog);
        // The activity is looked up at cancel time because the fragment may be detached or
        // attached to a new activity.
        Activity activity = getActivity();
        if (activity != null)
            if (activity instanceof OnDialogFragmentListener) {
                ((OnDialogFragmentListener) activity).onDialogFragmentCancel(getArguments());
            }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be present; they are always set when the fragment is made through
        // newInstance.
        String title = getArguments().getString(ARG_TITLE);
        String text = getArguments().getString(ARG_TEXT);
        String positiveOption = getArguments().getString(ARG_POSITIVE_OPTION);
        String negativeOption = getArguments().getString(ARG_NEGATIVE_OPTION);
        // getInt gives 0 for a missing key, and 0 here means no custom color.
        int negativeColor = getArguments().getInt(ARG_NEGATIVE_BUTTON_COLOR);
        final FragmentActivity activity = getActivity();
        // A null dialog is returned when there is no live host activity to build it for.
        if (activity == null || activity.isFinishing())
            return null;

        if (TextUtils.isEmpty(positiveOption))
            positiveOption = activity.getString(R.string.yes);

        if (TextUtils.isEmpty(negativeOption))
            negativeOption = activity.getString(R.string.no);

        // This span is the negative button label, not a title; it is colored only when a nonzero
        // color was given.
        SpannableString titleSpan = new SpannableString(negativeOption);
        if (negativeColor != 0)
            titleSpan.setSpan(new ForegroundColorSpan(negativeColor), 0, negativeOption.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // With text, the title becomes a heading colored TextBlackColor and the text the message;
        // with only a title, the title is used as the message; with neither, only the buttons
        // show.
        if (!TextUtils.isEmpty(text)) {

            if(!TextUtils.isEmpty(title)) {
                SpannableString titleSpan2 = new SpannableString(title);
                titleSpan2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.TextBlackColor)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setTitle(titleSpan2);
            }

            builder.setMessage(text);

        } else if (!TextUtils.isEmpty(title)) {
            builder.setMessage(title);
        }

        builder
                .setPositiveButton(positiveOption, (dialog, id) -> {
                    // Callbacks are skipped quietly when the activity is gone or does not
                    // implement the listener.
                    final Activity currentActivity = getActivity();
                    if (currentActivity != null) {
                        if (currentActivity instanceof OnDialogFragmentListener) {
                            ((OnDialogFragmentListener) currentActivity).onPositiveClick(getArguments());
                        }
                    }
                })
                .setNegativeButton(titleSpan, (dialog, id) -> {
                    final Activity currentActivity = getActivity();
                    if (currentActivity != null) {
                        if (currentActivity instanceof OnDialogFragmentListener) {
                            ((OnDialogFragmentListener) currentActivity).onNegativeClick(getArguments());
                        }
                    }
                });
        // Create the AlertDialog object and return it
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnKeyListener(new LockDialogsHwButtonsListener());
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener((dialog, keyCode, event) -> {
            // Keys are remapped first, so remapped devices can also trigger the call and end-call
            // handling below.
            KeyEvent keyEvent = KeyEventRemapHelper.remap(event);
            // Only key-down is handled, so one press fires a callback once; the matching key-up
            // falls through to return false.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (getActivity() != null)
                    if (getActivity() instanceof OnDialogFragmentListener) {
                        OnDialogFragmentListener onDialogFragmentListener = (OnDialogFragmentListener) getActivity();

                        int keyCodeRemapped = keyEvent.getKeyCode();
                        // The call key acts as the positive button and the end-call key as the
                        // negative one; each dismisses the dialog and consumes the event.
                        if (keyCodeRemapped == KeyEvent.KEYCODE_CALL) {
                            onDialogFragmentListener.onPositiveClick(getArguments());
                            alertDialog.dismiss();
                            return true;
                        } else if (keyCodeRemapped == KeyEvent.KEYCODE_ENDCALL) {
                            onDialogFragmentListener.onNegativeClick(getArguments());
                            alertDialog.dismiss();
                            return true;
                        }
                    }
            }
            // Any other key, or no listening activity, leaves the event to the dialog's default
            // handling.
            return false;
        });
        return alertDialog;
    }
}
