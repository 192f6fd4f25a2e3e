/*
 * Binds spinner_drop_down_item, a LinearLayout row holding one TextView found by the
 * abSpinnerTextView id. bind either returns a binding with both views or reports that id as
 * missing and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SpinnerDropDownItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView abSpinnerTextView;

    private SpinnerDropDownItemBinding(LinearLayout rootView, TextView abSpinnerTextView) {
        this.rootView = rootView;
        this.abSpinnerTextView = abSpinnerTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SpinnerDropDownItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SpinnerDropDownItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.spinner_drop_down_item, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpinnerDropDownItemBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error report below.
        int id;
        missingId: {
            id = R.id.abSpinnerTextView;
            // The found view must be a TextView or a subclass of it. A different class under this
            // id throws a ClassCastException instead of being reported.
            TextView abSpinnerTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (abSpinnerTextView == null) {
                break missingId;
            }

            // The root is cast only after the child is found, so a root that is not a LinearLayout
            // fails here.
            return new SpinnerDropDownItemBinding((LinearLayout) rootView, abSpinnerTextView);
        }
        // Only one id is checked, so this report always names abSpinnerTextView.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
