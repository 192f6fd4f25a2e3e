/*
 * Binds the children of the chat_item_media_in layout to typed final fields, one of which holds a
 * nested binding instead of a view. Both inflate methods inflate that layout and pass the root to
 * bind. bind looks up each required child by id, casts it, builds a ChatFileActionViewBinding from
 * the child with id include, and hands everything to the private constructor. The root itself is
 * kept as both rootView and chatItemView. A missing required child stops the lookups; bind reports
 * its resource name through BindingErrorReporter.report and returns null if that call returns.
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

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatItemMediaInBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind stores this same object in chatItemView too.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final Guideline borderLine;

  @NonNull
  public final ImageView buttonPinMessage;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ImageView chatItemReplyView;

  /**
   * Taken from the root layout rather than found by id, so it is the instance getRoot returns.
   */
  @NonNull
  public final ConstraintLayout chatItemView;

  @NonNull
  public final ImageView imBackground;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatImageView imageViewQuote;

  /**
   * Holds a nested binding, not a view; its children are reached through this object's own fields.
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
  public final View tail;

  @NonNull
  public final TCLinkMovementTextView tvForwardFrom;

  @NonNull
  public final TextView tvItemAuthor;

  @NonNull
  public final TextView tvItemTime;

  @NonNull
  public final TextView tvReplyItemText;

  /**
   * Only bind calls this, after every lookup and the nested bind have completed, so it stores each
   * argument as given.
   */
  private ChatItemMediaInBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull Guideline borderLine, @NonNull ImageView buttonPinMessage,
      @NonNull CheckBox cbSelect, @NonNull ImageView chatItemReplyView,
      @NonNull ConstraintLayout chatItemView, @NonNull ImageView imBackground,
      @NonNull ImageView imageView, @NonNull AppCompatImageView imageViewQuote,
      @NonNull ChatFileActionViewBinding include, @NonNull ConstraintLayout itemCloud,
      @NonNull View itemModeVerticalView, @NonNull FrameLayout itemModeView, @NonNull View tail,
      @NonNull TCLinkMovementTextView tvForwardFrom, @NonNull TextView tvItemAuthor,
      @NonNull TextView tvItemTime, @NonNull TextView tvReplyItemText) {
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
    this.tvItemTime = tvItemTime;
    this.tvReplyItemText = tvReplyItemText;
  }

  /**
   * Satisfies ViewBinding by returning the root that bind received, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root gets no parent LayoutParams and is not attached to anything.
   */
  @NonNull
  public static ChatItemMediaInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. When attachToParent is true, the root is added by hand, so parent
   * must be non-null then. Otherwise a non-null parent only supplies LayoutParams for the root.
   */
  @NonNull
  public static ChatItemMediaInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root, not parent, and bind needs that root.
    View root = inflater.inflate(R.layout.chat_item_media_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of chat_item_media_in. A root that is not a ConstraintLayout, or a child
   * whose id matches but whose class differs, throws ClassCastException instead of being reported.
   */
  @NonNull
  public static ChatItemMediaInBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to be reported.
    int id;
    // id is set before every lookup, so a break leaves it holding the id that was not found.
    // Checks run in a fixed order, so with im_background and tail both absent, im_background is
    // reported.
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches below rootView, never rootView itself, and gives null when
      // rootView is not a ViewGroup.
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

      // Reuses the root as chatItemView with no lookup, so this step cannot report a missing id; a
      // wrong root type throws here.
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
      // Kept as a plain View because its children are bound by ChatFileActionViewBinding, not by
      // this method.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so item_cloud and later ids are checked
      // only if it returns; its result goes to the constructor as is.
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

      // Reached only when all 17 lookups found a view and the nested bind returned; rootView is
      // cast again for the rootView field.
      return new ChatItemMediaInBinding((ConstraintLayout) rootView, avatar, borderLine,
          buttonPinMessage, cbSelect, chatItemReplyView, chatItemView, imBackground, imageView,
          imageViewQuote, binding_include, itemCloud, itemModeVerticalView, itemModeView, tail,
          tvForwardFrom, tvItemAuthor, tvItemTime, tvReplyItemText);
    }
    // Expands the numeric id to its package:type/entry name; for example, a missing include child
    // yields a name ending in id/include.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Reached only if report returns normally; no binding was built, so null is returned.
    return null;
  }
}
