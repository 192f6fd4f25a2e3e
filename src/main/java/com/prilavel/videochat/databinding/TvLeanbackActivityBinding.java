/*
 * Binds tv_leanback_activity, whose FrameLayout root contains a FragmentContainerView for the main
 * browse fragment. bind needs only that one child, and the root itself serves as both rootView and
 * leanbackContainer. If main_browse_fragment is absent, bind reports its ID and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvLeanbackActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout leanbackContainer;

  @NonNull
  public final FragmentContainerView mainBrowseFragment;

  private TvLeanbackActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout leanbackContainer,
      @NonNull FragmentContainerView mainBrowseFragment) {
    this.rootView = rootView;
    this.leanbackContainer = leanbackContainer;
    this.mainBrowseFragment = mainBrowseFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvLeanbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvLeanbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here; with attachToParent true the root is added to
    // parent before bind checks its children, so it stays attached even if bind then returns null.
    View root = inflater.inflate(R.layout.tv_leanback_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static TvLeanbackActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is assigned directly because findChildViewById searches only below the root;
      // leanbackContainer and rootView therefore reference the same FrameLayout.
      FrameLayout leanbackContainer = (FrameLayout) rootView;
      id = R.id.main_browse_fragment;
      // This is the only child looked up, so main_browse_fragment is the only ID that can reach
      // the missing-view report below.
      FragmentContainerView mainBrowseFragment =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (mainBrowseFragment == null) {
        break missingId;
      }

      return new TvLeanbackActivityBinding((FrameLayout) rootView, leanbackContainer,
          mainBrowseFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
