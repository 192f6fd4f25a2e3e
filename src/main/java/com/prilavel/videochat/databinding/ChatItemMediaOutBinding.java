/*
 * Turns the outgoing media chat row layout into a holder of typed references to its child views.
 * inflate builds the view tree from R.layout.chat_item_media_out and passes its root to bind.
 * Callers that already hold a root view can call bind directly. bind looks up each required child
 * by id in a fixed order and builds the holder only when every lookup succeeds; the first missing
 * id is named to BindingErrorReporter and null comes back. The nested file-action block is wrapped
 * in its own ChatFileActionViewBinding, so callers reach its views through include.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.prilavel.gui.views.TCLinkMovementTextView;
import com.prilavel.videochat.R;
import com.vc.gui.views.ChatItemStatusView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and is set once by the private constructor, and bind is the only caller of
 * that constructor, so each reference points into the one view tree that bind was given.
 */
public final class ChatItemMediaOutBinding implements ViewBinding {
    /**
     * The same object as chatItemView; getRoot hands it to callers that add or remove the whole
     * row.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView buttonPinMessage;

    @NonNull
    public final CheckBox cbSelect;

    @NonNull
    public final ImageView chatItemReplyView;

    /**
     * Not looked up by id: bind casts the root itself into this field, so this field and getRoot
     * return one and the same layout.
     */
    @NonNull
    public final ConstraintLayout chatItemView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView imBackground;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final AppCompatImageView imageViewQuote;

    /**
     * Holds the nested binding built from the view with id include rather than the raw view, so
     * the children of that block are reached as fields of include.
     */
    @NonNull
    public final ChatFileActionViewBinding include;

    @NonNull
    public final ConstraintLayout itemCloud;

    @NonNull
    public final View itemModeVerticalView;

    @NonNull
    public final FrameLayout itemModeView;

    @NonNull
    public final ChatItemStatusView ivState;

    @NonNull
    public final ImageView tail;

    @NonNull
    public final TCLinkMovementTextView tvForwardFrom;

    @NonNull
    public final TextView tvItemTime;

    @NonNull
    public final TextView tvReplyItemText;

    private ChatItemMediaOutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView buttonPinMessage,
            @NonNull CheckBox cbSelect, @NonNull ImageView chatItemReplyView, @NonNull ConstraintLayout chatItemView,
            @NonNull Guideline guideline, @NonNull ImageView imBackground, @NonNull ImageView imageView,
            @NonNull AppCompatImageView imageViewQuote, @NonNull ChatFileActionViewBinding include,
            @NonNull ConstraintLayout itemCloud, @NonNull View itemModeVerticalView, @NonNull FrameLayout itemModeView,
            @NonNull ChatItemStatusView ivState, @NonNull ImageView tail, @NonNull TCLinkMovementTextView tvForwardFrom,
            @NonNull TextView tvItemTime, @NonNull TextView tvReplyItemText) {
        this.rootView = rootView;
        this.buttonPinMessage = buttonPinMessage;
        this.cbSelect = cbSelect;
        this.chatItemReplyView = chatItemReplyView;
        this.chatItemView = chatItemView;
        this.guideline = guideline;
        this.imBackground = imBackground;
        this.imageView = imageView;
        this.imageViewQuote = imageViewQuote;
        this.include = include;
        this.itemCloud = itemCloud;
        this.itemModeVerticalView = itemModeVerticalView;
        this.itemModeView = itemModeView;
        this.ivState = ivState;
        this.tail = tail;
        this.tvForwardFrom = tvForwardFrom;
        this.tvItemTime = tvItemTime;
        this.tvReplyItemText = tvReplyItemText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent, so the root gets no layout params from a container
     * and is left unattached.
     */
    public static ChatItemMediaOutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChatItemMediaOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given. The parent still supplies
        // the layout params for the root, and attaching is done by hand below, so bind always
        // receives the row root rather than the parent that LayoutInflater returns when it
        // attaches.
        View root = inflater.inflate(R.layout.chat_item_media_out, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it; the
        // one-argument inflate always passes false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs sixteen lookups and one root cast; it returns a holder only when every lookup finds a
     * view, otherwise it reports and returns null.
     */
    public static ChatItemMediaOutBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. Each step assigns it before searching, so when a
        // break leaves the block it still names the view that was not found. For example, if
        // cb_select is absent, id is R.id.cb_select and the message names that resource.
        int id;
        // Labeled block used as a forward jump: every failed lookup breaks out of it, skipping the
        // return at its end and landing on the error reporting below.
        missingId: {
            id = R.id.button_pin_message;
            // ViewBindings.findChildViewById searches below rootView, not rootView itself; the
            // cast expects the layout to declare this id on an ImageView, and a view of another
            // class throws ClassCastException here.
            ImageView buttonPinMessage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (buttonPinMessage == null) {
                break missingId;
            }

            id = R.id.cb_select;
            CheckBox cbSelect = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (cbSelect == null) {
                break missingId;
            }

            id = R.id.chat_item_reply_view;
            ImageView chatItemReplyView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (chatItemReplyView == null) {
                break missingId;
            }

            // The root doubles as chatItemView, so no lookup or null check is needed; if rootView
            // is not a ConstraintLayout this cast throws before any holder exists.
            ConstraintLayout chatItemView = (ConstraintLayout) rootView;

            id = R.id.guideline;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.im_background;
            ImageView imBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imBackground == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.image_view_quote;
            AppCompatImageView imageViewQuote = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageViewQuote == null) {
                break missingId;
            }

            id = R.id.include;
            // Looked up as a plain View and then handed to the nested binding, which types the
            // children inside it.
            View include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested binding is built from a view that
            // exists.
            ChatFileActionViewBinding binding_include = ChatFileActionViewBinding.bind(include);

            id = R.id.item_cloud;
            ConstraintLayout itemCloud = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (itemCloud == null) {
                break missingId;
            }

            id = R.id.item_mode_vertical_view;
            View itemModeVerticalView = ViewBindings.findChildViewById(rootView, id);
            if (itemModeVerticalView == null) {
                break missingId;
            }

            id = R.id.item_mode_view;
            FrameLayout itemModeView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (itemModeView == null) {
                break missingId;
            }

            id = R.id.iv_state;
            ChatItemStatusView ivState = (ChatItemStatusView) ViewBindings.findChildViewById(rootView, id);
            if (ivState == null) {
                break missingId;
            }

            id = R.id.tail;
            ImageView tail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (tail == null) {
                break missingId;
            }

            id = R.id.tv_forward_from;
            TCLinkMovementTextView tvForwardFrom = (TCLinkMovementTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvForwardFrom == null) {
                break missingId;
            }

            id = R.id.tv_item_time;
            TextView tvItemTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvItemTime == null) {
                break missingId;
            }

            id = R.id.tv_reply_item_text;
            TextView tvReplyItemText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvReplyItemText == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups found a view; rootView is cast again for the
            // private root field, the same object already stored as chatItemView.
            return new ChatItemMediaOutBinding((ConstraintLayout) rootView, buttonPinMessage, cbSelect, chatItemReplyView,
                    chatItemView, guideline, imBackground, imageView, imageViewQuote, binding_include, itemCloud,
                    itemModeVerticalView, itemModeView, ivState, tail, tvForwardFrom, tvItemTime, tvReplyItemText);
        }
        // getResourceName turns the numeric id into its full resource name for the message, a
        // string of the form package:id/tail.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.reportMissingId("Missing required view with ID: ".concat(missingId));
        // Reached only if reportMissingId returns normally; callers then get null instead of a
        // holder and must check for it.
        return null;
    }
}
