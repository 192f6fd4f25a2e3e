/*
 * Binds segment_indicator, a LinearLayout root with one required LinearLayout child,
 * ll_indicators. Both inflate overloads finish in bind, which reports and returns null if that
 * child is missing.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SegmentIndicatorBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Child container found by id under the root; it is never null in a returned binding.
     */
    public final LinearLayout llIndicators;

    private SegmentIndicatorBinding(LinearLayout rootView,
            LinearLayout llIndicators) {
        this.rootView = rootView;
        this.llIndicators = llIndicators;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SegmentIndicatorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SegmentIndicatorBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Layout params come from the parent, but the view is added to it only when attachToParent
        // is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.segment_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SegmentIndicatorBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ll_indicators;
            LinearLayout llIndicators = ViewBindings.findChildViewById(rootView, id);
            if (llIndicators == null) {
                break missingId;
            }

            return new SegmentIndicatorBinding((LinearLayout) rootView, llIndicators);
        }
        // Only ll_indicators can be missing, so id here always names it. Callers must handle the
        // null return.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
