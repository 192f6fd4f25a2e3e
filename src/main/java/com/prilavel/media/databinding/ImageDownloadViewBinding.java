/*
 * Wraps the image_download_view layout so callers can reach the cancel icon, the circular progress
 * indicator and the start icon through typed fields instead of repeated lookups. Callers either
 * inflate the layout here or pass an already inflated root to bind. Both paths end in bind, which
 * looks up the three children in a fixed order and builds the binding only when it finds all of
 * them.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageDownloadViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView downloadCancel;

    @NonNull
    public final CircularProgressIndicator downloadCircularProgress;

    @NonNull
    public final ImageView startDownload;

    /**
     * Private, so an instance can only come from bind after every child has been found.
     */
    private ImageDownloadViewBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView downloadCancel,
            @NonNull CircularProgressIndicator downloadCircularProgress,
            @NonNull ImageView startDownload) {
        this.rootView = rootView;
        this.downloadCancel = downloadCancel;
        this.downloadCircularProgress = downloadCircularProgress;
        this.startDownload = startDownload;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageDownloadViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root gets no layout params from a
        // container and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageDownloadViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent supply only layout params. Attaching is done just below
        // with addView, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.image_download_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageDownloadViewBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break out of this block leaves id holding the first
        // child that was not found. ViewBindings.findChildViewById searches the views below
        // rootView, not rootView itself.
        missingId: {
            id = R.id.download_cancel;
            ImageView downloadCancel = ViewBindings.findChildViewById(rootView, id);
            if (downloadCancel == null) {
                break missingId;
            }

            id = R.id.download_Circular_Progress;
            CircularProgressIndicator downloadCircularProgress = ViewBindings.findChildViewById(rootView, id);
            if (downloadCircularProgress == null) {
                break missingId;
            }

            id = R.id.start_download;
            ImageView startDownload = ViewBindings.findChildViewById(rootView, id);
            if (startDownload == null) {
                break missingId;
            }

            // The cast needs the root to be a FrameLayout; any other root type throws
            // ClassCastException here.
            return new ImageDownloadViewBinding((FrameLayout) rootView, downloadCancel,
                    downloadCircularProgress, startDownload);
        }
        // Reached only by a break. The numeric id is turned into its resource name for the
        // message, reported, and answered with null rather than a partial binding.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
