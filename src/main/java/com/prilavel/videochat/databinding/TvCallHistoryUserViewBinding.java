/*
 * Binds the tv_call_history_user_view layout, a RelativeLayout root with a header RelativeLayout,
 * an AvatarView, a TvStatusView, and texts and an icon for the user name, call type and call time.
 * The inflate overloads create the view tree and always hand its root to bind, which can also be
 * used on its own with an existing root. bind checks the seven ids in order and stops at the first
 * one it cannot find, reporting it. Otherwise it builds a fixed set of final references through
 * the private constructor.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.tv.gui.widget.TvStatusView;
import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvCallHistoryUserViewBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout because bind casts the view it is given to that class; getRoot
     * returns it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView callTypeIcon;

    @NonNull
    public final TextView callTypeName;

    /**
     * AvatarView and the TvStatusView below are custom classes from different packages; the layout
     * must declare them at these ids for the casts in bind to pass.
     */
    @NonNull
    public final AvatarView cardAvatarView;

    /**
     * Found among the root's children, so it is a RelativeLayout distinct from rootView.
     */
    @NonNull
    public final RelativeLayout cardHeader;

    @NonNull
    public final TvStatusView cardStatusView;

    @NonNull
    public final TextView cardUserName;

    @NonNull
    public final TextView timeOfCall;

    private TvCallHistoryUserViewBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView callTypeIcon, @NonNull TextView callTypeName,
            @NonNull AvatarView cardAvatarView, @NonNull RelativeLayout cardHeader,
            @NonNull TvStatusView cardStatusView, @NonNull TextView cardUserName,
            @NonNull TextView timeOfCall) {
        this.rootView = rootView;
        this.callTypeIcon = callTypeIcon;
        this.callTypeName = callTypeName;
        this.cardAvatarView = cardAvatarView;
        this.cardHeader = cardHeader;
        this.cardStatusView = cardStatusView;
        this.cardUserName = cardUserName;
        this.timeOfCall = timeOfCall;
    }

    /**
     * Returns the root already typed as RelativeLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvCallHistoryUserViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent for layout params and nothing
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TvCallHistoryUserViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false, so the view is added only by the explicit addView
        // below, and only when asked.
        View root = inflater.inflate(R.layout.tv_call_history_user_view, parent, false);
        // Requires a non-null parent when true; addView on null throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvCallHistoryUserViewBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so the error can name the missing one.
        int id;
        // Worked case: with card_header missing, call_type_icon, call_type_name and
        // card_avatar_view resolve, id becomes card_header, the check breaks, and
        // card_status_view, card_user_name and time_of_call are never searched.
        missingId: {
            id = R.id.call_type_icon;
            ImageView callTypeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (callTypeIcon == null) {
                break missingId;
            }

            id = R.id.call_type_name;
            TextView callTypeName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (callTypeName == null) {
                break missingId;
            }

            id = R.id.card_avatar_view;
            // If the view at card_avatar_view is not an AvatarView, the cast throws
            // ClassCastException and the missing-view report is bypassed.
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

            id = R.id.time_of_call;
            TextView timeOfCall = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeOfCall == null) {
                break missingId;
            }

            // Reached only when none of the seven lookups broke out; the root cast to
            // RelativeLayout can still throw here.
            return new TvCallHistoryUserViewBinding((RelativeLayout) rootView, callTypeIcon,
                    callTypeName, cardAvatarView, cardHeader, cardStatusView, cardUserName,
                    timeOfCall);
        }
        // id is the one assigned just before the failed check; getResourceName turns it into a
        // package:type/entry name, and null is returned if report returns.
        BindingErrorReporter.report("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
        return null;
    }
}
