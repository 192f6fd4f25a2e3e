/*
 * Binds simple_toolbar_layout, a RelativeLayout holding a back ImageView and a title TextView.
 * inflate produces the views and calls bind. bind requires iv_back and then tv_title, and either
 * returns a binding holding both or reports the first id missing.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SimpleToolbarLayoutBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView ivBack;

    public final TextView tvTitle;

    private SimpleToolbarLayoutBinding(RelativeLayout rootView, ImageView ivBack, TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SimpleToolbarLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SimpleToolbarLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so bind receives the layout's own root rather
        // than parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.simple_toolbar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SimpleToolbarLayoutBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error report below.
        int id;
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; any other type throws a ClassCastException here,
            // after both children have been found.
            return new SimpleToolbarLayoutBinding((RelativeLayout) rootView, ivBack, tvTitle);
        }
        // Example: a layout that has tv_title but no iv_back reports iv_back, since that lookup
        // runs first.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
