/*
 * Binds the share_reactions_statistic_dialog layout: a RelativeLayout root with a title, an
 * anonymity Switch and its label, and several text entries. inflate creates the tree, and bind
 * checks six required child ids in this order: anonymous_results_text, anonymous_switch,
 * chat_conference_txt, dialog_title, more_txt and send_to. It stops at the first one missing. The
 * background field needs no lookup because it is the root, so the binding has seven public view
 * fields but only six ids that can be reported missing.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ShareReactionsStatisticDialogBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextView anonymousResultsText;

    public final Switch anonymousSwitch;

    /**
     * This is the same object as the root view; bind assigns it by casting the root.
     */
    public final RelativeLayout background;

    public final TextView chatConferenceTxt;

    public final TextView dialogTitle;

    public final TextView moreTxt;

    public final TextView sendTo;

    private ShareReactionsStatisticDialogBinding(RelativeLayout rootView,
            TextView anonymousResultsText, Switch anonymousSwitch, RelativeLayout background,
            TextView chatConferenceTxt, TextView dialogTitle, TextView moreTxt, TextView sendTo) {
        this.rootView = rootView;
        this.anonymousResultsText = anonymousResultsText;
        this.anonymousSwitch = anonymousSwitch;
        this.background = background;
        this.chatConferenceTxt = chatConferenceTxt;
        this.dialogTitle = dialogTitle;
        this.moreTxt = moreTxt;
        this.sendTo = sendTo;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ShareReactionsStatisticDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ShareReactionsStatisticDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.share_reactions_statistic_dialog, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ShareReactionsStatisticDialogBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error report below.
        int id;
        missingId: {
            id = R.id.anonymous_results_text;
            TextView anonymousResultsText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (anonymousResultsText == null) {
                break missingId;
            }

            id = R.id.anonymous_switch;
            // The view under this id must be an android.widget.Switch or a subclass of it, or this
            // cast fails.
            Switch anonymousSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (anonymousSwitch == null) {
                break missingId;
            }

            // This is taken between two lookups and leaves id unchanged, so a later miss still
            // reports the id of that later lookup.
            RelativeLayout background = (RelativeLayout) rootView;

            id = R.id.chat_conference_txt;
            TextView chatConferenceTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (chatConferenceTxt == null) {
                break missingId;
            }

            id = R.id.dialog_title;
            TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.more_txt;
            TextView moreTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (moreTxt == null) {
                break missingId;
            }

            id = R.id.send_to;
            TextView sendTo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sendTo == null) {
                break missingId;
            }

            return new ShareReactionsStatisticDialogBinding((RelativeLayout) rootView,
                    anonymousResultsText, anonymousSwitch, background, chatConferenceTxt,
                    dialogTitle, moreTxt, sendTo);
        }
        // Example: if dialog_title is absent, the first three lookups pass, the fourth breaks, and
        // dialog_title is the name reported. more_txt and send_to are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
