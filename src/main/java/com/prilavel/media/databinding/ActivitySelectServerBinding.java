/*
 * Wraps the select server layout, whose LinearLayout root has no children referenced here, so the
 * binding carries only the root.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActivitySelectServerBinding implements ViewBinding {
  private final LinearLayout rootView;

  private ActivitySelectServerBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySelectServerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySelectServerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_select_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySelectServerBinding bind(View rootView) {
    // Unlike the child-lookup bindings, the only check is on the root itself: a null root is
    // reported under the text rootView and yields null, while a non-LinearLayout root throws
    // ClassCastException at the cast.
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }

    return new ActivitySelectServerBinding((LinearLayout) rootView);
  }
}
