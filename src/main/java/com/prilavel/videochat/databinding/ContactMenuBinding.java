/*
 * Binds the contact_menu layout, whose root LinearLayout is also exposed as buttonsContainer. bind
 * does no child lookups, so it fails only on a null root or a root of another type. The inflate
 * overloads inflate detached and optionally add the root to a parent before calling bind.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prilavel.videochat.R;

public final class ContactMenuBinding {
    @NonNull
    public final LinearLayout buttonsContainer;
    @NonNull
    private final LinearLayout rootView;

    private ContactMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonsContainer) {
        this.rootView = rootView;
        this.buttonsContainer = buttonsContainer;
    }

    @NonNull
    public static ContactMenuBinding bind(@NonNull View rootView) {
        // Checked explicitly because @NonNull alone does not stop a null at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout throws ClassCastException here.
        LinearLayout linearLayout = (LinearLayout) rootView;

        return new ContactMenuBinding(linearLayout, linearLayout);
    }

    @NonNull
    public static ContactMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactMenuBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false returns the layout's root; attaching happens only below, and then
        // parent must be non-null.
        View root = inflater.inflate(R.layout.contact_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the root as View.
     */
    public View getRoot_2() {
        return getRoot();
    }
}
