/*
 * Turns the incoming media-with-text chat row layout into a holder of typed references to its
 * child views. inflate builds the tree from R.layout.chat_item_media_with_text_in and passes the
 * root to bind. bind can also be called on a root that already exists. bind resolves eighteen
 * children by id, one after another, and takes the root itself as chatItemView. It builds the
 * holder only if none of the lookups comes back empty; on the first gap it stops, names that id to
 * BindingErrorReporter and yields null. Unlike the outgoing rows, this layout carries an avatar,
 * an author line and a border guideline, and it has no status view.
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

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The private constructor only stores what bind resolved, so a holder exists only for a tree in
 * which every required view was present.
 */
public final class ChatItemMediaWithTextInBinding implements ViewBinding {
    /**
     * Same object as chatItemView, since bind casts the root into both fields.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatar;

    /**
     * Bound as a Guideline, so the layout must declare border_line as that class or the cast in
     * bind fails.
     */
    @NonNull
    public final Guideline borderLine;

    @NonNull
    public final ImageView buttonPinMessage;

    @NonNull
    public final CheckBox cbSelect;

    @NonNull
    public final ImageView chatItemReplyView;

    @NonNull
    public final ConstraintLayout chatItemView;

    @NonNull
    public final ImageView imBackground;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final AppCompatImageView imageViewQuote;

    /**
     * Keeps the nested ChatFileActionViewBinding, not the raw included view, so its children come
     * typed.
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
     * Typed as a plain View here, whereas the outgoing rows bind tail as an ImageView, so only
     * View methods are available on it without a cast.
     */
    @NonNull
    public final View tail;

    @NonNull
    public final TCLinkMovementTextView tvForwardFrom;

    @NonNull
    public final TextView tvItemAuthor;

    /**
     * SelectableTextView rather than a plain TextView; the layout must declare tv_item_text with
     * that class for the cast in bind to succeed.
     */
    @NonNull
    public final SelectableTextView tvItemText;

    @NonNull
    public final TextView tvItemTime;

    @NonNull
    public final TextView tvReplyItemText;

    private ChatItemMediaWithTextInBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
            @NonNull Guideline borderLine, @NonNull ImageView buttonPinMessage, @NonNull CheckBox cbSelect,
            @NonNull ImageView chatItemReplyView, @NonNull ConstraintLayout chatItemView,
            @NonNull ImageView imBackground, @NonNull ImageView imageView, @NonNull AppCompatImageView imageViewQuote,
            @NonNull ChatFileActionViewBinding include, @NonNull ConstraintLayout itemCloud,
            @NonNull View itemModeVerticalView, @NonNull FrameLayout itemModeView, @NonNull View tail,
            @NonNull TCLinkMovementTextView tvForwardFrom, @NonNull TextView tvItemAuthor,
            @NonNull SelectableTextView tvItemText, @NonNull TextView tvItemTime, @NonNull TextView tvReplyItemText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.borderLine = borderLine;
        this.buttonPinMessage = buttonPinMessage;
        this.cbSelect = cbSelect;
        this.chatItemReplyView = chatItemReplyView;
        this.chatItemView = chatItemView;
        this.imBackground = imBackground;
        this.imageView = imageView;
        this.imageViewQuote = imageViewQuote;
        this.include = include;
        this.itemCloud = itemCloud;
        this.itemModeVerticalView = itemModeVerticalView;
        this.itemModeView = itemModeView;
        this.tail = tail;
        this.tvForwardFrom = tvForwardFrom;
        this.tvItemAuthor = tvItemAuthor;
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
     * Inflates without a parent, which leaves the root detached and without container layout
     * params.
     */
    public static ChatItemMediaWithTextInBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChatItemMediaWithTextInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that inflate returns the row root and not the parent; the
        // parent, when given, still shapes the root's layout params, and attaching happens in the
        // next step.
        View root = inflater.inflate(R.layout.chat_item_media_with_text_in, parent, false);
        // addView dereferences parent, so a true attachToParent with a null parent throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns null instead of a holder when any required child is missing, after passing that
     * child's resource name to BindingErrorReporter.
     */
    public static ChatItemMediaWithTextInBinding bind(@NonNull View rootView) {
        // Set before every lookup so that, whichever check breaks out, it still holds the id that
        // failed; for example, a missing tv_item_author leaves id equal to R.id.tv_item_author.
        int id;
        // Breaking out of this labeled block skips the constructor call at its end and falls
        // through to the report and null return after it.
        missingId: {
            id = R.id.avatar;
            // findChildViewById looks only below rootView, so the root's own id never matches; the
            // result is cast to the class this binding expects.
            ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.border_line;
            Guideline borderLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (borderLine == null) {
                break missingId;
            }

            id = R.id.button_pin_message;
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

            // The root itself is used here, so this step needs no id or null check; a root that is
            // not a ConstraintLayout throws ClassCastException before any holder is built.
            ConstraintLayout chatItemView = (ConstraintLayout) rootView;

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
            // Fetched untyped because it only serves as the root handed to the nested binding.
            View include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            // Binds the included block only after it is known to be present; the result replaces
            // the raw view in the holder.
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

            id = R.id.tail;
            // No cast here, matching the plain View type of the tail field.
            View tail = ViewBindings.findChildViewById(rootView, id);
            if (tail == null) {
                break missingId;
            }

            id = R.id.tv_forward_from;
            TCLinkMovementTextView tvForwardFrom = (TCLinkMovementTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvForwardFrom == null) {
                break missingId;
            }

            id = R.id.tv_item_author;
            TextView tvItemAuthor = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvItemAuthor == null) {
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

            // Every lookup succeeded by this point; rootView is cast once more for the private
            // root field, the same object as chatItemView.
            return new ChatItemMediaWithTextInBinding((ConstraintLayout) rootView, avatar, borderLine, buttonPinMessage,
                    cbSelect, chatItemReplyView, chatItemView, imBackground, imageView, imageViewQuote,
                    binding_include, itemCloud, itemModeVerticalView, itemModeView, tail, tvForwardFrom, tvItemAuthor,
                    tvItemText, tvItemTime, tvReplyItemText);
        }
        // The numeric id is turned into its package:id/name form so the message names the missing
        // view readably.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.reportMissingId("Missing required view with ID: ".concat(missingId));
        // Reached only if reportMissingId returns; every caller of bind or inflate must then be
        // ready for a null result.
        return null;
    }
}
