/*
 * Resolves the child views of the chat_item_text_out layout into a view binding with one public
 * final field per view. inflate always inflates unattached, adds the root to the parent when
 * asked, and then calls bind, which checks each required id in turn. The first id not found ends
 * the search, is reported by resource name, and makes bind return null; otherwise the private
 * constructor receives every view. Unlike the incoming-text binding it holds ivState and guideline
 * but no avatar, author, compose container or border line, and its tail is an ImageView.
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
 * Created only through bind, so a binding never holds a null view.
 */
public final class ChatItemTextOutBinding implements ViewBinding {
  /**
   * Same object as chatItemView and returned by getRoot.
   */
  private final ConstraintLayout rootView;

  public final ImageView buttonPinMessage;

  public final CheckBox cbSelect;

  public final ImageView chatItemReplyView;

  public final ConstraintLayout chatItemView;

  public final Guideline guideline;

  public final AppCompatImageView imageViewQuote;

  public final ConstraintLayout itemCloud;

  public final View itemModeVerticalView;

  public final FrameLayout itemModeView;

  public final ChatItemStatusView ivState;

  public final ImageView tail;

  public final TCLinkMovementTextView tvForwardFrom;

  public final SelectableTextView tvItemText;

  public final TextView tvItemTime;

  public final TextView tvReplyItemText;

  /**
   * Private so that only bind, after checking every view, can build an instance.
   */
  private ChatItemTextOutBinding(ConstraintLayout rootView,
      ImageView buttonPinMessage, CheckBox cbSelect,
      ImageView chatItemReplyView, ConstraintLayout chatItemView,
      Guideline guideline, AppCompatImageView imageViewQuote,
      ConstraintLayout itemCloud, View itemModeVerticalView,
      FrameLayout itemModeView, ChatItemStatusView ivState, ImageView tail,
      TCLinkMovementTextView tvForwardFrom, SelectableTextView tvItemText,
      TextView tvItemTime, TextView tvReplyItemText) {
    this.rootView = rootView;
    this.buttonPinMessage = buttonPinMessage;
    this.cbSelect = cbSelect;
    this.chatItemReplyView = chatItemReplyView;
    this.chatItemView = chatItemView;
    this.guideline = guideline;
    this.imageViewQuote = imageViewQuote;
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChatItemTextOutBinding inflate(LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  public static ChatItemTextOutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so the inflater returns the layout's root, not the parent, which
    // is what bind must search from.
    View root = inflater.inflate(R.layout.chat_item_text_out, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatItemTextOutBinding bind(View rootView) {
    // Tracks the id being looked up so that a break leaves it naming the missing view.
    int id;
    // Any failed lookup breaks out of this block past the constructor call; the order is fixed, so
    // only the first missing view gets reported.
    missingId: {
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

      // The root is taken as is, without a lookup; a root of another type throws
      // ClassCastException here.
      ConstraintLayout chatItemView = (ConstraintLayout) rootView;

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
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

      id = R.id.iv_state;
      // ChatItemStatusView is required here; a view of another type under this id fails the cast.
      ChatItemStatusView ivState = (ChatItemStatusView) ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.tail;
      // tail must be an ImageView in this layout, unlike the incoming layout where any View is
      // accepted.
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

      // Only reached after every check passed, so no field of the new binding is null.
      return new ChatItemTextOutBinding((ConstraintLayout) rootView, buttonPinMessage, cbSelect,
          chatItemReplyView, chatItemView, guideline, imageViewQuote, itemCloud,
          itemModeVerticalView, itemModeView, ivState, tail, tvForwardFrom, tvItemText, tvItemTime,
          tvReplyItemText);
    }
    // The numeric id is converted to its qualified resource name for the report; if reporting
    // returns, the caller gets null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
