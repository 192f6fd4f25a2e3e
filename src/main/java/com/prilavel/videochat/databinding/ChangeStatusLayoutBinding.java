/*
 * Binds the views of change_status_layout, a RelativeLayout root holding a status text, a text
 * field and cancel and save buttons. bind looks up the four required children by ID, reuses the
 * root itself as the container field, and throws a NullPointerException naming the missing ID if
 * any lookup fails. The inflate overloads inflate the layout detached, optionally add it to a
 * parent, and pass the result to bind.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.prilavel.gui.views.TCTextField;
import com.prilavel.videochat.R;

public final class ChangeStatusLayoutBinding {
    @NonNull
    public final TextView additionalStatusTv;
    @NonNull
    public final MaterialButton btnCancel;
    @NonNull
    public final MaterialButton btnSave;
    @NonNull
    public final RelativeLayout container;
    /**
     * Same object as container, since bind passes the root for both.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TCTextField tfStatusDesc;

    private ChangeStatusLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView additionalStatusTv,
            @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSave, @NonNull RelativeLayout container,
            @NonNull TCTextField tfStatusDesc) {
        this.rootView = rootView;
        this.additionalStatusTv = additionalStatusTv;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.container = container;
        this.tfStatusDesc = tfStatusDesc;
    }

    @NonNull
    public static ChangeStatusLayoutBinding bind(@NonNull View rootView) {
        // Updated before each lookup so the throw can name the ID that failed.
        int id;
        missingId: {
            id = R.id.additional_status_tv;
            TextView additionalStatusTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (additionalStatusTv != null) {
                id = R.id.btnCancel;
                MaterialButton btnCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                if (btnCancel != null) {
                    id = R.id.btnSave;
                    MaterialButton btnSave = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                    if (btnSave != null) {
                        // The container needs no lookup because it is the root, so id still holds
                        // the save button's ID until the field lookup that follows. A
                        // non-RelativeLayout root throws ClassCastException here.
                        RelativeLayout container = (RelativeLayout) rootView;
                        id = R.id.tfStatusDesc;
                        TCTextField tfStatusDesc = (TCTextField) ViewBindings.findChildViewById(rootView, id);
                        if (tfStatusDesc != null) {
                            return new ChangeStatusLayoutBinding((RelativeLayout) rootView, additionalStatusTv,
                                    btnCancel, btnSave, container, tfStatusDesc);
                        }
                    }
                }
            }
        }
        // getResourceName converts the numeric ID into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ChangeStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the view is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangeStatusLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so the layout's own root comes back and bind receives
        // it.
        View root = inflater.inflate(R.layout.change_status_layout, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true; otherwise addView throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the RelativeLayout root as a plain View.
     */
    public View getRoot_2() {
        return getRoot();
    }
}
