/*
 * Binds a chat toolbar layout with a RelativeLayout root. It exposes a FrameLayout for chat
 * actions, an inner RelativeLayout container and a plain View separator. bind finds the three
 * children in order and builds the binding only when all are present; otherwise it reports the
 * first missing ID and returns null. The inflate overloads create the layout and delegate to bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentChatToolbarBinding implements ViewBinding {
    public final FrameLayout chatActionsContainer;

    public final RelativeLayout container;

    private final RelativeLayout rootView;

    public final View smilesSeparator;

    private FragmentChatToolbarBinding(final RelativeLayout rootView,
            final FrameLayout chatActionsContainer,
            final RelativeLayout container,
            final View smilesSeparator) {
        this.rootView = rootView;
        this.chatActionsContainer = chatActionsContainer;
        this.container = container;
        this.smilesSeparator = smilesSeparator;
    }

    public static FragmentChatToolbarBinding bind(final View rootView) {
        int id = R.id.chat_actions_container;
        FrameLayout chatActionsContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (chatActionsContainer != null) {
            id = R.id.container;
            RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = R.id.smiles_separator;
                // Kept as a plain View, so no cast is needed and any view type with this ID is
                // accepted.
                View smilesSeparator = ViewBindings.findChildViewById(rootView, id);
                if (smilesSeparator != null) {
                    return new FragmentChatToolbarBinding((RelativeLayout) rootView, chatActionsContainer, container, smilesSeparator);
                }
            }
        }
        // id still holds the ID of the failed lookup. If chat_actions_container and container are
        // found but smiles_separator is not, the message names smiles_separator.
        BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    public static FragmentChatToolbarBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent set to true needs a non-null parent, since the view is added with
     * parent.addView after inflation.
     */
    public static FragmentChatToolbarBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_chat_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
