/*
 * Binds the app_version_dialog layout, exposing its two buttons, its subtitle, its checkbox and
 * the root container. inflate creates the views and delegates to bind. bind finds the four
 * children by id and, if any is absent, reports the first missing one and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AppVersionDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnCancel;

  public final MaterialButton btnUpdate;

  public final TextView dialogSubtitle;

  public final CheckBox dontShowAgain;

  /**
   * Refers to the same object as the root; bind takes it from the root cast rather than from a
   * lookup.
   */
  public final ConstraintLayout llServerOptionsForm;

  private AppVersionDialogBinding(ConstraintLayout rootView,
      MaterialButton btnCancel, MaterialButton btnUpdate,
      TextView dialogSubtitle, CheckBox dontShowAgain,
      ConstraintLayout llServerOptionsForm) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpdate = btnUpdate;
    this.dialogSubtitle = dialogSubtitle;
    this.dontShowAgain = dontShowAgain;
    this.llServerOptionsForm = llServerOptionsForm;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AppVersionDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AppVersionDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.app_version_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppVersionDialogBinding bind(View rootView) {
    int id;
    // Lookups stop at the first null, so a layout missing both buttons is reported as missing
    // btn_cancel only.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_update;
      MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.dialog_subtitle;
      TextView dialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubtitle == null) {
        break missingId;
      }

      id = R.id.dont_show_again;
      CheckBox dontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (dontShowAgain == null) {
        break missingId;
      }

      // findChildViewById searches only descendants, so the root cannot be found by its own id and
      // is taken from rootView directly. This cast and the next one require a ConstraintLayout
      // root.
      ConstraintLayout llServerOptionsForm = (ConstraintLayout) rootView;

      return new AppVersionDialogBinding((ConstraintLayout) rootView, btnCancel, btnUpdate,
          dialogSubtitle, dontShowAgain, llServerOptionsForm);
    }
    // Reports the resource name of the id that failed, for example one ending in
    // id/dont_show_again, and the caller gets null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
