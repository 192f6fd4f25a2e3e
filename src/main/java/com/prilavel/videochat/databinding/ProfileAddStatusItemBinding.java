/*
 * Declares the typed holder for the profile_add_status_item layout, exposing its three TextViews
 * as fields with no bound variables. Every inflate overload inflates the layout through
 * ViewDataBinding.inflateInternal, passing a null component when none is given, and the bind
 * overloads wrap an already inflated view of the same layout.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class ProfileAddStatusItemBinding extends ViewDataBinding {

  public final TextView tvDescription;

  public final TextView tvDuration;

  public final TextView tvTitle;

  /**
   * Receives the three views already located and cast by the subclass; nothing else is stored
   * here.
   */
  protected ProfileAddStatusItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDescription, TextView tvDuration, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDescription = tvDescription;
    this.tvDuration = tvDuration;
    this.tvTitle = tvTitle;
  }

  public static ProfileAddStatusItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ProfileAddStatusItemBinding inflate(LayoutInflater inflater) {
    // Uses a null parent, so the caller attaches the returned root itself.
    return inflate(inflater, null);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static ProfileAddStatusItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ProfileAddStatusItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_add_status_item, root, attachToRoot, component);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static ProfileAddStatusItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ProfileAddStatusItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_add_status_item, null, false, component);
  }

  public static ProfileAddStatusItemBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ProfileAddStatusItemBinding bind(View view, Object component) {
    // The cast assumes the view was inflated from this layout.
    return (ProfileAddStatusItemBinding)bind(component, view, R.layout.profile_add_status_item);
  }
}
