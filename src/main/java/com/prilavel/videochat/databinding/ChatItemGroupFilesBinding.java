/*
 * Turns an inflated chat_item_group_files layout into one object with typed references to its
 * views. inflate builds the tree, and bind runs twenty-four required id lookups below the
 * ConstraintLayout root in a fixed order. If all of them succeed, bind passes the views to the
 * private constructor, which only stores them. The first lookup that finds nothing stops the
 * chain; that id's resource name is reported and null is returned. The root is reachable through
 * getRoot and also through chatItemView.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.prilavel.gui.chat.list_views.SelectableTextView;
import com.prilavel.gui.views.TCLinkMovementTextView;
import com.prilavel.videochat.R;
import com.vc.gui.views.ChatItemStatusView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private and every field is final, so bind is the only way to get an instance,
 * and its references never change afterwards.
 */
public final class ChatItemGroupFilesBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView avatar;

  /**
   * Both border guidelines, and both show-message buttons below, are required lookups. A layout
   * that lacks either of a pair fails bind as a whole.
   */
  public final Guideline borderLineIncomingItem;

  public final Guideline borderLineOutgoingItem;

  public final ImageView buttonShowMessageIn;

  public final ImageView buttonShowMessageOut;

  public final CheckBox cbSelect;

  public final ImageView chatItemReplyView;

  /**
   * Same object as rootView; bind casts the root instead of searching for it by id.
   */
  public final ConstraintLayout chatItemView;

  public final ConstraintLayout filesContainer;

  public final AppCompatImageView imageViewQuote;

  public final ConstraintLayout infoContainer;

  /**
   * Declared as plain View, so item_cloud may be any view type and bind applies no cast to it.
   */
  public final View itemCloud;

  public final View itemModeVerticalView;

  public final FrameLayout itemModeView;

  public final ChatItemStatusView ivState;

  public final Space spacerHoriz;

  public final Space spacerVert;

  /**
   * Unlike tailOut, which must be an ImageView, tail is stored as a plain View without a cast.
   */
  public final View tail;

  public final ImageView tailOut;

  public final View timeBackground;

  public final TCLinkMovementTextView tvForwardFrom;

  public final TextView tvItemAuthor;

  /**
   * bind casts to SelectableTextView, so a plain TextView under tv_item_text throws
   * ClassCastException rather than taking the missing-view path.
   */
  public final SelectableTextView tvItemText;

  public final TextView tvItemTime;

  public final TextView tvReplyItemText;

  /**
   * Takes the root plus the twenty-five public views in declaration order and only stores them.
   * rootView and chatItemView arrive as the same object.
   */
  private ChatItemGroupFilesBinding(ConstraintLayout rootView, ImageView avatar,
      Guideline borderLineIncomingItem, Guideline borderLineOutgoingItem,
      ImageView buttonShowMessageIn, ImageView buttonShowMessageOut,
      CheckBox cbSelect, ImageView chatItemReplyView,
      ConstraintLayout chatItemView, ConstraintLayout filesContainer,
      AppCompatImageView imageViewQuote, ConstraintLayout infoContainer,
      View itemCloud, View itemModeVerticalView,
      FrameLayout itemModeView, ChatItemStatusView ivState,
      Space spacerHoriz, Space spacerVert, View tail,
      ImageView tailOut, View timeBackground,
      TCLinkMovementTextView tvForwardFrom, TextView tvItemAuthor,
      SelectableTextView tvItemText, TextView tvItemTime,
      TextView tvReplyItemText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.borderLineIncomingItem = borderLineIncomingItem;
    this.borderLineOutgoingItem = borderLineOutgoingItem;
    this.buttonShowMessageIn = buttonShowMessageIn;
    this.buttonShowMessageOut = buttonShowMessageOut;
    this.cbSelect = cbSelect;
    this.chatItemReplyView = chatItemReplyView;
    this.chatItemView = chatItemView;
    this.filesContainer = filesContainer;
    this.imageViewQuote = imageViewQuote;
    this.infoContainer = infoContainer;
    this.itemCloud = itemCloud;
    this.itemModeVerticalView = itemModeVerticalView;
    this.itemModeView = itemModeView;
    this.ivState = ivState;
    this.spacerHoriz = spacerHoriz;
    this.spacerVert = spacerVert;
    this.tail = tail;
    this.tailOut = tailOut;
    this.timeBackground = timeBackground;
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

  /**
   * Binds with no parent, so the root gets no layout params from a container and stays detached.
   */
  public static ChatItemGroupFilesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatItemGroupFilesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. parent only supplies layout params, and the view
    // returned is the layout's root, which bind needs.
    View root = inflater.inflate(R.layout.chat_item_group_files, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly. Example: inflate(inflater, null, true) throws NullPointerException after
    // inflating.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatItemGroupFilesBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Setting id before each lookup keeps it pointing at the view being searched for, so a break
      // leaves the right id for the error message.
      id = R.id.avatar;
      ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.border_line_incoming_item;
      Guideline borderLineIncomingItem = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (borderLineIncomingItem == null) {
        break missingId;
      }

      id = R.id.border_line_outgoing_item;
      Guideline borderLineOutgoingItem = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (borderLineOutgoingItem == null) {
        break missingId;
      }

      id = R.id.button_show_message_in;
      ImageView buttonShowMessageIn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMessageIn == null) {
        break missingId;
      }

      id = R.id.button_show_message_out;
      ImageView buttonShowMessageOut = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMessageOut == null) {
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

      // The root is not searched for, and the cast throws ClassCastException unless the layout's
      // root is a ConstraintLayout.
      ConstraintLayout chatItemView = (ConstraintLayout) rootView;

      id = R.id.files_container;
      ConstraintLayout filesContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (filesContainer == null) {
        break missingId;
      }

      id = R.id.image_view_quote;
      AppCompatImageView imageViewQuote = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewQuote == null) {
        break missingId;
      }

      id = R.id.info_container;
      ConstraintLayout infoContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.item_cloud;
      // No cast here, so any view type found under item_cloud is accepted; only its absence fails
      // bind.
      View itemCloud = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.spacer_horiz;
      Space spacerHoriz = (Space) ViewBindings.findChildViewById(rootView, id);
      if (spacerHoriz == null) {
        break missingId;
      }

      id = R.id.spacer_vert;
      Space spacerVert = (Space) ViewBindings.findChildViewById(rootView, id);
      if (spacerVert == null) {
        break missingId;
      }

      id = R.id.tail;
      View tail = ViewBindings.findChildViewById(rootView, id);
      if (tail == null) {
        break missingId;
      }

      id = R.id.tail_out;
      ImageView tailOut = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tailOut == null) {
        break missingId;
      }

      id = R.id.time_background;
      View timeBackground = ViewBindings.findChildViewById(rootView, id);
      if (timeBackground == null) {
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

      // Reached only when all twenty-four lookups succeed. The root is passed both as rootView and
      // inside chatItemView.
      return new ChatItemGroupFilesBinding((ConstraintLayout) rootView, avatar,
          borderLineIncomingItem, borderLineOutgoingItem, buttonShowMessageIn, buttonShowMessageOut,
          cbSelect, chatItemReplyView, chatItemView, filesContainer, imageViewQuote, infoContainer,
          itemCloud, itemModeVerticalView, itemModeView, ivState, spacerHoriz, spacerVert, tail,
          tailOut, timeBackground, tvForwardFrom, tvItemAuthor, tvItemText, tvItemTime,
          tvReplyItemText);
    }
    // Reached only through a break. Example: with both spacer_horiz and tv_item_text missing,
    // spacer_horiz is checked first and stops the chain, so its resource name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Returns null if the report call returns normally, so every caller of bind or inflate has to
    // handle a null result.
    return null;
  }
}
