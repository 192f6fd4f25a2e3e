/*
 * Gives typed access to the delete, load and take text views of the popup_group_chat_avatar
 * layout, plus static factories that bind or inflate that layout through ViewDataBinding. The
 * factories without a component argument forward null to the deprecated ones. The fields are
 * filled only through the protected constructor, which PopupGroupChatAvatarBindingImpl calls after
 * it locates the views.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class PopupGroupChatAvatarBinding extends ViewDataBinding {

  public final TextView deletePhoto;

  public final TextView loadPhoto;

  public final TextView takePhoto;

  /**
   * The three views arrive in alphabetical parameter order, not in the order the Impl's slot table
   * uses.
   */
  protected PopupGroupChatAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deletePhoto, TextView loadPhoto, TextView takePhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deletePhoto = deletePhoto;
    this.loadPhoto = loadPhoto;
    this.takePhoto = takePhoto;
  }

  @Deprecated
  public static PopupGroupChatAvatarBinding bind(View view,
      Object bindingComponent) {
    // The cast fails if the base class maps this layout id to some other binding type.
    return (PopupGroupChatAvatarBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.popup_group_chat_avatar);
  }

  public static PopupGroupChatAvatarBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static PopupGroupChatAvatarBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Inflation has no root and no attachment, so the caller must add the result to a parent
    // itself.
    return (PopupGroupChatAvatarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_group_chat_avatar, null, false, bindingComponent);
  }

  public static PopupGroupChatAvatarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static PopupGroupChatAvatarBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return (PopupGroupChatAvatarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_group_chat_avatar, root, attachToRoot, bindingComponent);
  }

  public static PopupGroupChatAvatarBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The component is null here, and otherwise the call is identical to the deprecated
    // four-argument form.
    return inflate(inflater, root, attachToRoot, null);
  }
}
