/*
 * Wraps an inflated layout whose root is a ConstraintLayout holding a single ImageView, and gives
 * typed access to both. Callers either inflate the layout through inflate, which hands the new
 * root to bind, or call bind on a view they already have. bind looks up the image view below the
 * root and builds the holder; if the view is absent it reports the missing id's resource name and
 * returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ColorViewHolderBinding
        implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView colorIV;

    private ColorViewHolderBinding(ConstraintLayout rootView,
                                   ImageView colorIV) {
        this.rootView = rootView;
        this.colorIV = colorIV;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ColorViewHolderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ColorViewHolderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent,
        // which is the view bind needs; parent still supplies layout params, and the attach is
        // done by hand below only when asked.
        View root = inflater.inflate(R.layout.color_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ColorViewHolderBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.colorIV;
            ImageView colorIV = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (colorIV == null) {
                break missingId;
            }

            return new ColorViewHolderBinding((ConstraintLayout) rootView, colorIV);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
