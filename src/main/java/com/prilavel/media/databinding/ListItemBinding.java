/*
 * Binds the list_item layout. Its root TextView is the only view the binding exposes, and it is
 * reached through getRoot.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ListItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ListItemBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only. Attaching happens below, and needs a non-null
        // parent when requested.
        View root = inflater.inflate(R.layout.list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks only for a null root, which is reported as "rootView" and answered with null. A
     * non-null view of any type other than TextView throws ClassCastException in the cast.
     */
    public static ListItemBinding bind(@Nullable View rootView) {
        if (rootView == null) {
            BindingErrorReporter.report("rootView");
            return null;
        }

        return new ListItemBinding((TextView) rootView);
    }
}
