/*
 * Binds the tv_chat_preview_card layout, whose CardView root holds an avatar image, a header
 * FrameLayout and texts for the chat name, last message and last date. inflate builds the tree and
 * calls bind, which finds the five children by id and stops at, and reports, the first one it
 * cannot find. The root itself also serves as the container field, so container and getRoot return
 * the same CardView.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvChatPreviewCardBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView chatAvatar;

    @NonNull
    public final FrameLayout chatHeader;

    @NonNull
    public final TextView chatLastDate;

    @NonNull
    public final TextView chatLastMessage;

    @NonNull
    public final TextView chatName;

    /**
     * Same CardView as rootView; bind assigns both from the root.
     */
    @NonNull
    public final CardView container;

    /**
     * Private; bind is the only caller, so every field arrives already checked for null.
     */
    private TvChatPreviewCardBinding(@NonNull CardView rootView, @NonNull ImageView chatAvatar,
            @NonNull FrameLayout chatHeader, @NonNull TextView chatLastDate,
            @NonNull TextView chatLastMessage, @NonNull TextView chatName,
            @NonNull CardView container) {
        this.rootView = rootView;
        this.chatAvatar = chatAvatar;
        this.chatHeader = chatHeader;
        this.chatLastDate = chatLastDate;
        this.chatLastMessage = chatLastMessage;
        this.chatName = chatName;
        this.container = container;
    }

    /**
     * Narrows the return type to CardView for callers.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static TvChatPreviewCardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the root's layout_ attributes have no parent to produce
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TvChatPreviewCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent only supplies layout params; attaching waits for the flag below.
        View root = inflater.inflate(R.layout.tv_chat_preview_card, parent, false);
        // A true flag with a null parent throws NullPointerException in addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvChatPreviewCardBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so the error can name the missing one.
        int id;
        // If chat_last_date and chat_name are both missing, the error names chat_last_date, the
        // earlier of the two in lookup order.
        missingId: {
            id = R.id.chat_avatar;
            // A view at chat_avatar that is not an ImageView throws ClassCastException instead of
            // being reported as missing.
            ImageView chatAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (chatAvatar == null) {
                break missingId;
            }

            id = R.id.chat_header;
            FrameLayout chatHeader = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (chatHeader == null) {
                break missingId;
            }

            id = R.id.chat_last_date;
            TextView chatLastDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (chatLastDate == null) {
                break missingId;
            }

            id = R.id.chat_last_message;
            TextView chatLastMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (chatLastMessage == null) {
                break missingId;
            }

            id = R.id.chat_name;
            TextView chatName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (chatName == null) {
                break missingId;
            }

            // container needs no lookup or null check because it is the root; since this cast
            // comes after the five lookups, a root that is not a CardView fails here only when all
            // children were found.
            CardView container = (CardView) rootView;

            // The root and container arguments are the same object.
            return new TvChatPreviewCardBinding((CardView) rootView, chatAvatar, chatHeader,
                    chatLastDate, chatLastMessage, chatName, container);
        }
        // getResourceName turns the last assigned id into a package:type/entry name for the
        // message; null is returned if report returns normally.
        BindingErrorReporter.report("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
        return null;
    }
}
