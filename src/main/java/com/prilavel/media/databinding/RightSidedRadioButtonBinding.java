/*
 * Binds right_sided_radio_button, a ConstraintLayout root that is also exposed as container and
 * holds a RadioButton and two TextViews, title and summary. bind resolves the three children in
 * turn and stops at the first absent one, reporting its resource name and returning null. The
 * inflate overloads only create the view tree and hand it to bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RightSidedRadioButtonBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Alias of rootView; bind assigns the root to both fields.
     */
    public final ConstraintLayout container;

    public final RadioButton radioButton;

    public final TextView summary;

    public final TextView title;

    private RightSidedRadioButtonBinding(ConstraintLayout rootView,
            ConstraintLayout container, RadioButton radioButton,
            TextView summary, TextView title) {
        this.rootView = rootView;
        this.container = container;
        this.radioButton = radioButton;
        this.summary = summary;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RightSidedRadioButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RightSidedRadioButtonBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. It gets the view through addView when
        // attachToParent is true, so a null parent with true throws NullPointerException.
        View root = inflater.inflate(R.layout.right_sided_radio_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RightSidedRadioButtonBinding bind(View rootView) {
        // Holds the last id tried. Lookups run radioButton, summary, title, so if summary and
        // title are both missing, summary is the one reported.
        int id;
        missingId: {
            // Casting the root needs no lookup. Any root other than a ConstraintLayout throws here
            // rather than being reported.
            ConstraintLayout container = (ConstraintLayout) rootView;
            id = R.id.radioButton;
            RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }

            id = R.id.summary;
            TextView summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new RightSidedRadioButtonBinding((ConstraintLayout) rootView, container,
                    radioButton, summary, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
