/*
 * Declares the data-binding class for the more_in_fav_chat_popup_layout layout and exposes its two
 * TextViews as public fields. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout resource. The overloads
 * without a component parameter pass null for it. The Impl subclass in this package supplies the
 * looked-up views through the protected constructor.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class MoreInFavChatPopupLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView clearChatHistory;

  @NonNull
  public final TextView deleteItem;

  /**
   * The two views arrive already looked up from the inflated tree, and _localFieldCount goes
   * unchanged to the base class.
   */
  protected MoreInFavChatPopupLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView clearChatHistory, TextView deleteItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearChatHistory = clearChatHistory;
    this.deleteItem = deleteItem;
  }

  @NonNull
  public static MoreInFavChatPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards root and attachToRoot as given and adds a null binding component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static MoreInFavChatPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @NonNull
  public static MoreInFavChatPopupLayoutBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static MoreInFavChatPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the returned binding type for the layout that inflateInternal
    // inflates.
    return ViewDataBinding.<MoreInFavChatPopupLayoutBinding>inflateInternal(inflater, R.layout.more_in_fav_chat_popup_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MoreInFavChatPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MoreInFavChatPopupLayoutBinding>inflateInternal(inflater, R.layout.more_in_fav_chat_popup_layout, null, false, component);
  }

  @Deprecated
  @NonNull
  public static MoreInFavChatPopupLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of the base bind call is cast to this type, so it only succeeds for a view whose
    // binding is of this type.
    return (MoreInFavChatPopupLayoutBinding)bind(component, view, R.layout.more_in_fav_chat_popup_layout);
  }
}
