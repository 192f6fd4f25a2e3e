/*
 * Declares a typed handle for the search_placeholder_item layout: three action buttons, an avatar
 * image, a title and the ABPeerItem shown in them. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that layout id. The framework creates the concrete
 * subclass that fills the fields, and callers hand over the peer through setSearchPlaceholderItem,
 * which the subclass turns into deferred view updates.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;

public abstract class SearchPlaceholderItemBinding extends ViewDataBinding {

  public final ImageView btnAdd;

  public final ImageView btnCall;

  public final ImageView btnChat;

  public final ImageView ivAvatar;

  public final TextView tvTitle;

  /**
   * Last peer passed to setSearchPlaceholderItem; the subclass reads it during executeBindings,
   * and getSearchPlaceholderItem returns it unchanged.
   */
  protected ABPeerItem mSearchPlaceholderItem;

  protected SearchPlaceholderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnAdd, ImageView btnCall, ImageView btnChat, ImageView ivAvatar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.btnCall = btnCall;
    this.btnChat = btnChat;
    this.ivAvatar = ivAvatar;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the peer and schedule a rebind, so the views change on the next binding
   * pass rather than inside this call.
   */
  public abstract void setSearchPlaceholderItem(ABPeerItem searchPlaceholderItem);

  public ABPeerItem getSearchPlaceholderItem() {
    return mSearchPlaceholderItem;
  }

  public static SearchPlaceholderItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  public static SearchPlaceholderItemBinding inflate(LayoutInflater inflater) {
    // With no parent the view is not attached, and the root's layout attributes are not resolved
    // against a container.
    return inflate(inflater, null);
  }

  @Deprecated
  public static SearchPlaceholderItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The layout id selects which binding the framework builds for the inflated hierarchy.
    return ViewDataBinding.<SearchPlaceholderItemBinding>inflateInternal(inflater, R.layout.search_placeholder_item, root, attachToRoot, component);
  }

  @Deprecated
  public static SearchPlaceholderItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<SearchPlaceholderItemBinding>inflateInternal(inflater, R.layout.search_placeholder_item, null, false, component);
  }

  public static SearchPlaceholderItemBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static SearchPlaceholderItemBinding bind(View view, Object component) {
    // The cast holds only when view is the root of a search_placeholder_item hierarchy, because
    // bind looks the binding up by that layout id.
    return (SearchPlaceholderItemBinding)bind(component, view, R.layout.search_placeholder_item);
  }
}
