/*
 * Wraps the tv_create_conference_activity layout, whose root FrameLayout is itself the fragment
 * container, so bind needs no child lookups and only casts the root.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilavel.videochat.R;

public final class TvCreateConferenceActivityBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Same instance as rootView.
   */
  public final FrameLayout fragmentContainer;

  private TvCreateConferenceActivityBinding(FrameLayout rootView,
      FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static TvCreateConferenceActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent for addView.
   */
  public static TvCreateConferenceActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_create_conference_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the other bindings, the only failure paths are the explicit null check and a
   * ClassCastException for a root that is not a FrameLayout.
   */
  public static TvCreateConferenceActivityBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both arguments below are this one cast view.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new TvCreateConferenceActivityBinding((FrameLayout) rootView, fragmentContainer);
  }
}
