/*
 * Abstract data-binding base for remove_all_calls_popup_layout, exposing its single delete-item
 * text view. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout id.
 * The bind overloads go through ViewDataBinding.bind with the same id. Overloads without a
 * component argument pass null as the component.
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

public abstract class RemoveAllCallsPopupLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView deleteItem;

  /**
   * Subclasses pass in the delete-item view they located and the number of observed fields the
   * base should track.
   */
  protected RemoveAllCallsPopupLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView deleteItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteItem = deleteItem;
  }

  @NonNull
  public static RemoveAllCallsPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The value is read into a local that is never used. The call then takes the deprecated
    // overload with a null component.
    // Inflation has no parent and is not attached, which matches the four-argument form with null
    // root and false.
    return inflate(inflater, null);
  }

  @NonNull
  public static RemoveAllCallsPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and adds a null component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static RemoveAllCallsPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attaching, whatever called it.
    return ViewDataBinding.<RemoveAllCallsPopupLayoutBinding>inflateInternal(inflater, R.layout.remove_all_calls_popup_layout, null, false, component);
  }

  @Deprecated
  @NonNull
  public static RemoveAllCallsPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RemoveAllCallsPopupLayoutBinding>inflateInternal(inflater, R.layout.remove_all_calls_popup_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RemoveAllCallsPopupLayoutBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static RemoveAllCallsPopupLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on ViewDataBinding.bind producing, for this layout id, a binding that is a
    // subclass of this type.
    return (RemoveAllCallsPopupLayoutBinding)bind(component, view, R.layout.remove_all_calls_popup_layout);
  }
}
