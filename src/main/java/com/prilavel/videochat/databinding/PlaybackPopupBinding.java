/*
 * Abstract data binding for the playback_popup layout, whose only exposed view is the RecyclerView
 * of speeds. Every static bind and inflate overload ends in ViewDataBinding.bind or
 * inflateInternal with the playback_popup layout id and casts the result to this type. The
 * overloads without a component argument pass null for it.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;

public abstract class PlaybackPopupBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView speedsRecycleView;

  protected PlaybackPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView speedsRecycleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.speedsRecycleView = speedsRecycleView;
  }

  @Nullable
  @Deprecated
  public static PlaybackPopupBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from playback_popup; the result is nullable per its
    // annotation.
    return (PlaybackPopupBinding) ViewDataBinding.bind(component, view, R.layout.playback_popup);
  }

  @NonNull
  @Deprecated
  public static PlaybackPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the inflated view is created detached and gets no layout
    // params from a parent.
    return (PlaybackPopupBinding) ViewDataBinding.inflateInternal(inflater, R.layout.playback_popup, null, false, component);
  }

  @NonNull
  public static PlaybackPopupBinding bind(@NonNull View view) {
    // Forwards with a null component to the deprecated two-argument bind.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static PlaybackPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through unchanged, so attaching only happens when the caller asks for
    // it.
    return (PlaybackPopupBinding) ViewDataBinding.inflateInternal(inflater, R.layout.playback_popup, root, attachToRoot, component);
  }

  @NonNull
  public static PlaybackPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains through the deprecated overload with a null component, which inflates detached.
    return inflate(inflater, null);
  }

  @NonNull
  public static PlaybackPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds a null component and defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, null);
  }
}
