/*
 * Declares the data-binding class for a chat list row. It holds typed fields for the views of the
 * chat_list_item layout plus one bound variable, the chat item, which a subclass applies to those
 * views through setChatItem. Each static inflate and bind overload ends in ViewDataBinding with
 * this layout's ID, and the result is cast to this abstract type. The overloads without a
 * component argument pass null and delegate to the deprecated component-taking overloads, so those
 * deprecated methods carry every call.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;

/**
 * Abstract because setChatItem has no body here; a subclass must implement it and store the value
 * that getChatItem reads.
 */
public abstract class ChatListItemBinding extends ViewDataBinding {
  public final Barrier barrierChatEnd;

  public final View disabledView;

  public final Guideline guideline;

  public final ImageView ivAvatar;

  public final ImageView ivAvatarRightCorner;

  public final ImageView ivChat;

  public final ImageView ivMentioned;

  public final ImageView ivMissedCall;

  public final ImageView ivMovePinnedChat;

  public final ImageView ivMute;

  public final ImageView ivPin;

  public final ImageView ivSelected;

  public final ImageView ivState;

  public final ImageView ivStatus;

  public final ImageView ivStatusBg;

  public final ProgressBar progressBar;

  public final Space spacer;

  public final Space spacer2;

  public final TextView tvDate;

  public final TextView tvEmoji;

  public final TextView tvSubtitle;

  public final TextView tvTitle;

  public final TextView tvUnreadMsgCount;

  /**
   * Holds the current bound chat item; it is not assigned in this class, so it stays null until a
   * subclass sets it.
   */
  protected ABPeerItem mChatItem;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding; the view
   * references are stored unchanged.
   */
  protected ChatListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierChatEnd, View disabledView, Guideline guideline, ImageView ivAvatar,
      ImageView ivAvatarRightCorner, ImageView ivChat, ImageView ivMentioned,
      ImageView ivMissedCall, ImageView ivMovePinnedChat, ImageView ivMute, ImageView ivPin,
      ImageView ivSelected, ImageView ivState, ImageView ivStatus, ImageView ivStatusBg,
      ProgressBar progressBar, Space spacer, Space spacer2, TextView tvDate, TextView tvEmoji,
      TextView tvSubtitle, TextView tvTitle, TextView tvUnreadMsgCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierChatEnd = barrierChatEnd;
    this.disabledView = disabledView;
    this.guideline = guideline;
    this.ivAvatar = ivAvatar;
    this.ivAvatarRightCorner = ivAvatarRightCorner;
    this.ivChat = ivChat;
    this.ivMentioned = ivMentioned;
    this.ivMissedCall = ivMissedCall;
    this.ivMovePinnedChat = ivMovePinnedChat;
    this.ivMute = ivMute;
    this.ivPin = ivPin;
    this.ivSelected = ivSelected;
    this.ivState = ivState;
    this.ivStatus = ivStatus;
    this.ivStatusBg = ivStatusBg;
    this.progressBar = progressBar;
    this.spacer = spacer;
    this.spacer2 = spacer2;
    this.tvDate = tvDate;
    this.tvEmoji = tvEmoji;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvUnreadMsgCount = tvUnreadMsgCount;
  }

  public abstract void setChatItem(ABPeerItem chatItem);

  /**
   * Returns whatever the subclass last stored in mChatItem, or null if nothing has been set.
   */
  public ABPeerItem getChatItem() {
    return mChatItem;
  }

  public static ChatListItemBinding inflate(LayoutInflater inflater) {
    // Delegates with a null component to the deprecated two-argument overload, which inflates with
    // no parent and no attachment.
    return inflate(inflater, null);
  }

  public static ChatListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Adds a null component and forwards to the deprecated four-argument overload, which performs
    // the inflation.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static ChatListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates chat_list_item under root with the given attach flag, and the
    // result is cast to this abstract class.
    return (ChatListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.chat_list_item, root, attachToRoot, component);
  }

  @Deprecated
  public static ChatListItemBinding inflate(LayoutInflater inflater,
      Object component) {
    // The same inflation as the four-argument overload, fixed to no parent and no attachment.
    return (ChatListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.chat_list_item, null, false, component);
  }

  public static ChatListItemBinding bind(View view) {
    // Forwards with a null component, so all binding of existing views goes through the deprecated
    // overload below.
    return bind(view, null);
  }

  @Deprecated
  public static ChatListItemBinding bind(View view, Object component) {
    // Calls ViewDataBinding's static bind with the chat_list_item layout ID, so the given view is
    // bound as that layout's root.
    return (ChatListItemBinding)bind(component, view, R.layout.chat_list_item);
  }
}
