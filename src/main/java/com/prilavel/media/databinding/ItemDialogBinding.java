/*
 * Binds the item_dialog layout, whose single root view is itself the TextView exposed as text1, so
 * the root and text1 refer to the same object.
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

public final class ItemDialogBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private ItemDialogBinding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to give layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params here. Adding happens below, and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No child lookup is needed. Only a null root is rejected: it is reported as "rootView" and
     * answered with null. Any other view is cast to TextView and throws ClassCastException if it
     * is of another type.
     */
    public static ItemDialogBinding bind(@Nullable View rootView) {
        if (rootView == null) {
            BindingErrorReporter.report("rootView");
            return null;
        }

        // text1 is the root itself, not a child found by id.
        TextView text1 = (TextView) rootView;

        return new ItemDialogBinding((TextView) rootView, text1);
    }
}
