/*
 * Gives data-binding access to the my_profile_id_click_popup layout's two text items,
 * copy-to-clipboard and share. It inflates the layout resource or wraps an existing view tree, and
 * the subclass in this document supplies the two views through the protected constructor.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class MyProfileIdClickPopupBinding extends ViewDataBinding {
  public final TextView clipboardCopy;

  public final TextView share;

  /**
   * The first parameter is clipboardCopy and the second is share; both are TextViews, so a swapped
   * order would still compile.
   */
  protected MyProfileIdClickPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clipboardCopy, TextView share) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clipboardCopy = clipboardCopy;
    this.share = share;
  }

  public static MyProfileIdClickPopupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes a null component to the deprecated overload.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static MyProfileIdClickPopupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot true, the inflated popup is added to root.
    return ViewDataBinding.<MyProfileIdClickPopupBinding>inflateInternal(inflater, R.layout.my_profile_id_click_popup, root, attachToRoot, component);
  }

  public static MyProfileIdClickPopupBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent; the caller attaches the result.
    return inflate(inflater, null);
  }

  @Deprecated
  public static MyProfileIdClickPopupBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<MyProfileIdClickPopupBinding>inflateInternal(inflater, R.layout.my_profile_id_click_popup, null, false, component);
  }

  public static MyProfileIdClickPopupBinding bind(View view) {
    // Wraps an already inflated popup tree without a component.
    return bind(view, null);
  }

  @Deprecated
  public static MyProfileIdClickPopupBinding bind(View view, Object component) {
    // Casts the framework's general binding result to this type.
    return (MyProfileIdClickPopupBinding)bind(component, view, R.layout.my_profile_id_click_popup);
  }
}
