/*
 * Gives typed access to the views of the dialog_start_sharing layout: its root, two Material
 * buttons and two text views. Either inflate overload builds the view tree from that layout and
 * passes it to bind. bind can also wrap a tree that was inflated elsewhere. It looks up each child
 * by id in a fixed order and throws on the first one it cannot find, so a binding that is returned
 * has no null fields. The object only holds references, and whoever attaches the root decides how
 * long the views live.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.prilavel.media.R;

public final class DialogStartSharingBinding {

    /**
     * Same object as deleteMessagesRoot; getRoot returns it so a caller can attach or show the
     * whole tree.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout deleteMessagesRoot;
    public final MaterialButton negativeButton;
    public final MaterialButton positiveButton;
    public final TextView text;
    public final TextView title;

    private DialogStartSharingBinding(ConstraintLayout rootView, ConstraintLayout deleteMessagesRoot, MaterialButton negativeButton, MaterialButton positiveButton, TextView text, TextView title) {
        this.rootView = rootView;
        this.deleteMessagesRoot = deleteMessagesRoot;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.text = text;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogStartSharingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only so it can supply layout parameters; attaching happens
     * afterwards by hand, so passing true for attachToParent requires a non-null parent.
     */
    public static DialogStartSharingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_start_sharing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogStartSharingBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // The root carries this id itself, and findChildViewById searches only beneath the
            // root, so this field is filled by casting rootView; a layout whose root is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout deleteMessagesRoot = (ConstraintLayout) rootView;

            id = R.id.negativeButton;
            MaterialButton negativeButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = R.id.positiveButton;
            MaterialButton positiveButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new DialogStartSharingBinding((ConstraintLayout) rootView, deleteMessagesRoot,
                    negativeButton, positiveButton, text, title);
        }
        // Reached only through a break, with id still holding the first id that was not found. For
        // example, if positiveButton is absent the lookups stop there, text and title are never
        // searched, and the message names the positiveButton resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
