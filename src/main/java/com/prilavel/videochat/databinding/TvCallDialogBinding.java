/*
 * Holds typed references to the views of the tv_call_dialog layout: a ConstraintLayout root with
 * accept and reject buttons, several texts, an avatar image and a guideline. Callers either
 * inflate the layout through one of the two inflate overloads or pass an already inflated root to
 * bind, and both paths end in bind. bind looks up each child by id and builds the binding only
 * when every one is present. All fields are final and set once in the private constructor, so a
 * binding refers to the same views for its whole lifetime.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvCallDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton acceptCallButton;

    @NonNull
    public final TextView autoAcceptTextView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView callType;

    /**
     * Same object as rootView rather than a separate child, because bind assigns it from the root
     * itself.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final MaterialButton rejectCallButton;

    @NonNull
    public final TextView userName;

    private TvCallDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton acceptCallButton, @NonNull TextView autoAcceptTextView,
            @NonNull ImageView avatar, @NonNull TextView callType,
            @NonNull ConstraintLayout container, @NonNull Guideline guideline2,
            @NonNull MaterialButton rejectCallButton, @NonNull TextView userName) {
        this.rootView = rootView;
        this.acceptCallButton = acceptCallButton;
        this.autoAcceptTextView = autoAcceptTextView;
        this.avatar = avatar;
        this.callType = callType;
        this.container = container;
        this.guideline2 = guideline2;
        this.rejectCallButton = rejectCallButton;
        this.userName = userName;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvCallDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have nothing to build layout params from,
        // and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TvCallDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the parent only supplies layout params; attaching
        // is done separately below, which lets bind run on the same root either way.
        View root = inflater.inflate(R.layout.tv_call_dialog, parent, false);
        // A true flag needs a non-null parent, otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvCallDialogBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so the error can name the missing one.
        int id;
        // Lookup stops at the first miss, so if both avatar and userName were absent the message
        // would name avatar only.
        missingId: {
            id = R.id.acceptCallButton;
            MaterialButton acceptCallButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (acceptCallButton == null) {
                break missingId;
            }

            id = R.id.auto_accept_text_view;
            TextView autoAcceptTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (autoAcceptTextView == null) {
                break missingId;
            }

            id = R.id.avatar;
            ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.callType;
            TextView callType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (callType == null) {
                break missingId;
            }

            // container gets no lookup because it is the root, and findChildViewById searches only
            // the root's children; a root that is not a ConstraintLayout throws ClassCastException
            // here.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.guideline2;
            Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.rejectCallButton;
            MaterialButton rejectCallButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (rejectCallButton == null) {
                break missingId;
            }

            id = R.id.userName;
            TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; this cast matches the one used for
            // container.
            return new TvCallDialogBinding((ConstraintLayout) rootView, acceptCallButton,
                    autoAcceptTextView, avatar, callType, container, guideline2, rejectCallButton,
                    userName);
        }
        // Reached only through a break; getResourceName turns the int id into a package:type/entry
        // name for the message, and null is returned if report returns normally.
        BindingErrorReporter.report("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
        return null;
    }
}
