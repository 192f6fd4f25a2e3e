/*
 * Wraps the view tree of R.layout.layout_group_members and exposes its toolbar, two RecyclerViews,
 * grid label, grid/list container and save button as typed fields. Both inflate overloads build
 * the tree and pass its root to bind. bind looks up each child by ID in a fixed order and, if all
 * are found, creates the instance through the private constructor. If a lookup comes back empty,
 * bind reports that ID's resource name and returns null.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutGroupMembersBinding implements ViewBinding {
    /**
     * Root of the tree; bind casts the view it receives to ConstraintLayout, so a root of any
     * other type throws ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView: bind takes it from the root rather than by ID lookup, so it can
     * never be the missing view.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView gridTV;

    @NonNull
    public final LinearLayout layoutGridList;

    @NonNull
    public final RecyclerView recyclerGrid;

    @NonNull
    public final RecyclerView recyclerVertical;

    @NonNull
    public final Button saveBtn;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Only bind calls this, and only after every child lookup has returned non-null.
     */
    private LayoutGroupMembersBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull TextView gridTV,
            @NonNull LinearLayout layoutGridList, @NonNull RecyclerView recyclerGrid,
            @NonNull RecyclerView recyclerVertical, @NonNull Button saveBtn,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.container = container;
        this.gridTV = gridTV;
        this.layoutGridList = layoutGridList;
        this.recyclerGrid = recyclerGrid;
        this.recyclerVertical = recyclerVertical;
        this.saveBtn = saveBtn;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGroupMembersBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGroupMembersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent with attach set to false lets the inflater build layout params for that
        // parent while leaving insertion to the step below; when attachToParent is true, parent
        // must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.layout_group_members, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGroupMembersBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up; a break leaves it naming the lookup that failed,
        // which the error path then reports.
        int id;
        missingId: {
            ConstraintLayout container = (ConstraintLayout) rootView;

            // Lookups run in this order, so only the first absent view is reported; with gridTV
            // present and layoutGridList absent, id stays R.id.layoutGridList and the later
            // lookups never run.
            id = R.id.gridTV;
            TextView gridTV = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (gridTV == null) {
                break missingId;
            }

            id = R.id.layoutGridList;
            LinearLayout layoutGridList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutGridList == null) {
                break missingId;
            }

            id = R.id.recyclerGrid;
            RecyclerView recyclerGrid = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerGrid == null) {
                break missingId;
            }

            id = R.id.recyclerVertical;
            RecyclerView recyclerVertical = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerVertical == null) {
                break missingId;
            }

            id = R.id.save_btn;
            Button saveBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; argument order must match the
            // constructor's parameter order.
            return new LayoutGroupMembersBinding((ConstraintLayout) rootView, container, gridTV,
                    layoutGridList, recyclerGrid, recyclerVertical, saveBtn, toolbar);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
