/*
 * Builds argument bundles about a peer, with its id, a dialog type and in one form a role, and
 * shows them through the parent alert dialog or through TCDialogFragment. The host activity later
 * gets these same values back in the listener callbacks and can tell which peer and dialog type
 * the answer is for.
 */
package com.vc.gui.dialogs;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavel.media.R;
import com.vc.gui.fragments.TCDialogFragment;
import com.vc.model.VCEngine;

public class AlertPeerDialogFragment extends AlertDialogFragment {

    public final static String ARG_PEER_ID = "peer_id";
    public final static String ARG_ROLE = "role";
    public final static String ARG_DIALOG_TYPE = "dialog_type";

    /**
     * Delegates to the parent, so it removes whatever dialog is registered under the shared alert
     * tag.
     */
    public static void hideDialogFragment(FragmentActivity context) {
        AlertDialogFragment.hideDialogFragment(context);
    }

    /**
     * Sets no button labels, so the parent falls back to its default yes and no strings.
     */
    public static DialogFragment showDialogFragment(FragmentActivity context, String title, String peerId, int dialogType) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PEER_ID, peerId);
        arguments.putString(ARG_TITLE, title);
        arguments.putInt(ARG_DIALOG_TYPE, dialogType);
        return AlertDialogFragment.showDialogFragment(context, arguments);
    }

    /**
     * Labels the buttons accept and reject and shows the dialog through TCDialogFragment, not the
     * parent's showDialogFragment.
     */
    public static DialogFragment showDialogFragment(FragmentActivity context, String title,
                                                    String text, String peerId, int role, int dialogType) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PEER_ID, peerId);
        arguments.putString(ARG_TITLE, title);
        arguments.putString(ARG_TEXT, text);
        arguments.putInt(ARG_ROLE, role);
        arguments.putInt(ARG_DIALOG_TYPE, dialogType);
        // Labels come from the application context, so they do not depend on the passed activity.
        arguments.putString(ARG_POSITIVE_OPTION, VCEngine.appInfo().getAppCtx().getString(R.string.btn_accept));
        arguments.putString(ARG_NEGATIVE_OPTION, VCEngine.appInfo().getAppCtx().getString(R.string.btn_reject));
        return TCDialogFragment.showDialogFragment(context, arguments);
    }
}
