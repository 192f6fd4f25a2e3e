/*
 * View binding for my_profile_avatar_fragment_layout, whose root RelativeLayout doubles as the
 * layout field, plus a required Toolbar. Each inflate call inflates without attaching, adds the
 * root to the parent itself when asked, and passes the root to bind. bind looks up the toolbar and
 * throws at once if it is absent.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.prilavel.videochat.R;

public final class MyProfileAvatarFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final Toolbar previewToolbar;

  /**
   * Private, so instances come only from bind.
   */
  private MyProfileAvatarFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layout, @NonNull Toolbar previewToolbar) {
    this.rootView = rootView;
    this.layout = layout;
    this.previewToolbar = previewToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyProfileAvatarFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyProfileAvatarFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, while parent,
    // when non-null, still supplies layout params.
    View root = inflater.inflate(R.layout.my_profile_avatar_fragment_layout, parent, false);
    // attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyProfileAvatarFragmentLayoutBinding bind(@NonNull View rootView) {
    // Requires the root view to be a RelativeLayout; any other type throws ClassCastException.
    RelativeLayout layout = (RelativeLayout) rootView;

    int id_preview_toolbar = R.id.preview_toolbar;

    // Searches the root's descendants for the toolbar id.
    Toolbar previewToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id_preview_toolbar);
    if (previewToolbar == null) {
      // The full resource name makes the exception message identify the missing view.
      String missingId = rootView.getResources().getResourceName(id_preview_toolbar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView and layout are the same object.
    return new MyProfileAvatarFragmentLayoutBinding(layout, layout,
        previewToolbar);
  }
}
