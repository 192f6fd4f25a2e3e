/*
 * Declares the data-binding holder for the call_list_item layout: eight view fields (a call
 * button, avatar and status images, and three text views) plus one bound variable, an ABPeerItem.
 * The abstract setCallItem is where a subclass stores the item and schedules a rebind, and
 * getCallItem reads back the stored value. The inflate and bind overloads all route to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the call_list_item resource,
 * passing a null component when none is given.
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

public abstract class CallListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnCall;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatarRightCorner;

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
   * Written by the subclass's setCallItem; may be null, in which case bound views get default
   * values.
   */
  protected ABPeerItem mCallItem;

  /**
   * Assigns the eight view references in parameter order; the subclass maps its bindings array
   * slots onto these parameters.
   */
  protected CallListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnCall, ImageView ivAvatar, ImageView ivAvatarRightCorner, ImageView ivStatus,
      ImageView ivStatusBg, TextView tvEmoji, TextView tvSubtitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCall = btnCall;
    this.ivAvatar = ivAvatar;
    this.ivAvatarRightCorner = ivAvatarRightCorner;
    this.ivStatus = ivStatus;
    this.ivStatusBg = ivStatusBg;
    this.tvEmoji = tvEmoji;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the item in mCallItem and mark the binding dirty; the views change on
   * the next executeBindings pass, not during this call.
   */
  public abstract void setCallItem(@Nullable ABPeerItem callItem);

  /**
   * Returns whatever setCallItem last stored, or null before any call.
   */
  @Nullable
  public ABPeerItem getCallItem() {
    return mCallItem;
  }

  @NonNull
  public static CallListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // value is not used
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static CallListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // value is not used
    return inflate(inflater, null);
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @NonNull
  @Deprecated
  public static CallListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates to the library with call_list_item, passing the component through untyped.
    return ViewDataBinding.<CallListItemBinding>inflateInternal(inflater, R.layout.call_list_item, root, attachToRoot, component);
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @NonNull
  @Deprecated
  public static CallListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: null parent and attachToRoot false.
    return ViewDataBinding.<CallListItemBinding>inflateInternal(inflater, R.layout.call_list_item, null, false, component);
  }

  public static CallListItemBinding bind(@NonNull View view) {
    // value is not used
    return bind(view, null);
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  public static CallListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's result to this type; view is expected to be a root inflated from
    // call_list_item.
    return (CallListItemBinding)bind(component, view, R.layout.call_list_item);
  }
}
