/*
 * Wraps a layout whose root is itself a FragmentContainerView, so binding needs no child lookups:
 * bind only casts the root and hands it to the constructor twice.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.prilavel.videochat.R;

public final class TvPeerMenuDetailsActivityBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView detailsFragment;

  private TvPeerMenuDetailsActivityBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView detailsFragment) {
    this.rootView = rootView;
    this.detailsFragment = detailsFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPeerMenuDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvPeerMenuDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; attaching with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.tv_peer_menu_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPeerMenuDetailsActivityBinding bind(@NonNull View rootView) {
    // Needed because no lookup dereferences rootView here; casting null succeeds, so without this
    // check a null root would yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; a root of another type throws ClassCastException here.
    FragmentContainerView detailsFragment = (FragmentContainerView) rootView;

    return new TvPeerMenuDetailsActivityBinding((FragmentContainerView) rootView, detailsFragment);
  }
}
