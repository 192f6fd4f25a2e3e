/*
 * Binds the incoming voice-message chat row layout to typed fields for each of its child views, so
 * callers reach those views without repeated lookups. The inflate overloads build the view tree
 * from the chat_item_voice_in layout and pass its root to bind. bind resolves each required child
 * by ID, wraps the nested file-action view in its own binding, and hands everything to the private
 * constructor. If a required child is absent, bind reports the first missing ID by name and
 * returns null, so any caller of inflate or bind can receive null. The root view must be a
 * ConstraintLayout, because bind casts it to one.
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
import com.vc.gui.views.audio_player.PlayerSeekBar;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the private constructor, so instances come only from bind,
 * and the references never change after binding.
 */
public final class ChatItemVoiceInBinding implements ViewBinding {
  /**
   * Root of the row; chatItemView refers to the same object, since bind fills both from one cast
   * of the root.
   */
  private final ConstraintLayout rootView;

  public final ImageView avatar;

  public final Guideline borderLine;

  public final ImageView buttonPinMessage;

  public final CheckBox cbSelect;

  /**
   * Holds a binding for the included file-action layout rather than a bare view, so that layout's
   * own children are reached through this field.
   */
  public final ChatFileActionViewBinding chatFileActionView;

  public final ImageView chatItemReplyView;

  public final ConstraintLayout chatItemView;

  public final AppCompatImageView imageViewQuote;

  public final ConstraintLayout itemCloud;

  public final View itemModeVerticalView;

  public final FrameLayout itemModeView;

  public final PlayerSeekBar seekBarPlay;

  public final View tail;

  public final TextView textViewInfo;

  public final TCLinkMovementTextView tvForwardFrom;

  public final TextView tvItemAuthor;

  public final TextView tvItemTime;

  public final TextView tvReplyItemText;

  private ChatItemVoiceInBinding(ConstraintLayout rootView, ImageView avatar,
      Guideline borderLine, ImageView buttonPinMessage,
      CheckBox cbSelect, ChatFileActionViewBinding chatFileActionView,
      ImageView chatItemReplyView, ConstraintLayout chatItemView,
      AppCompatImageView imageViewQuote, ConstraintLayout itemCloud,
      View itemModeVerticalView, FrameLayout itemModeView,
      PlayerSeekBar seekBarPlay, View tail, TextView textViewInfo,
      TCLinkMovementTextView tvForwardFrom, TextView tvItemAuthor,
      TextView tvItemTime, TextView tvReplyItemText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.borderLine = borderLine;
    this.buttonPinMessage = buttonPinMessage;
    this.cbSelect = cbSelect;
    this.chatFileActionView = chatFileActionView;
    this.chatItemReplyView = chatItemReplyView;
    this.chatItemView = chatItemView;
    this.imageViewQuote = imageViewQuote;
    this.itemCloud = itemCloud;
    this.itemModeVerticalView = itemModeVerticalView;
    this.itemModeView = itemModeView;
    this.seekBarPlay = seekBarPlay;
    this.tail = tail;
    this.textViewInfo = textViewInfo;
    this.tvForwardFrom = tvForwardFrom;
    this.tvItemAuthor = tvItemAuthor;
    this.tvItemTime = tvItemTime;
    this.tvReplyItemText = tvReplyItemText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the row's own layout parameters are not resolved against any
   * container and the caller must add the returned root to a hierarchy.
   */
  public static ChatItemVoiceInBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatItemVoiceInBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout parameters without adding the
    // child yet, so adding happens at most once, below, and only on request; a null parent works
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.chat_item_voice_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view tree is complete before lookup, so bind sees every child the layout declares.
    return bind(root);
  }

  public static ChatItemVoiceInBinding bind(View rootView) {
    // Every required child view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break out of this labeled block skips the constructor call and falls through to the error
    // path, so returning from inside the block is the only successful exit.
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
      // The include is first found as a plain View and bound only when present, so a missing
      // include is reported under its own ID rather than failing inside the nested bind.
      View chatFileActionView = ViewBindings.findChildViewById(rootView, id);
      if (chatFileActionView == null) {
        break missingId;
      }
      ChatFileActionViewBinding binding_chatFileActionView = ChatFileActionViewBinding.bind(chatFileActionView);

      id = R.id.chat_item_reply_view;
      ImageView chatItemReplyView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chatItemReplyView == null) {
        break missingId;
      }

      // The item view is the root layout itself.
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

      id = R.id.seek_bar_play;
      PlayerSeekBar seekBarPlay = (PlayerSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarPlay == null) {
        break missingId;
      }

      id = R.id.tail;
      View tail = ViewBindings.findChildViewById(rootView, id);
      if (tail == null) {
        break missingId;
      }

      id = R.id.text_view_info;
      TextView textViewInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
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

      // Reached only when all lookups have succeeded; the root is cast again for the private
      // rootView field.
      return new ChatItemVoiceInBinding((ConstraintLayout) rootView, avatar, borderLine,
          buttonPinMessage, cbSelect, binding_chatFileActionView, chatItemReplyView, chatItemView,
          imageViewQuote, itemCloud, itemModeVerticalView, itemModeView, seekBarPlay, tail,
          textViewInfo, tvForwardFrom, tvItemAuthor, tvItemTime, tvReplyItemText);
    }
    // Turns the numeric ID into its full resource name for the message; for example, a missing
    // avatar yields a name ending in id/avatar.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // null tells the caller that binding failed, and the inflate overloads return it unchanged.
    return null;
  }
}
