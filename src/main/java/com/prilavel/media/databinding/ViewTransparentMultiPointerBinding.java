/*
 * Wraps a layout made of a single RelativeLayout root with no looked-up children, exposing that
 * root as containerTransparent. Both inflate overloads go through bind, which only checks and
 * casts the root.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ViewTransparentMultiPointerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerTransparent;

  private ViewTransparentMultiPointerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerTransparent) {
    this.rootView = rootView;
    this.containerTransparent = containerTransparent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTransparentMultiPointerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTransparentMultiPointerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the root's layout params without attaching it; addView below attaches, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_transparent_multi_pointer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTransparentMultiPointerBinding bind(@NonNull View rootView) {
    // A null root is reported under the name rootView and bind returns null instead of a binding.
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }

    // containerTransparent and getRoot() are the same object; a root of another view type throws
    // ClassCastException here.
    RelativeLayout containerTransparent = (RelativeLayout) rootView;

    return new ViewTransparentMultiPointerBinding((RelativeLayout) rootView,
        containerTransparent);
  }
}
