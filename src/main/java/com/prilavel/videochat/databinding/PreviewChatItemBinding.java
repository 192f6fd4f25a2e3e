/*
 * Declares the typed holder for the preview_chat_item layout: twelve view fields plus one
 * previewItem variable of type PreviewChatData. The abstract setPreviewItem is left to a subclass
 * that also applies the item to the views; this base only keeps it in mPreviewItem for
 * getPreviewItem. Every inflate and bind overload funnels into ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the same layout id, passing a null component when none is given.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.fragments.edit_theme.model.PreviewChatData;
import com.prilavel.videochat.R;

public abstract class PreviewChatItemBinding extends ViewDataBinding {

  /**
   * Last item passed to setPreviewItem; null until one is set.
   */
  protected PreviewChatData mPreviewItem;

  public final Guideline guideline;

  public final ImageView ivAvatar;

  public final ImageView ivChat;

  public final ImageView ivState;

  public final ImageView ivStatus;

  public final ImageView ivStatusBg;

  public final Space spacer;

  public final Space spacer2;

  public final TextView tvDate;

  public final TextView tvSubtitle;

  public final TextView tvTitle;

  public final TextView tvUnreadMsgCount;

  protected PreviewChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, ImageView ivAvatar, ImageView ivChat, ImageView ivState,
      ImageView ivStatus, ImageView ivStatusBg, Space spacer, Space spacer2, TextView tvDate,
      TextView tvSubtitle, TextView tvTitle, TextView tvUnreadMsgCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.ivAvatar = ivAvatar;
    this.ivChat = ivChat;
    this.ivState = ivState;
    this.ivStatus = ivStatus;
    this.ivStatusBg = ivStatusBg;
    this.spacer = spacer;
    this.spacer2 = spacer2;
    this.tvDate = tvDate;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvUnreadMsgCount = tvUnreadMsgCount;
  }

  /**
   * Implementations store the item and schedule a rebind; the views change only when the pending
   * bindings run.
   */
  public abstract void setPreviewItem(PreviewChatData previewItem);

  public PreviewChatData getPreviewItem() {
    return mPreviewItem;
  }

  public static PreviewChatItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  public static PreviewChatItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static PreviewChatItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast relies on the layout being mapped to this binding type; root and attachToRoot
    // follow LayoutInflater semantics.
    return (PreviewChatItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.preview_chat_item, root, attachToRoot, component);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static PreviewChatItemBinding inflate(LayoutInflater inflater, Object component) {
    return (PreviewChatItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.preview_chat_item, null, false, component);
  }

  public static PreviewChatItemBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static PreviewChatItemBinding bind(View view, Object component) {
    // Binds an already inflated view of this layout rather than inflating a new one.
    return (PreviewChatItemBinding)bind(component, view, R.layout.preview_chat_item);
  }
}
