/*
 * Binds the file_item_layout view tree to two variables, a ChatFileItem and a TabType, and exposes
 * its child views as final fields. Every static inflate and bind overload ends in ViewDataBinding,
 * which creates the concrete subclass for this layout. Callers then pass the item and the tab
 * through the abstract setters. Their implementations store the values in the protected fields
 * that the getters return and use them to update the views.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.logic.binders.ChatFileItem;
import com.prilavel.gui.profile.model.type.TabType;
import com.prilavel.videochat.R;

public abstract class FileItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrierStart;

  @NonNull
  public final CardView cvPreview;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivFile;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final TextView tvFileExt;

  @NonNull
  public final TextView tvFileInfo;

  @NonNull
  public final TextView tvFileName;

  /**
   * Last tab given to setCurrentTab; null until a subclass setter stores a value.
   */
  protected TabType mCurrentTab;

  /**
   * Last item given to setFileItem, returned by getFileItem and read by the subclass when it
   * applies bindings.
   */
  protected ChatFileItem mFileItem;

  protected FileItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierStart, CardView cvPreview, ImageView ivDownload, ImageView ivFile,
      ImageView ivPreview, ProgressBar pbDownload, TextView tvFileExt, TextView tvFileInfo,
      TextView tvFileName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierStart = barrierStart;
    this.cvPreview = cvPreview;
    this.ivDownload = ivDownload;
    this.ivFile = ivFile;
    this.ivPreview = ivPreview;
    this.pbDownload = pbDownload;
    this.tvFileExt = tvFileExt;
    this.tvFileInfo = tvFileInfo;
    this.tvFileName = tvFileName;
  }

  public abstract void setCurrentTab(@Nullable TabType currentTab);

  @Nullable
  public TabType getCurrentTab() {
    return mCurrentTab;
  }

  public abstract void setFileItem(@Nullable ChatFileItem fileItem);

  @Nullable
  public ChatFileItem getFileItem() {
    return mFileItem;
  }

  @NonNull
  public static FileItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FileItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The two-argument call resolves to the overload taking an Object component, here null, so the
    // root is inflated with no parent and is not attached.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FileItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the binding that inflateInternal creates for file_item_layout being a
    // subclass of this type.
    return (FileItemLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.file_item_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FileItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FileItemLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.file_item_layout, null, false, component);
  }

  /**
   * Binds a view that is already inflated from this layout instead of inflating a new tree.
   */
  public static FileItemLayoutBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FileItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited protected ViewDataBinding.bind, which takes the component first and then
    // the view and the layout id used to pick the binding.
    return (FileItemLayoutBinding)bind(component, view, R.layout.file_item_layout);
  }
}
