/*
 * View binding for podium_state_layout that exposes a status text and a status image under a
 * ConstraintLayout root. Each inflate overload inflates without attaching, adds the view to the
 * parent only when asked, and then calls bind. bind looks up each required child by id and builds
 * the holder only when every child is found; otherwise it reports the missing id and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PodiumStateLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView statusView;

  private PodiumStateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView statusText, @NonNull ImageView statusView) {
    this.rootView = rootView;
    this.statusText = statusText;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodiumStateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodiumStateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent supplies layout params here and the view is
    // added explicitly below.
    View root = inflater.inflate(R.layout.podium_state_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns null instead of throwing when a child is missing.
   */
  public static PodiumStateLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error report. Each id is
    // recorded before its search, so id names the first missing view. For example, if status_text
    // is found but status_view is not, id is R.id.status_view.
    missingId: {
      id = R.id.status_text;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.status_view;
      ImageView statusView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new PodiumStateLayoutBinding((ConstraintLayout) rootView, statusText, statusView);
    }
    // getResourceName turns the numeric id into its resource name, so the report is readable.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
