/*
 * Gives access to the delete and edit text views of the popup_settings_folder layout and to static
 * bind and inflate entry points for that layout. Every entry point resolves the same layout id
 * through ViewDataBinding. The overloads without a component delegate with null.
 * PopupSettingsFolderBindingImpl finds both views and passes them through the protected
 * constructor.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class PopupSettingsFolderBinding extends ViewDataBinding {

  public final TextView itemDelete;

  public final TextView itemEdit;

  /**
   * itemDelete is taken before itemEdit, which is the reverse of the Impl's slot numbering.
   */
  protected PopupSettingsFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemDelete, TextView itemEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDelete = itemDelete;
    this.itemEdit = itemEdit;
  }

  @Deprecated
  public static PopupSettingsFolderBinding bind(View view, Object bindingComponent) {
    // The cast requires the layout id to map to a subclass of this type.
    return (PopupSettingsFolderBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.popup_settings_folder);
  }

  public static PopupSettingsFolderBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static PopupSettingsFolderBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Produces an unattached view, so the caller adds it to a parent.
    return (PopupSettingsFolderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_settings_folder, null, false, bindingComponent);
  }

  public static PopupSettingsFolderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static PopupSettingsFolderBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return (PopupSettingsFolderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_settings_folder, root, attachToRoot, bindingComponent);
  }

  public static PopupSettingsFolderBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Passes null for the component and otherwise behaves like the deprecated overload.
    return inflate(inflater, root, attachToRoot, null);
  }
}
