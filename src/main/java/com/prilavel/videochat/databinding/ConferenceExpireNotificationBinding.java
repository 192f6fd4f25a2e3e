/*
 * Gives typed access to an expiry notice layout: a ConstraintLayout root with a title, a
 * LinearLayout of actions and three MaterialButtons. inflate builds the view tree from
 * conference_expire_notification and passes its root to bind. bind looks up the five child views
 * in a fixed order and stops at the first one that is absent. It then either returns a holder with
 * all six references or reports the missing view's resource name and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConferenceExpireNotificationBinding
        implements ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton btnExpireAccept;

    public final MaterialButton btnExpireReject;

    public final MaterialButton btnExpireSingleClose;

    /**
     * Same object as the root view; no separate lookup is done for it.
     */
    public final ConstraintLayout containerExpire;

    public final LinearLayout layoutExpireActions;

    public final TextView tvExpireTitle;

    private ConferenceExpireNotificationBinding(ConstraintLayout rootView,
                                                MaterialButton btnExpireAccept,
                                                MaterialButton btnExpireReject,
                                                MaterialButton btnExpireSingleClose,
                                                ConstraintLayout containerExpire,
                                                LinearLayout layoutExpireActions,
                                                TextView tvExpireTitle) {
        this.rootView = rootView;
        this.btnExpireAccept = btnExpireAccept;
        this.btnExpireReject = btnExpireReject;
        this.btnExpireSingleClose = btnExpireSingleClose;
        this.containerExpire = containerExpire;
        this.layoutExpireActions = layoutExpireActions;
        this.tvExpireTitle = tvExpireTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ConferenceExpireNotificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConferenceExpireNotificationBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the returned view is the notification root, not parent, so bind
        // receives the right view; parent only supplies layout params.
        View root = inflater.inflate(R.layout.conference_expire_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConferenceExpireNotificationBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in the order accept, reject, single close, action row, title, and id is set
        // before each one. When a lookup fails and breaks out, id is that view's id and later
        // views are not searched. For example, if only the reject button is absent, the accept
        // lookup succeeds, the reject lookup breaks, and the report names btn_expire_reject.
        missingId: {
            id = R.id.btn_expire_accept;
            MaterialButton btnExpireAccept = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnExpireAccept == null) {
                break missingId;
            }

            id = R.id.btn_expire_reject;
            MaterialButton btnExpireReject = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnExpireReject == null) {
                break missingId;
            }

            id = R.id.btn_expire_single_close;
            MaterialButton btnExpireSingleClose = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnExpireSingleClose == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if rootView is not a ConstraintLayout,
            // before the remaining lookups run.
            ConstraintLayout containerExpire = (ConstraintLayout) rootView;

            id = R.id.layout_expire_actions;
            LinearLayout layoutExpireActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutExpireActions == null) {
                break missingId;
            }

            id = R.id.tv_expire_title;
            TextView tvExpireTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvExpireTitle == null) {
                break missingId;
            }

            return new ConferenceExpireNotificationBinding((ConstraintLayout) rootView,
                    btnExpireAccept, btnExpireReject, btnExpireSingleClose, containerExpire,
                    layoutExpireActions, tvExpireTitle);
        }
        // Turns the numeric id into its resource name, in the package:id/name form, for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
