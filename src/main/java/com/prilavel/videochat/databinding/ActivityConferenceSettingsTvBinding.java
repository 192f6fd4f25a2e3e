/*
 * Holds only the FrameLayout root of R.layout.activity_conference_settings_tv, so bind needs no
 * child lookups. Callers either go through the two inflate overloads, which end in bind, or bind a
 * view they already have.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ActivityConferenceSettingsTvBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityConferenceSettingsTvBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConferenceSettingsTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConferenceSettingsTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // layout params. The explicit addView below then needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_conference_settings_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConferenceSettingsTvBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      BindingErrorReporter.reportError("rootView");
      return null;
    }

    // A root that is not a FrameLayout fails here with ClassCastException.
    return new ActivityConferenceSettingsTvBinding((FrameLayout) rootView);
  }
}
