/*
 * View binding for the dialer activity layout. It keeps only the root view because no child views
 * are bound. Callers either inflate the layout through it or wrap an existing view with bind, and
 * then use getRoot.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

/**
 * ActivityDialerBinding encapsulates all View binding and findViewById into a single class.
 * Using the generated Binding instead of findViewById makes references to Views type-safe.
 */
public final class ActivityDialerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityDialerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes root the layout itself rather than the parent. If
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_dialer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialerBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null view is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityDialerBinding(rootView);
  }
}
