/*
 * Declares the data-binding type for fragment_profile_files_tab and exposes its RecyclerView. All
 * static inflate and bind overloads pass this layout id to ViewDataBinding.inflateInternal or to
 * ViewDataBinding's own bind. A concrete subclass in this package provides the rebinding logic.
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

public abstract class FragmentProfileFilesTabBinding extends ViewDataBinding {
  public final RecyclerView rvFiles;

  protected FragmentProfileFilesTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvFiles) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvFiles = rvFiles;
  }

  @NonNull
  public static FragmentProfileFilesTabBinding inflate(@NonNull LayoutInflater inflater) {
    // The null argument picks the (LayoutInflater, Object) overload, so this inflates with no
    // parent, no attach and no component.
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentProfileFilesTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, null);
  }

  @NonNull
  @Deprecated
  public static FragmentProfileFilesTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Returns the layout as this binding type with a generic cast inside inflateInternal; parent
    // and attachToParent are applied by the library.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile_files_tab, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentProfileFilesTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile_files_tab, null, false, component);
  }

  public static FragmentProfileFilesTabBinding bind(@NonNull View view) {
    // Delegates with a null binding component.
    return bind(view, null);
  }

  @Deprecated
  public static FragmentProfileFilesTabBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves to ViewDataBinding's static three-argument bind; the cast assumes the result
    // belongs to this layout.
    return (FragmentProfileFilesTabBinding)bind(component, view, R.layout.fragment_profile_files_tab);
  }
}
