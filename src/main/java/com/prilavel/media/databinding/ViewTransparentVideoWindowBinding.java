/*
 * Wraps the transparent video window layout, exposing its root RelativeLayout as rootContainer
 * plus two image views found by the ids content_image and reaction_image. inflate builds the tree
 * and hands its root to bind, which casts the root first and then finds the two images in order,
 * building the object only when both exist; otherwise it reports the first missing id and returns
 * null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ViewTransparentVideoWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same view as getRoot(); bind sets it from the root rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final ImageView reactionImage;

  private ViewTransparentVideoWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootContainer, @NonNull ImageView contentImage,
      @NonNull ImageView reactionImage) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.contentImage = contentImage;
    this.reactionImage = reactionImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTransparentVideoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTransparentVideoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root layout params only; attaching is through addView, so a non-null parent
    // is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.view_transparent_video_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTransparentVideoWindowBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // This cast runs before any id is checked, so a root of the wrong type fails with
      // ClassCastException before any missing child is reported.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.content_image;
      ImageView contentImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.reaction_image;
      ImageView reactionImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reactionImage == null) {
        break missingId;
      }

      return new ViewTransparentVideoWindowBinding((RelativeLayout) rootView, rootContainer,
          contentImage, reactionImage);
    }
    // If content_image is absent the block breaks at once and reaction_image is never checked, so
    // only content_image is named.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
