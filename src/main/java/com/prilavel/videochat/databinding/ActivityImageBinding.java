/*
 * Binds R.layout.activity_image: a RelativeLayout root with an ImageView image, a FrameLayout
 * shadow and a Toolbar toolbarSlide, all required. bind looks them up in that order and builds the
 * object only when all three are present. Otherwise it reports the first missing id by resource
 * name, and returns null if the reporter returns.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout shadow;

  @NonNull
  public final Toolbar toolbarSlide;

  private ActivityImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull FrameLayout shadow, @NonNull Toolbar toolbarSlide) {
    this.rootView = rootView;
    this.image = image;
    this.shadow = shadow;
    this.toolbarSlide = toolbarSlide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so attachment happens explicitly below. parent, when given,
    // still provides layout params.
    View root = inflater.inflate(R.layout.activity_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // id tracks the lookup in progress, so a break leaves the failing id for the message after the
    // block. Example: with image found and shadow missing, id is R.id.shadow and toolbar_slide is
    // never searched.
    missingId: {
      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.shadow;
      FrameLayout shadow = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.toolbar_slide;
      Toolbar toolbarSlide = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarSlide == null) {
        break missingId;
      }

      // Runs only after all three lookups succeeded. The RelativeLayout cast throws
      // ClassCastException for any other root type.
      return new ActivityImageBinding((RelativeLayout) rootView, image, shadow, toolbarSlide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
