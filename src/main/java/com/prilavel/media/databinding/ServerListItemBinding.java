/*
 * Binds the server_list_item layout, whose root is itself the single TextView; that one view is
 * exposed both as the root and as text1.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ServerListItemBinding implements ViewBinding {
    private final TextView rootView;

    public final TextView text1;

    private ServerListItemBinding(TextView rootView, TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static ServerListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ServerListItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.server_list_item, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ServerListItemBinding bind(View rootView) {
        // Null is the only case checked here. A non-null root that is not a TextView fails the
        // cast below with a ClassCastException.
        if (rootView == null) {
            BindingErrorReporter.report("rootView");
            return null;
        }

        // There is no child lookup: text1 is the root view, so both fields refer to the same
        // object.
        TextView text1 = (TextView) rootView;

        return new ServerListItemBinding((TextView) rootView, text1);
    }
}
