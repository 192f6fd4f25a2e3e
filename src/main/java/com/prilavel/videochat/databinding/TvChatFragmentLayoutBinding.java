/*
 * Binds the tv_chat_fragment_layout layout, a ConstraintLayout root holding two FrameLayouts and a
 * nested ConstraintLayout. inflate creates the tree and hands its root to bind. bind looks up the
 * three children by id and builds the binding only when all are present; otherwise it reports the
 * missing one.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvChatFragmentLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout chatFragmentContainer;

    @NonNull
    public final FrameLayout chatPreviewHeader;

    /**
     * A ConstraintLayout found among the root's children, so it is a different object from
     * rootView even though both have the same type.
     */
    @NonNull
    public final ConstraintLayout tvChatPreviewContainer;

    private TvChatFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout chatFragmentContainer, @NonNull FrameLayout chatPreviewHeader,
            @NonNull ConstraintLayout tvChatPreviewContainer) {
        this.rootView = rootView;
        this.chatFragmentContainer = chatFragmentContainer;
        this.chatPreviewHeader = chatPreviewHeader;
        this.tvChatPreviewContainer = tvChatPreviewContainer;
    }

    /**
     * Returns the root typed as ConstraintLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvChatFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TvChatFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false; the parent, if given, only supplies layout params here.
        View root = inflater.inflate(R.layout.tv_chat_fragment_layout, parent, false);
        // A true flag with a null parent throws NullPointerException in addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvChatFragmentLayoutBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so the error can name the missing one.
        int id;
        // If chat_preview_header is absent, chat_fragment_container resolves, id switches to
        // chat_preview_header, the check breaks, and tv_chat_preview_container is not searched.
        missingId: {
            id = R.id.chat_fragment_container;
            // findChildViewById returns null when the root is not a ViewGroup, so such a root is
            // reported as missing chat_fragment_container.
            FrameLayout chatFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (chatFragmentContainer == null) {
                break missingId;
            }

            id = R.id.chat_preview_header;
            FrameLayout chatPreviewHeader = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (chatPreviewHeader == null) {
                break missingId;
            }

            id = R.id.tv_chat_preview_container;
            ConstraintLayout tvChatPreviewContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (tvChatPreviewContainer == null) {
                break missingId;
            }

            // The root is cast only after all three children were found; a root of another class
            // throws ClassCastException here.
            return new TvChatFragmentLayoutBinding((ConstraintLayout) rootView, chatFragmentContainer, chatPreviewHeader, tvChatPreviewContainer);
        }
        // The failed id is turned into its package:type/entry name; null is returned if report
        // returns.
        BindingErrorReporter.report("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
        return null;
    }
}
