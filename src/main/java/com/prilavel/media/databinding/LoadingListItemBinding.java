/*
 * Binds the loading_list_item layout, whose ConstraintLayout root is the only view held. There are
 * no child fields, so bind just checks for null and casts.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class LoadingListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private LoadingListItemBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching. addView below attaches only for attachToParent, with a
        // non-null parent.
        View root = inflater.inflate(R.layout.loading_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A null root is reported as "rootView" and answered with null. Any other view is cast to
     * ConstraintLayout and throws ClassCastException if it is not one.
     */
    public static LoadingListItemBinding bind(@Nullable View rootView) {
        if (rootView == null) {
            BindingErrorReporter.report("rootView");
            return null;
        }

        return new LoadingListItemBinding((ConstraintLayout) rootView);
    }
}
