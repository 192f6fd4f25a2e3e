/*
 * Holds typed references to the delete_group_chat_avatar_dialog views under a ConstraintLayout
 * root, which is also exposed as mainDeleteAvatarDialogLayout. bind looks up six required children
 * by ID in a fixed order. id always holds the ID being searched for, so the first null lookup ends
 * in a NullPointerException that names that resource. The inflate overloads inflate the layout
 * without attaching it, optionally add it to a parent, and delegate to bind.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

public final class DeleteGroupChatAvatarDialogBinding {
    @NonNull
    public final TextView acceptTextView;
    @NonNull
    public final ConstraintLayout buttonsLayout;
    @NonNull
    public final TextView cancelTextView;
    @NonNull
    public final TextView confirm;
    @NonNull
    public final ConstraintLayout mainDeleteAvatarDialogLayout;
    /**
     * Same object as mainDeleteAvatarDialogLayout; bind passes the root for both.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView sureToDelete;
    @NonNull
    public final ConstraintLayout sureToDeleteAvatarLayout;

    private DeleteGroupChatAvatarDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView acceptTextView, @NonNull ConstraintLayout buttonsLayout,
            @NonNull TextView cancelTextView, @NonNull TextView confirm,
            @NonNull ConstraintLayout mainDeleteAvatarDialogLayout, @NonNull TextView sureToDelete,
            @NonNull ConstraintLayout sureToDeleteAvatarLayout) {
        this.rootView = rootView;
        this.acceptTextView = acceptTextView;
        this.buttonsLayout = buttonsLayout;
        this.cancelTextView = cancelTextView;
        this.confirm = confirm;
        this.mainDeleteAvatarDialogLayout = mainDeleteAvatarDialogLayout;
        this.sureToDelete = sureToDelete;
        this.sureToDeleteAvatarLayout = sureToDeleteAvatarLayout;
    }

    @NonNull
    public static DeleteGroupChatAvatarDialogBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup so the throw reports the ID that failed.
        int id;
        // No break targets this label; a null lookup falls out of the nested ifs to the throw.
        missingId: {
            // Lookups run in field order, and the first failure wins: if both the accept and
            // cancel views are missing, only acceptTextView's ID is reported.
            id = R.id.acceptTextView;
            TextView acceptTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (acceptTextView != null) {
                id = R.id.buttonsLayout;
                ConstraintLayout buttonsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (buttonsLayout != null) {
                    id = R.id.cancelTextView;
                    TextView cancelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (cancelTextView != null) {
                        id = R.id.confirm;
                        TextView confirm = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (confirm != null) {
                            // No lookup is needed because this is the root, so id still holds
                            // R.id.confirm until the next assignment. A non-ConstraintLayout root
                            // throws ClassCastException.
                            ConstraintLayout mainDeleteAvatarDialogLayout = (ConstraintLayout) rootView;
                            id = R.id.sureToDelete;
                            TextView sureToDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (sureToDelete != null) {
                                id = R.id.sureToDeleteAvatarLayout;
                                // The last required child; once it is found, every constructor
                                // argument is non-null.
                                ConstraintLayout sureToDeleteAvatarLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                if (sureToDeleteAvatarLayout != null) {
                                    return new DeleteGroupChatAvatarDialogBinding((ConstraintLayout) rootView,
                                            acceptTextView, buttonsLayout, cancelTextView, confirm,
                                            mainDeleteAvatarDialogLayout, sureToDelete, sureToDeleteAvatarLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if only the confirm view is missing, id equals R.id.confirm here, and the
        // message gives its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DeleteGroupChatAvatarDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeleteGroupChatAvatarDialogBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout's own root; parent, if given, still
        // supplies layout params.
        View root = inflater.inflate(R.layout.delete_group_chat_avatar_dialog, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, otherwise this throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the ConstraintLayout root as a plain View.
     */
    public View getRoot_2() {
        return getRoot();
    }
}
