/*
 * Binds the conference request notification layout by view id, without data binding: a
 * ConstraintLayout root that also serves as the container, three MaterialButtons, an avatar image,
 * and title and subtitle text. inflate creates the root and delegates to bind, which looks up each
 * child and builds the binding only when all six are found.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConferenceRequestNotificationBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * The accept, close and reject buttons are exposed so callers can attach listeners; this class
     * sets none.
     */
    public final MaterialButton btnAccept;

    public final MaterialButton btnClose;

    public final MaterialButton btnReject;

    public final ConstraintLayout container;

    public final ImageView ivAvatar;

    public final TextView tvSubtitle;

    public final TextView tvTitle;

    private ConferenceRequestNotificationBinding(ConstraintLayout rootView,
            MaterialButton btnAccept, MaterialButton btnClose,
            MaterialButton btnReject, ConstraintLayout container,
            ImageView ivAvatar, TextView tvSubtitle,
            TextView tvTitle) {
        this.rootView = rootView;
        this.btnAccept = btnAccept;
        this.btnClose = btnClose;
        this.btnReject = btnReject;
        this.container = container;
        this.ivAvatar = ivAvatar;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ConferenceRequestNotificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConferenceRequestNotificationBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent's layout params are applied, then adds the view
        // only on request; a null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.conference_request_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConferenceRequestNotificationBinding bind(View rootView) {
        int id;
        // Each lookup stores its id in id before searching, so after a break id names exactly the
        // view that was missing. Lookups run in a fixed order and only the first missing view is
        // reported. Example: if iv_avatar and tv_title are both absent, the message names
        // iv_avatar.
        missingId: {
            id = R.id.btnAccept;
            MaterialButton btnAccept = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnAccept == null) {
                break missingId;
            }

            id = R.id.btnClose;
            MaterialButton btnClose = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnReject;
            MaterialButton btnReject = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnReject == null) {
                break missingId;
            }

            // The container needs no lookup because it is the root itself; if the root is not a
            // ConstraintLayout the cast throws instead of reporting a missing id.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.iv_avatar;
            ImageView ivAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ConferenceRequestNotificationBinding((ConstraintLayout) rootView, btnAccept,
                    btnClose, btnReject, container, ivAvatar, tvSubtitle, tvTitle);
        }
        // Reached only through a break. The numeric id is turned into its resource name for the
        // message, and the method then returns null, so callers must check the result.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
