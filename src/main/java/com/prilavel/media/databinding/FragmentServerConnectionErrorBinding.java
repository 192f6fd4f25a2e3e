/*
 * Binds a server-connection-error layout of two TextViews under a LinearLayout root. bind finds
 * textView1 and then tv_error_desc, and builds the binding only if both exist; otherwise it
 * reports the missing ID and returns null. inflate creates the layout and delegates to bind.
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

public final class FragmentServerConnectionErrorBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView textView1;

    public final TextView tvErrorDesc;

    private FragmentServerConnectionErrorBinding(final LinearLayout rootView,
            final TextView textView1,
            final TextView tvErrorDesc) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.tvErrorDesc = tvErrorDesc;
    }

    public static FragmentServerConnectionErrorBinding bind(final View rootView) {
        // If textView1 is found but tv_error_desc is not, id has already been set to
        // tv_error_desc, so the report names that view.
        int id = R.id.textView1;
        TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView1 != null) {
            id = R.id.tv_error_desc;
            TextView tvErrorDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvErrorDesc != null) {
                // A root that is not a LinearLayout throws ClassCastException here, after both
                // lookups have succeeded.
                return new FragmentServerConnectionErrorBinding((LinearLayout) rootView, textView1, tvErrorDesc);
            }
        }
        BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    public static FragmentServerConnectionErrorBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true needs a non-null parent, because the inflater itself never
     * attaches the view.
     */
    public static FragmentServerConnectionErrorBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_server_connection_error, parent, false);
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
