/*
 * Wraps the compact horizontal user select panel layout, exposing refresh and spinner image
 * buttons and a grid. inflate builds the tree from user_select_panel_horizontal_min and passes the
 * root to bind, which checks btn_conference_refresh, btn_conference_spinner and grid in that
 * order. The object is built only when all three are present; otherwise the first missing id is
 * reported and null is returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class UserSelectPanelHorizontalMinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnConferenceRefresh;

  @NonNull
  public final ImageButton btnConferenceSpinner;

  @NonNull
  public final GridView grid;

  private UserSelectPanelHorizontalMinBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnConferenceRefresh, @NonNull ImageButton btnConferenceSpinner,
      @NonNull GridView grid) {
    this.rootView = rootView;
    this.btnConferenceRefresh = btnConferenceRefresh;
    this.btnConferenceSpinner = btnConferenceSpinner;
    this.grid = grid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSelectPanelHorizontalMinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSelectPanelHorizontalMinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent just for the root's layout params; attachment is through addView,
    // so a null parent with attachToParent true cannot work.
    View root = inflater.inflate(R.layout.user_select_panel_horizontal_min, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSelectPanelHorizontalMinBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_conference_refresh;
      // Null means no view with this id below rootView; a view of another type throws
      // ClassCastException at the cast.
      ImageButton btnConferenceRefresh = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConferenceRefresh == null) {
        break missingId;
      }

      id = R.id.btn_conference_spinner;
      ImageButton btnConferenceSpinner = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConferenceSpinner == null) {
        break missingId;
      }

      id = R.id.grid;
      GridView grid = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the cast is reached only once every child lookup has
      // succeeded.
      return new UserSelectPanelHorizontalMinBinding((RelativeLayout) rootView,
          btnConferenceRefresh, btnConferenceSpinner, grid);
    }
    // If the refresh button is missing, the block breaks at once and neither the spinner nor the
    // grid is checked, so the message names btn_conference_refresh alone.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
