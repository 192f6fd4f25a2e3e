/*
 * Wraps the horizontal user select panel layout, exposing a refresh button, a spinner button and a
 * grid. inflate builds the tree from user_select_panel_horizontal and hands its root to bind,
 * which looks up btn_conference_refresh, btn_conference_spinner and grid in that order and builds
 * the object only when all three are found. Otherwise it reports the first missing id and returns
 * null.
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

public final class UserSelectPanelHorizontalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnConferenceRefresh;

  @NonNull
  public final ImageButton btnConferenceSpinner;

  @NonNull
  public final GridView grid;

  private UserSelectPanelHorizontalBinding(@NonNull RelativeLayout rootView,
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
  public static UserSelectPanelHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSelectPanelHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root while attaching is left to addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.user_select_panel_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSelectPanelHorizontalBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_conference_refresh;
      // The cast throws ClassCastException if a view with this id exists but is not an
      // ImageButton; null means no such id below rootView.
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

      // The root is cast only after all three lookups succeed, so a wrong root type surfaces here.
      return new UserSelectPanelHorizontalBinding((RelativeLayout) rootView, btnConferenceRefresh,
          btnConferenceSpinner, grid);
    }
    // id holds the first id that failed: with the spinner and grid both absent, the block breaks
    // at btn_conference_spinner and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
