/*
 * Binds the chat_video_item_details_layout layout: a RelativeLayout root with one required
 * VideoView. Both inflate overloads end in bind, which finds the VideoView first and only then
 * builds the binding.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;

public final class ChatVideoItemDetailsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VideoView videoView;

  private ChatVideoItemDetailsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatVideoItemDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatVideoItemDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; it must be non-null when attachToParent is true, because
    // the branch below calls addView on it.
    View root = inflater.inflate(R.layout.chat_video_item_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatVideoItemDetailsLayoutBinding bind(@NonNull View rootView) {
    int videoView = R.id.video_view;

    // The lookup runs before the RelativeLayout cast below, so a missing VideoView is reported
    // even if the root type is also wrong.
    VideoView videoView1 = (VideoView) ViewBindings.findChildViewById(rootView, videoView);
    // On a miss, the full resource name of video_view goes into the message for
    // BindingErrorReporter and null is returned.
    if (videoView1 == null) {
      String missingId = rootView.getResources().getResourceName(videoView);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    return new ChatVideoItemDetailsLayoutBinding((RelativeLayout) rootView, videoView1);
  }
}
