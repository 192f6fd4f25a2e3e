/*
 * Binds selectable_contact, a RelativeLayout root that is also exposed as background and holds six
 * required children: a container layout, an AvatarView, a status ImageView, a RelativeLayout
 * rl_avatar, an ImageView selectedView and a title TextView. bind casts the root, then looks up
 * each child in turn. It either builds the binding with every field set, or reports the first
 * missing id and returns null. Both inflate overloads only create the tree and call bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectableContactBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /**
     * Same object as rootView; no separate view is looked up for this field.
     */
    public final RelativeLayout background;

    public final RelativeLayout container;

    public final AvatarView ivAvatar;

    public final ImageView ivStatus;

    public final RelativeLayout rlAvatar;

    public final ImageView selectedView;

    public final TextView tvTitle;

    private SelectableContactBinding(RelativeLayout rootView,
            RelativeLayout background, RelativeLayout container,
            AvatarView ivAvatar, ImageView ivStatus,
            RelativeLayout rlAvatar, ImageView selectedView,
            TextView tvTitle) {
        this.rootView = rootView;
        this.background = background;
        this.container = container;
        this.ivAvatar = ivAvatar;
        this.ivStatus = ivStatus;
        this.rlAvatar = rlAvatar;
        this.selectedView = selectedView;
        this.tvTitle = tvTitle;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SelectableContactBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelectableContactBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, and is given the view through addView just when
        // attachToParent is true. That case requires a non-null parent.
        View root = inflater.inflate(R.layout.selectable_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectableContactBinding bind(View rootView) {
        // Tracks the last id tried, so the message names the first absent child in lookup order.
        // For example, iv_status is reported when iv_status and tv_title are both missing.
        int id;
        missingId: {
            // The root cast happens before any lookup, so a root that is not a RelativeLayout
            // throws ClassCastException and never reaches the report.
            RelativeLayout background = (RelativeLayout) rootView;
            id = R.id.container;
            // findChildViewById takes its return type from the variable. A view with this id but
            // an incompatible class therefore fails with ClassCastException rather than returning
            // null.
            RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_status;
            ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivStatus == null) {
                break missingId;
            }

            id = R.id.rl_avatar;
            RelativeLayout rlAvatar = ViewBindings.findChildViewById(rootView, id);
            if (rlAvatar == null) {
                break missingId;
            }

            id = R.id.selectedView;
            ImageView selectedView = ViewBindings.findChildViewById(rootView, id);
            if (selectedView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new SelectableContactBinding((RelativeLayout) rootView, background, container,
                    ivAvatar, ivStatus, rlAvatar, selectedView, tvTitle);
        }
        // Builds the full package:type/name string for the message. The null return leaves error
        // handling to the caller.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
