/*
 * Declares the typed binding for a fragment layout that holds a toolbar and a Compose host view,
 * built on the data-binding base class. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the composable_fragment layout id. Both bind overloads end
 * in ViewDataBinding.bind, and the result is cast to this type. The overloads without a component
 * pass null for it.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.prilavel.videochat.R;

public abstract class ComposableFragmentBinding extends ViewDataBinding {

  public final ComposeView composeView;

  public final MaterialToolbar toolbar;

  protected ComposableFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.toolbar = toolbar;
  }

  @Deprecated
  public static ComposableFragmentBinding inflate(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent, @androidx.annotation.Nullable Object component) {
    return ViewDataBinding.<ComposableFragmentBinding>inflateInternal(inflater, R.layout.composable_fragment, parent, attachToParent, component);
  }

  @Deprecated
  public static ComposableFragmentBinding bind(View view, @androidx.annotation.Nullable Object component) {
    // The layout id tells the base class which binding to build; the cast holds only when the view
    // was inflated from composable_fragment.
    return (ComposableFragmentBinding)ViewDataBinding.bind(component, view, R.layout.composable_fragment);
  }

  public static ComposableFragmentBinding inflate(LayoutInflater inflater) {
    // Resolves to the two-argument overload taking an Object component, so the view is inflated
    // with no parent and is not attached.
    return inflate(inflater, null);
  }

  public static ComposableFragmentBinding inflate(LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, null);
  }

  @Deprecated
  public static ComposableFragmentBinding inflate(LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    return ViewDataBinding.<ComposableFragmentBinding>inflateInternal(inflater, R.layout.composable_fragment, null, false, component);
  }

  public static ComposableFragmentBinding bind(View view) {
    return bind(view, null);
  }
}
