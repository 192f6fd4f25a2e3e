/*
 * Wraps the tv_conference_peerlist_activity resource, whose FrameLayout root is also exposed as
 * container; bind needs no child lookups, so it only checks the root for null and casts it.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class TvConferencePeerlistActivityBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout container;

  private TvConferencePeerlistActivityBinding(FrameLayout rootView,
      FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static TvConferencePeerlistActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvConferencePeerlistActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_conference_peerlist_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvConferencePeerlistActivityBinding bind(View rootView) {
    // With no child ids that could be absent, a null root is the only failure this bind checks;
    // the report text names the parameter rather than a resource id.
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      // Returns null only if BindingErrorReporter.report returns normally.
      return null;
    }

    FrameLayout container = (FrameLayout) rootView;

    return new TvConferencePeerlistActivityBinding(container, container);
  }
}
