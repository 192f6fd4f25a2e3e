/*
 * Binds the tab_indicator_view layout, exposing its FrameLayout root twice (as rootView and as
 * tabIndicatorRoot) next to one ImageView found by ID. inflate builds the tree without attaching
 * it, adds it to the parent if asked, and hands it to bind. bind looks up tabIcon first and casts
 * the root only after that.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabIndicatorViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tabIcon;

  /**
   * Same FrameLayout object as rootView, not a child looked up by ID.
   */
  @NonNull
  public final FrameLayout tabIndicatorRoot;

  private TabIndicatorViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView tabIcon,
      @NonNull FrameLayout tabIndicatorRoot) {
    this.rootView = rootView;
    this.tabIcon = tabIcon;
    this.tabIndicatorRoot = tabIndicatorRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabIndicatorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabIndicatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot stays false gives the root layout params from the parent.
    // The inflater still returns the inflated root, which is what bind expects.
    View root = inflater.inflate(R.layout.tab_indicator_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabIndicatorViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.tabIcon;
      // A null result means the tree has no view with tabIcon's ID. Control then goes to the
      // report after the block instead of throwing.
      ImageView tabIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      // This cast comes after the lookup, so a missing tabIcon is reported even when the root is
      // not a FrameLayout.
      FrameLayout tabIndicatorRoot = (FrameLayout) rootView;

      return new TabIndicatorViewBinding((FrameLayout) rootView, tabIcon, tabIndicatorRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the full resource name that getResourceName returns
    // for id.
    BindingErrorReporter.reportMissingId("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
