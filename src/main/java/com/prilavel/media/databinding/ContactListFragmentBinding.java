/*
 * Wraps the contact_list_fragment layout, exposing only its RelativeLayout root with no child
 * views. inflate builds the tree and bind wraps it; bind's only failure case is a null root, which
 * is reported and yields null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ContactListFragmentBinding implements ViewBinding {
  private final RelativeLayout rootView;

  private ContactListFragmentBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ContactListFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContactListFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach false here, with addView below when requested, means attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.contact_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactListFragmentBinding bind(View rootView) {
    // A null check stands in for ID lookups since no child views are required; a non-null root of
    // another type still fails the cast below.
    if (rootView == null) {
      BindingErrorReporter.reportError("rootView");
      return null;
    }

    return new ContactListFragmentBinding((RelativeLayout) rootView);
  }
}
