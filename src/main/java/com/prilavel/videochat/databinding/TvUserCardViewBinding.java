/*
 * Wraps an inflated user card layout and keeps direct references to its avatar, header, status
 * view, name text and selection image, so callers can use them without repeated lookups. Both
 * inflate overloads build the view tree from R.layout.tv_user_card_view and pass it to bind. bind
 * resolves each child id in a fixed order and constructs the object only when every one is found.
 * When a lookup fails, bind hands the first missing id's name to BindingErrorReporter and returns
 * null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.tv.gui.widget.TvStatusView;
import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvUserCardViewBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final AvatarView cardAvatarView;

    public final RelativeLayout cardHeader;

    public final TvStatusView cardStatusView;

    public final TextView cardUserName;

    public final ImageView imageSelected;

    public final FrameLayout imageSelectedLayout;

    private TvUserCardViewBinding(RelativeLayout rootView,
            AvatarView cardAvatarView, RelativeLayout cardHeader,
            TvStatusView cardStatusView, TextView cardUserName,
            ImageView imageSelected, FrameLayout imageSelectedLayout) {
        this.rootView = rootView;
        this.cardAvatarView = cardAvatarView;
        this.cardHeader = cardHeader;
        this.cardStatusView = cardStatusView;
        this.cardUserName = cardUserName;
        this.imageSelected = imageSelected;
        this.imageSelectedLayout = imageSelectedLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static TvUserCardViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater only so the new root gets layout params suited to it;
     * attaching happens manually afterwards. parent must therefore be non-null whenever
     * attachToParent is true, or addView throws NullPointerException.
     */
    public static TvUserCardViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tv_user_card_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TvUserCardViewBinding bind(View rootView) {
        int id;
        // Each lookup sets id before searching, so when a break leaves this block, id still holds
        // the id that was not found. For example, if the header is absent, the avatar lookup
        // succeeds, id becomes R.id.card_header, and that name is reported. Only the first missing
        // view is ever reported, and later ids are not searched.
        missingId: {
            id = R.id.card_avatar_view;
            AvatarView cardAvatarView = (AvatarView) ViewBindings.findChildViewById(rootView, id);
            if (cardAvatarView == null) {
                break missingId;
            }

            id = R.id.card_header;
            RelativeLayout cardHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardHeader == null) {
                break missingId;
            }

            id = R.id.card_status_view;
            TvStatusView cardStatusView = (TvStatusView) ViewBindings.findChildViewById(rootView, id);
            if (cardStatusView == null) {
                break missingId;
            }

            id = R.id.card_user_name;
            TextView cardUserName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cardUserName == null) {
                break missingId;
            }

            id = R.id.imageSelected;
            ImageView imageSelected = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageSelected == null) {
                break missingId;
            }

            id = R.id.imageSelectedLayout;
            FrameLayout imageSelectedLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (imageSelectedLayout == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all six lookups succeed, so a missing
            // child is reported before a root of another type could throw ClassCastException.
            return new TvUserCardViewBinding((RelativeLayout) rootView, cardAvatarView, cardHeader,
                    cardStatusView, cardUserName, imageSelected, imageSelectedLayout);
        }
        // The local missingId does not clash with the block label of the same name, because Java
        // keeps labels apart from variables. getResourceName yields the package:type/entry form
        // that goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.reportMissingView("Missing required view with ID: " + missingId);
        return null;
    }
}
