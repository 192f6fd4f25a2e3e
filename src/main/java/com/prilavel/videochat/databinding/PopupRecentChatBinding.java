/*
 * Wraps the single remove-from-recent text view of the popup_recent_chat layout and provides bind
 * and inflate helpers that resolve the layout through ViewDataBinding. Overloads without a
 * component pass null to the deprecated ones. PopupRecentChatBindingImpl locates the view and
 * passes it to the protected constructor.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class PopupRecentChatBinding extends ViewDataBinding {

  public final TextView removeFromRecent;

  /**
   * The one view is supplied by the subclass. _localFieldCount is forwarded to the base class, and
   * the Impl passes 0.
   */
  protected PopupRecentChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView removeFromRecent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.removeFromRecent = removeFromRecent;
  }

  @Deprecated
  public static PopupRecentChatBinding bind(View view, Object bindingComponent) {
    // Casting fails unless the layout id maps to a subclass of this type.
    return (PopupRecentChatBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.popup_recent_chat);
  }

  public static PopupRecentChatBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static PopupRecentChatBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    // A null root and false produce a detached view with no parent layout params.
    return (PopupRecentChatBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_recent_chat, null, false, bindingComponent);
  }

  public static PopupRecentChatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static PopupRecentChatBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return (PopupRecentChatBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_recent_chat, root, attachToRoot, bindingComponent);
  }

  public static PopupRecentChatBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Supplies null as the component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, null);
  }
}
