/*
 * Gives typed access to the image view and the text view of the image_list_item layout, whose root
 * must be a RelativeLayout. Both inflate overloads route through bind, which finds the two
 * children and either builds the binding or reports the first missing id and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TextView tvText;

    private ImageListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivImage,
            @NonNull TextView tvText) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the new root is left standalone for
        // the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false, a parent only provides layout params. The view is added to the
        // parent just below, and only when asked.
        View root = inflater.inflate(R.layout.image_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageListItemBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so that after a break it still names the view that
        // failed. iv_image is checked before tv_text, so if both are absent only iv_image is
        // reported.
        missingId: {
            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.tv_text;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            // The root is cast only after both children are found, so a root of the wrong type
            // fails here, not earlier.
            return new ImageListItemBinding((RelativeLayout) rootView, ivImage, tvText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
