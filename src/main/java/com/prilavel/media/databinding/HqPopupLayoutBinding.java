/*
 * Binds a popup layout that holds one TextView, tv_send_as_hq, under a LinearLayout root. bind
 * does a single lookup and returns the binding, or, if the view is absent, reports its ID and
 * returns null. inflate creates the layout and delegates to bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HqPopupLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView tvSendAsHq;

    private HqPopupLayoutBinding(final LinearLayout rootView,
            final TextView tvSendAsHq) {
        this.rootView = rootView;
        this.tvSendAsHq = tvSendAsHq;
    }

    public static HqPopupLayoutBinding bind(final View rootView) {
        // There is only one lookup, so id never changes and the report can only name
        // tv_send_as_hq.
        final int id = R.id.tv_send_as_hq;
        TextView tvSendAsHq = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvSendAsHq != null) {
            return new HqPopupLayoutBinding((LinearLayout) rootView, tvSendAsHq);
        }
        BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    public static HqPopupLayoutBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches the view; it is added to parent only when attachToParent is
     * true.
     */
    public static HqPopupLayoutBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.hq_popup_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
