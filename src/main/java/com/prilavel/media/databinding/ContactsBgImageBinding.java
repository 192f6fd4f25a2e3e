/*
 * Binds the contacts_bg_image layout by inflating it straight into a required parent; the binding
 * holds no child views and its root is that parent.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ContactsBgImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContactsBgImageBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @Nullable
  public static ContactsBgImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without a parent there is nowhere to put the inflated content, so the problem is reported
    // and null returned.
    if (parent == null) {
      BindingErrorReporter.report("parent");
      return null;
    }
    // The two-argument inflate attaches the content to parent, and bind then receives parent
    // itself, so getRoot returns the container, not a newly inflated view.
    inflater.inflate(R.layout.contacts_bg_image, parent);
    return bind(parent);
  }

  @Nullable
  public static ContactsBgImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }

    return new ContactsBgImageBinding(rootView);
  }
}
