/*
 * Binds the chat_item_text_in layout with view binding: it resolves each required child view once
 * and keeps it in a public final field. The inflate overloads inflate the layout without
 * attaching, add it to the parent when asked, and pass the root to bind. bind looks each id up in
 * turn and stops at the first one it cannot find, reporting that id's resource name and returning
 * null; only when every lookup succeeds does it call the private constructor. The root is a
 * ConstraintLayout and is exposed both by getRoot and as chatItemView.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.prilavel.gui.chat.list_views.SelectableTextView;
import com.prilavel.gui.views.TCLinkMovementTextView;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Instances are created only through bind, so every field is non-null once a binding exists.
 */
public final class ChatItemTextInBinding implements ViewBinding {
  /**
   * Same object as chatItemView; getRoot returns it.
   */
  private final ConstraintLayout rootView;

  public final ImageView avatar;

  public final Guideline borderLine;

  public final ImageView buttonPinMessage;

  public final CheckBox cbSelect;

  public final ImageView chatItemReplyView;

  public final ConstraintLayout chatItemView;

  public final ComposeView composeContainer;

  public final AppCompatImageView imageViewQuote;

  public final ConstraintLayout itemCloud;

  public final View itemModeVerticalView;

  public final FrameLayout itemModeView;

  /**
   * Declared as a plain View, so the layout may use any view type for this id.
   */
  public final View tail;

  public final TCLinkMovementTextView tvForwardFrom;

  public final TextView tvItemAuthor;

  public final SelectableTextView tvItemText;

  public final TextView tvItemTime;

  public final TextView tvReplyItemText;

  /**
   * Private so that no binding can exist with a missing view; bind checks each argument first.
   */
  private ChatItemTextInBinding(ConstraintLayout rootView, ImageView avatar,
      Guideline borderLine, ImageView buttonPinMessage, CheckBox cbSelect,
      ImageView chatItemReplyView, ConstraintLayout chatItemView,
      ComposeView composeContainer, AppCompatImageView imageViewQuote,
      ConstraintLayout itemCloud, View itemModeVerticalView,
      FrameLayout itemModeView, View tail,
      TCLinkMovementTextView tvForwardFrom, TextView tvItemAuthor,
      SelectableTextView tvItemText, TextView tvItemTime,
      TextView tvReplyItemText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.borderLine = borderLine;
    this.buttonPinMessage = buttonPinMessage;
    this.cbSelect = cbSelect;
    this.chatItemReplyView = chatItemReplyView;
    this.chatItemView = chatItemView;
    this.composeContainer = composeContainer;
    this.imageViewQuote = imageViewQuote;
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChatItemTextInBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  public static ChatItemTextInBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's root; with true,
    // LayoutInflater would return the parent and bind would search from the wrong view.
    View root = inflater.inflate(R.layout.chat_item_text_in, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatItemTextInBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Breaking out of this labeled block skips the constructor call and falls through to the error
    // report; lookups run in a fixed order, so only the first missing view is reported even when
    // several are absent.
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches the views under the root; the cast throws ClassCastException if
      // the found view has another type.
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

      // The root needs no lookup or null check; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout chatItemView = (ConstraintLayout) rootView;

      id = R.id.composeContainer;
      ComposeView composeContainer = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeContainer == null) {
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
      // No cast, since the field accepts any View.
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

      // Reached only when every lookup returned a view, so each field of the new binding is
      // non-null.
      return new ChatItemTextInBinding((ConstraintLayout) rootView, avatar, borderLine,
          buttonPinMessage, cbSelect, chatItemReplyView, chatItemView, composeContainer,
          imageViewQuote, itemCloud, itemModeVerticalView, itemModeView, tail, tvForwardFrom,
          tvItemAuthor, tvItemText, tvItemTime, tvReplyItemText);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message; when
    // the report returns, bind yields null and callers must handle that.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
