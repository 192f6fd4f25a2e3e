/*
 * View binding for pro_request_snackbar: a ConstraintLayout root holding a required status
 * ImageView and a TextView. Each inflate call inflates without attaching, optionally adds the root
 * to the parent, and hands it to bind. bind checks both children before building the instance.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavel.videochat.R;

public final class ProRequestSnackbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icStatus;

  @NonNull
  public final TextView tvText;

  private ProRequestSnackbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icStatus, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.icStatus = icStatus;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProRequestSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProRequestSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself; parent only supplies layout params.
    View root = inflater.inflate(R.layout.pro_request_snackbar, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProRequestSnackbarBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so the exception names the first view missing: if
    // ic_status is absent, the message names it; if it is found but tv_text is not, id has already
    // moved to tv_text.
    int id = R.id.ic_status;
    ImageView icStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (icStatus != null) {
      id = R.id.tv_text;
      TextView tvText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvText != null) {
        // The root is cast to ConstraintLayout only after both children are found.
        return new ProRequestSnackbarBinding((ConstraintLayout) rootView, icStatus, tvText);
      }
    }

    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
