/*
 * Binds file_popup_layout and exposes its three text views as fields. The layout declares no
 * variables, so this binding only holds views. Every inflate and bind overload reaches
 * ViewDataBinding with the file_popup_layout id, which creates the concrete subclass.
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

public abstract class FilePopupLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView deleteItem;

  @NonNull
  public final TextView forwardMessage;

  @NonNull
  public final TextView saveToDownloads;

  /**
   * The local field count passed up is the number of observable fields, which the subclass gives
   * as 0.
   */
  protected FilePopupLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deleteItem, TextView forwardMessage, TextView saveToDownloads) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteItem = deleteItem;
    this.forwardMessage = forwardMessage;
    this.saveToDownloads = saveToDownloads;
  }

  @NonNull
  public static FilePopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FilePopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The two-argument call resolves to the component overload with a null component, so the view
    // is inflated with no parent and is not attached.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FilePopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FilePopupLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.file_popup_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FilePopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FilePopupLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.file_popup_layout, null, false, component);
  }

  public static FilePopupLayoutBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FilePopupLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout; the cast relies on the binding chosen for the
    // layout id being of this type.
    return (FilePopupLayoutBinding)bind(component, view, R.layout.file_popup_layout);
  }
}
