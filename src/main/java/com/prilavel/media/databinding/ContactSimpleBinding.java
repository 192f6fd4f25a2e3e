/*
 * Wraps the contact_simple layout, whose only view is a TextView root, so simpleListItemName and
 * getRoot refer to the same view. The inflate overloads inflate the layout and pass it to bind,
 * which does no child lookup.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ContactSimpleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView simpleListItemName;

  private ContactSimpleBinding(@NonNull TextView rootView, @NonNull TextView simpleListItemName) {
    this.rootView = rootView;
    this.simpleListItemName = simpleListItemName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @Nullable
  public static ContactSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static ContactSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ContactSimpleBinding bind(@NonNull View rootView) {
    // A null root is reported under the name "rootView" and yields null instead of a binding.
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }

    // The root itself is the named view, so a root that is not a TextView throws
    // ClassCastException here rather than being reported.
    TextView simpleListItemName = (TextView) rootView;

    return new ContactSimpleBinding((TextView) rootView, simpleListItemName);
  }
}
