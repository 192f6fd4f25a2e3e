/*
 * Declares the contacts-list popup binding, with public references to its six menu items and
 * static factories for the contacts_popup layout; it carries no bound variables. Each short
 * factory fills in a null component and calls a deprecated overload. That overload hands the
 * layout id to ViewDataBinding for inflation or binding and casts the result.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class ContactsPopupBinding extends ViewDataBinding {
  public final TextView createConferenceItem;

  public final TextView createGroupItem;

  public final TextView deleteItem;

  public final TextView editItem;

  public final TextView openQrScanner;

  public final TextView sortingItem;

  /**
   * Stores the views handed over by the subclass; the local field count goes straight to
   * ViewDataBinding.
   */
  protected ContactsPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView createConferenceItem, TextView createGroupItem, TextView deleteItem,
      TextView editItem, TextView openQrScanner, TextView sortingItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createConferenceItem = createConferenceItem;
    this.createGroupItem = createGroupItem;
    this.deleteItem = deleteItem;
    this.editItem = editItem;
    this.openQrScanner = openQrScanner;
    this.sortingItem = sortingItem;
  }

  /**
   * root and attachToRoot are passed on unchanged, so whether the popup is attached is the
   * caller's choice.
   */
  public static ContactsPopupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The value is not used.
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ContactsPopupBinding inflate(LayoutInflater inflater) {
    // The value is not used.
    return inflate(inflater, null);
  }

  public static ContactsPopupBinding bind(View view) {
    // The value is not used.
    return bind(view, null);
  }

  @Deprecated
  public static ContactsPopupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ContactsPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.contacts_popup, root, attachToRoot, component);
  }

  @Deprecated
  public static ContactsPopupBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ContactsPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.contacts_popup, null, false, component);
  }

  /**
   * Casts the binding that ViewDataBinding returns for this view to this type.
   */
  @Deprecated
  public static ContactsPopupBinding bind(View view, Object component) {
    return (ContactsPopupBinding)ViewDataBinding.bind(component, view, R.layout.contacts_popup);
  }
}
