/*
 * Binds the list layout, whose root is a RecyclerView exposed both as the root and as list. There
 * are no children to look up.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    /**
     * The same RecyclerView as rootView.
     */
    @NonNull
    public final RecyclerView list;

    private ListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached. addView below handles attaching, and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only a null root is rejected: it is reported as "rootView" and answered with null. Otherwise
     * the view is cast, and a root that is not a RecyclerView throws ClassCastException.
     */
    public static ListBinding bind(@Nullable View rootView) {
        if (rootView == null) {
            BindingErrorReporter.report("rootView");
            return null;
        }

        RecyclerView list = (RecyclerView) rootView;

        return new ListBinding((RecyclerView) rootView, list);
    }
}
