/*
 * Declares the data-binding holder for the avatar_fragment_layout layout, exposing its root
 * RelativeLayout and its Toolbar as final fields. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout resource, and both bind overloads end in
 * ViewDataBinding.bind, while the concrete subclass fills the fields through the protected
 * constructor. Overloads without a component pass null for it.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class AvatarFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layout2;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; the subclass passes 0 because this layout
   * observes no fields.
   */
  protected AvatarFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout layout2, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout2 = layout2;
    this.toolbar = toolbar;
  }

  @NonNull
  public static AvatarFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // value is not used
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static AvatarFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // value is not used
    return inflate(inflater, null);
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @NonNull
  @Deprecated
  public static AvatarFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Hands the layout resource, parent and attach flag to the library together with the untyped
    // component.
    return ViewDataBinding.<AvatarFragmentLayoutBinding>inflateInternal(inflater, R.layout.avatar_fragment_layout, root, attachToRoot, component);
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @NonNull
  @Deprecated
  public static AvatarFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: a null parent and attachToRoot false, so the view is not added to any
    // container.
    return ViewDataBinding.<AvatarFragmentLayoutBinding>inflateInternal(inflater, R.layout.avatar_fragment_layout, null, false, component);
  }

  public static AvatarFragmentLayoutBinding bind(@NonNull View view) {
    // value is not used
    return bind(view, null);
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  public static AvatarFragmentLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for view against avatar_fragment_layout and casts the result to this
    // type.
    return (AvatarFragmentLayoutBinding)bind(component, view, R.layout.avatar_fragment_layout);
  }
}
