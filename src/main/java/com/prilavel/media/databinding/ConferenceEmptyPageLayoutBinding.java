/*
 * Binds the conference_empty_page_layout layout, whose RelativeLayout root is exposed both by
 * getRoot() and as screen; no children are looked up by ID.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;

public final class ConferenceEmptyPageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout screen;

  private ConferenceEmptyPageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout screen) {
    this.rootView = rootView;
    this.screen = screen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceEmptyPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceEmptyPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done below, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.conference_empty_page_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceEmptyPageLayoutBinding bind(@NonNull View rootView) {
    // A null view is reported under "rootView" and null is returned.
    if (rootView == null) {
      BindingErrorReporter.reportError("rootView");
      return null;
    }

    // A root that is not a RelativeLayout throws ClassCastException here; screen and rootView end
    // up as the same object.
    RelativeLayout rootView1 = (RelativeLayout) rootView;
    RelativeLayout screen = rootView1;

    return new ConferenceEmptyPageLayoutBinding((RelativeLayout) rootView, screen);
  }
}
