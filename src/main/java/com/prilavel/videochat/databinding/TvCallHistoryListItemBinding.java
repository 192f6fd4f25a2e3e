/*
 * Binds the tv_call_history_list_item layout, whose ConstraintLayout root holds an avatar image, a
 * nested call container, a call info row of icon and text, a display name, a sorting letter text
 * and a TvStatusView. inflate builds the view tree from the layout and passes its root to bind,
 * and bind can also be called directly on a root inflated elsewhere. bind resolves each id in a
 * fixed order and creates the binding only if all eight are found; otherwise it reports the first
 * missing id.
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

import com.prilavel.tv.gui.widget.TvStatusView;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvCallHistoryListItemBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout because bind casts the view it receives to that class; getRoot
     * returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView callAvatar;

    /**
     * Found by id among the root's children, so it is a ConstraintLayout distinct from rootView.
     */
    @NonNull
    public final ConstraintLayout callContainer;

    @NonNull
    public final ImageView callInfoIcon;

    @NonNull
    public final ConstraintLayout callInfoLayout;

    @NonNull
    public final TextView callInfoText;

    @NonNull
    public final TextView displayName;

    @NonNull
    public final TextView sortingLetter;

    /**
     * The cast in bind requires the layout to declare TvStatusView, or a subclass of it, at
     * status_view.
     */
    @NonNull
    public final TvStatusView statusView;

    private TvCallHistoryListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView callAvatar, @NonNull ConstraintLayout callContainer,
            @NonNull ImageView callInfoIcon, @NonNull ConstraintLayout callInfoLayout,
            @NonNull TextView callInfoText, @NonNull TextView displayName,
            @NonNull TextView sortingLetter, @NonNull TvStatusView statusView) {
        this.rootView = rootView;
        this.callAvatar = callAvatar;
        this.callContainer = callContainer;
        this.callInfoIcon = callInfoIcon;
        this.callInfoLayout = callInfoLayout;
        this.callInfoText = callInfoText;
        this.displayName = displayName;
        this.sortingLetter = sortingLetter;
        this.statusView = statusView;
    }

    /**
     * Covariant override: returns the root as ConstraintLayout instead of plain View.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Overload with no parent and no attaching.
     */
    @NonNull
    public static TvCallHistoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TvCallHistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the root's layout_ attributes become
        // layout params for that parent without adding the view yet.
        View root = inflater.inflate(R.layout.tv_call_history_list_item, parent, false);
        // Adding happens only after inflation; a true flag with a null parent fails in addView
        // with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the root whether or not it was attached, so a missing id is caught on both
        // paths.
        return bind(root);
    }

    @NonNull
    public static TvCallHistoryListItemBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so the error can name the missing one.
        int id;
        // Example: if call_info_layout is absent, the first three lookups succeed, id is set to
        // call_info_layout, the null check breaks, and the message names call_info_layout while
        // the later ids are never looked up.
        missingId: {
            id = R.id.call_avatar;
            ImageView callAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (callAvatar == null) {
                break missingId;
            }

            id = R.id.call_container;
            // Each result is cast to the field's type; a view with the right id but a different
            // class throws ClassCastException instead of reaching the report.
            ConstraintLayout callContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (callContainer == null) {
                break missingId;
            }

            id = R.id.call_info_icon;
            ImageView callInfoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (callInfoIcon == null) {
                break missingId;
            }

            id = R.id.call_info_layout;
            ConstraintLayout callInfoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (callInfoLayout == null) {
                break missingId;
            }

            id = R.id.call_info_text;
            TextView callInfoText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (callInfoText == null) {
                break missingId;
            }

            id = R.id.display_name;
            TextView displayName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (displayName == null) {
                break missingId;
            }

            id = R.id.sorting_letter;
            TextView sortingLetter = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sortingLetter == null) {
                break missingId;
            }

            id = R.id.status_view;
            TvStatusView statusView = (TvStatusView) ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            // rootView is cast only here, so a root that is not a ConstraintLayout fails after all
            // eight lookups have passed.
            return new TvCallHistoryListItemBinding((ConstraintLayout) rootView, callAvatar,
                    callContainer, callInfoIcon, callInfoLayout, callInfoText, displayName,
                    sortingLetter, statusView);
        }
        // getResourceName converts the numeric id into its package:type/entry name so the message
        // is readable; null is returned if report returns normally.
        BindingErrorReporter.report("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
        return null;
    }
}
