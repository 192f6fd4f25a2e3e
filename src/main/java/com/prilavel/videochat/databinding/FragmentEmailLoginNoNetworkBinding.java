/*
 * Binds a layout with a RelativeLayout root that holds a ProgressBar and an included toolbar. bind
 * first finds the progress bar, then finds the toolbar's root view and wraps it with
 * AppToolbarBinding, so the toolbar field is a nested binding rather than a view. If either id is
 * missing, it is reported and bind returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEmailLoginNoNetworkBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ProgressBar prBarWaitState;

    /**
     * Nested binding for the toolbar layout; the toolbar's views are reached through this object.
     */
    public final AppToolbarBinding toolbar;

    private FragmentEmailLoginNoNetworkBinding(RelativeLayout rootView,
            ProgressBar prBarWaitState, AppToolbarBinding toolbar) {
        this.rootView = rootView;
        this.prBarWaitState = prBarWaitState;
        this.toolbar = toolbar;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FragmentEmailLoginNoNetworkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentEmailLoginNoNetworkBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only; attaching happens below, and only on
        // request.
        View root = inflater.inflate(R.layout.fragment_email_login_no_network, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentEmailLoginNoNetworkBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.pr_bar_wait_state;
            ProgressBar prBarWaitState = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (prBarWaitState == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Only the toolbar's root is checked here. The views inside it are handled by
            // AppToolbarBinding.bind.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            AppToolbarBinding binding_toolbar = AppToolbarBinding.bind(toolbar);

            // The root is cast to RelativeLayout only after both lookups have succeeded.
            return new FragmentEmailLoginNoNetworkBinding((RelativeLayout) rootView, prBarWaitState,
                    binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
