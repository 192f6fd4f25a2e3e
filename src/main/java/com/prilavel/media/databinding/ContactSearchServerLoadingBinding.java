/*
 * Wraps contact_search_server_loading, whose LinearLayout root is exposed both by getRoot and as
 * the container field. inflate creates the tree and bind wraps it without any child lookups,
 * reporting and returning null only for a null root.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ContactSearchServerLoadingBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same object as rootView.
   */
  public final LinearLayout container;

  private ContactSearchServerLoadingBinding(LinearLayout rootView,
      LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ContactSearchServerLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContactSearchServerLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; addView below attaches it when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.contact_search_server_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactSearchServerLoadingBinding bind(View rootView) {
    if (rootView == null) {
      BindingErrorReporter.reportError("rootView");
      return null;
    }
    // A non-null root that is not a LinearLayout throws ClassCastException here instead of being
    // reported.
    LinearLayout container = (LinearLayout) rootView;

    return new ContactSearchServerLoadingBinding((LinearLayout) rootView, container);
  }
}
