/*
 * Wraps the tree inflated from R.layout.activity_conference_actions, whose root is a
 * ConstraintLayout, and exposes that root twice: once through getRoot and once as the container
 * field. Both inflate overloads end in bind, which only null-checks and casts, so no child lookup
 * can fail here.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ActivityConferenceActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  private ActivityConferenceActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    // container and rootView are the same object, because bind passes the one root view for both
    // parameters.
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConferenceActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConferenceActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params.
    // Attaching is done by hand on the next lines, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_conference_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConferenceActionsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      BindingErrorReporter.reportError("rootView");
      return null;
    }

    ConstraintLayout container = (ConstraintLayout) rootView;

    return new ActivityConferenceActionsBinding((ConstraintLayout) rootView, container);
  }
}
