/*
 * Gives typed access to the change_group_chat_avatar_popup_layout views under a LinearLayout root.
 * bind looks up five required children in a fixed order, updating id before each lookup, and
 * either builds the binding or throws a NullPointerException naming the first missing ID. The
 * inflate overloads inflate the layout without attaching it, add it to the parent only on request,
 * and then call bind.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

public final class ChangeGroupChatAvatarPopupLayoutBinding {
    @NonNull
    public final TextView audioCallItem;
    @NonNull
    public final AvatarView groupChatAvatar;
    @NonNull
    public final TextView groupChatTitle;
    @NonNull
    public final TextView loadGroupChatAvatar;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView takePhoto;

    private ChangeGroupChatAvatarPopupLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView audioCallItem,
            @NonNull AvatarView groupChatAvatar, @NonNull TextView groupChatTitle,
            @NonNull TextView loadGroupChatAvatar, @NonNull TextView takePhoto) {
        this.rootView = rootView;
        this.audioCallItem = audioCallItem;
        this.groupChatAvatar = groupChatAvatar;
        this.groupChatTitle = groupChatTitle;
        this.loadGroupChatAvatar = loadGroupChatAvatar;
        this.takePhoto = takePhoto;
    }

    @NonNull
    public static ChangeGroupChatAvatarPopupLayoutBinding bind(@NonNull View rootView) {
        // Holds the ID most recently looked up, which becomes the error message if that lookup
        // returns null.
        int id;
        missingId: {
            // The lookup order decides which ID is reported: if both the avatar and the title are
            // missing, only the avatar's ID is named.
            id = R.id.audioCallItem;
            TextView audioCallItem = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioCallItem != null) {
                id = R.id.groupChatAvatar;
                AvatarView groupChatAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
                if (groupChatAvatar != null) {
                    id = R.id.groupChatTitle;
                    TextView groupChatTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (groupChatTitle != null) {
                        id = R.id.loadGroupChatAvatar;
                        TextView loadGroupChatAvatar = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (loadGroupChatAvatar != null) {
                            id = R.id.takePhoto;
                            TextView takePhoto = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (takePhoto != null) {
                                // Casting the root to LinearLayout throws ClassCastException if
                                // bind gets a different root type.
                                return new ChangeGroupChatAvatarPopupLayoutBinding((LinearLayout) rootView, audioCallItem,
                                        groupChatAvatar, groupChatTitle, loadGroupChatAvatar, takePhoto);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup inside the labeled block returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ChangeGroupChatAvatarPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangeGroupChatAvatarPopupLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false keeps the layout's root as the returned view; parent,
        // if given, still supplies layout params.
        View root = inflater.inflate(R.layout.change_group_chat_avatar_popup_layout, parent, false);
        // Attaching by hand needs a non-null parent; a null parent with true throws from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same LinearLayout as getRoot, typed as View.
     */
    public View getRoot_2() {
        return getRoot();
    }
}
