/*
 * Binds the image_list_item_reactions layout, exposing its image view and text view under a
 * RelativeLayout root. Each inflate overload ends in bind. bind searches for iv_image and then
 * tv_text, and returns null after reporting the resource name of the first view it cannot find.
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

public final class ImageListItemReactionsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TextView tvText;

    private ImageListItemReactionsBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivImage, @NonNull TextView tvText) {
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
    public static ImageListItemReactionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the inflated root carries no container layout params and is not added
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageListItemReactionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is never attached by the inflater itself. addView runs only for
        // attachToParent, and then parent must not be null.
        View root = inflater.inflate(R.layout.image_list_item_reactions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageListItemReactionsBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in a fixed order and stop at the first miss. Because id is updated
        // first, it names that miss when control leaves the block.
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

            // The cast to RelativeLayout throws ClassCastException if the inflated root is of any
            // other type.
            return new ImageListItemReactionsBinding((RelativeLayout) rootView, ivImage, tvText);
        }
        // Builds the message from the resource name of the failed id, reports it, and returns null
        // instead of a binding.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
