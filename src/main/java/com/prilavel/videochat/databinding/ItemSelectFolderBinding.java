/*
 * Declares the binding for the folder selection row: three child views, a folder icon, a selection
 * mark and the folder name, held as final fields that the constructor sets once. It binds no data
 * variables. The static inflate overloads all reach the four-argument library inflate with the
 * item_select_folder layout, defaulting to no parent, no attaching and a null component; bind
 * wraps a view already inflated from that layout.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class ItemSelectFolderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFolder;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvFolderName;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the implementing
   * class passes 0.
   */
  protected ItemSelectFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFolder, ImageView ivSelected, TextView tvFolderName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFolder = ivFolder;
    this.ivSelected = ivSelected;
    this.tvFolderName = tvFolderName;
  }

  @NonNull
  public static ItemSelectFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Chains through the deprecated two-argument overload with a null component, so the view is
   * created without a parent.
   */
  @NonNull
  public static ItemSelectFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemSelectFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSelectFolderBinding>inflateInternal(inflater, R.layout.item_select_folder, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSelectFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSelectFolderBinding>inflateInternal(inflater, R.layout.item_select_folder, null, false, component);
  }

  /**
   * Wraps a view inflated from item_select_folder, passing a null component.
   */
  public static ItemSelectFolderBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ItemSelectFolderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSelectFolderBinding)bind(component, view, R.layout.item_select_folder);
  }
}
