/*
 * Abstract data-binding base for search_directory_btn, exposing its image, its LinearLayout and
 * its text view. All inflate overloads reach ViewDataBinding.inflateInternal with this layout id,
 * and all bind overloads reach ViewDataBinding.bind with it. Overloads without a component
 * argument pass null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class SearchDirectoryBtnBinding extends ViewDataBinding {
  @NonNull
  public final ImageView searchDirectoryBtnImage;

  @NonNull
  public final LinearLayout searchDirectoryBtnLayout;

  @NonNull
  public final TextView searchDirectoryBtnTxt;

  /**
   * In SearchDirectoryBtnBindingImpl, searchDirectoryBtnLayout is the layout root taken from slot
   * 0, not a separate child.
   */
  protected SearchDirectoryBtnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView searchDirectoryBtnImage, LinearLayout searchDirectoryBtnLayout,
      TextView searchDirectoryBtnTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchDirectoryBtnImage = searchDirectoryBtnImage;
    this.searchDirectoryBtnLayout = searchDirectoryBtnLayout;
    this.searchDirectoryBtnTxt = searchDirectoryBtnTxt;
  }

  @NonNull
  public static SearchDirectoryBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes the deprecated two-argument overload with a null component, which means no parent and
    // no attaching.
    return inflate(inflater, null);
  }

  @NonNull
  public static SearchDirectoryBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and adds a null component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static SearchDirectoryBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is always null and attach false here, whatever the caller wanted.
    return ViewDataBinding.<SearchDirectoryBtnBinding>inflateInternal(inflater, R.layout.search_directory_btn, null, false, component);
  }

  @Deprecated
  @NonNull
  public static SearchDirectoryBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchDirectoryBtnBinding>inflateInternal(inflater, R.layout.search_directory_btn, root, attachToRoot, component);
  }

  @NonNull
  public static SearchDirectoryBtnBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static SearchDirectoryBtnBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on ViewDataBinding.bind producing, for this layout id, a binding that is a
    // subclass of this type.
    return (SearchDirectoryBtnBinding)bind(component, view, R.layout.search_directory_btn);
  }
}
