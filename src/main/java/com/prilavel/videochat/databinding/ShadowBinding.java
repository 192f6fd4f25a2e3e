/*
 * View binding for the shadow layout, which holds only its root FrameLayout and no child fields.
 * inflate builds the view and hands it to bind. bind wraps any non-null root; for a null one it
 * reports through BindingErrorReporter and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ShadowBinding implements ViewBinding {
  private final FrameLayout rootView;

  private ShadowBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ShadowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ShadowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, and addView is called only when asked, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.shadow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShadowBinding bind(View rootView) {
    if (rootView != null) {
      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new ShadowBinding((FrameLayout) rootView);
    }
    BindingErrorReporter.report("rootView");
    return null;
  }
}
