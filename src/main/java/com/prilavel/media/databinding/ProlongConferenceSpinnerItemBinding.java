/*
 * Binds the views of the prolong_conference_spinner_item layout to typed fields, either by
 * inflating it or by wrapping a root that is already inflated. Both inflate overloads end in bind,
 * which needs tv_prolong_time to be present and reports its resource name otherwise.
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

public final class ProlongConferenceSpinnerItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind uses the cast root for both fields.
   */
  public final ConstraintLayout mainLayout;

  public final TextView tvProlongTime;

  private ProlongConferenceSpinnerItemBinding(ConstraintLayout rootView,
      ConstraintLayout mainLayout, TextView tvProlongTime) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.tvProlongTime = tvProlongTime;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProlongConferenceSpinnerItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the parent only supplies layout parameters;
   * addView then attaches the root, and this needs a non-null parent when attachToParent is true.
   */
  public static ProlongConferenceSpinnerItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.prolong_conference_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProlongConferenceSpinnerItemBinding bind(View rootView) {
    int id;
    // Breaking out of this labeled block leaves in id the resource whose lookup failed, so the
    // report below names that view.
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any lookup,
      // instead of reaching the report.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.tv_prolong_time;
      TextView tvProlongTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProlongTime == null) {
        break missingId;
      }

      return new ProlongConferenceSpinnerItemBinding((ConstraintLayout) rootView, mainLayout,
          tvProlongTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
