/*
 * Binds the fragment_tablet_right_panel_placeholder layout: a ConstraintLayout root with one
 * TextView. inflate inflates the root unattached and optionally adds it to the parent. bind then
 * returns a binding holding that text view, or, when it is absent, reports its id and returns
 * null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTabletRightPanelPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSelectOption;

  private FragmentTabletRightPanelPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSelectOption) {
    this.rootView = rootView;
    this.tvSelectOption = tvSelectOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentTabletRightPanelPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTabletRightPanelPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tablet_right_panel_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTabletRightPanelPlaceholderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_select_option;
      // With a single child, the missing-id path can only report R.id.tv_select_option.
      TextView tvSelectOption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectOption == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the text view is found, so a wrong root
      // type fails here with ClassCastException.
      return new FragmentTabletRightPanelPlaceholderBinding((ConstraintLayout) rootView,
          tvSelectOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
