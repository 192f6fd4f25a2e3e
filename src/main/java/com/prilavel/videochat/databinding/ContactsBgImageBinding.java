/*
 * Wraps the contacts_bg_image layout, which is inflated straight into a required parent, and uses
 * that parent as the binding's root view.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ContactsBgImageBinding implements ViewBinding {
  private final View rootView;

  private ContactsBgImageBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ContactsBgImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      BindingErrorReporter.throwNullPointerException("parent");
      return null;
    }
    int resId = R.layout.contacts_bg_image;
    // The two-argument inflate attaches the layout to parent, and bind then wraps parent, so
    // getRoot returns the parent and not a separately inflated view.
    inflater.inflate(resId, parent);
    return bind(parent);
  }

  public static ContactsBgImageBinding bind(View rootView) {
    if (rootView == null) {
      BindingErrorReporter.throwNullPointerException("rootView");
      return null;
    }
    return new ContactsBgImageBinding(rootView);
  }
}
