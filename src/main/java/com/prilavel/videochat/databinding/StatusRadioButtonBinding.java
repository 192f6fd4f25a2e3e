/*
 * Binds status_radio_button: a RelativeLayout root holding two ImageViews and a TextView. inflate
 * creates the tree and delegates to bind. bind finds statusIV, statusIsChecked and statusTV in
 * that order and builds the binding only if all three exist.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class StatusRadioButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView statusIV;

  @NonNull
  public final ImageView statusIsChecked;

  @NonNull
  public final TextView statusTV;

  private StatusRadioButtonBinding(@NonNull RelativeLayout rootView, @NonNull ImageView statusIV,
      @NonNull ImageView statusIsChecked, @NonNull TextView statusTV) {
    this.rootView = rootView;
    this.statusIV = statusIV;
    this.statusIsChecked = statusIsChecked;
    this.statusTV = statusTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params during inflation; attaching is done
    // separately, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.status_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusRadioButtonBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so on a break the message names the first absent view. For
    // example, if statusIsChecked is absent, statusTV is never looked up.
    missingId: {
      id = R.id.statusIV;
      ImageView statusIV = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusIV == null) {
        break missingId;
      }

      id = R.id.statusIsChecked;
      ImageView statusIsChecked = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusIsChecked == null) {
        break missingId;
      }

      id = R.id.statusTV;
      TextView statusTV = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusTV == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other root type throws ClassCastException.
      return new StatusRadioButtonBinding((RelativeLayout) rootView, statusIV, statusIsChecked,
          statusTV);
    }
    // The resource name of the failed id is handed to BindingErrorReporter.report, followed by a
    // null return if that call returns.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
