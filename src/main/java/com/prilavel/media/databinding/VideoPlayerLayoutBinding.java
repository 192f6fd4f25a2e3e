/*
 * Wraps the video player layout, whose root is a ConstraintLayout, exposing a mute button image
 * and a VideoView. inflate builds the tree and passes the root to bind, which finds iv_mute_btn
 * and then video_view and builds the object only if both exist; otherwise it reports the first
 * missing id and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class VideoPlayerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMuteBtn;

  @NonNull
  public final VideoView videoView;

  private VideoPlayerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMuteBtn,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.ivMuteBtn = ivMuteBtn;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params to the root; attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.video_player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_mute_btn;
      ImageView ivMuteBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMuteBtn == null) {
        break missingId;
      }

      id = R.id.video_view;
      // A view with this id that is not a VideoView throws ClassCastException here instead of
      // being reported.
      VideoView videoView = (VideoView) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
      // both children were found.
      return new VideoPlayerLayoutBinding((ConstraintLayout) rootView, ivMuteBtn, videoView);
    }
    // With iv_mute_btn missing the block breaks before video_view is checked, so only the mute
    // button id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
