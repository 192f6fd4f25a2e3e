/*
 * Holds the views of the background pick preference layout: a LinearLayout root, the inner
 * background_container and the TextView max_limit_description. bind looks up the two children in
 * that order and exposes the root a second time under the field containter. If either child is
 * missing, the id reached so far is reported by resource name and null is returned.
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

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrefBackgroundPickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backgroundContainer;

  /**
   * Always the same object as the root returned by getRoot, set in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout containter;

  @NonNull
  public final TextView maxLimitDescription;

  private PrefBackgroundPickBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backgroundContainer, @NonNull LinearLayout containter,
      @NonNull TextView maxLimitDescription) {
    this.rootView = rootView;
    this.backgroundContainer = backgroundContainer;
    this.containter = containter;
    this.maxLimitDescription = maxLimitDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefBackgroundPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefBackgroundPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pref_background_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrefBackgroundPickBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background_container;
      LinearLayout backgroundContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backgroundContainer == null) {
        break missingId;
      }

      // The root is cast here, between the two lookups. A root that is not a LinearLayout
      // therefore throws ClassCastException only after background_container has been found. If
      // background_container is missing, the break comes first and no cast happens.
      LinearLayout containter = (LinearLayout) rootView;

      id = R.id.max_limit_description;
      TextView maxLimitDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (maxLimitDescription == null) {
        break missingId;
      }

      return new PrefBackgroundPickBinding((LinearLayout) rootView, backgroundContainer, containter,
          maxLimitDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
