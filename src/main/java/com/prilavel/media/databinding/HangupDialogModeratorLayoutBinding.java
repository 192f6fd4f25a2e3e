/*
 * Binds the hangup_dialog_moderator_layout tree to typed fields. Besides the root, it exposes two
 * inner sections, moderatorLayout and moderatorLayoutPart2, and each section has a title plus a
 * cancel and a positive control. The cancel and positive fields are typed as RelativeLayout, so
 * without a cast only container methods apply to them. inflate builds the tree and hands it to
 * bind, which finds all eight children by id or throws on the first one it cannot find. Every
 * public field here is a child; the root is reachable only through getRoot.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

public final class HangupDialogModeratorLayoutBinding {

    /**
     * The root is not duplicated in a public field; getRoot is the only way to reach it.
     */
    private final RelativeLayout rootView;

    public final RelativeLayout cancelButtonModerator1;
    public final RelativeLayout cancelButtonModerator2;
    public final RelativeLayout moderatorLayout;
    public final RelativeLayout moderatorLayoutPart2;
    public final RelativeLayout positiveButtonModerator1;
    public final RelativeLayout positiveButtonModerator2;
    public final TextView titleModerator1;
    public final TextView titleModerator2;

    /**
     * Private; instances come only from bind, after every argument has been checked for null.
     */
    private HangupDialogModeratorLayoutBinding(RelativeLayout rootView, RelativeLayout cancelButtonModerator1, RelativeLayout cancelButtonModerator2, RelativeLayout moderatorLayout, RelativeLayout moderatorLayoutPart2, RelativeLayout positiveButtonModerator1, RelativeLayout positiveButtonModerator2, TextView titleModerator1, TextView titleModerator2) {
        this.rootView = rootView;
        this.cancelButtonModerator1 = cancelButtonModerator1;
        this.cancelButtonModerator2 = cancelButtonModerator2;
        this.moderatorLayout = moderatorLayout;
        this.moderatorLayoutPart2 = moderatorLayoutPart2;
        this.positiveButtonModerator1 = positiveButtonModerator1;
        this.positiveButtonModerator2 = positiveButtonModerator2;
        this.titleModerator1 = titleModerator1;
        this.titleModerator2 = titleModerator2;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static HangupDialogModeratorLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout parameters during inflation, but attaching happens only through
     * addView, so a true attachToParent requires a non-null parent.
     */
    public static HangupDialogModeratorLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hangup_dialog_moderator_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Eight lookups run in declaration order, and each one records its id before searching so the
     * failure path knows which view was missing.
     */
    public static HangupDialogModeratorLayoutBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // The ids ending in 1 and 2 are separate resources of the same type, so swapping them
            // here would bind a field to the other set's view without any error.
            id = R.id.cancel_button_moderator1;
            RelativeLayout cancelButtonModerator1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (cancelButtonModerator1 == null) {
                break missingId;
            }

            id = R.id.cancel_button_moderator2;
            RelativeLayout cancelButtonModerator2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (cancelButtonModerator2 == null) {
                break missingId;
            }

            id = R.id.moderator_layout;
            RelativeLayout moderatorLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (moderatorLayout == null) {
                break missingId;
            }

            id = R.id.moderator_layout_part2;
            RelativeLayout moderatorLayoutPart2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (moderatorLayoutPart2 == null) {
                break missingId;
            }

            id = R.id.positive_button_moderator1;
            RelativeLayout positiveButtonModerator1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (positiveButtonModerator1 == null) {
                break missingId;
            }

            id = R.id.positive_button_moderator2;
            RelativeLayout positiveButtonModerator2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (positiveButtonModerator2 == null) {
                break missingId;
            }

            id = R.id.title_moderator1;
            TextView titleModerator1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleModerator1 == null) {
                break missingId;
            }

            id = R.id.title_moderator2;
            TextView titleModerator2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleModerator2 == null) {
                break missingId;
            }

            return new HangupDialogModeratorLayoutBinding((RelativeLayout) rootView,
                    cancelButtonModerator1, cancelButtonModerator2, moderatorLayout,
                    moderatorLayoutPart2, positiveButtonModerator1, positiveButtonModerator2,
                    titleModerator1, titleModerator2);
        }
        // Reached only by a break. For example, if title_moderator1 is absent, title_moderator2 is
        // never searched and the message names title_moderator1.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
