/*
 * Typed view holder for a TV peer list card layout, with a FrameLayout root holding the card
 * avatar, header, user name and a userSpeaks image. inflate creates the root without attaching,
 * adds it to the parent only if asked, and hands it to bind. bind looks up the four children by id
 * and throws on the first one that is absent.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.videochat.R;

public final class TvPeerListCardItemBinding {
    private final FrameLayout rootView;

    public final ImageView cardAvatarView;

    public final FrameLayout cardHeader;

    public final TextView cardUserName;

    public final ImageView userSpeaks;

    /**
     * Private, so instances come only from bind once all four views are found.
     */
    private TvPeerListCardItemBinding(FrameLayout rootView, ImageView cardAvatarView,
            FrameLayout cardHeader, TextView cardUserName, ImageView userSpeaks) {
        this.rootView = rootView;
        this.cardAvatarView = cardAvatarView;
        this.cardHeader = cardHeader;
        this.cardUserName = cardUserName;
        this.userSpeaks = userSpeaks;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public View getRootView() {
        return getRoot();
    }

    public static TvPeerListCardItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TvPeerListCardItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attaching is done by addView below rather than by the inflater; with attachToParent
        // true, a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.tv_peer_list_card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TvPeerListCardItemBinding bind(View rootView) {
        // Tracks the id being looked up, so the throw below can name the view that is missing.
        int id;
        // The first null lookup breaks out to the throw; otherwise the method returns from inside
        // this block.
        missingId: {
            id = R.id.card_avatar_view;
            ImageView cardAvatarView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cardAvatarView == null) {
                break missingId;
            }

            id = R.id.card_header;
            FrameLayout cardHeader = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardHeader == null) {
                break missingId;
            }

            id = R.id.card_user_name;
            TextView cardUserName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cardUserName == null) {
                break missingId;
            }

            id = R.id.userSpeaks;
            ImageView userSpeaks = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (userSpeaks == null) {
                break missingId;
            }

            // The cast needs the inflated root to be a FrameLayout, or it throws
            // ClassCastException.
            return new TvPeerListCardItemBinding((FrameLayout) rootView, cardAvatarView, cardHeader, cardUserName,
                    userSpeaks);
        }
        // For example, a layout without userSpeaks reaches this point with id = R.id.userSpeaks,
        // and the message carries that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
