/*
 * Binds sleep_or_reboot_dialog: two MaterialButtons and a Guideline inside a ConstraintLayout
 * root. inflate builds the tree and passes it to bind, which checks each required child and
 * constructs the binding only when every one is found. container and getRoot() return the same
 * ConstraintLayout, because the root doubles as the container.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class SleepOrRebootDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnReboot;

  @NonNull
  public final MaterialButton btnSleep;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guideline;

  private SleepOrRebootDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnReboot, @NonNull MaterialButton btnSleep,
      @NonNull ConstraintLayout container, @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.btnReboot = btnReboot;
    this.btnSleep = btnSleep;
    this.container = container;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SleepOrRebootDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SleepOrRebootDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; the explicit addView below does
    // the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sleep_or_reboot_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SleepOrRebootDialogBinding bind(@NonNull View rootView) {
    int id;
    // The children are checked in the order btnReboot, btnSleep, guideline, with id reassigned
    // before each one. If, say, both buttons are absent, only btnReboot is reported because the
    // block exits at the first miss.
    missingId: {
      id = R.id.btnReboot;
      MaterialButton btnReboot = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnReboot == null) {
        break missingId;
      }

      id = R.id.btnSleep;
      MaterialButton btnSleep = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSleep == null) {
        break missingId;
      }

      // The root is not searchable through findChildViewById, which looks only at descendants, so
      // container comes from casting rootView. A root of another type throws ClassCastException
      // here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.guideline;
      // Guideline is an ordinary child View of the ConstraintLayout, so it is found and required
      // like the buttons.
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      return new SleepOrRebootDialogBinding((ConstraintLayout) rootView, btnReboot, btnSleep,
          container, guideline);
    }
    // The resource name of the id that failed is passed to BindingErrorReporter.report; if that
    // returns, null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
