/*
 * Declares the binding for the removable peer row: eight views held as final fields (a remove
 * button, avatar, icon, two status images, emoji, subtitle and title) and one bound peer item.
 * Subclasses supply setPeerItem, which stores into mPeerItem so that getPeerItem can return it.
 * Every static inflate overload ends in the four-argument library inflate with the item_removable
 * layout, and the bind overloads wrap a view already inflated from that layout.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;

public abstract class ItemRemovableBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnRemove;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ImageView ivStatusBg;

  @NonNull
  public final TextView tvEmoji;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Null until setPeerItem is called; the binding pass reads it once per pass.
   */
  protected ABPeerItem mPeerItem;

  protected ItemRemovableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnRemove, ImageView ivAvatar, ImageView ivIcon, ImageView ivStatus,
      ImageView ivStatusBg, TextView tvEmoji, TextView tvSubtitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRemove = btnRemove;
    this.ivAvatar = ivAvatar;
    this.ivIcon = ivIcon;
    this.ivStatus = ivStatus;
    this.ivStatusBg = ivStatusBg;
    this.tvEmoji = tvEmoji;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  public abstract void setPeerItem(@Nullable ABPeerItem peerItem);

  @Nullable
  public ABPeerItem getPeerItem() {
    return mPeerItem;
  }

  /**
   * Forwards to the deprecated four-argument overload with a null component.
   */
  @NonNull
  public static ItemRemovableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Passing null resolves to the two-argument overload taking an Object component, so the view is
   * built with no parent and is not attached.
   */
  @NonNull
  public static ItemRemovableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemRemovableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRemovableBinding>inflateInternal(inflater, R.layout.item_removable, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemRemovableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemRemovableBinding>inflateInternal(inflater, R.layout.item_removable, null, false, component);
  }

  /**
   * Returns the binding for a view already inflated from item_removable, passing a null component.
   */
  public static ItemRemovableBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ItemRemovableBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemRemovableBinding)bind(component, view, R.layout.item_removable);
  }
}
