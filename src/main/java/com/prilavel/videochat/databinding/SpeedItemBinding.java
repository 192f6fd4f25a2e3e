/*
 * Binds speed_item, a ConstraintLayout row with a label TextView, a description TextView and an
 * ImageView named imageViewChecked. Callers get an instance either from inflate, which passes the
 * new tree to bind, or from bind on an existing tree. bind requires all three children and reports
 * the first one it cannot find.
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

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class SpeedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imageViewChecked;

  @NonNull
  public final TextView label;

  private SpeedItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull ImageView imageViewChecked, @NonNull TextView label) {
    this.rootView = rootView;
    this.description = description;
    this.imageViewChecked = imageViewChecked;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false only lets the inflater build matching layout params;
    // attaching is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.speed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go description, image_view_checked, label, and id is set before each one. If
    // image_view_checked is missing, id still holds that id when the block exits, so the message
    // names it and not label.
    missingId: {
      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image_view_checked;
      ImageView imageViewChecked = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewChecked == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a ConstraintLayout throws
      // ClassCastException rather than being reported.
      return new SpeedItemBinding((ConstraintLayout) rootView, description, imageViewChecked,
          label);
    }
    // The missing id's full resource name is reported, and null is returned if report comes back.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
