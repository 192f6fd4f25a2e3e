/*
 * Binds the choose_background_popup layout: a LinearLayout root, exposed also as the root field,
 * plus a GridLayout, a TextView and a MaterialCardView found by ID. bind checks grid, label and
 * popupRoot in that order and reports only the first missing one, so correcting the layout may
 * reveal the next. The binding is built only when all three are present.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;

public final class ChooseBackgroundPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout grid;

  @NonNull
  public final TextView label;

  @NonNull
  public final MaterialCardView popupRoot;

  /**
   * Holds the same LinearLayout as rootView, so getRoot() and this field return one object.
   */
  @NonNull
  public final LinearLayout root;

  private ChooseBackgroundPopupBinding(@NonNull LinearLayout rootView, @NonNull GridLayout grid,
      @NonNull TextView label, @NonNull MaterialCardView popupRoot, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.grid = grid;
    this.label = label;
    this.popupRoot = popupRoot;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseBackgroundPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseBackgroundPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; a true attachToParent needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.choose_background_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseBackgroundPopupBinding bind(@NonNull View rootView) {
    int grid = R.id.grid;

    GridLayout grid1 = (GridLayout) ViewBindings.findChildViewById(rootView, grid);
    // A missing grid stops bind at once, with its resource name reported and null returned; label
    // and popupRoot are not looked up.
    if (grid1 == null) {
      String missingId = rootView.getResources().getResourceName(grid);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    int label = R.id.label;

    TextView label1 = (TextView) ViewBindings.findChildViewById(rootView, label);
    if (label1 == null) {
      String missingId = rootView.getResources().getResourceName(label);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    int popupRoot = R.id.popupRoot;

    // Despite its name, popupRoot is a descendant found by ID and is a separate view from the
    // LinearLayout root.
    MaterialCardView popupRoot1 = (MaterialCardView) ViewBindings.findChildViewById(rootView, popupRoot);
    if (popupRoot1 == null) {
      String missingId = rootView.getResources().getResourceName(popupRoot);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    // The root cast runs only after all three lookups succeed, so a wrong root type shows up as
    // ClassCastException only for a layout that is otherwise complete.
    LinearLayout root = (LinearLayout) rootView;
    LinearLayout root1 = root;

    return new ChooseBackgroundPopupBinding((LinearLayout) rootView, grid1, label1, popupRoot1,
        root1);
  }
}
