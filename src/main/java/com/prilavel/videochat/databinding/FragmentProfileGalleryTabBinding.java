/*
 * Wraps the root FrameLayout of R.layout.fragment_profile_gallery_tab and keeps no child views, so
 * the root returned by getRoot is all a caller gets. Both inflate overloads inflate the layout and
 * then pass the result to bind.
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

public final class FragmentProfileGalleryTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentProfileGalleryTabBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileGalleryTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileGalleryTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root is returned; when attaching, the view is added
    // by hand and the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_profile_gallery_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileGalleryTabBinding bind(@NonNull View rootView) {
    // Explicit check despite the annotation, so a null argument fails with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails here with ClassCastException.
    return new FragmentProfileGalleryTabBinding((FrameLayout) rootView);
  }
}
