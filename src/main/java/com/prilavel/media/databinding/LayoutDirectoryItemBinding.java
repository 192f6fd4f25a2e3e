/*
 * Binds the layout_directory_item layout. Its FrameLayout root is also exposed as container,
 * alongside a button container LinearLayout, a button image and a button text. bind mixes id
 * lookups with one cast of the root. The first missing child is reported by resource name and null
 * is returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutDirectoryItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout btnContainer;

    /**
     * The same object as rootView, taken from the root rather than found by id.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView ivBtn;

    @NonNull
    public final TextView tvBtn;

    private LayoutDirectoryItemBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout btnContainer, @NonNull FrameLayout container,
            @NonNull ImageView ivBtn, @NonNull TextView tvBtn) {
        this.rootView = rootView;
        this.btnContainer = btnContainer;
        this.container = container;
        this.ivBtn = ivBtn;
        this.tvBtn = tvBtn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDirectoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the result detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDirectoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attachment follows below, and only when
        // requested with a non-null parent.
        View root = inflater.inflate(R.layout.layout_directory_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutDirectoryItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // btn_container is searched first. findChildViewById is generic, so if a view of
            // another class has this id, assigning it to LinearLayout throws ClassCastException.
            id = R.id.btn_container;
            LinearLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
            if (btnContainer == null) {
                break missingId;
            }

            // This cast sits between two lookups. A root that is not a FrameLayout fails after
            // btn_container is found but before ivBtn is searched.
            FrameLayout container = (FrameLayout) rootView;

            id = R.id.ivBtn;
            ImageView ivBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivBtn == null) {
                break missingId;
            }

            id = R.id.tvBtn;
            TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvBtn == null) {
                break missingId;
            }

            return new LayoutDirectoryItemBinding((FrameLayout) rootView, btnContainer, container,
                    ivBtn, tvBtn);
        }
        // Reached only after a break. The failed id's resource name is reported and null is
        // returned.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
