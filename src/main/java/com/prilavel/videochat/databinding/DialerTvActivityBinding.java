/*
 * View binding for the TV dialer layout, whose root is a LinearLayout. No child views are bound,
 * so the binding carries only the root.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

/**
 * DialerTvActivityBinding encapsulates all View binding and findViewById into a single class.
 * Using the generated Binding instead of findViewById makes references to Views type-safe.
 */
public final class DialerTvActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialerTvActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerTvActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerTvActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes root the layout rather than parent. The manual addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialer_tv_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerTvActivityBinding bind(@NonNull View rootView) {
    // The check is explicit because the @NonNull annotation is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a LinearLayout.
    return new DialerTvActivityBinding((LinearLayout) rootView);
  }
}
