/*
 * Binds spinner_select_folder_item, whose root is a single TextView; no children are looked up,
 * and the binding only wraps that root.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class SpinnerSelectFolderItemBinding implements ViewBinding {
    private final TextView rootView;

    private SpinnerSelectFolderItemBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static SpinnerSelectFolderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SpinnerSelectFolderItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.spinner_select_folder_item, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpinnerSelectFolderItemBinding bind(View rootView) {
        // This null check is the only validation. There is no id to report, so the message names
        // the parameter instead.
        if (rootView == null) {
            BindingErrorReporter.report("rootView");
            return null;
        }

        // A root that is not a TextView throws a ClassCastException here.
        return new SpinnerSelectFolderItemBinding((TextView) rootView);
    }
}
