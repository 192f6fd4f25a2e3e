/*
 * Binds the children of the chat_item_map_in layout to typed final fields, so callers reach each
 * one without repeated lookups. Both inflate methods inflate that layout resource and hand the
 * root to bind. bind finds every required child by resource id, casts it to its declared type and
 * passes all of them to the private constructor. The root itself is stored both as rootView,
 * returned by getRoot, and as chatItemView. When a required child is absent, bind builds a message
 * from the resource name of the first missing id and passes it to BindingErrorReporter.report; if
 * that call returns, bind returns null.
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

public final class ChatItemMapInBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; bind stores this same object in chatItemView as
   * well.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View addressCloud;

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
   * Not found by id: bind assigns the root layout itself here, so this field and getRoot refer to
   * one instance.
   */
  @NonNull
  public final ConstraintLayout chatItemView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatImageView imageViewQuote;

  @NonNull
  public final ConstraintLayout itemCloud;

  @NonNull
  public final View itemModeVerticalView;

  @NonNull
  public final FrameLayout itemModeView;

  @NonNull
  public final View tail;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TCLinkMovementTextView tvForwardFrom;

  @NonNull
  public final TextView tvItemAuthor;

  @NonNull
  public final TextView tvItemTime;

  @NonNull
  public final TextView tvNoPreviewDesc;

  @NonNull
  public final TextView tvReplyItemText;

  /**
   * Only bind calls this, after every lookup has returned a non-null view, so the constructor just
   * stores each argument.
   */
  private ChatItemMapInBinding(@NonNull ConstraintLayout rootView, @NonNull View addressCloud,
      @NonNull ImageView avatar, @NonNull Guideline borderLine,
      @NonNull ImageView buttonPinMessage, @NonNull CheckBox cbSelect,
      @NonNull ImageView chatItemReplyView, @NonNull ConstraintLayout chatItemView,
      @NonNull ImageView imageView, @NonNull AppCompatImageView imageViewQuote,
      @NonNull ConstraintLayout itemCloud, @NonNull View itemModeVerticalView,
      @NonNull FrameLayout itemModeView, @NonNull View tail, @NonNull TextView tvAddress,
      @NonNull TCLinkMovementTextView tvForwardFrom, @NonNull TextView tvItemAuthor,
      @NonNull TextView tvItemTime, @NonNull TextView tvNoPreviewDesc,
      @NonNull TextView tvReplyItemText) {
    this.rootView = rootView;
    this.addressCloud = addressCloud;
    this.avatar = avatar;
    this.borderLine = borderLine;
    this.buttonPinMessage = buttonPinMessage;
    this.cbSelect = cbSelect;
    this.chatItemReplyView = chatItemReplyView;
    this.chatItemView = chatItemView;
    this.imageView = imageView;
    this.imageViewQuote = imageViewQuote;
    this.itemCloud = itemCloud;
    this.itemModeVerticalView = itemModeVerticalView;
    this.itemModeView = itemModeView;
    this.tail = tail;
    this.tvAddress = tvAddress;
    this.tvForwardFrom = tvForwardFrom;
    this.tvItemAuthor = tvItemAuthor;
    this.tvItemTime = tvItemTime;
    this.tvNoPreviewDesc = tvNoPreviewDesc;
    this.tvReplyItemText = tvReplyItemText;
  }

  /**
   * Satisfies ViewBinding by returning the root that bind received, already cast to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout's root gets no LayoutParams from a parent and is not attached
   * to any view.
   */
  @NonNull
  public static ChatItemMapInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root by hand when attachToParent is true, so parent
   * must be non-null in that case. When attachToParent is false, a non-null parent still supplies
   * LayoutParams for the inflated root.
   */
  @NonNull
  public static ChatItemMapInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than parent, and that root is
    // what bind needs.
    View root = inflater.inflate(R.layout.chat_item_map_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of chat_item_map_in. A root that is not a ConstraintLayout fails the
   * ConstraintLayout cast with ClassCastException. A child whose id matches but whose class
   * differs fails its own cast.
   */
  @NonNull
  public static ChatItemMapInBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to be reported.
    int id;
    // id is set before each lookup, so after any break it still holds the id that was not found.
    // The checks run in a fixed order, so with both avatar and tail absent, the id reported is
    // avatar's.
    missingId: {
      id = R.id.address_cloud;
      // findChildViewById searches the children of rootView, not rootView itself, and gives null
      // when rootView is not a ViewGroup.
      View addressCloud = ViewBindings.findChildViewById(rootView, id);
      if (addressCloud == null) {
        break missingId;
      }

      id = R.id.avatar;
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

      // The root is used as chatItemView without a lookup or null check, so this step has no id to
      // report; it throws if rootView is not a ConstraintLayout.
      ConstraintLayout chatItemView = (ConstraintLayout) rootView;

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

      id = R.id.tv_address;
      TextView tvAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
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

      id = R.id.tv_no_preview_desc;
      TextView tvNoPreviewDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoPreviewDesc == null) {
        break missingId;
      }

      id = R.id.tv_reply_item_text;
      TextView tvReplyItemText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReplyItemText == null) {
        break missingId;
      }

      // Reached only when all 18 lookups found a view; casting rootView here repeats the cast
      // already made for chatItemView.
      return new ChatItemMapInBinding((ConstraintLayout) rootView, addressCloud, avatar,
          borderLine, buttonPinMessage, cbSelect, chatItemReplyView, chatItemView, imageView,
          imageViewQuote, itemCloud, itemModeVerticalView, itemModeView, tail, tvAddress,
          tvForwardFrom, tvItemAuthor, tvItemTime, tvNoPreviewDesc, tvReplyItemText);
    }
    // Turns the integer id into its full resource name in package:type/entry form; for example,
    // the name ends in id/tv_address when that child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Reached only if report returns normally, in which case no binding was built and the result
    // is null.
    return null;
  }
}
