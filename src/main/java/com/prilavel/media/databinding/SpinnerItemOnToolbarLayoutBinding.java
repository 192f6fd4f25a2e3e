/*
 * Binds spinner_item_on_toolbar_layout, a LinearLayout holding a drop-down arrow ImageView and an
 * item-text TextView. inflate builds the tree and calls bind. bind requires the arrow first and
 * then the text, and constructs the binding only when both exist.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SpinnerItemOnToolbarLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView ivDropDownArrow;

    public final TextView tvSpinnerItemText;

    private SpinnerItemOnToolbarLayoutBinding(LinearLayout rootView, ImageView ivDropDownArrow,
            TextView tvSpinnerItemText) {
        this.rootView = rootView;
        this.ivDropDownArrow = ivDropDownArrow;
        this.tvSpinnerItemText = tvSpinnerItemText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SpinnerItemOnToolbarLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SpinnerItemOnToolbarLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is this layout's root. Attaching is done
        // below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.spinner_item_on_toolbar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpinnerItemOnToolbarLayoutBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error report below.
        int id;
        missingId: {
            id = R.id.iv_drop_down_arrow;
            // The view with this id must be an ImageView or a subclass of it, or the cast throws a
            // ClassCastException instead of a missing-id report.
            ImageView ivDropDownArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivDropDownArrow == null) {
                break missingId;
            }

            id = R.id.tv_spinner_item_text;
            TextView tvSpinnerItemText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSpinnerItemText == null) {
                break missingId;
            }

            // The root is cast last, so a root that is not a LinearLayout fails only after both
            // lookups have passed.
            return new SpinnerItemOnToolbarLayoutBinding((LinearLayout) rootView, ivDropDownArrow,
                    tvSpinnerItemText);
        }
        // Example: a row missing only tv_spinner_item_text passes the arrow lookup and then
        // breaks, so the text id is the one reported.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
