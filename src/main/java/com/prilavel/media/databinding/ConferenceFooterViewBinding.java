/*
 * Binds the conference_footer_view layout, whose ConstraintLayout root is exposed both by
 * getRoot() and as footerPanelMainLayout; nothing is looked up by ID.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;

public final class ConferenceFooterViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout footerPanelMainLayout;

  private ConferenceFooterViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout footerPanelMainLayout) {
    this.rootView = rootView;
    this.footerPanelMainLayout = footerPanelMainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; a true attachToParent needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.conference_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceFooterViewBinding bind(@NonNull View rootView) {
    // A null view is reported under "rootView" and null is returned instead of a binding.
    if (rootView == null) {
      BindingErrorReporter.reportError("rootView");
      return null;
    }

    // A root that is not a ConstraintLayout throws ClassCastException here; footerPanelMainLayout
    // and rootView then refer to the same object.
    ConstraintLayout rootView1 = (ConstraintLayout) rootView;
    ConstraintLayout footerPanelMainLayout = rootView1;

    return new ConferenceFooterViewBinding((ConstraintLayout) rootView, footerPanelMainLayout);
  }
}
