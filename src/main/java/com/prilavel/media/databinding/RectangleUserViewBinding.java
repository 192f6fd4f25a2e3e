/*
 * Wraps the rectangle_user_view layout, a RelativeLayout root with an AvatarView, a LinearLayout
 * of notification icons and two TextViews, and exposes those children as final fields. Callers
 * either inflate the layout with one of the two inflate overloads or pass an already inflated root
 * to bind. Both paths end in bind, which finds every child once. If any required view is absent,
 * bind reports the missing resource name and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RectangleUserViewBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final AvatarView ivUserStub;

    public final LinearLayout llNotifyIcons;

    public final TextView tvAdditional2;

    public final TextView tvName;

    private RectangleUserViewBinding(RelativeLayout rootView,
            AvatarView ivUserStub, LinearLayout llNotifyIcons,
            TextView tvAdditional2, TextView tvName) {
        this.rootView = rootView;
        this.ivUserStub = ivUserStub;
        this.llNotifyIcons = llNotifyIcons;
        this.tvAdditional2 = tvAdditional2;
        this.tvName = tvName;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    public static RectangleUserViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RectangleUserViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false, so the parent only supplies layout params and
        // attaching happens separately below. When attachToParent is true, parent must be
        // non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.rectangle_user_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RectangleUserViewBinding bind(View rootView) {
        // Holds the id of the most recent lookup, so a break names the first view that was not
        // found. Checks run in field order, so if tv_additional_2 and tv_name are both absent,
        // only tv_additional_2 is reported.
        int id;
        missingId: {
            id = R.id.iv_user_stub;
            AvatarView ivUserStub = ViewBindings.findChildViewById(rootView, id);
            if (ivUserStub == null) {
                break missingId;
            }

            id = R.id.ll_notify_icons;
            LinearLayout llNotifyIcons = ViewBindings.findChildViewById(rootView, id);
            if (llNotifyIcons == null) {
                break missingId;
            }

            id = R.id.tv_additional_2;
            TextView tvAdditional2 = ViewBindings.findChildViewById(rootView, id);
            if (tvAdditional2 == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new RectangleUserViewBinding((RelativeLayout) rootView, ivUserStub,
                    llNotifyIcons, tvAdditional2, tvName);
        }
        // getResourceName turns the int id into its full package:type/name form for the message.
        // The caller then receives null and must check for it.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
