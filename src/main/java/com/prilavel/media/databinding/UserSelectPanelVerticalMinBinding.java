/*
 * Wraps the compact vertical user select panel layout, exposing refresh and spinner image buttons
 * and a grid. inflate builds the tree from user_select_panel_vertical_min and hands its root to
 * bind, which checks btn_conference_refresh, btn_conference_spinner and grid in that order. The
 * object is built only when all three are found; otherwise the first missing id is reported and
 * null is returned.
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

public final class UserSelectPanelVerticalMinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnConferenceRefresh;

  @NonNull
  public final ImageButton btnConferenceSpinner;

  @NonNull
  public final GridView grid;

  private UserSelectPanelVerticalMinBinding(@NonNull RelativeLayout rootView,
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
  public static UserSelectPanelVerticalMinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSelectPanelVerticalMinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; addView attaches it afterwards, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.user_select_panel_vertical_min, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSelectPanelVerticalMinBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_conference_refresh;
      ImageButton btnConferenceRefresh = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConferenceRefresh == null) {
        break missingId;
      }

      id = R.id.btn_conference_spinner;
      // Null means no such id below rootView; a view with this id that is not an ImageButton
      // throws ClassCastException instead.
      ImageButton btnConferenceSpinner = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConferenceSpinner == null) {
        break missingId;
      }

      id = R.id.grid;
      GridView grid = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      // The root cast runs only once all three children are found.
      return new UserSelectPanelVerticalMinBinding((RelativeLayout) rootView, btnConferenceRefresh,
          btnConferenceSpinner, grid);
    }
    // With the spinner and the grid both missing, the block breaks at btn_conference_spinner, so
    // the grid is never checked and only the spinner id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
