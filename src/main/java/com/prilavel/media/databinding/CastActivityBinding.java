/*
 * Wraps the cast_activity layout, whose root must be a FrameLayout, and binds no child views, so
 * getRoot is its only accessor. Either inflate overload passes the new tree to bind, which reports
 * a null view and returns null, and otherwise casts it.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class CastActivityBinding implements ViewBinding {
  private final FrameLayout rootView;

  private CastActivityBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static CastActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CastActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout parameters. addView attaches the view
    // when asked and needs a non-null parent then.
    View root = inflater.inflate(R.layout.cast_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CastActivityBinding bind(View rootView) {
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }

    return new CastActivityBinding((FrameLayout) rootView);
  }
}
