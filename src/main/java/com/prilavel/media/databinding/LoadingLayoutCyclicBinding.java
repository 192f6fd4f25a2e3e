/*
 * Binds the loading_layout_cyclic layout: a title text and a ProgressBar under a RelativeLayout
 * root. Both inflate overloads pass the root to bind. bind finds loading_title and then
 * progress_bar. If either is missing, it reports that id's resource name and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingLayoutCyclicBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView loadingTitle;

    @NonNull
    public final ProgressBar progressBar;

    private LoadingLayoutCyclicBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView loadingTitle, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.loadingTitle = loadingTitle;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingLayoutCyclicBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingLayoutCyclicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false, a parent only shapes layout params. addView below attaches the root
        // when asked, and a null parent is then not allowed.
        View root = inflater.inflate(R.layout.loading_layout_cyclic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoadingLayoutCyclicBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search. If loading_title is missing, the break happens before
        // progress_bar is looked up.
        missingId: {
            id = R.id.loading_title;
            TextView loadingTitle = ViewBindings.findChildViewById(rootView, id);
            if (loadingTitle == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The cast to RelativeLayout comes after both lookups and throws ClassCastException
            // for any other root type.
            return new LoadingLayoutCyclicBinding((RelativeLayout) rootView, loadingTitle,
                    progressBar);
        }
        // Reports the failed id by resource name and returns null instead of a binding.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
