/*
 * Wraps an inflated chat_item_file_out layout in one object that holds typed references to its
 * views. inflate builds the view tree and passes it to bind. bind looks up seventeen required ids
 * below the root in a fixed order, then hands the views it found to the private constructor, which
 * only stores them. The ConstraintLayout root is exposed through getRoot and also as chatItemView.
 * The view under chat_file_action_view is wrapped in its own ChatFileActionViewBinding. If any
 * lookup comes back empty, bind reports the resource name of the first missing id and returns
 * null.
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

import com.prilavel.gui.views.TCLinkMovementTextView;
import com.prilavel.videochat.R;
import com.vc.gui.views.ChatItemStatusView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private. Every field is final, so a
 * binding stays tied to the view tree it was built from.
 */
public final class ChatItemFileOutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView btnMenu;

  public final ImageView buttonPinMessage;

  public final CheckBox cbSelect;

  /**
   * Holds a nested binding rather than a view; the views inside chat_file_action_view are reached
   * through its own fields.
   */
  public final ChatFileActionViewBinding chatFileActionView;

  public final ImageView chatItemReplyView;

  /**
   * Refers to the same object as rootView, taken by casting the root instead of searching by id.
   */
  public final ConstraintLayout chatItemView;

  public final Guideline guideline;

  public final AppCompatImageView imageViewQuote;

  public final ConstraintLayout itemCloud;

  /**
   * Typed as plain View, so bind stores whichever view carries item_mode_vertical_view without a
   * cast.
   */
  public final View itemModeVerticalView;

  public final FrameLayout itemModeView;

  public final ChatItemStatusView ivState;

  public final ImageView tail;

  public final TextView tvFileName;

  public final TextView tvFileSize;

  public final TCLinkMovementTextView tvForwardFrom;

  public final TextView tvItemTime;

  public final TextView tvReplyItemText;

  private ChatItemFileOutBinding(ConstraintLayout rootView, ImageView btnMenu,
      ImageView buttonPinMessage, CheckBox cbSelect,
      ChatFileActionViewBinding chatFileActionView, ImageView chatItemReplyView,
      ConstraintLayout chatItemView, Guideline guideline,
      AppCompatImageView imageViewQuote, ConstraintLayout itemCloud,
      View itemModeVerticalView, FrameLayout itemModeView,
      ChatItemStatusView ivState, ImageView tail, TextView tvFileName,
      TextView tvFileSize, TCLinkMovementTextView tvForwardFrom,
      TextView tvItemTime, TextView tvReplyItemText) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.buttonPinMessage = buttonPinMessage;
    this.cbSelect = cbSelect;
    this.chatFileActionView = chatFileActionView;
    this.chatItemReplyView = chatItemReplyView;
    this.chatItemView = chatItemView;
    this.guideline = guideline;
    this.imageViewQuote = imageViewQuote;
    this.itemCloud = itemCloud;
    this.itemModeVerticalView = itemModeVerticalView;
    this.itemModeView = itemModeView;
    this.ivState = ivState;
    this.tail = tail;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvForwardFrom = tvForwardFrom;
    this.tvItemTime = tvItemTime;
    this.tvReplyItemText = tvReplyItemText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is not attached
   * anywhere.
   */
  public static ChatItemFileOutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatItemFileOutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params and the
    // returned view is the inflated root itself. Attaching is done separately below. Example:
    // inflate(inflater, list, true) inflates against list, adds the root to list, then binds it.
    View root = inflater.inflate(R.layout.chat_item_file_out, parent, false);
    // parent must be non-null whenever attachToParent is true; a null parent throws
    // NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatItemFileOutBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so after a break id still names the view that was
      // not found.
      id = R.id.btn_menu;
      // Only absence takes the break path. A view that has this id but another type throws
      // ClassCastException at the cast.
      ImageView btnMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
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

      id = R.id.chat_file_action_view;
      View chatFileActionView = ViewBindings.findChildViewById(rootView, id);
      if (chatFileActionView == null) {
        break missingId;
      }
      // The included view is wrapped only once it is known to exist; the remaining lookups carry
      // on after this nested bind.
      ChatFileActionViewBinding binding_chatFileActionView = ChatFileActionViewBinding.bind(chatFileActionView);

      id = R.id.chat_item_reply_view;
      ImageView chatItemReplyView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chatItemReplyView == null) {
        break missingId;
      }

      // The root needs no lookup. The cast throws ClassCastException if the layout's root is not a
      // ConstraintLayout.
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
      ChatItemStatusView ivState = (ChatItemStatusView) ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.tail;
      ImageView tail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tail == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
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

      return new ChatItemFileOutBinding((ConstraintLayout) rootView, btnMenu, buttonPinMessage,
          cbSelect, binding_chatFileActionView, chatItemReplyView, chatItemView, guideline,
          imageViewQuote, itemCloud, itemModeVerticalView, itemModeView, ivState, tail, tvFileName,
          tvFileSize, tvForwardFrom, tvItemTime, tvReplyItemText);
    }
    // Reached only through a break, with id holding the first missing view in lookup order.
    // Example: if both tail and tv_file_name are absent, the checks stop at tail because it comes
    // first, so only tail's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Returns null if the report call returns normally, so callers of bind and inflate must handle
    // a null binding.
    return null;
  }
}
