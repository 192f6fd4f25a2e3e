/*
 * Binds the ab_call_menu layout, a LinearLayout root with four TextViews, to typed fields. inflate
 * creates the views and passes the root to bind. bind looks the children up by id in a fixed order
 * and builds the binding only if all four are found; otherwise it reports the first missing id and
 * returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class AbCallMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audioCallFirst;

  @NonNull
  public final TextView audioCallSecond;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final TextView videoCall;

  private AbCallMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView audioCallFirst,
      @NonNull TextView audioCallSecond, @NonNull TextView displayName,
      @NonNull TextView videoCall) {
    this.rootView = rootView;
    this.audioCallFirst = audioCallFirst;
    this.audioCallSecond = audioCallSecond;
    this.displayName = displayName;
    this.videoCall = videoCall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbCallMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbCallMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the returned view is always the layout
    // root; parent, if given, only supplies layout params until addView attaches the root when
    // asked.
    View root = inflater.inflate(R.layout.ab_call_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbCallMenuBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error report below.
    int id;
    // Checks run audio_call_first, audio_call_second, display_name, video_call; because id is set
    // before each search, a layout lacking both display_name and video_call is reported as missing
    // display_name.
    missingId: {
      id = R.id.audio_call_first;
      TextView audioCallFirst = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (audioCallFirst == null) {
        break missingId;
      }

      id = R.id.audio_call_second;
      TextView audioCallSecond = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (audioCallSecond == null) {
        break missingId;
      }

      id = R.id.display_name;
      TextView displayName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.video_call;
      TextView videoCall = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoCall == null) {
        break missingId;
      }

      return new AbCallMenuBinding((LinearLayout) rootView, audioCallFirst, audioCallSecond,
          displayName, videoCall);
    }
    // Converts the numeric id into its resource name so the report names the view rather than
    // giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
