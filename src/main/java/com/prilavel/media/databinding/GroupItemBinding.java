/*
 * Binds a group list item with a ConstraintLayout root that holds an arrow ImageView, a checkbox
 * shown as an ImageView and a group-name TextView. bind finds the three children in order and
 * builds the binding only when all are present; otherwise it reports the first missing ID and
 * returns null. inflate creates the layout and passes it to bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupItemBinding implements ViewBinding {
    public final ImageView arrowIV;

    /**
     * Typed as ImageView, so this field exposes no checked state.
     */
    public final ImageView checkbox;

    public final TextView groupName;

    private final ConstraintLayout rootView;

    private GroupItemBinding(final ConstraintLayout rootView,
            final ImageView arrowIV,
            final ImageView checkbox,
            final TextView groupName) {
        this.rootView = rootView;
        this.arrowIV = arrowIV;
        this.checkbox = checkbox;
        this.groupName = groupName;
    }

    public static GroupItemBinding bind(final View rootView) {
        // Each reassignment keeps id on the view being searched. With arrowIV and checkbox present
        // but groupName missing, the message names groupName.
        int id = R.id.arrowIV;
        ImageView arrowIV = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (arrowIV != null) {
            id = R.id.checkbox;
            ImageView checkbox = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (checkbox != null) {
                id = R.id.groupName;
                TextView groupName = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (groupName != null) {
                    // Throws ClassCastException if the root is not a ConstraintLayout.
                    return new GroupItemBinding((ConstraintLayout) rootView, arrowIV, checkbox, groupName);
                }
            }
        }
        BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    public static GroupItemBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is attached only when attachToParent is true, which then needs a non-null parent.
     */
    public static GroupItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.group_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
