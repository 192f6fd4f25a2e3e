/*
 * Turns the outgoing media-with-text chat row layout into a holder of typed references to its
 * child views. It holds the same views as the outgoing media row plus the message text. inflate
 * builds the tree from R.layout.chat_item_media_with_text_out and passes the root to bind, or bind
 * is called on an existing root. bind resolves seventeen children by id in order and takes the
 * root itself as chatItemView. Only when all are found does it call the private constructor;
 * otherwise the first missing id goes to BindingErrorReporter and null is returned.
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

import com.prilavel.gui.chat.list_views.SelectableTextView;
import com.prilavel.gui.views.TCLinkMovementTextView;
import com.prilavel.videochat.R;
import com.vc.gui.views.ChatItemStatusView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and filled once by the private constructor, so a holder never has a missing
 * reference while it exists.
 */
public final class ChatItemMediaWithTextOutBinding implements ViewBinding {
    /**
     * Shares its object with chatItemView; getRoot exposes it to the list code that hosts the row.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView buttonPinMessage;

    @NonNull
    public final CheckBox cbSelect;

    @NonNull
    public final ImageView chatItemReplyView;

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
     * Nested binding for the included file-action block; its children are reached through it
     * instead of by lookups on this root.
     */
    @NonNull
    public final ChatFileActionViewBinding include;

    @NonNull
    public final ConstraintLayout itemCloud;

    @NonNull
    public final View itemModeVerticalView;

    @NonNull
    public final FrameLayout itemModeView;

    /**
     * Bound as ChatItemStatusView, so the layout's iv_state must be of that class or the cast in
     * bind fails.
     */
    @NonNull
    public final ChatItemStatusView ivState;

    @NonNull
    public final ImageView tail;

    @NonNull
    public final TCLinkMovementTextView tvForwardFrom;

    /**
     * SelectableTextView holding the message text, the one view this row adds over the outgoing
     * media-only row.
     */
    @NonNull
    public final SelectableTextView tvItemText;

    @NonNull
    public final TextView tvItemTime;

    @NonNull
    public final TextView tvReplyItemText;

    private ChatItemMediaWithTextOutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView buttonPinMessage,
            @NonNull CheckBox cbSelect, @NonNull ImageView chatItemReplyView, @NonNull ConstraintLayout chatItemView,
            @NonNull Guideline guideline, @NonNull ImageView imBackground, @NonNull ImageView imageView,
            @NonNull AppCompatImageView imageViewQuote, @NonNull ChatFileActionViewBinding include,
            @NonNull ConstraintLayout itemCloud, @NonNull View itemModeVerticalView, @NonNull FrameLayout itemModeView,
            @NonNull ChatItemStatusView ivState, @NonNull ImageView tail, @NonNull TCLinkMovementTextView tvForwardFrom,
            @NonNull SelectableTextView tvItemText, @NonNull TextView tvItemTime, @NonNull TextView tvReplyItemText) {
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
        this.tvItemText = tvItemText;
        this.tvItemTime = tvItemTime;
        this.tvReplyItemText = tvReplyItemText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * One-argument form: no parent is involved, so the root is neither attached nor given
     * container layout params.
     */
    public static ChatItemMediaWithTextOutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChatItemMediaWithTextOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is the row root passed to bind. A parent,
        // if supplied, only provides layout params, and attaching is done explicitly afterwards.
        View root = inflater.inflate(R.layout.chat_item_media_with_text_out, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Yields a holder only after seventeen lookups all succeed and the root cast passes; any
     * missing child leads to the report and a null result.
     */
    public static ChatItemMediaWithTextOutBinding bind(@NonNull View rootView) {
        // Assigned just before each search so that a break leaves it naming the failed view; if
        // iv_state is missing, id equals R.id.iv_state when the message is built.
        int id;
        // Each failed check breaks out of this labeled block, skipping the constructor call and
        // continuing at the report below.
        missingId: {
            id = R.id.button_pin_message;
            // findChildViewById searches only below rootView, so a match on the root's own id is
            // not possible; the cast fails if the layout uses a different class for this id.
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

            // No lookup here: the root is reused as chatItemView, and a root that is not a
            // ConstraintLayout throws at this cast.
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
            // Kept untyped because it is only passed on as the root of the nested binding.
            View include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            // Built only after the null check above, so the nested binding always receives the
            // included view that was found.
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

            id = R.id.tv_item_text;
            SelectableTextView tvItemText = (SelectableTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvItemText == null) {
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

            // Reached only when no lookup failed; rootView is cast again for the root field, the
            // same object as chatItemView.
            return new ChatItemMediaWithTextOutBinding((ConstraintLayout) rootView, buttonPinMessage, cbSelect, chatItemReplyView,
                    chatItemView, guideline, imBackground, imageView, imageViewQuote, binding_include, itemCloud,
                    itemModeVerticalView, itemModeView, ivState, tail, tvForwardFrom, tvItemText, tvItemTime,
                    tvReplyItemText);
        }
        // Converts the failed numeric id to its resource name, of the form
        // package:id/tv_item_text, for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.reportMissingId("Missing required view with ID: ".concat(missingId));
        // Runs only if reportMissingId returns; callers of bind and inflate then get null and must
        // handle it.
        return null;
    }
}
