/*
 * View binding for cover_widget_layout, whose root is a RelativeLayout that is also exposed as
 * rootContainer; the factories inflate that layout and wrap its root.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class CoverWidgetLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout rootContainer;

  private CoverWidgetLayoutBinding(RelativeLayout rootView,
      RelativeLayout rootContainer) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CoverWidgetLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CoverWidgetLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    int resId = R.layout.cover_widget_layout;
    // Inflates without attaching so the parent can supply layout parameters, then attaches by hand
    // only when asked; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(resId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CoverWidgetLayoutBinding bind(View rootView) {
    if (rootView == null) {
      BindingErrorReporter.throwNullPointerException("rootView");
      return null;
    }
    RelativeLayout rootContainer = (RelativeLayout) rootView;

    // The same view fills both fields, so getRoot() and rootContainer are one object.
    return new CoverWidgetLayoutBinding(rootContainer, rootContainer);
  }
}
