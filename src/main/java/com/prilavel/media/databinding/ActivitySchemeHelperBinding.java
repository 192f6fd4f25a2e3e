/*
 * Binds the scheme helper layout, a RelativeLayout root holding one button and one progress bar,
 * to typed fields; inflate creates the view tree and hands it to bind, which reports and returns
 * null if either child is absent.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActivitySchemeHelperBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button button1;

  public final ProgressBar progressBar12;

  private ActivitySchemeHelperBinding(RelativeLayout rootView, Button button1,
      ProgressBar progressBar12) {
    this.rootView = rootView;
    this.button1 = button1;
    this.progressBar12 = progressBar12;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivitySchemeHelperBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySchemeHelperBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the root take layout params from parent
    // without being attached by the inflater.
    View root = inflater.inflate(R.layout.activity_scheme_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySchemeHelperBinding bind(View rootView) {
    int id;
    // Lookups run in field order, button1 then progressBar12; if button1 is missing, id still
    // holds R.id.button1, that is the name reported, and progressBar12 is never searched.
    missingId: {
      id = R.id.button1;
      Button button1 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.progressBar12;
      ProgressBar progressBar12 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar12 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a
      // RelativeLayout.
      return new ActivitySchemeHelperBinding((RelativeLayout) rootView, button1, progressBar12);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
