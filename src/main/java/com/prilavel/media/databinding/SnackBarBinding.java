/*
 * Binds the snack_bar layout: a ConstraintLayout root holding an icon, a progress bar, a message
 * TextView and a Barrier. bind looks up the four children in order (iv_snackBar, progress_bar,
 * startBarrier, tv_snackBar) and stops at the first one missing. It stores the root twice, once as
 * the root and once as snackBar.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SnackBarBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView ivSnackBar;

    public final ProgressBar progressBar;

    /**
     * This is the same object as the root; bind fills it by casting rather than by a lookup.
     */
    public final ConstraintLayout snackBar;

    /**
     * The Barrier is still a required child, so a layout without it fails to bind.
     */
    public final Barrier startBarrier;

    public final TextView tvSnackBar;

    private SnackBarBinding(ConstraintLayout rootView, ImageView ivSnackBar, ProgressBar progressBar,
            ConstraintLayout snackBar, Barrier startBarrier, TextView tvSnackBar) {
        this.rootView = rootView;
        this.ivSnackBar = ivSnackBar;
        this.progressBar = progressBar;
        this.snackBar = snackBar;
        this.startBarrier = startBarrier;
        this.tvSnackBar = tvSnackBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SnackBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SnackBarBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.snack_bar, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SnackBarBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error report below.
        int id;
        missingId: {
            id = R.id.iv_snackBar;
            ImageView ivSnackBar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSnackBar == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Because the cast happens here, a root of the wrong type throws a ClassCastException
            // before startBarrier or tv_snackBar are checked.
            ConstraintLayout snackBar = (ConstraintLayout) rootView;

            id = R.id.startBarrier;
            Barrier startBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (startBarrier == null) {
                break missingId;
            }

            id = R.id.tv_snackBar;
            TextView tvSnackBar = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSnackBar == null) {
                break missingId;
            }

            return new SnackBarBinding((ConstraintLayout) rootView, ivSnackBar, progressBar,
                    snackBar, startBarrier, tvSnackBar);
        }
        // Example: if the barrier is removed from the layout, iv_snackBar and progress_bar are
        // found, the break fires at startBarrier, and that id's resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
