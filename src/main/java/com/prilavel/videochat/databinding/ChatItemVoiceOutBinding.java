/*
 * Binds the outgoing voice-message chat row layout to typed fields for its child views, along the
 * same path as the incoming row. This row has no avatar or author fields. Instead it adds a
 * delivery-state view and a guideline, and here the tail is an ImageView. The inflate overloads
 * inflate chat_item_voice_out and pass the root to bind, which looks up each required child in a
 * fixed order and wraps the included file-action layout in its own binding. The first missing
 * child is reported by resource name and causes a null return, so callers of inflate or bind must
 * handle null. The root must be a ConstraintLayout for the casts in bind to succeed.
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
import com.vc.gui.views.audio_player.PlayerSeekBar;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are created only by bind through the private constructor, and every view reference is
 * fixed at creation.
 */
public final class ChatItemVoiceOutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView buttonPinMessage;

  public final CheckBox cbSelect;

  /**
   * Wraps the included file-action layout, so its inner views are reached through this nested
   * binding rather than through fields here.
   */
  public final ChatFileActionViewBinding chatFileActionView;

  public final ImageView chatItemReplyView;

  public final ConstraintLayout chatItemView;

  public final Guideline guideline;

  public final AppCompatImageView imageViewQuote;

  public final ConstraintLayout itemCloud;

  public final View itemModeVerticalView;

  public final FrameLayout itemModeView;

  /**
   * Typed as the custom status view, so bind fails with ClassCastException if the layout places a
   * different view type under iv_state.
   */
  public final ChatItemStatusView ivState;

  public final PlayerSeekBar seekBarPlay;

  /**
   * Declared as an ImageView here, so the layout's tail must be an ImageView for the cast in bind
   * to succeed.
   */
  public final ImageView tail;

  public final TextView textViewInfo;

  public final TCLinkMovementTextView tvForwardFrom;

  public final TextView tvItemTime;

  public final TextView tvReplyItemText;

  private ChatItemVoiceOutBinding(ConstraintLayout rootView,
      ImageView buttonPinMessage, CheckBox cbSelect,
      ChatFileActionViewBinding chatFileActionView, ImageView chatItemReplyView,
      ConstraintLayout chatItemView, Guideline guideline,
      AppCompatImageView imageViewQuote, ConstraintLayout itemCloud,
      View itemModeVerticalView, FrameLayout itemModeView,
      ChatItemStatusView ivState, PlayerSeekBar seekBarPlay,
      ImageView tail, TextView textViewInfo,
      TCLinkMovementTextView tvForwardFrom, TextView tvItemTime,
      TextView tvReplyItemText) {
    this.rootView = rootView;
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
    this.seekBarPlay = seekBarPlay;
    this.tail = tail;
    this.textViewInfo = textViewInfo;
    this.tvForwardFrom = tvForwardFrom;
    this.tvItemTime = tvItemTime;
    this.tvReplyItemText = tvReplyItemText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the layout's own layout attributes are not resolved against a container, and
   * the returned root is left detached for the caller to place.
   */
  public static ChatItemVoiceOutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatItemVoiceOutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters during inflation; attachment is done by
    // hand so the root is added once, and only when attachToParent is true, which also requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.chat_item_voice_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatItemVoiceOutBinding bind(View rootView) {
    // Every required child view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Every failed check breaks out of this block, which skips object construction and falls
    // through to the reporting code.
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

      id = R.id.chat_file_action_view;
      // Looking up the include as a plain View first means its absence is reported under
      // chat_file_action_view, and the nested bind runs only on a view that exists.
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
      // The delivery-state view is found like any other child, and its absence stops binding just
      // as a missing text view would.
      ChatItemStatusView ivState = (ChatItemStatusView) ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.seek_bar_play;
      PlayerSeekBar seekBarPlay = (PlayerSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarPlay == null) {
        break missingId;
      }

      id = R.id.tail;
      ImageView tail = (ImageView) ViewBindings.findChildViewById(rootView, id);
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

      // Only reachable after every lookup has returned non-null, so no field of the new instance
      // is null.
      return new ChatItemVoiceOutBinding((ConstraintLayout) rootView, buttonPinMessage, cbSelect,
          binding_chatFileActionView, chatItemReplyView, chatItemView, guideline, imageViewQuote,
          itemCloud, itemModeVerticalView, itemModeView, ivState, seekBarPlay, tail, textViewInfo,
          tvForwardFrom, tvItemTime, tvReplyItemText);
    }
    // The resource name gives a readable ID in the message; a missing seek bar, for instance,
    // yields a name ending in id/seek_bar_play.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // A null result marks the failed bind, and inflate returns it to its caller as is.
    return null;
  }
}
