/*
 * Abstract data binding for popup_archive_list_item, a popup with two text entries: mark as read
 * and pin. Every static bind and inflate overload goes through ViewDataBinding with the
 * popup_archive_list_item layout id and casts the result. The overloads without a component
 * argument pass null for it, and attaching to a parent happens only when the caller asks for it.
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

public abstract class PopupArchiveListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemMarkRead;

  @NonNull
  public final TextView itemPin;

  /**
   * The two text views arrive in this order, mark-read then pin, which is the order the Impl's
   * slots 1 and 2 supply them.
   */
  protected PopupArchiveListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemMarkRead, TextView itemPin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemMarkRead = itemMarkRead;
    this.itemPin = itemPin;
  }

  @Nullable
  @Deprecated
  public static PopupArchiveListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view comes from popup_archive_list_item; the result is nullable per its
    // annotation.
    return (PopupArchiveListItemBinding) ViewDataBinding.bind(component, view, R.layout.popup_archive_list_item);
  }

  @NonNull
  @Deprecated
  public static PopupArchiveListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and false, so the inflated view stays detached.
    return (PopupArchiveListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_archive_list_item, null, false, component);
  }

  @NonNull
  public static PopupArchiveListItemBinding bind(@NonNull View view) {
    // Supplies a null component to the deprecated bind.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static PopupArchiveListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot passes straight through to inflateInternal.
    return (PopupArchiveListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_archive_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static PopupArchiveListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains through the deprecated two-argument inflate with a null component.
    return inflate(inflater, null);
  }

  @NonNull
  public static PopupArchiveListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds a null component and calls the four-argument overload.
    return inflate(inflater, root, attachToRoot, null);
  }
}
