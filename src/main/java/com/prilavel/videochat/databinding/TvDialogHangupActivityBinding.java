/*
 * Typed view holder for the TV hang-up dialog layout, rooted in a FrameLayout. It holds an avatar,
 * title and description texts, and the continue, end-conference and end-for-all buttons. Both
 * inflate overloads create the root detached and pass it to bind, first adding it to the parent
 * only when attachToParent is true. bind resolves each child id in turn and fails fast with a
 * NullPointerException that names the first id it could not find.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.videochat.R;

public final class TvDialogHangupActivityBinding {
    /**
     * The layout's root, kept private and exposed through getRoot and getRootView.
     */
    private final FrameLayout rootView;

    public final ImageView avatar;

    public final FrameLayout continueBtn;

    public final FrameLayout endConferenceBtn;

    public final TextView endConferenceBtnTitle;

    public final FrameLayout endForAllBtn;

    public final TextView hangupDescription;

    public final TextView hangupTitle;

    public final TextView textView;

    /**
     * Private, so a holder exists only after bind has found all eight child views.
     */
    private TvDialogHangupActivityBinding(FrameLayout rootView, ImageView avatar,
            FrameLayout continueBtn, FrameLayout endConferenceBtn,
            TextView endConferenceBtnTitle, FrameLayout endForAllBtn,
            TextView hangupDescription, TextView hangupTitle, TextView textView) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.continueBtn = continueBtn;
        this.endConferenceBtn = endConferenceBtn;
        this.endConferenceBtnTitle = endConferenceBtnTitle;
        this.endForAllBtn = endForAllBtn;
        this.hangupDescription = hangupDescription;
        this.hangupTitle = hangupTitle;
        this.textView = textView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public View getRootView() {
        return getRoot();
    }

    public static TvDialogHangupActivityBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching, so the root carries no parent layout params.
        return inflate(inflater, null, false);
    }

    public static TvDialogHangupActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // A non-null parent only supplies layout params here; attaching happens below and requires
        // a non-null parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.tv_dialog_hangup_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TvDialogHangupActivityBinding bind(View rootView) {
        // Updated before every lookup, so the throw below reports the lookup that failed rather
        // than an earlier one.
        int id;
        // A missing view breaks to the code after this block; finding all of them returns from
        // inside it.
        missingId: {
            id = R.id.avatar;
            ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.continueBtn;
            FrameLayout continueBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (continueBtn == null) {
                break missingId;
            }

            id = R.id.endConferenceBtn;
            FrameLayout endConferenceBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (endConferenceBtn == null) {
                break missingId;
            }

            id = R.id.endConferenceBtnTitle;
            TextView endConferenceBtnTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (endConferenceBtnTitle == null) {
                break missingId;
            }

            // This lookup uses the snake_case id end_for_all_btn, while the field is named
            // endForAllBtn.
            id = R.id.end_for_all_btn;
            FrameLayout endForAllBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (endForAllBtn == null) {
                break missingId;
            }

            id = R.id.hangupDescription;
            TextView hangupDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (hangupDescription == null) {
                break missingId;
            }

            id = R.id.hangupTitle;
            TextView hangupTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (hangupTitle == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a FrameLayout.
            return new TvDialogHangupActivityBinding((FrameLayout) rootView, avatar, continueBtn, endConferenceBtn,
                    endConferenceBtnTitle, endForAllBtn, hangupDescription, hangupTitle, textView);
        }
        // Converts the numeric id into its full resource name for the message, e.g. the name of
        // continueBtn when that view is the first one missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
