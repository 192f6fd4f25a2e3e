/*
 * Holds the three text views of the popup_folder_toolbar layout and exposes static bind and
 * inflate entry points for that layout. Each overload ends in either ViewDataBinding.bind or
 * ViewDataBinding.inflateInternal with R.layout.popup_folder_toolbar. The overloads without a
 * component argument pass null for it. The view lookup itself belongs to
 * PopupFolderToolbarBindingImpl, which calls the protected constructor with the views it found.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class PopupFolderToolbarBinding extends ViewDataBinding {

  public final TextView itemChannel;

  public final TextView itemChat;

  public final TextView itemQrScanner;

  /**
   * Receives views the subclass has already resolved. _localFieldCount goes to the base class
   * unchanged, and the Impl passes 0.
   */
  protected PopupFolderToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemChannel, TextView itemChat, TextView itemQrScanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemChannel = itemChannel;
    this.itemChat = itemChat;
    this.itemQrScanner = itemQrScanner;
  }

  @Deprecated
  public static PopupFolderToolbarBinding bind(View view,
      Object bindingComponent) {
    // The cast succeeds only if the object the base class creates for this layout id is a
    // PopupFolderToolbarBinding.
    return (PopupFolderToolbarBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.popup_folder_toolbar);
  }

  public static PopupFolderToolbarBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static PopupFolderToolbarBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // With a null root and false, the inflated tree is detached and gets no parent layout params.
    return (PopupFolderToolbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_folder_toolbar, null, false, bindingComponent);
  }

  public static PopupFolderToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static PopupFolderToolbarBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return (PopupFolderToolbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_folder_toolbar, root, attachToRoot, bindingComponent);
  }

  public static PopupFolderToolbarBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Passes a null component, so it reaches the same inflateInternal call as the deprecated
    // overload.
    return inflate(inflater, root, attachToRoot, null);
  }
}
