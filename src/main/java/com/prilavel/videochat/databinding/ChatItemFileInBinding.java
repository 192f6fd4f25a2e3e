/*
 * Wraps the views of an incoming file message built from chat_item_file_in. It gives direct fields
 * for the avatar, bubble, file name and size, author, time, forward and reply texts, selection
 * checkbox and buttons. bind looks up each required child by id in a fixed order and builds the
 * object only when all of them are present. inflate only produces the root view and passes it to
 * bind. The nested file-action layout gets its own ChatFileActionViewBinding, and the root itself
 * also serves as chatItemView.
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
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ChatItemFileInBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; the same object is exposed again as chatItemView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final Guideline borderLine;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageView buttonPinMessage;

  @NonNull
  public final CheckBox cbSelect;

  /**
   * A binding for a nested layout rather than a raw View. bind builds it with
   * ChatFileActionViewBinding.bind from the view found under chat_file_action_view.
   */
  @NonNull
  public final ChatFileActionViewBinding chatFileActionView;

  @NonNull
  public final ImageView chatItemReplyView;

  /**
   * Not looked up by id: bind assigns the root itself here.
   */
  @NonNull
  public final ConstraintLayout chatItemView;

  @NonNull
  public final AppCompatImageView imageViewQuote;

  @NonNull
  public final ConstraintLayout itemCloud;

  /**
   * Typed as plain View because bind keeps the result of findChildViewById without a cast; tail is
   * handled the same way.
   */
  @NonNull
  public final View itemModeVerticalView;

  @NonNull
  public final FrameLayout itemModeView;

  @NonNull
  public final View tail;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  /**
   * A custom text view class, so a view of another class under this id fails the cast in bind.
   */
  @NonNull
  public final TCLinkMovementTextView tvForwardFrom;

  @NonNull
  public final TextView tvItemAuthor;

  @NonNull
  public final TextView tvItemTime;

  @NonNull
  public final TextView tvReplyItemText;

  /**
   * Private, so instances come only from bind, which has already checked every looked-up view for
   * null.
   */
  private ChatItemFileInBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull Guideline borderLine, @NonNull ImageView btnMenu,
      @NonNull ImageView buttonPinMessage, @NonNull CheckBox cbSelect,
      @NonNull ChatFileActionViewBinding chatFileActionView,
      @NonNull ImageView chatItemReplyView, @NonNull ConstraintLayout chatItemView,
      @NonNull AppCompatImageView imageViewQuote, @NonNull ConstraintLayout itemCloud,
      @NonNull View itemModeVerticalView, @NonNull FrameLayout itemModeView, @NonNull View tail,
      @NonNull TextView tvFileName, @NonNull TextView tvFileSize,
      @NonNull TCLinkMovementTextView tvForwardFrom, @NonNull TextView tvItemAuthor,
      @NonNull TextView tvItemTime, @NonNull TextView tvReplyItemText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.borderLine = borderLine;
    this.btnMenu = btnMenu;
    this.buttonPinMessage = buttonPinMessage;
    this.cbSelect = cbSelect;
    this.chatFileActionView = chatFileActionView;
    this.chatItemReplyView = chatItemReplyView;
    this.chatItemView = chatItemView;
    this.imageViewQuote = imageViewQuote;
    this.itemCloud = itemCloud;
    this.itemModeVerticalView = itemModeVerticalView;
    this.itemModeView = itemModeView;
    this.tail = tail;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvForwardFrom = tvForwardFrom;
    this.tvItemAuthor = tvItemAuthor;
    this.tvItemTime = tvItemTime;
    this.tvReplyItemText = tvReplyItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemFileInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemFileInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches afterwards. The parent, when given,
    // still supplies the root's layout params. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.chat_item_file_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemFileInBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the error path can still read the last id tried.
    int id;
    // Each lookup sets id first and breaks out on null, so the first missing view in this order is
    // the one reported and later views are not checked. Example: if btn_menu is absent, avatar and
    // border_line are found, then the break leaves id equal to R.id.btn_menu.
    missingId: {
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

      id = R.id.btn_menu;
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
      // The nested binding is created before the remaining lookups. If a later view is missing, it
      // is dropped along with the others.
      ChatFileActionViewBinding binding_chatFileActionView = ChatFileActionViewBinding.bind(chatFileActionView);

      id = R.id.chat_item_reply_view;
      ImageView chatItemReplyView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chatItemReplyView == null) {
        break missingId;
      }

      // The root serves as chatItemView directly, so there is no lookup or null check for it. A
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout chatItemView = (ConstraintLayout) rootView;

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
      // A view under this id that is not a TCLinkMovementTextView throws ClassCastException
      // instead of taking the missing-view path.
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

      // Every argument is non-null here. Each lookup was checked, the nested binding came from a
      // found view, and the root is passed twice, as rootView and as chatItemView.
      return new ChatItemFileInBinding((ConstraintLayout) rootView, avatar, borderLine, btnMenu,
          buttonPinMessage, cbSelect, binding_chatFileActionView, chatItemReplyView, chatItemView,
          imageViewQuote, itemCloud, itemModeVerticalView, itemModeView, tail, tvFileName,
          tvFileSize, tvForwardFrom, tvItemAuthor, tvItemTime, tvReplyItemText);
    }
    String missingId = ("Missing required view with ID: ");
    // The message names the first missing view. After the report, null is returned to the caller.
    String concat = missingId.concat(rootView.getResources().getResourceName(id));
    BindingErrorReporter.report(concat);
    return (ChatItemFileInBinding) null;
  }
}
