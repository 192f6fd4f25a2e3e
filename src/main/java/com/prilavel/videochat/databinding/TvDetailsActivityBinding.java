/*
 * Wraps the root view of the tv_details_activity layout without looking up any child views, so
 * getRoot is the only access it offers. Both inflate overloads create the tree and pass its root
 * to bind, which checks only that the root is non-null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class TvDetailsActivityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TvDetailsActivityBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TvDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvDetailsActivityBinding bind(@NonNull View rootView) {
    // This null check is the only validation here, because there are no child lookups to fail; a
    // null rootView is reported under the name rootView.
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }

    return new TvDetailsActivityBinding(rootView);
  }
}
