/*
 * Wraps the root FrameLayout of R.layout.fragment_profile_links_tab without holding any child
 * views; getRoot returns that root. Both inflate overloads inflate the layout and then hand the
 * result to bind.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavel.videochat.R;

public final class FragmentProfileLinksTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentProfileLinksTabBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileLinksTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileLinksTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false here so the returned view is this layout's root; attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_links_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileLinksTabBinding bind(@NonNull View rootView) {
    // Checked explicitly even though the parameter is annotated @NonNull, so null gives a
    // NullPointerException with message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Requires the root to be a FrameLayout, otherwise a ClassCastException is thrown.
    return new FragmentProfileLinksTabBinding((FrameLayout) rootView);
  }
}
