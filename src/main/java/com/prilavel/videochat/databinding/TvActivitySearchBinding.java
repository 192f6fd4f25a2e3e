/*
 * Wraps the root FrameLayout of the search screen layout. No child views are looked up, so bind
 * only checks the root and casts it. inflate creates the layout, adds it to parent when asked, and
 * hands it to bind.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class TvActivitySearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TvActivitySearchBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvActivitySearchBinding bind(@NonNull View rootView) {
    // With no child ids to check, a null root is the only failure case. It is reported with the
    // text "rootView" and null is returned.
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }

    return new TvActivitySearchBinding((FrameLayout) rootView);
  }
}
