/*
 * Wraps the buzz layout, whose root must be a RelativeLayout, without binding any children. Either
 * inflate overload hands the new tree to bind, which reports a null view and returns null, and
 * otherwise casts it to RelativeLayout.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class BuzzBinding implements ViewBinding {
  private final RelativeLayout rootView;

  private BuzzBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static BuzzBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BuzzBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, the explicit addView attaches the view,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.buzz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BuzzBinding bind(View rootView) {
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }

    return new BuzzBinding((RelativeLayout) rootView);
  }
}
