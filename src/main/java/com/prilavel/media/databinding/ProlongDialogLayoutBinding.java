/*
 * Wraps the prolong_dialog_layout views in one object built by inflate or bind: a title, a
 * description, a spinner border and the prolong time spinner text. bind looks up the four children
 * in turn under the root and stops at the first one that is absent, reporting its resource name
 * and returning null. A binding is built only when all four are found, and then mainLayout and
 * getRoot both give the root.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ProlongDialogLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView extendingConferenceDescription;

  public final TextView extendingConferenceTitle;

  public final ConstraintLayout mainLayout;

  /**
   * Kept as a plain View, so the spinner_border lookup is not cast.
   */
  public final View spinnerBorder;

  public final TextView tvProlongTimeSpinner;

  private ProlongDialogLayoutBinding(ConstraintLayout rootView,
      TextView extendingConferenceDescription,
      TextView extendingConferenceTitle, ConstraintLayout mainLayout,
      View spinnerBorder, TextView tvProlongTimeSpinner) {
    this.rootView = rootView;
    this.extendingConferenceDescription = extendingConferenceDescription;
    this.extendingConferenceTitle = extendingConferenceTitle;
    this.mainLayout = mainLayout;
    this.spinnerBorder = spinnerBorder;
    this.tvProlongTimeSpinner = tvProlongTimeSpinner;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProlongDialogLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach; when attachToParent is true, addView attaches the root,
   * so parent must be non-null in that case.
   */
  public static ProlongDialogLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.prolong_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProlongDialogLayoutBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check, so after a break id holds the first
    // missing view. For example, with spinner_border absent the report names spinner_border, and
    // tv_prolong_time_spinner is never searched.
    missingId: {
      id = R.id.extending_conference_description;
      TextView extendingConferenceDescription =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (extendingConferenceDescription == null) {
        break missingId;
      }

      id = R.id.extending_conference_title;
      TextView extendingConferenceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (extendingConferenceTitle == null) {
        break missingId;
      }

      // This cast runs only after the first two lookups succeed. A root of the wrong type with the
      // description missing is therefore reported rather than raising ClassCastException.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.spinner_border;
      View spinnerBorder = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBorder == null) {
        break missingId;
      }

      id = R.id.tv_prolong_time_spinner;
      TextView tvProlongTimeSpinner = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProlongTimeSpinner == null) {
        break missingId;
      }

      return new ProlongDialogLayoutBinding((ConstraintLayout) rootView,
          extendingConferenceDescription, extendingConferenceTitle, mainLayout, spinnerBorder,
          tvProlongTimeSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
