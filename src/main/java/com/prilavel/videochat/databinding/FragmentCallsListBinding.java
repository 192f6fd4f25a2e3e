/*
 * Gives typed access to the fragment_calls_list layout: a button, a list and a text view under a
 * LinearLayout root. The inflate overloads build the layout and pass its root to bind. bind finds
 * the three children and wraps them in a new binding object. If one is missing, it reports the
 * first id it could not find.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentCallsListBinding implements ViewBinding {
    /**
     * Holds the root of the inflated layout. bind casts the root to LinearLayout, so a root of any
     * other class throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnEmptyState;

    @NonNull
    public final RecyclerView rvCalls;

    @NonNull
    public final TextView tvEmptyState;

    private FragmentCallsListBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button btnEmptyState,
            @NonNull RecyclerView rvCalls,
            @NonNull TextView tvEmptyState
    ) {
        this.rootView = rootView;
        this.btnEmptyState = btnEmptyState;
        this.rvCalls = rvCalls;
        this.tvEmptyState = tvEmptyState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCallsListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing the parent with attach set to false lets the inflater derive layout params from
        // it while leaving the view detached. Attaching happens only through the addView call when
        // requested.
        View root = inflater.inflate(R.layout.fragment_calls_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCallsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCallsListBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves the missing view's id. If rvCalls
        // is absent, id holds R.id.rvCalls and tvEmptyState is never looked up.
        missingId:
        {
            id = R.id.btnEmptyState;
            Button btnEmptyState = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnEmptyState == null) {
                break missingId;
            }

            id = R.id.rvCalls;
            RecyclerView rvCalls = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvCalls == null) {
                break missingId;
            }

            id = R.id.tvEmptyState;
            TextView tvEmptyState = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyState == null) {
                break missingId;
            }

            // Reached only when all three views are found. The root is cast here, after the
            // lookups, so a root of the wrong class fails only once every child is present.
            return new FragmentCallsListBinding(
                (LinearLayout) rootView,
                btnEmptyState,
                rvCalls,
                tvEmptyState
            );
        }
        BindingErrorReporter.reportMissingView("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
