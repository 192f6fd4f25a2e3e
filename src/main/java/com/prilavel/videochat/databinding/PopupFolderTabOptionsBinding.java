/*
 * Abstract data binding for popup_folder_tab_options, a popup menu of six text actions plus a
 * delimiter view. The public fields are assigned once in the constructor. Every static bind and
 * inflate overload goes through ViewDataBinding with the popup_folder_tab_options layout id and
 * casts the result. Overloads without a component pass null for it.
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

public abstract class PopupFolderTabOptionsBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, since the delimiter holds no text.
   */
  @NonNull
  public final View delimiter;

  @NonNull
  public final TextView itemAddChats;

  @NonNull
  public final TextView itemChangeOrder;

  @NonNull
  public final TextView itemDelete;

  @NonNull
  public final TextView itemMarkRead;

  @NonNull
  public final TextView itemNotification;

  @NonNull
  public final TextView itemSetupFolder;

  /**
   * The parameters arrive in alphabetical field order rather than layout order; the Impl supplies
   * each one from the matching array slot.
   */
  protected PopupFolderTabOptionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View delimiter, TextView itemAddChats, TextView itemChangeOrder,
      TextView itemDelete, TextView itemMarkRead, TextView itemNotification,
      TextView itemSetupFolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delimiter = delimiter;
    this.itemAddChats = itemAddChats;
    this.itemChangeOrder = itemChangeOrder;
    this.itemDelete = itemDelete;
    this.itemMarkRead = itemMarkRead;
    this.itemNotification = itemNotification;
    this.itemSetupFolder = itemSetupFolder;
  }

  @Nullable
  @Deprecated
  public static PopupFolderTabOptionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes a popup_folder_tab_options view; the result is nullable per its annotation.
    return (PopupFolderTabOptionsBinding) ViewDataBinding.bind(component, view, R.layout.popup_folder_tab_options);
  }

  @NonNull
  @Deprecated
  public static PopupFolderTabOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and false, so the menu view is created detached.
    return (PopupFolderTabOptionsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_folder_tab_options, null, false, component);
  }

  @NonNull
  public static PopupFolderTabOptionsBinding bind(@NonNull View view) {
    // Supplies a null component to the deprecated bind.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static PopupFolderTabOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot passes straight through; nothing is attached unless the caller requests it.
    return (PopupFolderTabOptionsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_folder_tab_options, root, attachToRoot, component);
  }

  @NonNull
  public static PopupFolderTabOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains through the deprecated overload with a null component.
    return inflate(inflater, null);
  }

  @NonNull
  public static PopupFolderTabOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds a null component and calls the four-argument form.
    return inflate(inflater, root, attachToRoot, null);
  }
}
